package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

/**
 * Cancel in the join dialog of the search screen: only records the event.
 */
final class GuildJoinCancelClickListener implements View.OnClickListener {
	final GuildSearchActivity activity;

	GuildJoinCancelClickListener(GuildSearchActivity paramActivity) {
		activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		StatisticsUtils.onEvent(activity, "GuildSearch_JoinDialog_click_cancel");
	}
}
