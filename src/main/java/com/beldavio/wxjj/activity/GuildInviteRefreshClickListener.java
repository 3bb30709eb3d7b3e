/*
 * Refresh control on the guild invite screen. A click simply calls the activity's initHandler.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

final class GuildInviteRefreshClickListener implements View.OnClickListener {
	final GuildInviteActivity activity;

	GuildInviteRefreshClickListener(GuildInviteActivity paramActivity) {
		activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		activity.initHandler();
	}
}
