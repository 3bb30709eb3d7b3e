package com.beldavio.analytics;

import android.util.Log;

import java.util.HashMap;

/**
 * Times named sessions (e.g. a game being open) and writes each one's length to the log under
 * the statistics tag "stat".
 */
public final class SessionTracker {
	private static final SessionTracker INSTANCE = new SessionTracker();

	private final HashMap<String, Long> starts = new HashMap<String, Long>();

	public static SessionTracker getInstance() {
		return INSTANCE;
	}

	public synchronized void onSessionStart(String name, String key) {
		starts.put(name + "|" + key, System.currentTimeMillis());
		Log.i("stat", "session start " + name + " " + key);
	}

	/**
	 * Logs the session's length in seconds; a session that never started is ignored.
	 */
	public synchronized void onSessionEnd(String name, String key) {
		Long start = starts.remove(name + "|" + key);
		if (start != null) {
			Log.i("stat", "session end " + name + " " + key + " "
					+ (System.currentTimeMillis() - start) / 1000 + " s");
		}
	}
}
