/*
 * Shows the joke list page by page through a BaseListAdapter wrapper around JokeListAdapter, with
 * a spinning loading row at the end while the next page is fetched. cacheInBackground advances the
 * fragment's pageIndex and starts a JokeListFetchTask, passing this adapter as its
 * PageLoadListener, and onPageLoaded merges the returned rows into the fragment's jokeList. The
 * fragment owns all the shared state: the list, the isFetching guard, the page counter and the
 * current task.
 */
package com.beldavio.wxjj.fragment.jiajia;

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

final class JokeLoadingAdapter extends BaseListAdapter implements
		PageLoadListener {
	final JokeFragment fragment;
	/**
	 * One animation instance is shared by every pending view this adapter inflates.
	 */
	private RotateAnimation rotateAnimation = null;

	JokeLoadingAdapter(JokeFragment fragment,
			ArrayList list) {
		super(new JokeListAdapter(fragment, fragment.activity,
				list));
		this.fragment = fragment;
		// Spins two full turns around its own center every 1.2 seconds, restarting forever.
		this.rotateAnimation = new RotateAnimation(0.0F,
				720.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		this.rotateAnimation.setInterpolator(JokeFragment.linearInterpolator);
		this.rotateAnimation.setDuration(1200L);
		this.rotateAnimation.setRepeatMode(Animation.RESTART);
		this.rotateAnimation.setRepeatCount(Animation.INFINITE);
	}

	@Override
	protected final View getPendingView(ViewGroup parent) {
		View loadingView = LayoutInflater.from(this.fragment.activity).inflate(
				R.layout.item_loading, null);
		View imageView = loadingView.findViewById(R.id.pull_to_refresh_image);
		imageView.setVisibility(View.VISIBLE);
		imageView.startAnimation(this.rotateAnimation);
		return loadingView;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}

	@Override
	public final void onPageLoaded(int page, ArrayList list) {
		// A null list leaves the rows and the has-more flag untouched, but the mode call after
		// this block still runs.
		if (list != null) {
			// Page 0 is a fresh load, so it replaces the existing rows; later pages are appended.
			if (page == 0) {
				this.fragment.jokeList.clear();
				this.fragment.jokeList.addAll(list);
			} else {
				this.fragment.jokeList.addAll(list);
			}
			// A short page is taken as the last one: 7 rows sets has-more to false, while 10 rows
			// keeps paging on. An empty first page also hands the empty view to the list.
			if (list.size() < 10) {
				this.fragment.adapter.setHasMore(false);
				if ((page == 0) && (list.size() == 0)) {
					this.fragment.pullRefreshList
							.a(this.fragment.emptyView);
				}
			} else {
				this.fragment.adapter.setHasMore(true);
			}
		}
		if (this.fragment.pullRefreshList != null) {
			this.fragment.pullRefreshList
					.a(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	protected final boolean onException(View view,
			Exception exception) {
		return super.onException(view, exception);
	}

	@Override
	protected final void appendCachedData() {
	}

	@Override
	protected final boolean cacheInBackground() {
		boolean started = false;
		LogUtil.log(JokeFragment.TAG,
				String.format("cacheInBackground() isFectching= %s",
						this.fragment.isFetching));
		// Any fetch already in progress makes this return false without starting another; this
		// method sets the flag but never clears it.
		if (!this.fragment.isFetching.get()) {
			this.fragment.isFetching.set(true);
			JokeFragment jokeFragment = this.fragment;
			// The counter is advanced before the request, so a pageIndex of 0 asks for page 1.
			jokeFragment.pageIndex = (1 + jokeFragment.pageIndex);
			// Any earlier task is marked cancelled and dropped, so only one task is current at a
			// time.
			if (this.fragment.loadTask != null) {
				this.fragment.loadTask.markCancelled();
				this.fragment.loadTask = null;
			}
			this.fragment.loadTask = new JokeListFetchTask(this.fragment, this,
					this.fragment.selectedChannel.id, this.fragment.pageIndex);
			TaskExecutor.execute(this.fragment.loadTask);
			started = true;
		}
		return started;
	}
}
