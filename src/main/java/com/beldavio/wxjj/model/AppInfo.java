package com.beldavio.wxjj.model;

import com.beldavio.appexpert.FeatureFlag;
import com.beldavio.wxjj.utils.NotifyInfo;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game (app) the server knows: its ids, names, images and feature flags. The same record is
 * kept in the "appexpert.pkgpref.appmeta" preferences as toJson() text under getPackageKey().
 * List rows reuse it: type 1, 3, 5 and 7 are headers or hints made by create, 2 is a hot room,
 * 4 holds all games as children, 6 is a stored game.
 */
public class AppInfo implements Serializable, Comparable<AppInfo> {
	private static final long serialVersionUID = 1L;

	public String appId;
	public String name;
	public String packageName;
	public String iconUrl;
	public String backgroundUrl;
	public String downloadUrl;
	public String jid;
	/** "1": the walkthrough opens the mofang guide page. */
	public String strategyFlag;
	/** One bit per FeatureFlag ordinal. */
	public long flags;
	public boolean enabled;
	public long lastUpdate;
	public boolean actionEnabled;
	public int actionVersion;
	public boolean isNew;

	public int type;
	public boolean floatingEnabled;
	public List children;
	public transient NotifyInfo notifyInfo;

	/**
	 * A header or hint row showing name.
	 */
	public static AppInfo create(int type, String name) {
		AppInfo info = new AppInfo();
		info.type = type;
		info.name = name;
		return info;
	}

	/**
	 * Null for a null object. Keys as written by toJson.
	 */
	public static AppInfo fromJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		AppInfo info = new AppInfo();
		info.appId = json.optString("appid", null);
		info.packageName = json.optString("pkg", null);
		info.name = json.optString("name", null);
		info.iconUrl = json.optString("icon", null);
		info.backgroundUrl = json.optString("background", null);
		info.downloadUrl = json.optString("download_url", null);
		info.jid = json.optString("jid", null);
		info.strategyFlag = json.optString("strategy", null);
		info.flags = json.optLong("flags");
		info.enabled = json.optInt("enabled", 1) == 1;
		info.lastUpdate = json.optLong("last_update");
		info.actionEnabled = json.optInt("action_enabled") == 1;
		info.actionVersion = json.optInt("action_version");
		info.isNew = json.optBoolean("is_new");
		info.floatingEnabled = json.optInt("floating", 1) == 1;
		return info;
	}

	/**
	 * Reads toJson() text back; null when it isn't JSON.
	 */
	public static AppInfo parse(String text) {
		try {
			return fromJson(new JSONObject(text));
		} catch (Exception e) {
			return null;
		}
	}

	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("appid", appId);
			json.put("pkg", packageName);
			json.put("name", name);
			json.put("icon", iconUrl);
			json.put("background", backgroundUrl);
			json.put("download_url", downloadUrl);
			json.put("jid", jid);
			json.put("strategy", strategyFlag);
			json.put("flags", flags);
			json.put("enabled", enabled ? 1 : 0);
			json.put("last_update", lastUpdate);
			json.put("action_enabled", actionEnabled ? 1 : 0);
			json.put("action_version", actionVersion);
			json.put("is_new", isNew);
			json.put("floating", floatingEnabled ? 1 : 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/** Key of the stored record: the package name. */
	public String getPackageKey() {
		return packageName;
	}

	/** Key of the record in the hot list store. */
	public String getHotKey() {
		return "hot." + packageName;
	}

	/** Apps with the Changba fans board. */
	public static boolean hasFansBoard(AppInfo app) {
		return app != null && (app.flags & FeatureFlag.F_CHANGBA_BOARD.mask) != 0;
	}

	/** The Changba app itself. */
	public static boolean isChangba(AppInfo app) {
		return app != null && "com.changba".equals(app.packageName);
	}

	/** WeChat, where the floating window opens the jiajia tools. */
	public static boolean isJiajia(AppInfo app) {
		return app != null && "com.tencent.mm".equals(app.packageName);
	}

	/** An enabled game with chat. */
	public static boolean isEligible(AppInfo app) {
		return app != null && app.enabled && (app.flags & FeatureFlag.F_MSG.mask) != 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof AppInfo)) {
			return false;
		}
		AppInfo other = (AppInfo) o;
		return packageName != null && packageName.equals(other.packageName);
	}

	@Override
	public int hashCode() {
		return packageName == null ? 0 : packageName.hashCode();
	}

	/**
	 * Sections in list order (hot header and rooms, games header and games, icon header and
	 * icons); within a section, rows with more unread messages first.
	 */
	@Override
	public int compareTo(AppInfo other) {
		int d = section(type) - section(other.type);
		if (d != 0) {
			return d;
		}
		return unread(other) - unread(this);
	}

	private static int section(int type) {
		switch (type) {
		case 1:
			return 0;
		case 2:
			return 1;
		case 5:
			return 2;
		case 6:
		case 7:
			return 3;
		case 3:
			return 4;
		case 4:
			return 5;
		default:
			return 3;
		}
	}

	private static int unread(AppInfo app) {
		return app.notifyInfo == null ? 0 : app.notifyInfo.count;
	}
}
