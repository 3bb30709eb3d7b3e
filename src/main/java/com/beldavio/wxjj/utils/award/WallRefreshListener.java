/*
 * Handles a pull-to-refresh on the forum's wall list. If no wall fetch is running, it hides the
 * empty placeholder, resets the adapter and fetches page 0 again.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.LogUtil;

final class WallRefreshListener implements 
PullToRefreshBase.OnRefreshListener {

	final ForumFragment2 forum;

	WallRefreshListener(ForumFragment2 forum2) {
		this.forum = forum2;
	}

	@Override
	public void onRefresh(PullToRefreshBase lv) {

		LogUtil.log(ForumFragment2.TAG, String.format(
				"onRefresh() isFectching= %s",
				forum.wallFetching));

		// A pull during a running wall fetch does nothing. Otherwise the flag is set before
		// queueing, so load-more cannot fetch in parallel.
		if (!forum.wallFetching.get()) {
			forum.wallFetching.set(true);
			forum.emptyWall.setVisibility(View.GONE);
			forum.wallAdapter.reset();

			forum.wallPage = 0;
			TaskExecutor.execute(new FetchWallPageTask(
					forum, forum.wallAdapter, forum.wallPage));
		}
	}
};
