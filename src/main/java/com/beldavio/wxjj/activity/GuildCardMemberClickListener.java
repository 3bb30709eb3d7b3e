/*
 * All-members link on the guild card screen. It records a statistics event, then opens the guild
 * members screen for the current guild with the same arguments the invite button uses.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class GuildCardMemberClickListener implements View.OnClickListener {
	final GuildCardActivity activity;

	GuildCardMemberClickListener(GuildCardActivity paramActivity) {
		activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		StatisticsUtils.onEvent(activity, "GuildCard_Click_all_member");
		LoginNavigator.openGuildMembers(activity,
				1, null,
				activity.guild);
	}
}
