package com.beldavio.wxjj.activity;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;
import com.beldavio.wxjj.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Fetches one page of guilds matching keyword (m=group_search), then hands it to the adapter.
 */
final class GuildSearchTask extends ProgressAsyncTask {
	final GuildSearchActivity activity;
	final GuildSearchAdapter adapter;
	String keyword;
	int page;

	GuildSearchTask(GuildSearchActivity paramActivity, GuildSearchAdapter paramAdapter, String keyword, int page) {
		activity = paramActivity;
		adapter = paramAdapter;
		this.keyword = keyword;
		this.page = page;
	}

	/**
	 * An exception keeps the guilds read so far and marks the task failed.
	 */
	private ArrayList fetchPage() {
		ArrayList list = new ArrayList();
		LogUtil.debug(GuildSearchActivity.TAG, String.format("GuildSearchTask kw= %s p= %s", keyword, page));
		try {
			JSONArray array = ApiClient2.getInstance(activity).searchGroups(keyword, page);
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					list.add(GuildInfo.fromJson(array.getJSONObject(i)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			setFailure(e);
		}
		return list;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchPage();
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (success) {
			adapter.onResult(page, (ArrayList) result);
		} else {
			adapter.setHasMore(false);
			// the next attempt asks for the same page
			activity.page--;
			showError(activity, R.string.guild_refresh_failed);
		}
		// cleared on both paths so a later search can start
		activity.fetching.set(false);
		activity.listView.l();
		adapter.onDataReady();
	}
}
