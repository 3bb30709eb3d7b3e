/*
 * Restarts the award list from page 0 when the user pulls to refresh, unless a fetch is already
 * running. It hides the empty view, resets the paging adapter, and starts an AwardFetchTask that
 * reports back to the fragment's awardAdapter.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.LogUtil;

final class AwardRefreshListener implements m {
    final AwardNewsFragment owner;

    AwardRefreshListener(AwardNewsFragment awardnewsfragment) {
        super();
        owner = awardnewsfragment;
    }

    @Override
    public final void a(PullToRefreshBase pulltorefreshbase) {
        LogUtil.debug(AwardNewsFragment.TAG, String.format("onRefresh() isFectching= %s", new Object[]{
                owner.awardFetching
        }));
        // This shares the awardFetching flag with paging, so a refresh is ignored while a page
        // load is running.
        if (!owner.awardFetching.get()) {
            owner.awardFetching.set(true);
            owner.emptyAwardView.setVisibility(View.GONE);
            owner.awardAdapter.reset();
            // Page 0 makes onDataLoaded replace the list rather than append to it.
            owner.awardPage = 0;
            TaskExecutor.execute(new AwardFetchTask(owner, owner.awardAdapter, owner.awardPage));
        }
    }
}
