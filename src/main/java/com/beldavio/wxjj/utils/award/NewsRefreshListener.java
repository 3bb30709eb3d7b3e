/*
 * Restarts the news list from page 0 when the user pulls to refresh, unless a fetch is already
 * running. It hides the empty view, resets the paging adapter, and starts a NewsFetchTask that
 * reports back to the fragment's newsAdapter.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.LogUtil;

final class NewsRefreshListener implements m {
    final AwardNewsFragment owner;

    NewsRefreshListener(AwardNewsFragment awardnewsfragment) {
        super();
        owner = awardnewsfragment;
    }

    @Override
    public final void a(PullToRefreshBase pulltorefreshbase) {
        LogUtil.debug(AwardNewsFragment.TAG,String.format("onRefresh() isFectching= %s", new Object[]{
                owner.newsFetching
        }));
        // This shares the newsFetching flag with paging, so a refresh is ignored while a page load
        // is running.
        if (!owner.newsFetching.get()) {
            owner.newsFetching.set(true);
            owner.emptyNewsView.setVisibility(View.GONE);
            owner.newsAdapter.reset();
            // Page 0 makes onDataLoaded replace the list rather than append to it.
            owner.newsPage = 0;
            TaskExecutor.execute(new NewsFetchTask(owner, owner.newsAdapter, owner.newsPage));
        }
    }
}
