package com.beldavio.wxjj.model;

import com.beldavio.appexpert.InstalledAppInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A guild (group) of a game: its card, its chat room and the user's standing in it. viewType 0
 * marks a section header row made by createHeader.
 */
public class GuildInfo implements Serializable, Comparable<GuildInfo> {
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String description;
	public String avatar;
	public String background;
	public String level;
	public String jid;
	public String flagPrivate;
	/** "1" while the guild waits to be created. */
	public String type;
	public String creatorName;
	public String creatorAvatarUrl;
	public boolean owner;
	/** 1 once the user has joined. */
	public int joinStatus;
	/** 1 once the user has quit. */
	public int memberStatus;
	public AppInfo app;
	/** The installed game's version, sent when the guild is saved. */
	public InstalledAppInfo installedApp;
	public List<UserProfile> members;
	public ShareInfo share;

	public int viewType = 1;
	public int unreadCount;

	public static GuildInfo createHeader(String title) {
		GuildInfo header = new GuildInfo();
		header.viewType = 0;
		header.name = title;
		return header;
	}

	/**
	 * Null for a null object.
	 */
	public static GuildInfo fromJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		GuildInfo guild = new GuildInfo();
		guild.id = json.optString("gid", null);
		guild.name = json.optString("name", null);
		guild.description = json.optString("description", null);
		guild.avatar = json.optString("avatar", null);
		guild.background = json.optString("background", null);
		guild.level = json.optString("level", null);
		guild.jid = json.optString("jid", null);
		guild.flagPrivate = json.optString("flag_private", null);
		guild.type = json.optString("type", "0");
		guild.creatorName = json.optString("creator_name", null);
		guild.creatorAvatarUrl = json.optString("creator_avatar", null);
		guild.owner = json.optInt("is_owner") == 1;
		guild.joinStatus = json.optInt("join_status");
		guild.app = AppInfo.fromJson(json.optJSONObject("app"));
		guild.share = ShareInfo.fromJson(json.optJSONObject("share"));
		JSONArray users = json.optJSONArray("members");
		if (users != null) {
			guild.members = new ArrayList<UserProfile>();
			for (int i = 0; i < users.length(); i++) {
				UserProfile user = UserProfile.fromJson(users.optJSONObject(i));
				if (user != null) {
					guild.members.add(user);
				}
			}
		}
		return guild;
	}

	/** True when the user created the guild. */
	public boolean isOwner() {
		return owner;
	}

	/** Guilds with more unread messages first. */
	@Override
	public int compareTo(GuildInfo other) {
		return other.unreadCount - unreadCount;
	}
}
