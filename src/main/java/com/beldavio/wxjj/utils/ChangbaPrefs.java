package com.beldavio.wxjj.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.ChangbaLink;

/**
 * The user's small stored settings and states: session, score, jiajia tab, draft and template,
 * the per-app floating mode, the Changba board's account, follows and read news.
 */
public final class ChangbaPrefs {
	private static final String NAME = "wxjj.prefs";

	/** The last Changba link fetched, kept while the process lives. */
	private static ChangbaLink changbaLink;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	private static SharedPreferences prefs() {
		return prefs(GlobalApplication.instance);
	}

	private static void putString(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	private static String getString(String key) {
		return prefs().getString(key, null);
	}

	public static void saveSessionId(String sessionId) {
		putString("session", sessionId);
	}

	public static void saveAccount(String account) {
		putString("account", account);
	}

	static String getAccount() {
		return getString("account");
	}

	public static void saveScore(String score) {
		putString("score", score);
	}

	public static String getScore() {
		return getString("score");
	}

	public static void saveTab(int tab) {
		prefs().edit().putInt("tab", tab).commit();
	}

	public static int getDefaultTab() {
		return prefs().getInt("tab", 0);
	}

	public static void saveDraft(String draft) {
		putString("draft", draft);
	}

	public static String getDraft() {
		return getString("draft");
	}

	public static void saveTemplateKey(String key) {
		putString("template", key);
	}

	public static String getLastTemplateKey() {
		return getString("template");
	}

	/**
	 * Whether the app's floating window shows the chat (true) or only the icon.
	 */
	public static boolean isChatMode(Context context, AppInfo app) {
		return app != null && prefs(context).getBoolean("chat_mode_" + app.packageName, false);
	}

	public static void setChatMode(Context context, AppInfo app, boolean chatMode) {
		prefs(context).edit().putBoolean("chat_mode_" + app.packageName, chatMode).commit();
	}

	/**
	 * The JSON of the guild chosen for the app's floating chat, or null for the app's own room.
	 */
	public static String getGuildData(Context context, AppInfo app) {
		return app == null ? null : prefs(context).getString("guild_" + app.packageName, null);
	}

	public static boolean isNewsRead(String id) {
		return prefs().getBoolean("news_read_" + id, false);
	}

	public static void markNewsRead(String id) {
		prefs().edit().putBoolean("news_read_" + id, true).commit();
	}

	public static void put(String key, String value) {
		putString(key, value);
	}

	/**
	 * The bound Changba account and its token.
	 */
	public static void saveToken(String userId, String token) {
		prefs().edit().putString("changba_uid", userId).putString("changba_token", token).commit();
	}

	public static String getUserId() {
		return getString("changba_uid");
	}

	public static String getToken() {
		return getString("changba_token");
	}

	public static String getSelfName() {
		return getString("changba_name");
	}

	public static void saveLink(ChangbaLink link) {
		changbaLink = link;
	}

	public static ChangbaLink getChangbaLink() {
		return changbaLink;
	}

	public static boolean shouldShowFollowTip() {
		return !prefs().getBoolean("follow_tip_off", false);
	}

	public static void setNoMoreRemind() {
		prefs().edit().putBoolean("follow_tip_off", true).commit();
	}

	public static void recordFollow(String userId, Object userInfo) {
		putString("follow_" + userId, String.valueOf(userInfo));
	}

	/**
	 * The user's own board entry as JSON.
	 */
	public static void saveExtra(String json) {
		putString("self_info", json);
	}

	public static String getSelfInfoJson() {
		return getString("self_info");
	}

	/**
	 * Notes when the user last brought himself to the top of the board.
	 */
	public static void saveBringTop(boolean isSelf) {
		if (isSelf) {
			prefs().edit().putLong("self_top_time", System.currentTimeMillis()).commit();
		}
	}

	/**
	 * True within the bring-to-top interval after the last own bring.
	 */
	public static boolean isSelfTopped() {
		long time = prefs().getLong("self_top_time", 0L);
		return System.currentTimeMillis() - time
				< ConfigManager.getInstance(GlobalApplication.instance).bringTopInterval;
	}
}
