/*
 * Loads one page of game search results for GuildAppsActivity off the UI thread and reports back
 * on it. fetchPage asks ApiClient2 for the keyword and page fixed at construction and turns each
 * JSON object into an AppInfo. onPostExecute then hands the list to the listener or rolls back the
 * page advance, and clears the activity's fetching flag either way so another load can begin.
 */
package com.beldavio.wxjj.activity;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.ToastOverlayView;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;
import com.beldavio.wxjj.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;

final class FetchGuildAppsTask extends ProgressAsyncTask {
	final GuildAppsActivity activity;
	int page;
	String keyword;
	AppsResultListener listener;

	protected FetchGuildAppsTask(GuildAppsActivity paramActivity, AppsResultListener paramAppsResultListener, String keyword, int paramInt) {
		activity = paramActivity;
		listener = paramAppsResultListener;
		page = paramInt;
		this.keyword = keyword;
	}

	/**
	 * A null response gives an empty list. If conversion fails partway, the items already
	 * converted stay in the list, and the failure is recorded rather than thrown.
	 */
	private ArrayList fetchPage() {

		ArrayList localArrayList = new ArrayList();
		LogUtil.debug(GuildAppsActivity.TAG,
				String.format("FetchDataTask p= %s =%s", new Object[] { Integer.valueOf(page),
						Integer.valueOf(activity.pageSize) }));

		try {
			ApiClient2 localApiClient2 = ApiClient2.getInstance(activity);
			JSONArray localJSONArray = localApiClient2.searchGames(keyword, page);
			if (localJSONArray != null) {
				for (int i = 0; i < localJSONArray.length(); i++) {
					localArrayList.add(AppInfo.fromJson(localJSONArray.getJSONObject(i)));
				}
			}

		} catch (Exception localException) {
			localException.printStackTrace();
			setFailure(localException);
		}

		return localArrayList;
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfParams) {
		return fetchPage();
	}

	@Override
	protected final void onPostExecute(Object paramObject) {
		ArrayList localArrayList = (ArrayList) paramObject;
		if (success) {
			listener.onResult(page, localArrayList);
			// onResult may have put a subtitle row into this same list, and its size counts that
			// row. For example, 30 rows after a 10-item page gives selection 20, the first new
			// row.
			activity.listView.setSelection(activity.recentApps.size() - localArrayList.size());
		} else {
			activity.adapter.setHasMore(false);
			// Undoes the increment made before this task was started, so the next load asks for
			// the same page again.
			activity.page--;
			ToastOverlayView tipView = new ToastOverlayView(activity.getApplicationContext(),
					activity.getString(R.string.loadingFail));
			tipView.show();
		}
		activity.fetching.set(false);
		activity.pullToRefreshList.l();
		activity.adapter.onDataReady();
	}
}
