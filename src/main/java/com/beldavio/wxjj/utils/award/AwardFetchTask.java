/*
 * Fetches one page of playing-game gift items in the background and applies it on the UI thread.
 * An empty page 0 is replaced by a header item and an empty-hint item. The list is then made
 * visible and its refresh header hidden. On success the page goes to the callback; on failure the
 * page counter is rolled back. Either way the fragment's awardFetching flag is cleared so the next
 * load or refresh can start.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.AwardItem;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;
import com.beldavio.wxjj.utils.LogUtil;

import java.util.ArrayList;

final class AwardFetchTask extends ProgressAsyncTask {
	protected AwardFetchTask(AwardNewsFragment awardnewsfragment,
			AwardFetchCallback awardfetchcallback, int i) {
		super();
        owner = awardnewsfragment;
        callback = awardfetchcallback;
		page = i;
	}

	private ArrayList fetchPage() {
		// On any exception this empty list is returned and the task is marked as not successful.
		ArrayList arraylist = new ArrayList();
        LogUtil.debug(AwardNewsFragment.TAG, String.format("FetchDataTask p= %s =%s", new Object[] {
            Integer.valueOf(page), Integer.valueOf(owner.awardPageSize)
        }));
		try {
			arraylist = ApiClient2.getInstance(owner.context).getPlayingGifts(page);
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
			arraylist.add(AwardItem.create(2, owner.context
					.getString(R.string.PlayingGameGiftBag)));
			arraylist.add(AwardItem.create(3, owner.context
					.getString(R.string.noYourPlayingGameGiftBag)));
		}
		owner.awardList.setVisibility(View.VISIBLE);
		owner.awardListView.setVisibility(View.VISIBLE);
		owner.awardLayout.findViewById(R.id.com_refresh_header)
				.setVisibility(View.GONE);
		if (success) {
			// An empty first page arrives here as the two substitute items, so the callback sees a
			// page of two and stops paging.
			callback.onDataLoaded(page, arraylist);
		} else {
			owner.awardAdapter.reset();
            // This undoes the increment made before the fetch, so the next load asks for the same
            // page again. A failed refresh leaves -1, which the next increment turns back into 0.
            owner.awardPage--;
		}
		owner.awardFetching.set(false);
		owner.awardList.l();
		owner.awardAdapter.onDataReady();
		owner.awardAdapter.reset();
	}

    final AwardNewsFragment owner;
	AwardFetchCallback callback;
	int page;
}
