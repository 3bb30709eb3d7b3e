package com.beldavio.wxjj.actionview;

import android.content.Context;

import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.utils.ChangbaPrefs;

import org.json.JSONObject;

/**
 * The guild picker of the floating chat: the guild chosen in its list (PackageHelper) becomes the
 * app's chat room, stored where FloatingViewNew reads it (ChangbaPrefs.getGuildData).
 */
public final class ActionViewHelper extends ActionView {
	public static ActionViewHelper instance = null;

	final AppInfo app;
	GuildInfo currentGuild;

	public ActionViewHelper(Context context, AppInfo app) {
		super(context);
		this.app = app;
	}

	@Override
	public final void addView() {
		super.addView();
		instance = this;
	}

	@Override
	public final void removeView() {
		super.removeView();
		instance = null;
	}

	/** Stores the owner's current guild (id gid) as the app's chat guild. */
	static void setSelectedGuild(ActionViewHelper owner, String gid) {
		try {
			GuildInfo guild = owner.currentGuild;
			if (guild == null || owner.app == null || gid == null || !gid.equals(guild.id)) {
				return;
			}
			JSONObject json = new JSONObject();
			json.put("gid", guild.id);
			json.put("name", guild.name);
			json.put("jid", guild.jid);
			json.put("avatar", guild.avatar);
			if (guild.app != null) {
				json.put("app", new JSONObject(guild.app.toJson()));
			}
			ChangbaPrefs.put("guild_" + owner.app.packageName, json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
