/*
 * Endless-list adapter for the forum's mine list. It wraps a TopicAdapter over the shared
 * mineItems list and shows a spinning loading row at the end. When the base adapter asks for more
 * data, it starts the next page fetch. cacheInBackground only queues a FetchMinePageTask, which
 * later delivers its page to onDataLoaded, so appendCachedData has nothing to add. onDataLoaded
 * replaces or extends mineItems and decides from the page size whether more pages exist.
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

final class MineLoadAdapter extends BaseListAdapter
		implements PageCallback {

    final ForumFragment2 forum;

    private RotateAnimation spinAnimation = null;

    MineLoadAdapter(ForumFragment2 forum2, 
    		ArrayList page) {

        super(new TopicAdapter(forum2, forum2.context, page));
        forum = forum2;
        // Two full turns every 1200 ms around the view's centre, repeating without end.
        spinAnimation = new RotateAnimation(0, 720,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setInterpolator(ForumFragment2.interpolator);
        spinAnimation.setDuration(1200);
        spinAnimation.setRepeatMode(Animation.RESTART);
        spinAnimation.setRepeatCount(RotateAnimation.INFINITE);
    }

    /**
     * Each call inflates a new loading row and starts the shared spin animation on its image.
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
     * Returns true only when it started a fetch. It sets mineFetching and increments minePage
     * before queueing the task. For example, with minePage at 2 the task requests page 3, and any
     * call made while that task runs returns false.
     */
    @Override
    protected boolean cacheInBackground() {
        LogUtil.log(ForumFragment2.TAG, String.format(
                "cacheInBackground() isFectching= %s",
                forum.mineFetching));

        if (!forum.mineFetching.get()) {
            forum.mineFetching.set(true);
            forum.minePage++;
            TaskExecutor.execute(new FetchMinePageTask(
            		forum, this, forum.minePage));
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
	 * Page 0 replaces all items and any other page appends to them. A null list leaves the items
	 * and hasMore untouched, but the mode below is still reset.
	 */
	@Override
	public void onDataLoaded(int page, ArrayList dataList) {
		if(dataList != null) {
			if(page == 0) {
				forum.mineItems.clear();
				forum.mineItems.addAll(dataList);
			} else {
				forum.mineItems.addAll(dataList);
			}
			// a short page means there is nothing more to load
			if(dataList.size() < 10) {
				// For example, a page of 7 items turns load-more off, while a page of 10 or more
				// keeps it on.
				forum.mineAdapter.setHasMore(false);
				// An empty first page means there are no topics at all, so the empty placeholder
				// is attached to the list.
				if(page == 0 && dataList.size() == 0 && forum.mineRefreshList != null)
					forum.mineRefreshList.setEmptyView(forum.emptyMine);
			} else {
				forum.mineAdapter.setHasMore(true);
			}
		}
		// Pull-from-start mode is set again after every load, whether or not data arrived.
		if(forum.mineRefreshList != null)
			forum.mineRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

}
