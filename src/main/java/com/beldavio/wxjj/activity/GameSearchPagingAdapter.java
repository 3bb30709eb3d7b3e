/*
 * Drives paged loading of game search results. It wraps a GameSearchItemAdapter and, when the list
 * asks for more, starts a FetchDataTask for the next page of activity.lastKeyword. The answer
 * comes back through onPageLoaded, which writes into activity.results (the same list the item
 * adapter reads) and sets whether more pages may follow. State is shared with the activity through
 * its fetching flag, page counter, results list and adapter. getPendingView supplies the spinning
 * row shown while a page loads.
 */
package com.beldavio.wxjj.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.handmark.pulltorefresh.library.j;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.adapter.BaseListAdapter;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.LogUtil;

import java.util.ArrayList;

final class GameSearchPagingAdapter extends BaseListAdapter implements PageLoadListener {
    final GameSearchActivity activity;
    private RotateAnimation loadingAnimation = null;

    GameSearchPagingAdapter(GameSearchActivity paramGameSearchActivity,
                            ArrayList paramArrayList) {
        // The activity is passed twice: once as the owner, once as the Context that supplies the
        // inflater and package manager. The ArrayList becomes the item adapter's data.
        super(new GameSearchItemAdapter(paramGameSearchActivity, paramGameSearchActivity, paramArrayList));
        activity = paramGameSearchActivity;
        // Spins the loading icon twice (720 degrees) per 1200 ms around its own centre. The spin
        // restarts and repeats forever.
        this.loadingAnimation = new RotateAnimation(0.0F, 720.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.loadingAnimation.setInterpolator(GameSearchActivity.interpolator);
        this.loadingAnimation.setDuration(1200L);
        this.loadingAnimation.setRepeatMode(Animation.RESTART);
        this.loadingAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Override
    protected final View getPendingView(ViewGroup paramViewGroup) {
        // A fresh loading row is inflated on each call, and the one shared animation is started on
        // its image.
        View localView = this.activity.getLayoutInflater().inflate(R.layout.item_loading, null);
        View localImageView = localView.findViewById(R.id.pull_to_refresh_image);
        localImageView.setVisibility(View.VISIBLE);
        localImageView.startAnimation(this.loadingAnimation);
        return localView;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        return super.getView(paramInt, paramView, paramViewGroup);
    }

    @Override
    protected final boolean cacheInBackground() {
        boolean flag = false;
        LogUtil.debug(GameSearchActivity.TAG,
                String.format("cacheInBackground() isFectching= %s", new Object[]{this.activity.fetching}));
        // The fetching flag keeps only one page request in flight. While one is running, this
        // returns false and no page number is used up. The first page comes from onRefresh, so
        // nothing is fetched here while there are no results.
        if (!this.activity.fetching.get() && !this.activity.results.isEmpty()) {
            this.activity.fetching.set(true);
            // The counter is raised before the task is created, so a counter at n sends page n + 1
            // to FetchDataTask.
            this.activity.page += 1;
            TaskExecutor.execute(new FetchDataTask(this.activity, this, this.activity.lastKeyword, this.activity.page));
            flag = true;
        }
        return flag;
    }

    @Override
    protected final boolean onException(View paramView, Exception paramException) {
        return super.onException(paramView, paramException);
    }

    /**
     * Left empty because onPageLoaded already adds each page's entries to activity.results.
     */
    @Override
    protected final void appendCachedData() {
    }

    @Override
    public final void onPageLoaded(int paramInt, ArrayList paramArrayList) {
        // A null list skips every change to the results and the more flag, but the call on the
        // list view below still runs.
        if (paramArrayList != null) {
            // Page number 0 clears the old results before adding the new ones; any other page is
            // appended after them.
            if (paramInt == 0) {
                this.activity.results.clear();
                this.activity.results.addAll(paramArrayList);
            } else {
                this.activity.results.addAll(paramArrayList);
            }

            // a page shorter than 10 entries is the last one
            if (paramArrayList.size() >= 10) {
                this.activity.adapter.setHasMore(true);
            } else {
                this.activity.adapter.setHasMore(false);
                // Only an empty first page passes the empty view to the list; an empty later page
                // just stops paging.
                if ((paramInt == 0) && (paramArrayList.size() == 0) && (this.activity.pullToRefreshList != null)) {

                    this.activity.pullToRefreshList.a(this.activity.emptyView);
                }
            }
        }

        // Runs for every callback, null pages included, whenever the list view exists.
        if (this.activity.pullToRefreshList != null) {

            this.activity.pullToRefreshList.a(j.PULL_FROM_START);
        }
    }
}
