/*
 * Invite button on the guild card screen. It opens the guild members screen for the card's current
 * guild, passing the same arguments as the all-members link.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;

final class GuildCardInviteClickListener implements View.OnClickListener {
	final GuildCardActivity activity;

	GuildCardInviteClickListener(GuildCardActivity paramActivity) {
		activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		LoginNavigator.openGuildMembers(activity,
				1, null,
				activity.guild);
	}
}
