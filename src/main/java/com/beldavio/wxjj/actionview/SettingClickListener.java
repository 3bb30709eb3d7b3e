/*
 * Setting-button handler that opens the floating-window settings through LoginNavigator, logs a
 * statistics event, and then closes the panel.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class SettingClickListener implements View.OnClickListener {
    final SecondaryView actionView;

    SettingClickListener(SecondaryView view) {
        this.actionView = view;
    }

    @Override
    public final void onClick(View view) {
        LoginNavigator.openFloatingSetting(actionView.context);
        StatisticsUtils.onEvent(actionView.context, "ActionView_Sheet_Setting", actionView.appDetail, actionView.appInfo);
        // The panel is closed last, after the settings screen has been opened and the event has
        // been recorded.
        actionView.ensureHandler();
    }
}
