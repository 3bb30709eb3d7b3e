/*
 * Drives endless loading for the game search list. It wraps a GuildAppsAdapter over the results,
 * shows a spinning loading row while more is pending, and starts a FetchGuildAppsTask for the next
 * page when more is needed. That task calls onResult, which merges the page into
 * activity.searchResults, rebuilds activity.recentApps and decides whether more pages remain. The
 * activity's fetching flag keeps a single fetch in flight.
 */
package com.beldavio.wxjj.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.adapter.BaseListAdapter;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.LogUtil;

import java.util.ArrayList;

final class GuildAppsLoadingAdapter extends BaseListAdapter implements AppsResultListener
{
	final GuildAppsActivity activity;
	private RotateAnimation spinAnimation = null;

	GuildAppsLoadingAdapter(GuildAppsActivity paramActivity, ArrayList results)
	{
		super(new GuildAppsAdapter(paramActivity, paramActivity, results));
		activity = paramActivity;
		// Makes two full turns about the view's centre (0.5 is the middle) every 1200 ms, then
		// restarts and repeats forever.
		spinAnimation = new RotateAnimation(0.0F, 720.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		spinAnimation.setInterpolator(GuildAppsActivity.interpolator);
		spinAnimation.setDuration(1200L);
		spinAnimation.setRepeatMode(Animation.RESTART);
		spinAnimation.setRepeatCount(Animation.INFINITE);
	}

	@Override
	protected final View getPendingView(ViewGroup paramAppsAdapterData)
	{
		// Inflated without a parent. The one shared spinAnimation runs on each loading row's
		// image.
		View localView = activity.getLayoutInflater().inflate(R.layout.item_loading, null);
		View pb = localView.findViewById(R.id.pull_to_refresh_image);
		pb.setVisibility(View.VISIBLE);
		pb.startAnimation(spinAnimation);
		return localView;
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		return super.getView(paramInt, paramView, paramViewGroup);
	}

	@Override
	protected final boolean onException(View loadingView, Exception ex)
	{
		return super.onException(loadingView, ex);
	}

	@Override
	public void onResult(int pageNum, ArrayList apps) {
		// A null page leaves the data and the has-more state untouched; only the pull mode is
		// restored.
		if (apps == null) {
			if (activity.pullToRefreshList != null) {
				activity.pullToRefreshList.a(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			return;
		}

		// counted before the subtitle row goes in
		int count = apps.size();
		// the first page starts with a subtitle row
		if (pageNum == 0) {
			apps.add(0, AppInfo.create(5, activity.getString(R.string.searchGame)));
			// Page 0 stores this very list, so later pages are appended to it, and the caller sees
			// the inserted subtitle row.
			activity.searchResults = apps;
		} else {
			activity.searchResults.addAll(apps);
		}

		// Fewer than 10 fetched items marks the last page.
		if (count < 10) {
			activity.adapter.setHasMore(false);
			// An empty first page leaves only the subtitle row, so the empty view is shown.
			if (pageNum == 0 && count == 0) {
				if (activity.pullToRefreshList != null) activity.pullToRefreshList.a(activity.emptyView);
			}
		} else {
			activity.adapter.setHasMore(true);
		}

		// recentApps is rebuilt in full from searchResults on every page.
		activity.recentApps.clear();
		activity.recentApps.addAll(activity.searchResults);
		
		if (activity.pullToRefreshList != null) {
			activity.pullToRefreshList.a(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}
	
	@Override
	protected final boolean cacheInBackground() {
		LogUtil.debug(GuildAppsActivity.TAG,
				String.format("cacheInBackground() isFectching= %s",
						new Object[] { Boolean.valueOf(activity.fetching.get()) }));

		// The page is advanced before the task is built, so the task fetches the next page. true
		// means a fetch was started; false means one is already running.
		if (!activity.fetching.get()) {
			activity.fetching.set(true);
			activity.page++;
			FetchGuildAppsTask fetchApptask = new FetchGuildAppsTask(activity, this, activity.keyword, activity.page);
			TaskExecutor.execute(fetchApptask);
			return true;
		}

		return false;
	}

	/**
	 * Nothing to do here, since onResult already merges each page.
	 */
	@Override
	protected final void appendCachedData() {
	}
}
