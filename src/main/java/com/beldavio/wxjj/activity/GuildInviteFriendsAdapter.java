/*
 * List adapter for inviting friends to a guild. It wraps GuildInviteFriendsData over the members
 * list and shows a spinning loading row while more is pending. Requests for more are gated by the
 * activity's fetching flag and page counter, the same fields GuildInviteGroupsAdapter uses.
 */
package com.beldavio.wxjj.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.adapter.BaseListAdapter;
import com.beldavio.wxjj.utils.LogUtil;

import java.util.ArrayList;

final class GuildInviteFriendsAdapter extends BaseListAdapter {
	final GuildInviteActivity activity;
	private RotateAnimation spinAnimation = null;

	GuildInviteFriendsAdapter(GuildInviteActivity paramActivity, ArrayList membersList) {
		super(new GuildInviteFriendsData(paramActivity,
				paramActivity, membersList));
		activity = paramActivity;
		// Two full turns about the view's centre every 1200 ms, restarting and repeating forever.
		// One instance is reused for every loading row.
		spinAnimation = new RotateAnimation(0.0F, 720.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		spinAnimation.setInterpolator(GuildInviteActivity.interpolator);
		spinAnimation.setDuration(1200L);
		spinAnimation.setRepeatMode(Animation.RESTART);
		spinAnimation.setRepeatCount(Animation.INFINITE);
	}

	@Override
	protected final View getPendingView(ViewGroup paramAppsAdapterData) {
		View localView = activity.getLayoutInflater().inflate(R.layout.item_loading, null);
		View pb = localView.findViewById(R.id.pull_to_refresh_image);
		pb.setVisibility(View.VISIBLE);
		pb.startAnimation(spinAnimation);
		return localView;
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		return super.getView(paramInt, paramView, paramViewGroup);
	}

	@Override
	protected final boolean onException(View loadingView, Exception ex) {
		return super.onException(loadingView, ex);
	}

	@Override
	protected final boolean cacheInBackground() {
		LogUtil.debug(GuildInviteActivity.TAG,
				String.format("cacheInBackground() isFectching= %s",
						new Object[] { Boolean.valueOf(activity.fetching.get()) }));
		// Sets the fetching flag and advances the page only when no fetch is marked, returning
		// true. It returns false when the flag is already set, including when the groups adapter
		// set it on the same activity.
		if (!activity.fetching.get()) {
			activity.fetching.set(true);
			activity.page++;
			
			return true;
		}

		return false;
	}

	@Override
	protected final void appendCachedData() {
	}
}
