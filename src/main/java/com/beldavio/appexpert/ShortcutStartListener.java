/*
 * Click handler that records an analytics event and launches the app whose package the outer view
 * holds. It then finishes the hosting activity if one is set; with no activity, only the launch
 * happens.
 */
package com.beldavio.appexpert;

import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class ShortcutStartListener implements View.OnClickListener {
    final WebActionView owner;

    ShortcutStartListener(final WebActionView webactionview) {
        owner = webactionview;
    }

    public final void onClick(final View v) {
        StatisticsUtils.onEvent(owner.activity, "WalkActivity_Click_start_app_by_shortcut");
        LoginNavigator.launchApp(owner.packageName);

        if (owner.activity != null) {
            owner.activity.finish();
        }
    }
}
