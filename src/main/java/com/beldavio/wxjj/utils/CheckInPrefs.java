/*
 * Keeps one timestamp under "last" in its own private preferences file. A value of 0 means no
 * check-in has been recorded yet.
 */
package com.beldavio.wxjj.utils;

import android.content.Context;

/**
 * When the daily check-in last ran, in milliseconds.
 */
public final class CheckInPrefs {
	private static final String NAME = "appexpert.pkgpref.checkin";

	public static long getLastCheckIn(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getLong("last", 0L);
	}

	/**
	 * commit writes synchronously, so the time is stored before this method returns.
	 */
	public static void saveLastCheckIn(Context context, long time) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putLong("last", time)
				.commit();
	}
}
