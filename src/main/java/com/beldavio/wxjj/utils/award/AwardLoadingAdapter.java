/*
 * Wraps AwardAdapter2 in a paging list adapter that shows a spinning loading row while more items
 * are expected. When the base asks for more data, cacheInBackground starts an AwardFetchTask for
 * the next page, guarded by the fragment's awardFetching flag. The task later calls onDataLoaded,
 * which merges the page into the fragment's awardItems list and uses the page size to decide
 * whether paging continues.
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

final class AwardLoadingAdapter extends BaseListAdapter implements
		AwardFetchCallback {

	/**
	 * Built once in the constructor and shared by every loading row.
	 */
	private RotateAnimation animation;
	final AwardNewsFragment owner;

    AwardLoadingAdapter(AwardNewsFragment awardnewsfragment,
			ArrayList arraylist) {
		super(new AwardAdapter2(awardnewsfragment, awardnewsfragment.context,
				arraylist));
		animation = null;
		owner = awardnewsfragment;
		// Spins two full turns around the view's own centre every 1.2 s, restarting forever.
		animation = new RotateAnimation(0.0F, 720F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		animation.setInterpolator(AwardNewsFragment.INTERPOLATOR);
		animation.setDuration(1200L);
		animation.setRepeatMode(Animation.RESTART);
		animation.setRepeatCount(Animation.INFINITE);
	}

	@Override
	protected final View getPendingView(ViewGroup viewgroup) {
		View view = owner.inflater.inflate(R.layout.item_loading, null);
		View view1 = view.findViewById(R.id.pull_to_refresh_image);
		view1.setVisibility(View.VISIBLE);
		// The shared animation is restarted on each newly inflated loading row.
		view1.startAnimation(animation);
		return view;
	}

	@Override
	public final void onDataLoaded(int i, ArrayList arraylist) {
		if (arraylist != null) {
			if (i == 0) {
				// Page 0 comes from a refresh, so it replaces the whole list instead of appending.
				owner.awardItems.clear();
				owner.awardItems.addAll(arraylist);
			} else {
				owner.awardItems.addAll(arraylist);
			}
			// A short page means there is nothing more to load
			if (arraylist.size() < 10) {
				owner.awardAdapter.setHasMore(false);
				if (i == 0 && arraylist.size() == 0 && owner.awardList != null) {
					owner.awardList.a(owner.emptyAwardView);
				}
			} else {
				// With a page size of 10, a page of 7 items stops paging, while exactly 10 keeps
				// it on even if the next page turns out empty.
				owner.awardAdapter.setHasMore(true);
			}
		}
		if (owner.awardList != null) {
			owner.awardList.a(j.PULL_FROM_START);
		}
	}

	@Override
	protected final boolean cacheInBackground() {
		boolean flag = false;
		LogUtil.debug(AwardNewsFragment.TAG, String.format(
				"cacheInBackground() isFectching= %s",
				new Object[] { owner.awardFetching }));
		if (!owner.awardFetching.get()) {
			owner.awardFetching.set(true);
			// The page number is raised before the task starts; AwardFetchTask lowers it again if
			// the fetch fails.
			owner.awardPage++;
			TaskExecutor.execute(new AwardFetchTask(owner, this, owner.awardPage));
			// True means a new fetch was started; false means one was already running.
			flag = true;
		}
		return flag;
	}

	@Override
	protected final boolean onException(View view, Exception exception) {
		return super.onException(view, exception);
	}

	@Override
	protected final void appendCachedData() {
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		return super.getView(i, view, viewgroup);
	}
}
