/*
 * Close-button handler that logs a statistics event and then closes the panel the same way every
 * other dismiss path does.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class CloseClickListener2 implements View.OnClickListener {
    final SecondaryView actionView;

    CloseClickListener2(SecondaryView view) {
        this.actionView = view;
    }

    @Override
    public final void onClick(View view) {
        // The event is logged first, while the panel's app data is still referenced.
        StatisticsUtils.onEvent(actionView.context, "ActionView_click_butn_close", actionView.appDetail, actionView.appInfo);
        actionView.ensureHandler();
    }
}
