/*
 * Endless-list adapter for BringTopFragment's follow list. It wraps a FriendMembersAdapter over
 * the shared page list and adds a spinning loading row. When the base adapter needs more data, it
 * queues a FetchWallDetailTask. That task reports back through onDataLoaded, which rewrites or
 * extends followItems and sets hasMore from the page size. followFetching and followPage are
 * shared with the fragment and the task, which clears the flag and rolls the page back on failure.
 */
package com.beldavio.wxjj.utils.award;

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

final class WallLoadAdapter extends BaseListAdapter 
implements ListCallback {
	
	final BringTopFragment owner;
	
	private RotateAnimation spinAnimation = null;
	
	WallLoadAdapter(BringTopFragment fragment, ArrayList page){
		
		super(new FriendMembersAdapter(fragment, 
				fragment.context, page));
		owner = fragment;
		
		// Spins twice per 1200 ms around the view's centre, restarting forever.
		spinAnimation = new RotateAnimation(0, 720, 
				Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setInterpolator(BringTopFragment.INTERPOLATOR);
        spinAnimation.setDuration(1200);
        spinAnimation.setRepeatMode(Animation.RESTART);
        spinAnimation.setRepeatCount(RotateAnimation.INFINITE);
	}
	
	@Override
	protected View getPendingView(ViewGroup parent) {
		// Uses the fragment's inflater, so that inflater must be set before the list asks for a
		// pending row.
		View view = owner.inflater.inflate(R.layout.item_loading, null);
		View pullToRefreshImage = view.findViewById(R.id.pull_to_refresh_image);
        pullToRefreshImage.setVisibility(View.VISIBLE);
        pullToRefreshImage.startAnimation(spinAnimation);
		return view;
	}

	@Override
	protected boolean onException(View contentView, Exception e) {
		return super.onException(contentView, e);
	}

	/**
	 * Starts a fetch only while followFetching is false, then returns true. For example, with
	 * followPage at 1 the task requests page 2, and calls made while it runs return false.
	 */
	@Override
	protected boolean cacheInBackground() {
		LogUtil.log(BringTopFragment.TAG, String.format(
				"cacheInBackground() isFectching= %s", owner.followFetching));

		if(!owner.followFetching.get()){
			owner.followFetching.set(true);
			owner.followPage++;
			TaskExecutor.execute(new FetchWallDetailTask(owner, this, owner.followPage));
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
	 * A first-page result replaces followItems and any later page is appended. A null list leaves
	 * items and hasMore unchanged.
	 */
	@Override
	public void onDataLoaded(int page, ArrayList list) {
		if(list != null) {
			if(page == 0) {
				owner.followItems.clear();
				owner.followItems.addAll(list);
			} else {
				owner.followItems.addAll(list);
			}
			// a short page means there is nothing more to load
			if(list.size() < 10) {
				// For example, a page of 9 items stops further loading, while 10 or more allows
				// another page.
				owner.followAdapter.setHasMore(false);
				// An empty first page attaches the followEmpty placeholder to the list.
				if(page == 0 && list.size() == 0 && owner.followList != null)
					owner.followList.setEmptyView(owner.followEmpty);
			} else {
				owner.followAdapter.setHasMore(true);
			}
		}
		// Pull-from-start mode is reapplied after each load attempt.
		if(owner.followList != null)
			owner.followList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

}
