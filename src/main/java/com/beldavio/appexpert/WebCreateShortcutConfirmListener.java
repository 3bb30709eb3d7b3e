/*
 * Second step of shortcut creation. On confirmation it logs a statistics event, asks LogUtil to
 * create a shortcut from the package name, description, URL and icon drawable held by the web
 * action view and the first listener, and then shows the created notice.
 */
package com.beldavio.appexpert;

import android.view.View;

import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class WebCreateShortcutConfirmListener implements View.OnClickListener {
    final WebCreateShortcutClickListener owner;

    WebCreateShortcutConfirmListener(WebCreateShortcutClickListener listener) {
        owner = listener;
    }

    @Override
    public final void onClick(View v) {
        StatisticsUtils.onEvent(owner.webActionView.activity,
                "WalkActivity_Click_create_shortcut");
        LogUtil.createShortcut(this.owner.webActionView.context, this.owner.webActionView.packageName,
                this.owner.webActionView.appDesc, this.owner.webActionView.appUrl, this.owner.drawable);
        MFWebActionView.showShortcutCreated(owner.webActionView);
    }
}
