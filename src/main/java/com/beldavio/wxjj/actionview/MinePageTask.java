package com.beldavio.wxjj.actionview;

import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;
import com.beldavio.wxjj.utils.AppHelper;

import java.util.ArrayList;

/**
 * Fetches one page of the user's own questions (qtype 2) for the window's game, then hands it to
 * the callback. topicId holds the package name and userName the appId (see QuestionView's callers).
 */
final class MinePageTask extends ProgressAsyncTask {

	final QuestionView owner;
	PageLoadCallback callback;
	int page;

	MinePageTask(QuestionView questionview, PageLoadCallback callback, int page) {
		this.owner = questionview;
		this.callback = callback;
		this.page = page;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			return ApiClient2.getInstance(owner.context).getQuestions(2, owner.userName, owner.topicId, page);
		} catch (Exception e) {
			e.printStackTrace();
			setFailure(e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		owner.mineRefreshList.setVisibility(View.VISIBLE);
		owner.mineListView.setVisibility(View.VISIBLE);
		AppHelper.stopAnimation(owner.layoutMine.findViewById(R.id.imgLoading));
		owner.layoutMine.findViewById(R.id.com_refresh_header).setVisibility(View.GONE);

		if (success) {
			callback.onPageLoaded(page, (ArrayList) result);
		} else {
			// Steps back the page that cacheInBackground advanced, so it is asked again.
			owner.minePage--;
		}
		// Cleared either way so the next pull or scroll can fetch.
		owner.mineFetching.set(false);

		owner.mineRefreshList.l();
		owner.mineAdapter.onDataReady();
	}
}
