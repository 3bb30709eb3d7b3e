/*
 * Closes the guild search screen when its back button is tapped, after logging a statistics event
 * named for that button.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

/**
 * Back button on the guild search screen.
 */
final class GuildSearchBackClickListener implements View.OnClickListener {
	final GuildSearchActivity activity;

	GuildSearchBackClickListener(GuildSearchActivity paramActivity) {
		activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		StatisticsUtils.onEvent(activity, "GuildSearch_Click_butn_back");
		activity.finish();
	}
}
