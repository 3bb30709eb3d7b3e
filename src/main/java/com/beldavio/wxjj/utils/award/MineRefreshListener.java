/*
 * Handles a pull-to-refresh on the forum's mine list. If no mine fetch is running, it hides the
 * empty placeholder, resets the adapter and fetches page 0 again.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.LogUtil;

final class MineRefreshListener implements 
PullToRefreshBase.OnRefreshListener {

	final ForumFragment2 forum;

	MineRefreshListener(ForumFragment2 forum2) {
		this.forum = forum2;
	}

	@Override
	public void onRefresh(PullToRefreshBase lv) {
		LogUtil.log(ForumFragment2.TAG, String.format(
				"onRefresh() isFectching= %s",
				forum.mineFetching));

		// A pull while a mine fetch is in flight is ignored. Otherwise the flag is set first, so
		// load-more cannot start a parallel fetch.
		if (!forum.mineFetching.get()) {
			forum.mineFetching.set(true);
			forum.emptyMine.setVisibility(View.GONE);
			forum.mineAdapter.reset();

			forum.minePage = 0;
			TaskExecutor.execute(new FetchMinePageTask(
					forum, forum.mineAdapter, forum.minePage));
		}
	}
};
