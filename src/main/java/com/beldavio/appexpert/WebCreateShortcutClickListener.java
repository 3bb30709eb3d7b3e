/*
 * First step of shortcut creation. A click opens a system-alert confirmation dialog whose positive
 * button hands off to WebCreateShortcutConfirmListener, which reads back the view and drawable
 * stored here. The negative button passes null as its listener.
 */
package com.beldavio.appexpert;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;

import com.beldavio.wxjj.dialog.ConfirmDialog;

final class WebCreateShortcutClickListener implements View.OnClickListener {
    final MFWebActionView webActionView;
    final Drawable drawable;

    WebCreateShortcutClickListener(MFWebActionView wv, Drawable ad) {
        webActionView = wv;
        drawable = ad;
    }

    @Override
    public final void onClick(View v) {
        ConfirmDialog dlg = new ConfirmDialog(webActionView.context);
        // The window is set to the system-alert type so the dialog can be shown from a
        // non-activity context.
        dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dlg.setMessage(R.string.create_shortcut_desc);
        dlg.setPositiveButton(R.string.create_shortcut,
                new WebCreateShortcutConfirmListener(this));
        dlg.setNegativeButton(R.string.no, null);
        dlg.show();
    }
}
