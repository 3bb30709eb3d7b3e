/*
 * Header back-button handler that logs the shared header-back event and dismisses all views,
 * without the static close step.
 */
package com.beldavio.appexpert;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class WebHeaderBackTwoListener implements View.OnClickListener {
    final WebActionView owner;

    WebHeaderBackTwoListener(final WebActionView webactionview) {
        owner = webactionview;
    }

    public final void onClick(final View v) {
        StatisticsUtils.onEvent(owner.context, "WalkActivity_Click_header_back");
        owner.dismissAll();
    }
}
