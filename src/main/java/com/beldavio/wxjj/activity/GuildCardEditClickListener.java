/*
 * Edit button on the guild card screen. It logs a statistics event, then opens GuildAddActivity
 * with the current guild under EXTRA_GUILD. The activity is started for a result, which comes back
 * to the card activity with request code 203.
 */
package com.beldavio.wxjj.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class GuildCardEditClickListener implements View.OnClickListener {
	final GuildCardActivity activity;

	GuildCardEditClickListener(GuildCardActivity paramActivity) {
		activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		StatisticsUtils.onEvent(activity, "GuildCard_Click_header_edit");
		Activity localActivity = activity;
		GuildInfo localGuildInfo = activity.guild;
		Intent localIntent = new Intent(localActivity, GuildAddActivity.class);
		localIntent.putExtra("EXTRA_GUILD", localGuildInfo);
		localActivity.startActivityForResult(localIntent, 203);
	}
}
