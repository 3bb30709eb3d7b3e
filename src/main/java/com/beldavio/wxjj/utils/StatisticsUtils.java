package com.beldavio.wxjj.utils;

import android.content.Context;
import android.util.Log;

/**
 * Usage statistics, written to the log under the tag "stat": events with their values, page
 * starts and ends, pauses and item uses.
 */
public final class StatisticsUtils {
	public static final String TAG = "stat";

	public static void onEvent(Context context, String event, Object... values) {
		StringBuilder sb = new StringBuilder("event ").append(event);
		for (Object value : values) {
			sb.append(' ').append(value);
		}
		Log.i(TAG, sb.toString());
	}

	public static void onPageStart(Context context, String page) {
		Log.i(TAG, "page start " + page);
	}

	public static void onPageEnd(Context context, String page) {
		Log.i(TAG, "page end " + page);
	}

	public static void onPause(Context context) {
		Log.i(TAG, "pause " + context.getClass().getName());
	}

	/**
	 * One use of a content item: type 1 expression, 2 voice, 4 joke.
	 */
	public static void onSongEvent(Context context, int type, Object id) {
		Log.i(TAG, "item " + type + " " + id);
	}
}
