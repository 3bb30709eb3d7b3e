/*
 * Feeds an AwardPanel's list through a wrapped AwardAdapter, showing a spinning loading row while
 * the next page is fetched. cacheInBackground starts a FetchTask for the next page, and that task
 * calls back into onPageLoaded, which merges the page into panel.items. The adapter shares
 * panel.items, panel.page and panel.fetching with AwardPanel and FetchTask, so those three must
 * stay in step.
 */
package com.beldavio.wxjj.utils.award;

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

final class AwardLoaderAdapter extends BaseListAdapter implements PageCallback2 {
	private RotateAnimation loadingAnimation = null;
	final AwardPanel panel;

	AwardLoaderAdapter(AwardPanel panel, ArrayList items) {
		super(new AwardAdapter(panel, panel.context, items));
		this.panel = panel;
		// Pivot is at the view's centre. 720 degrees over 1200 ms is two turns per cycle,
		// restarting endlessly.
		this.loadingAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		this.loadingAnimation.setInterpolator(AwardPanel.INTERPOLATOR);
		this.loadingAnimation.setDuration(1200);
		this.loadingAnimation.setRepeatMode(Animation.RESTART);
		this.loadingAnimation.setRepeatCount(Animation.INFINITE);
	}

	@Override
	protected final View getPendingView(ViewGroup parent) {
		// A new loading row is inflated on every call rather than reused, and all such rows share
		// the one loadingAnimation instance.
		View loadingView = this.panel.inflater.inflate(R.layout.item_loading, null);
		View image = loadingView.findViewById(R.id.pull_to_refresh_image);
		image.setVisibility(View.VISIBLE);
		image.startAnimation(this.loadingAnimation);
		return loadingView;
	}

	@Override
	public final void onPageLoaded(int page, ArrayList list) {
		if(list != null) {
			if(page == 0) {
				// Page 0 replaces the contents, so a refresh drops every earlier page; any later
				// page is appended.
				this.panel.items.clear();
				this.panel.items.addAll(list);
			}
			else {
				this.panel.items.addAll(list);
			}

			// A page shorter than 10 items is the last one
			if(list.size() < 10) {
				this.panel.adapter.setHasMore(false);
				// emptyView is passed to pullListView only when the very first page comes back
				// with no items.
				if(page == 0 && list.size() == 0 && this.panel.pullListView != null) {
					this.panel.pullListView.a(this.panel.emptyView);
				}
			}
			else {
				this.panel.adapter.setHasMore(true);
			}
		}

		// This runs whether or not list was null.
		if(this.panel.pullListView != null) {
			this.panel.pullListView.a(j.PULL_FROM_START);
		}
	}

	@Override
	protected final boolean cacheInBackground() {
		AwardPanel panel = this.panel;
		boolean state = false;
		LogUtil.debug(AwardPanel.TAG, String.format("cacheInBackground() isFectching= %s", this.panel.fetching));

		// While a fetch is in flight this returns false, so a second page is not requested.
		if(!this.panel.fetching.get()) {
			this.panel.fetching.set(true);
			// The page is advanced before the task runs, and FetchTask steps it back on failure.
			// For example, page 2 becomes 3, and a failed fetch returns it to 2 so the same page
			// is tried again.
			panel.page = panel.page + 1;
			TaskExecutor.execute(new FetchTask(this.panel, this, this.panel.page));
			state = true;
		}

		return state;
	}

	@Override
	protected final boolean onException(View view, Exception e) {
		return super.onException(view, e);
	}

	/**
	 * Nothing is appended here because onPageLoaded has already added the fetched rows to
	 * panel.items.
	 */
	@Override
	protected final void appendCachedData() {
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		return super.getView(position, view, parent);
	}
}
