/*
 * Click handler that records a statistics event and then calls the static down action on the
 * GameIntroActivity it was built with.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class DownClickListener implements View.OnClickListener {

    final GameIntroActivity activity;

    DownClickListener(GameIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        StatisticsUtils.onEvent(activity, "GameIntro_Click_header_butn_down");
        GameIntroActivity.down(activity);
    }
}
