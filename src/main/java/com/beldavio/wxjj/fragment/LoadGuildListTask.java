/*
 * Loads one page of guilds for AppGuildFragment in the background and merges it into the
 * fragment's guild list. Page 0 replaces the list and later pages are appended. A failed load
 * lowers the fragment's page counter.
 */
package com.beldavio.wxjj.fragment;

import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;

final class LoadGuildListTask extends ProgressAsyncTask {
	
	final AppGuildFragment fragment;
	
	int page;

	protected LoadGuildListTask(AppGuildFragment fragment, int page) {
		this.fragment = fragment;
		this.page = page;
	}

	private ArrayList fetchGuilds() {
		final ArrayList guildList = new ArrayList();
		try {
			final JSONArray arrGuilds = ApiClient2
					.getInstance(fragment.getActivity()).getGroupList(fragment.app, page,
							fragment.pageSize);
			if (arrGuilds != null) {
				for (int i = 0; i < arrGuilds.length(); i++) {
					guildList.add(GuildInfo.fromJson(arrGuilds
							.getJSONObject(i)));
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
			this.setFailure(e);
		}
		return guildList;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return this.fetchGuilds();
	}

	@Override
	protected final void onPostExecute(Object result) {
		final ArrayList list = (ArrayList) result;
		fragment.refreshGrid.setVisibility(View.VISIBLE);
		fragment.gridView.setVisibility(View.VISIBLE);
		fragment.rootView.findViewById(R.id.title).setVisibility(View.GONE);

		if (this.success) {
			if (this.page == 0)
				fragment.guilds.clear();
			fragment.guilds.addAll(list);
			if (this.page == 0 && list.size() == 0)
				fragment.refreshGrid.a(fragment.emptyView);
		} else {
			// On failure nothing is merged and the fragment's own page counter drops by one, while
			// this task's page field is left unchanged.
			fragment.page--;
		}
		fragment.adapter.notifyDataSetChanged();
		fragment.refreshGrid.l();
	}
}
