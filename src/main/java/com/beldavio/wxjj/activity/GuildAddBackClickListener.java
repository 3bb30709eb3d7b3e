/*
 * Back button of the guild add screen: records a statistics event under a fixed name, then closes
 * the activity.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class GuildAddBackClickListener implements View.OnClickListener {
    final GuildAddActivity activity;

    GuildAddBackClickListener(GuildAddActivity paramMomentSendActivity) {
        activity = paramMomentSendActivity;
    }

    @Override
    public final void onClick(View paramView) {
        StatisticsUtils.onEvent(activity, "GuildAdd_Click_butn_back");
        activity.finish();
    }
}
