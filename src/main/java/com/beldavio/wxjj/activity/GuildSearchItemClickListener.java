/*
 * Handles a tap on one search result. It logs the tap, then shows the join dialog for the stored
 * guild when a user is logged in, or opens the login screen otherwise.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

/**
 * A found guild: asks whether to join it, or opens login first.
 */
final class GuildSearchItemClickListener implements View.OnClickListener {
	final GuildSearchActivity activity;
	final GuildInfo guild;

	GuildSearchItemClickListener(GuildSearchActivity paramActivity, GuildInfo paramGuild) {
		activity = paramActivity;
		guild = paramGuild;
	}

	@Override
	public final void onClick(View paramView) {
		StatisticsUtils.onEvent(activity, "GuildSearch_Click_guild");
		if (LoginUtils.isLoggedIn()) {
			// The activity is passed twice, as the screen and as the context.
			GuildSearchActivity.showJoinDialog(activity, activity, guild);
		} else {
			LoginNavigator.openLogin(activity);
		}
	}
}
