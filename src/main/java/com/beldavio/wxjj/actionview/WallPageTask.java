package com.beldavio.wxjj.actionview;

import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;
import com.beldavio.wxjj.utils.AppHelper;

import java.util.ArrayList;

/**
 * Fetches one page of the question wall (qtype 1) for the window's game, then hands it to the
 * callback. topicId holds the package name and userName the appId (see QuestionView's callers).
 */
final class WallPageTask extends ProgressAsyncTask {

	final QuestionView owner;
	PageLoadCallback callback;
	int page;

	WallPageTask(QuestionView questionview, PageLoadCallback callback, int page) {
		this.owner = questionview;
		this.callback = callback;
		this.page = page;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			return ApiClient2.getInstance(owner.context).getQuestions(1, owner.userName, owner.topicId, page);
		} catch (Exception e) {
			e.printStackTrace();
			setFailure(e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		owner.wallRefreshList.setVisibility(View.VISIBLE);
		owner.wallListView.setVisibility(View.VISIBLE);
		AppHelper.stopAnimation(owner.layoutWall.findViewById(R.id.imgLoading));
		owner.layoutWall.findViewById(R.id.com_refresh_header).setVisibility(View.GONE);

		if (success) {
			callback.onPageLoaded(page, (ArrayList) result);
		} else {
			// Steps back the page that cacheInBackground advanced, so it is asked again.
			owner.wallPage--;
		}
		// Cleared either way so the next pull or scroll can fetch.
		owner.wallFetching.set(false);

		owner.wallRefreshList.l();
		owner.wallAdapter.onDataReady();
	}
}
