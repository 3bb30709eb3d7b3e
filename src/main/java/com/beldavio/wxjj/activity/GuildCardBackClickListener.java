/*
 * Back button on the guild card screen. It records a statistics event and then closes the
 * activity.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class GuildCardBackClickListener implements View.OnClickListener {
	final GuildCardActivity activity;

	GuildCardBackClickListener(GuildCardActivity paramActivity) {
		activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		StatisticsUtils.onEvent(activity, "GuildCard_Click_header_back");
		activity.finish();
	}
}
