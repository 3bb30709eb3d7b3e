/*
 * Reads the guilds of the window's game off the main thread, skipping entries that fromJson turns
 * into null, and passes them to setGuilds.
 */
package com.beldavio.wxjj.actionview;

import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Reads the first 20 guilds of the window's game and hands them to the window (null on a failure).
 */
final class GuildListTask extends ProgressAsyncTask {
	final GuiltActionView owner;

	GuildListTask(GuiltActionView view) {
		owner = view;
	}

	@Override
	protected Object doInBackground(Object... params) {
		ArrayList<GuildInfo> list = new ArrayList<GuildInfo>();
		try {
			JSONArray data = ApiClient2.getInstance(owner.context).getGroupList(owner.app, 0, 20);
			for (int i = 0; data != null && i < data.length(); i++) {
				GuildInfo guild = GuildInfo.fromJson(data.optJSONObject(i));
				if (guild != null) {
					list.add(guild);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			setFailure(e);
		}
		// The list read so far is returned even after an exception.
		return list;
	}

	@Override
	protected void onPostExecute(Object result) {
		// Without success the window gets null, so it shows the load-failure text rather than a
		// partial list.
		owner.setGuilds(success ? (ArrayList<GuildInfo>) result : null);
	}
}
