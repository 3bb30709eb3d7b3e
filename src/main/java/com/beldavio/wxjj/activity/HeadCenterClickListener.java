/*
 * Click handler for the header's center. It logs a statistics event and then opens the game intro
 * through GameGroupActivity's static helper.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class HeadCenterClickListener implements View.OnClickListener {

    final GameGroupActivity activity;

    HeadCenterClickListener(GameGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        StatisticsUtils.onEvent(activity,
                "GameGroup_Click_head_center");
        GameGroupActivity.gotoGameIntro(activity);
    }
}
