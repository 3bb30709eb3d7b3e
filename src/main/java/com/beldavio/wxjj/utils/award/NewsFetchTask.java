/*
 * Fetches one page of game news in the background and applies it on the UI thread. An empty page 0
 * is replaced by a header item and an empty-hint item. The list is then made visible and its
 * refresh header hidden. On success the page goes to the callback; on failure the page counter is
 * rolled back. The fragment's newsFetching flag is cleared in both cases so later loads and
 * refreshes can run.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.NewsItem;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;
import com.beldavio.wxjj.utils.LogUtil;

import java.util.ArrayList;

final class NewsFetchTask extends ProgressAsyncTask {

	protected NewsFetchTask(AwardNewsFragment awardnewsfragment,
			NewsFetchCallback newsfetchcallback, int i) {
		super();
        owner = awardnewsfragment;
        callback = newsfetchcallback;
        page = i;
    }

	private ArrayList fetchPage() {
		// On any exception this empty list is returned and the task is marked as not successful.
		ArrayList arraylist = new ArrayList();
		LogUtil.debug(AwardNewsFragment.TAG, String.format(
				"FetchDataTask p= %s =%s", new Object[] {
						Integer.valueOf(page), Integer.valueOf(owner.newsPageSize) }));
		try {
			arraylist = ApiClient2.getInstance(owner.context).getGiftNews(page);
		} catch (Exception exception) {
			exception.printStackTrace();
			// onPostExecute reads this flag to choose between delivering the page and rolling
			// back.
			success = false;
		}
		return arraylist;
	}

	@Override
	protected final Object doInBackground(Object aobj[]) {
		return fetchPage();
	}

	@Override
	protected final void onPostExecute(Object obj) {
		ArrayList arraylist = (ArrayList) obj;
		// First page came back empty: show a header and an empty hint instead
		if (page == 0 && (arraylist == null || arraylist.isEmpty())) {
			arraylist = new ArrayList();
			arraylist.add(NewsItem.create(2, owner.context.getString(R.string.GameInformation)));
			arraylist.add(NewsItem.create(3, owner.context.getString(R.string.NoGameInformation)));
		}
		owner.newsList.setVisibility(View.VISIBLE);
        owner.newsListView.setVisibility(View.VISIBLE);
		owner.newsLayout.findViewById(R.id.com_refresh_header).setVisibility(View.GONE);
		if (success) {
			// An empty first page arrives here as the two substitute items, so the callback
			// receives two items and stops paging.
			callback.onDataLoaded(page, arraylist);
		} else {
            owner.newsAdapter.reset();
			// This undoes the increment made before the fetch, so the same page is requested next
			// time. A failed refresh leaves -1, which the next increment brings back to 0.
			owner.newsPage--;
		}
		owner.newsFetching.set(false);
		owner.newsList.l();
        owner.newsAdapter.onDataReady();
    }

    final AwardNewsFragment owner;
	NewsFetchCallback callback;
	int page;
}
