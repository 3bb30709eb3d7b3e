/*
 * Keeps each flag in one private preferences file, with the id prefixed by app_, guild_ or user_
 * so the three kinds never collide. A missing key reads as true. Writes use commit, which saves
 * synchronously.
 */
package com.beldavio.wxjj.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldavio.appexpert.GlobalApplication;

/**
 * Whether pushes are wanted for a game (by app id) or a guild (by guild id); on by default.
 */
public final class PushSettings {

	private static SharedPreferences prefs() {
		return GlobalApplication.instance.getSharedPreferences("wxjj.push", Context.MODE_PRIVATE);
	}

	public static boolean isPushEnabled(String appId) {
		// A null appId becomes the key app_null, since string concatenation turns null into that
		// text.
		return prefs().getBoolean("app_" + appId, true);
	}

	public static void setPushEnabled(String appId, boolean enabled) {
		prefs().edit().putBoolean("app_" + appId, enabled).commit();
	}

	public static boolean isGuildPushEnabled(String guildId) {
		return prefs().getBoolean("guild_" + guildId, true);
	}

	public static void setGuildPushEnabled(String guildId, boolean enabled) {
		prefs().edit().putBoolean("guild_" + guildId, enabled).commit();
	}

	public static void setUserPushEnabled(String userId, boolean enabled) {
		prefs().edit().putBoolean("user_" + userId, enabled).commit();
	}
}
