/*
 * Restarts the fans list from its first page through FetchForumInfoTask, unless a fetch is already
 * marked as running.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.LogUtil;

final class FansRefreshListener implements m {
	final BringTopFragment fragment;

	FansRefreshListener(BringTopFragment bringTopFragment) {
		this.fragment = bringTopFragment;
	}

	@Override
	public final void a(PullToRefreshBase refreshView) {
		LogUtil.log(BringTopFragment.TAG, String.format(
				"onRefresh() isFectching= %s", new Object[] { fragment.fansFetching }));
		// The flag is set before the task is queued, so further calls do nothing while it stays
		// true. The empty view is hidden and the adapter reset to drop the old rows.
		if (!fragment.fansFetching.get()) {
			fragment.fansFetching.set(true);
			fragment.fansEmpty.setVisibility(View.GONE);
			fragment.fansAdapter.reset();
			fragment.fansPage = 0;
			TaskExecutor.execute(new FetchForumInfoTask(
					fragment, fragment.fansAdapter, fragment.fansPage));
		}
	}
}
