package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class LikeClickListener implements View.OnClickListener {

    final GameIntroActivity activity;

    LikeClickListener(GameIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The event is logged before sendLike, so it counts taps whatever the outcome.
        StatisticsUtils.onEvent(activity, "GameIntro_Click_header_butn_like");
        activity.sendLike();
    }
}
