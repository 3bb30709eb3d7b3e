/*
 * Send button on the guild invite screen. It records a statistics event, then passes the activity
 * to the static sendInvites.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class GuildInviteSendClickListener implements View.OnClickListener {
	final GuildInviteActivity activity;

	GuildInviteSendClickListener(GuildInviteActivity paramActivity) {
		activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		StatisticsUtils.onEvent(activity, "GuildInvite_Click_butn_send_invite");
		GuildInviteActivity.sendInvites(activity);
	}
}
