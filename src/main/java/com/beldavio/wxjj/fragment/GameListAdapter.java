/*
 * Drives MenuGameFragment's paged game list: it wraps a GameMenuAdapter, shows a spinning loading
 * row while more data is pending, and starts a GameListFetchTask when more is needed.
 * cacheInBackground advances the fragment's page and launches the task. The task later calls
 * onResult on this adapter, which merges rows into fragment.games and decides whether more pages
 * exist. The fragment's isFetching flag is shared with the task, so a new fetch starts only after
 * the previous one has cleared it.
 */
package com.beldavio.wxjj.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.handmark.pulltorefresh.library.j;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.adapter.BaseListAdapter;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.LogUtil;

import java.util.ArrayList;

final class GameListAdapter extends BaseListAdapter implements ResultCallback {
	final MenuGameFragment fragment;
	private RotateAnimation spinAnimation = null;

	GameListAdapter(MenuGameFragment fragment, ArrayList<AppInfo> list) {
		super(new GameMenuAdapter(fragment, fragment.activity, list));
		this.fragment = fragment;

		// Spinner for the pending row: two full turns (0 to 720 degrees) every 1200 ms, restarting
		// endlessly.
		this.spinAnimation = new RotateAnimation(0.0F, 720.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		this.spinAnimation.setInterpolator(MenuGameFragment.interpolator);
		this.spinAnimation.setDuration(1200L);
		this.spinAnimation.setRepeatMode(Animation.RESTART);
		this.spinAnimation.setRepeatCount(Animation.INFINITE);
	}

	@Override
	protected final View getPendingView(ViewGroup paramViewGroup) {
		// A fresh loading row is inflated on each call, with its image made visible and given the
		// shared spin animation.
		View localView = this.fragment.activity.getLayoutInflater().inflate(
				R.layout.item_loading, null);
		localView.findViewById(R.id.pull_to_refresh_image).setVisibility(
				View.VISIBLE);
		localView.findViewById(R.id.pull_to_refresh_image).startAnimation(
				this.spinAnimation);
		return localView;
	}

	@Override
	public final void onResult(int pageIndex, ArrayList list) {
		// A null list leaves games and the paging state untouched, but the pull list below is
		// still called.
		if (list != null) {
			if (pageIndex == 0) {
				fragment.games.clear();
				fragment.games.addAll(list);
			} else {
				fragment.games.addAll(list);
			}
			// Fewer than 10 rows ends paging: 3 or 0 rows set hasMore to false, while 10 or 12
			// rows keep it true.
			if (list.size() < 10) {
				fragment.adapter.setHasMore(false);
				if (pageIndex == 0 && list.size() == 0) {
				}
			} else {
				fragment.adapter.setHasMore(true);
			}
		}
		if (fragment.pullRefreshList != null) {
			fragment.pullRefreshList.a(j.PULL_FROM_START);
		}
	}
	
	@Override
	protected final boolean cacheInBackground() {
		boolean flag = false;
		LogUtil.debug(MenuGameFragment.TAG, String.format(
				"cacheInBackground() isFectching= %s",
				new Object[] { fragment.isFetching }));
		// Skips when a fetch is already running. Otherwise the flag is set before the task starts,
		// so a second call cannot launch another task. The page goes from 0 to 1 on the first
		// call, and the task receives that new value.
		if (!fragment.isFetching.get()) {
			fragment.isFetching.set(true);
			fragment.page = (1 + fragment.page);
			TaskExecutor.execute(new GameListFetchTask(fragment, this,
					fragment.page));
			flag = true;
		}
		// True only when a task was launched.
		return flag;
	}

	@Override
	protected final boolean onException(View paramView, Exception paramException) {
		return super.onException(paramView, paramException);
	}

	@Override
	protected final void appendCachedData() {
	
	}

	@Override
	public final View getView(int i, View view, ViewGroup paramViewGroup) {
		return super.getView(i, view, paramViewGroup);
	}
}
