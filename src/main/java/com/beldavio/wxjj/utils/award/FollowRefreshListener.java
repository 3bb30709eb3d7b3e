/*
 * Does the same for the follow list as FansRefreshListener does for fans: guarded by
 * followFetching, it hides followEmpty, resets followAdapter and fetches page 0 with
 * FetchWallDetailTask.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.LogUtil;

final class FollowRefreshListener implements m {
	final BringTopFragment fragment;

	FollowRefreshListener(BringTopFragment bringTopFragment) {
		this.fragment = bringTopFragment;
	}

	@Override
	public final void a(PullToRefreshBase refreshView) {
		LogUtil.log(BringTopFragment.TAG, String.format(
				"onRefresh() isFectching= %s", new Object[] { fragment.followFetching }));
		// Any call made while followFetching is true is ignored, so this listener queues at most
		// one page-0 fetch until the flag is cleared.
		if (!fragment.followFetching.get()) {
			fragment.followFetching.set(true);
			fragment.followEmpty.setVisibility(View.GONE);
			fragment.followAdapter.reset();
			fragment.followPage = 0;
			TaskExecutor.execute(new FetchWallDetailTask(fragment,
					fragment.followAdapter, fragment.followPage));
		}

	}
}
