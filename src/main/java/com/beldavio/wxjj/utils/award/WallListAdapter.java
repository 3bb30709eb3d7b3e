/*
 * Endless-list adapter for the forum's wall list. It wraps a NewsAdapter over the shared wallItems
 * list and shows a spinning row at the end while more data loads. When more data is needed,
 * cacheInBackground queues a FetchWallPageTask for the next page. The task passes its results to
 * onDataLoaded, which fills wallItems, so appendCachedData is left empty. The page size then
 * decides whether load-more stays enabled.
 */
package com.beldavio.wxjj.utils.award;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.adapter.BaseListAdapter;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.LogUtil;

import java.util.ArrayList;

final class WallListAdapter extends BaseListAdapter
		implements PageCallback {

    final ForumFragment2 forum;

    private RotateAnimation spinAnimation = null;

    WallListAdapter(ForumFragment2 forum2, 
    		ArrayList page) {

        super(new NewsAdapter(forum2, forum2.context, page));
        forum = forum2;
        // Rotates 720 degrees around the view's centre every 1200 ms and repeats indefinitely.
        spinAnimation = new RotateAnimation(0, 720,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setInterpolator(ForumFragment2.interpolator);
        spinAnimation.setDuration(1200);
        spinAnimation.setRepeatMode(Animation.RESTART);
        spinAnimation.setRepeatCount(RotateAnimation.INFINITE);
    }

    /**
     * Builds a new loading row for each call, with the spinner image shown and animating.
     */
    @Override
    protected View getPendingView(ViewGroup parent) {
    	LayoutInflater inflater = LayoutInflater.from(forum.context);
        View view = inflater.inflate(R.layout.item_loading, null);
        View pullToRefreshImage = view
                .findViewById(R.id.pull_to_refresh_image);
        pullToRefreshImage.setVisibility(View.VISIBLE);
        pullToRefreshImage.startAnimation(spinAnimation);
        return view;
    }

    @Override
    protected boolean onException(View contentView, Exception e) {
        return super.onException(contentView, e);
    }

    /**
     * Returns true only when it starts a fetch, and false while a wall fetch is already running.
     * For example, with wallPage at 0 after a refresh, the first load-more sets the flag, moves
     * wallPage to 1 and requests page 1.
     */
    @Override
    protected boolean cacheInBackground() {
        LogUtil.log(ForumFragment2.TAG, String.format(
                "cacheInBackground() isFectching= %s",
                forum.wallFetching));

        if (!forum.wallFetching.get()) {
            forum.wallFetching.set(true);
            forum.wallPage++;
            TaskExecutor.execute(new FetchWallPageTask(
            		forum, this, forum.wallPage));
            return true;
        }

        return false;
    }

    @Override
    protected void appendCachedData() {
        // the fetch task hands its page to onDataLoaded
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

	/**
	 * Page 0 clears wallItems before adding the new items; later pages append. A null list changes
	 * neither the items nor hasMore.
	 */
	@Override
	public void onDataLoaded(int page, ArrayList dataList) {
		if(dataList != null) {
			if(page == 0) {
				forum.wallItems.clear();
				forum.wallItems.addAll(dataList);
			} else {
				forum.wallItems.addAll(dataList);
			}
			// a short page means there is nothing more to load
			if(dataList.size() < 10) {
				// For example, 4 items on any page end load-more, while 10 items keep it enabled.
				forum.wallAdapter.setHasMore(false);
				// Only an empty first page shows the empty-wall placeholder; an empty later page
				// just ends loading.
				if(page == 0 && dataList.size() == 0 && forum.wallRefreshList != null)
					forum.wallRefreshList.setEmptyView(forum.emptyWall);
			} else {
				forum.wallAdapter.setHasMore(true);
			}
		}
		// The refresh mode is restored after every load, including one that returned no list.
		if(forum.wallRefreshList != null)
			forum.wallRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

}
