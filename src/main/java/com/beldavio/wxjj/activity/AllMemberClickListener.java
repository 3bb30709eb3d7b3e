/*
 * Click handler that logs a statistics event, then opens the guild member screen for the
 * activity's app, passing 0 and null as the other arguments.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class AllMemberClickListener implements View.OnClickListener {

    final GameIntroActivity activity;

    AllMemberClickListener(GameIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        StatisticsUtils.onEvent(activity, "GameIntro_Click_header_butn_all_member");
        LoginNavigator.openGuildMembers(activity, 0,
                activity.app, null);

    }
}
