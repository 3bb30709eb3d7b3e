/*
 * Back button of the game search header: records a statistics event under a fixed name, then
 * finishes GameSearchActivity.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class HeaderBackClickListener
        implements View.OnClickListener {
    final GameSearchActivity activity;

    HeaderBackClickListener(GameSearchActivity paramGameSearchActivity) {
        activity = paramGameSearchActivity;
    }

    @Override
    public final void onClick(View paramView) {
        StatisticsUtils.onEvent(activity, "GameSearch_Click_header_back");
        if (this != null) {
            activity.finish();
        }
    }
}
