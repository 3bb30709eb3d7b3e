package com.beldavio.wxjj.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Sets the app going for the user: starts the background service (floating window, chat
 * connection, daily tasks), again after each login so it picks the new user up.
 */
public final class AppInitializer {

	public static void init(Context context) {
		Intent intent = new Intent();
		intent.setClassName(context, "com.beldavio.appexpert.Mser");
		context.startService(intent);
	}
}
