package com.beldavio.wxjj.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.adapter.BaseListAdapter;
import com.beldavio.wxjj.task.TaskExecutor;

import java.util.ArrayList;

/**
 * Paged guild search results. It wraps GuildSearchData, loads the next page when the spinning
 * row at the end comes into view, and merges each page into items.
 */
final class GuildSearchAdapter extends BaseListAdapter {
	final GuildSearchActivity activity;
	final ArrayList items;
	private RotateAnimation spinAnimation = null;

	GuildSearchAdapter(GuildSearchActivity paramActivity, ArrayList paramItems) {
		super(new GuildSearchData(paramActivity, paramActivity, paramItems));
		activity = paramActivity;
		items = paramItems;
		// Two full turns about the centre every 1200 ms, repeating forever.
		spinAnimation = new RotateAnimation(0.0F, 720.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		spinAnimation.setInterpolator(GuildSearchActivity.interpolator);
		spinAnimation.setDuration(1200L);
		spinAnimation.setRepeatMode(Animation.RESTART);
		spinAnimation.setRepeatCount(Animation.INFINITE);
	}

	@Override
	protected final View getPendingView(ViewGroup parent) {
		View view = activity.getLayoutInflater().inflate(R.layout.item_loading, null);
		View pb = view.findViewById(R.id.pull_to_refresh_image);
		pb.setVisibility(View.VISIBLE);
		pb.startAnimation(spinAnimation);
		return view;
	}

	/**
	 * Page 0 replaces the results; a page shorter than pageSize is the last one.
	 */
	final void onResult(int page, ArrayList guilds) {
		if (page == 0) {
			items.clear();
		}
		items.addAll(guilds);
		setHasMore(guilds.size() >= activity.pageSize);
		if (page == 0 && guilds.isEmpty()) {
			activity.listView.a(activity.emptyView);
		}
	}

	@Override
	protected final boolean cacheInBackground() {
		// nothing to load before the first search
		if (TextUtils.isEmpty(activity.keyword)) {
			setHasMore(false);
			return false;
		}
		if (!activity.fetching.get()) {
			activity.fetching.set(true);
			activity.page++;
			TaskExecutor.execute(new GuildSearchTask(activity, this, activity.keyword, activity.page));
			return true;
		}
		return false;
	}

	@Override
	protected final void appendCachedData() {
	}
}
