/*
 * Paging wrapper for the rank list: rows are drawn by a wrapped RankMemberAdapter, and a spinning
 * row stands in while a page is pending. cacheInBackground asks for the next page with a
 * FetchRankTask that reports back to onDataLoaded, and it starts nothing while fragment.fetching
 * is set. onDataLoaded writes the page into fragment.items, replacing them for page 0 and
 * appending otherwise, and uses the page size to turn further loading on or off.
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

final class RankLoadingAdapter extends BaseListAdapter  implements PageLoadCallback {
	final RankFragment2 fragment;
	RankLoadingAdapter(RankFragment2 fragment, ArrayList items) {
		super(new RankMemberAdapter(fragment, fragment.context, items));
		this.fragment = fragment;
		// Two full turns about the view centre every 1200 ms, repeating forever and restarting
		// each turn.
		rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateAnimation.setInterpolator(RankFragment2.DEFAULT_INTERPOLATOR);
		rotateAnimation.setDuration(1200L);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
	}
	
	/**
	 * The null initializer runs before the constructor body, so the animation built in the
	 * constructor is the one kept.
	 */
	private RotateAnimation rotateAnimation = null;
	
	@Override
	protected View getPendingView(ViewGroup parent) {
		// Inflated without a parent; every pending row starts the same animation instance.
		View loadingView = LayoutInflater.from(fragment.context).inflate(R.layout.item_loading, null);
		View loadingImg = loadingView.findViewById(R.id.pull_to_refresh_image);
		loadingImg.setVisibility(View.VISIBLE);
		// start rotating
		loadingImg.startAnimation(rotateAnimation);
		return loadingView;
	}
	
	@Override
	public void onDataLoaded(int pageIndex, ArrayList data) {
		// A null page changes neither the items nor the paging state, and unlike an empty first
		// page it shows no view.
		if (data != null) {
			if(pageIndex==0){
				fragment.items.clear();
				fragment.items.addAll(data);
			} else {
				fragment.items.addAll(data);
			}
			// Fewer than 10 items marks the end: 4 items stop paging, while 10 keep it going.
			if (data.size() < 10) {
				fragment.adapter.setHasMore(false);
				// Only an empty first page shows the empty view.
				if (pageIndex == 0 && data.size()==0 &&fragment.pullListView != null) {
					fragment.pullListView.a(fragment.emptyView);
				}
			} else {
				fragment.adapter.setHasMore(true);
			}
		}
		if (fragment.pullListView != null) {
			fragment.pullListView.a(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	protected boolean cacheInBackground() {
		LogUtil.log(RankFragment2.TAG, String.format("cacheInBackground() isFectching= %s", fragment.fetching));
		boolean hasRequest = false;
		if (!fragment.fetching.get()) {
			fragment.fetching.set(true);
			// The request carries the incremented index, so after page 0 the next call asks for
			// page 1.
			fragment.pageIndex++;
			TaskExecutor.execute(new FetchRankTask(fragment, this, fragment.pageIndex));
			hasRequest = true;
		}
		// True only when a request was started.
		return hasRequest;
	}

	@Override
	protected boolean onException(View cachedView, Exception e) {
		return super.onException(cachedView, e);
	}

	@Override
	protected void appendCachedData() {

	}

	@Override
	public View getView(int position, View cachedView, ViewGroup parent) {
		
		return super.getView(position, cachedView, parent);
	}

}
