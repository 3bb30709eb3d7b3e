/*
 * Loads the user's guilds of the picker's game in the background and, back on the main thread,
 * puts them into the list shared with the picker's adapter, then sets the empty text to either the
 * no-guild message or the load-failure message.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Reads the user's guilds of the picker's game into its list.
 */
final class AccountGuildsTask extends ProgressAsyncTask {
	final ActionViewHelper owner;
	final PackageHelper adapter;
	/**
	 * This is the same list the PackageHelper adapter shows, and in this class it is changed only
	 * in onPostExecute.
	 */
	final ArrayList items;
	final TextView emptyText;

	AccountGuildsTask(ActionViewHelper helper, PackageHelper adapter, ArrayList items, TextView emptyText) {
		owner = helper;
		this.adapter = adapter;
		this.items = items;
		this.emptyText = emptyText;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The guilds are collected apart from items so the adapter's list is not touched off the
		// main thread; null entries from fromJson are skipped.
		ArrayList<GuildInfo> list = new ArrayList<GuildInfo>();
		try {
			JSONArray data = ApiClient2.getInstance(owner.getContext()).getGroupMy(owner.app, 0, 20);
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
		return list;
	}

	@Override
	protected void onPostExecute(Object result) {
		items.clear();
		if (success) {
			items.addAll((ArrayList) result);
		}
		adapter.notifyDataSetChanged();
		emptyText.setText(success ? R.string.guild_list_empty : R.string.loadingFail);
		emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
