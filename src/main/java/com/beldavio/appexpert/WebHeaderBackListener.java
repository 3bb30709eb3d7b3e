/*
 * Header back-button handler that logs the header-back event, runs WebActionView's static close
 * step for the owner, then dismisses all views.
 */
package com.beldavio.appexpert;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class WebHeaderBackListener implements View.OnClickListener {
    final WebActionView owner;

    WebHeaderBackListener(final WebActionView webactionview) {
        owner = webactionview;
    }

    public final void onClick(final View v) {
        StatisticsUtils.onEvent(owner.context, "WalkActivity_Click_header_back");
        WebActionView.closeView(owner);
        owner.dismissAll();
    }
}
