/*
 * Builds user records from server JSON for friends, members, rank rows and profiles. fromJson
 * reads the flat fields by key, the "changba" object through BoardItem.fromUserJson, and the
 * nested "games" and "guilds" arrays through AppInfo.fromJson and GuildInfo.fromJson. createHeader
 * makes a label row instead of a real user. Sorting orders users by the unread count in
 * notifyInfo, most first.
 */
package com.beldavio.wxjj.model;

import com.beldavio.wxjj.entity.BoardItem;
import com.beldavio.wxjj.utils.NotifyInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A user as other screens see one: a friend, a member, a rank row or a whole profile.
 */
public class UserProfile implements Serializable, Comparable<UserProfile> {
	private static final long serialVersionUID = 1L;

	public String userId;
	/** The user's id on the third-party site (Weibo friend lists). */
	public String id;
	public String jid;
	public String nickname;
	public String avatarUrl;
	public String background;
	public String desc;
	public String signature;
	public String title;
	public String accountNo;
	public String score;
	public String mfScore;
	public String mfPrestige;
	public String tip;
	public String tip1;
	public String tip2;
	/** "1": already a friend. */
	public String relation;
	/** "1": already invited. */
	public String inviteStatus;
	public String prefValue;
	/** Row kind in the Weibo friend list: "add_info" or "invite_info". */
	public String type;
	public BoardItem changbaInfo;
	public ArrayList<AppInfo> games;
	public ArrayList<GuildInfo> guilds;
	/**
	 * Transient, so Java serialization drops it; a deserialized profile has null here and sorts as
	 * 0 unread.
	 */
	public transient NotifyInfo notifyInfo;

	/**
	 * Only nickname is set, so userId and type stay null. FriendList puts one of these before each
	 * non-empty Weibo group and shows the group name as the nickname.
	 */
	public static UserProfile createHeader(String title) {
		UserProfile header = new UserProfile();
		header.nickname = title;
		return header;
	}

	/**
	 * Null for a null object.
	 */
	public static UserProfile fromJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		UserProfile user = new UserProfile();
		user.userId = json.optString("uid", null);
		user.id = json.optString("id", null);
		user.jid = json.optString("jid", null);
		user.nickname = json.optString("nickname", null);
		user.avatarUrl = json.optString("avatar", null);
		user.background = json.optString("background", null);
		user.desc = json.optString("desc", null);
		user.signature = json.optString("signature", null);
		user.title = json.optString("title", null);
		user.accountNo = json.optString("account_no", null);
		user.score = json.optString("score", null);
		user.mfScore = json.optString("mf_score", null);
		user.mfPrestige = json.optString("mf_prestige", null);
		user.tip = json.optString("tip", null);
		user.tip1 = json.optString("tip1", null);
		user.tip2 = json.optString("tip2", null);
		user.relation = json.optString("relation", null);
		user.inviteStatus = json.optString("invite_status", null);
		user.prefValue = json.optString("pref_value", null);
		user.changbaInfo = BoardItem.fromUserJson(json.optJSONObject("changba"));
		// The list stays null when the key is absent but is empty when the array is empty. Entries
		// that are not objects give null from fromJson and are skipped.
		JSONArray array = json.optJSONArray("games");
		if (array != null) {
			user.games = new ArrayList<AppInfo>();
			for (int i = 0; i < array.length(); i++) {
				AppInfo game = AppInfo.fromJson(array.optJSONObject(i));
				if (game != null) {
					user.games.add(game);
				}
			}
		}
		array = json.optJSONArray("guilds");
		if (array != null) {
			user.guilds = new ArrayList<GuildInfo>();
			for (int i = 0; i < array.length(); i++) {
				GuildInfo guild = GuildInfo.fromJson(array.optJSONObject(i));
				if (guild != null) {
					user.guilds.add(guild);
				}
			}
		}
		return user;
	}

	/** Friends with more unread messages first. */
	@Override
	public int compareTo(UserProfile other) {
		// Other's count minus this one's puts higher counts first: with this at 2 and other at 5,
		// the result 3 orders other before this. A null notifyInfo counts as 0.
		return unread(other) - unread(this);
	}

	private static int unread(UserProfile user) {
		return user.notifyInfo == null ? 0 : user.notifyInfo.count;
	}
}
