/*
 * Feeds a paged board list for ChangbaBoardFragment2: rows are drawn by a wrapped
 * ChangbaMemberAdapter, and a spinning loading row is supplied while more rows may follow.
 * cacheInBackground starts a ListLoadTask for the next page, guarded and marked by
 * fragment.isLoading, and onResult takes a page back into fragment.dataList. A result with what 0
 * replaces the list and any other value appends. The size of each page decides whether further
 * pages are offered, and a null result shows the error view only when what is 0.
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
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;

import java.util.ArrayList;

final class ChangbaListAdapter extends BaseListAdapter  implements ResultCallback {
	final ChangbaBoardFragment2 fragment;
	ChangbaListAdapter(ChangbaBoardFragment2 fragment, ArrayList items) {
		super(new ChangbaMemberAdapter(fragment, fragment.context, items));
		this.fragment = fragment;
		// Two full turns about the view centre every 1200 ms, restarting forever; the one instance
		// is started by every pending view.
		rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateAnimation.setInterpolator(ChangbaBoardFragment2.linearInterpolator);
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
		View loadingView = LayoutInflater.from(fragment.context).inflate(R.layout.item_loading, null);
		View loadingImg = loadingView.findViewById(R.id.pull_to_refresh_image);
		loadingImg.setVisibility(View.VISIBLE);
		// start rotating
		loadingImg.startAnimation(rotateAnimation);
		return loadingView;
	}
	
	@Override
	public void onResult(int what, ArrayList result) {
		if (result != null) {
			if (what == 0) {
				fragment.dataList.clear();
				fragment.dataList.addAll(result);
			} else {
				fragment.dataList.addAll(result);
			}
			
			// A positive badge count of KIND_BRING_TOP makes each non-null result also call
			// bringToTop(false).
			if (NotifierProvider.getBadgeCount(NotifierProvider.KIND_BRING_TOP) > 0) {
				fragment.bringToTop(false);
			}
			
			// Fewer than 10 items marks the last page: 7 items turn further loading off, while
			// exactly 10 keep it on even if the next page then comes back empty.
			if (result.size() < 10) {
				fragment.adapter.setHasMore(false);
				
				// The empty view appears only for an empty result with what 0; an empty later page
				// just stops paging.
				if (what == 0 && result.size() == 0 && fragment.pullToRefreshList != null) {
					fragment.pullToRefreshList.a(fragment.emptyView);
				}
			} else {
				fragment.adapter.setHasMore(true);
			}
		} else {
			// A null result for a later page leaves the list and paging state as they were.
			if (what == 0 && fragment.pullToRefreshList != null) {
				fragment.pullToRefreshList.a(fragment.errorView);
			}
		}
		// Runs after every result, null or not.
		if (fragment.pullToRefreshList != null) {
			fragment.pullToRefreshList.a(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	protected boolean cacheInBackground() {
		boolean hasRequest = false;
		if (!fragment.isLoading.get()) {
			fragment.isLoading.set(true);
			// The task gets the incremented number, so a counter at 0 requests page 1.
			fragment.currentPage++;
			TaskExecutor.execute(new ListLoadTask(fragment, this, fragment.currentPage));
			hasRequest = true;
		}
		// True only when a new request was started; false while isLoading is already set.
		return hasRequest;
	}

	@Override
	protected boolean onException(View cachedView, Exception e) {
		return super.onException(cachedView, e);
	}

	/**
	 * Left empty; rows reach the list through onResult, which writes into fragment.dataList.
	 */
	@Override
	protected void appendCachedData() {

	}

	@Override
	public View getView(int position, View cachedView, ViewGroup parent) {
		
		return super.getView(position, cachedView, parent);
	}

}
