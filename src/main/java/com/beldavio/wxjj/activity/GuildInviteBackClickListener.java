/*
 * Back button on the guild invite screen. It records a statistics event and then closes the
 * activity.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class GuildInviteBackClickListener implements View.OnClickListener {
	final GuildInviteActivity activity;

	GuildInviteBackClickListener(GuildInviteActivity paramActivity) {
		activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		StatisticsUtils.onEvent(activity, "GuildInvite_Click_butn_back");
		activity.finish();
	}
}
