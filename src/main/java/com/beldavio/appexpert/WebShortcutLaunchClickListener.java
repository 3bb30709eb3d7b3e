/*
 * Launches the app for the web action view's package. It records a statistics event, starts the
 * app through LoginNavigator, and finishes the hosting activity when there is one; with no
 * activity, only the launch happens.
 */
package com.beldavio.appexpert;

import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class WebShortcutLaunchClickListener implements View.OnClickListener {
    final MFWebActionView webActionView;

    WebShortcutLaunchClickListener(MFWebActionView wv) {
        webActionView = wv;
    }

    @Override
    public final void onClick(View v) {
        StatisticsUtils.onEvent(webActionView.activity,
                "WalkActivity_Click_start_app_by_shortcut");
        LoginNavigator.launchApp(webActionView.packageName);
        if (webActionView.activity != null) {
            webActionView.activity.finish();
        }
    }
}
