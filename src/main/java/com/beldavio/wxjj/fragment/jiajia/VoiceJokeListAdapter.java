/*
 * Adds paging to VoiceJokeAdapter by wrapping it. While the next page is fetched, a pending row
 * with a spinning image is shown. cacheInBackground starts a VoiceJokeLoadTask for the next page,
 * guarded by fragment.isFetching so that only one load runs at a time. fragment.categoryIndex
 * serves as the page counter: it goes up here before each request and the load task lowers it
 * again on failure. onResult merges each page into fragment.cachedList and decides whether more
 * pages remain.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.handmark.pulltorefresh.library.j;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.adapter.BaseListAdapter;
import com.beldavio.wxjj.task.TaskExecutor;

import java.util.ArrayList;

final class VoiceJokeListAdapter extends BaseListAdapter implements VoiceJokeLoadCallback
{
	final VoiceJokeFragment fragment;
	/**
	 * One animation instance is shared by every pending view this adapter creates.
	 */
	private RotateAnimation rotateAnimation = null;

	VoiceJokeListAdapter(VoiceJokeFragment voicesFragment, ArrayList list)
	{
		super(new VoiceJokeAdapter(voicesFragment, voicesFragment.activity, list));
		this.fragment = voicesFragment;
		// The spinner makes two full turns about the view's centre every 1200 ms and repeats
		// without end.
		rotateAnimation = new RotateAnimation(0.0F, 720.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateAnimation.setInterpolator(VoiceJokeFragment.interpolator);
		rotateAnimation.setDuration(1200L);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
	}

	protected final View getPendingView(ViewGroup viewgroup)
	{
		// A new loading row is inflated each time, with its image made visible and spinning.
		View localView = this.fragment.inflater.inflate(R.layout.item_loading, null);
		View localImageView = localView.findViewById(R.id.pull_to_refresh_image);
		localImageView.setVisibility(View.VISIBLE);
		localImageView.startAnimation(this.rotateAnimation);
		return localView;
	}

	/**
	 * paramInt is the page number. Page 0 replaces the cached list and later pages append to it. A
	 * null list leaves the data and the has-more flag unchanged.
	 */
	public final void onResult(int paramInt, ArrayList paramArrayList)
	{
		if (paramArrayList != null)
		{
			if (paramInt == 0)
			{
				this.fragment.cachedList.clear();
				this.fragment.cachedList.addAll(paramArrayList);
			}
			else
			{
				this.fragment.cachedList.addAll(paramArrayList);
			}
			// A short page means there is nothing more to load
			if (paramArrayList.size() < 10)
			{
				// With a page size of 10, a page of 7 turns paging off and a page of 10 keeps it
				// on.
				this.fragment.listAdapter.setHasMore(false);
				// Only an empty first page sets the empty view. An empty later page just stops
				// paging.
				if ((paramInt == 0) && (paramArrayList.size() == 0) && (this.fragment.refreshList != null))
				{
					this.fragment.refreshList.a(this.fragment.emptyView);
				}
			}
			else
			{
				this.fragment.listAdapter.setHasMore(true);
			}
		}
		if (this.fragment.refreshList != null)
		{
			// This call runs after every result, including a null list.
			this.fragment.refreshList.a(j.PULL_FROM_START);
		}
	}

	protected final boolean cacheInBackground()
	{
		boolean flag;
		boolean bool;
		// When a fetch is already running, nothing is started and false is returned.
		if (!this.fragment.isFetching.get())
		{
			flag = true;
		}
		else
		{
			flag = false;
		}
		bool = false;
		if (flag)
		{
			this.fragment.isFetching.set(true);
			VoiceJokeFragment voicesFragment = this.fragment;
			// The page number goes up before the request, so an index of 0 asks for page 1.
			voicesFragment.categoryIndex = (1 + voicesFragment.categoryIndex);
			if (this.fragment.loadTask != null)
			{
				// The old task is only marked cancelled, so its onPostExecute changes no UI and
				// does not clear isFetching.
				this.fragment.loadTask.cancelLoad();
				this.fragment.loadTask = null;
			}
			this.fragment.loadTask = new VoiceJokeLoadTask(this.fragment, this.fragment.listAdapter, this.fragment.currentCategory.id, this.fragment.categoryIndex);
			TaskExecutor.execute(this.fragment.loadTask);
			bool = true;
		}
		return bool;
	}

	protected final boolean onException(View paramView, Exception paramException)
	{
		return super.onException(paramView, paramException);
	}

	/**
	 * Pages are merged in onResult, so nothing is appended here.
	 */
	protected final void appendCachedData()
	{
	}

	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		return super.getView(paramInt, paramView, paramViewGroup);
	}
}
