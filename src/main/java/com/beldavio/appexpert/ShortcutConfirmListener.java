package com.beldavio.appexpert;

import android.view.View;

import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class ShortcutConfirmListener implements View.OnClickListener {
    final ShortcutDialogClickListener owner;

    ShortcutConfirmListener(final ShortcutDialogClickListener shortcutdialogclicklistener) {
        owner = shortcutdialogclicklistener;
    }

    /**
     * Builds the shortcut from the outer view's package, title and description plus the captured
     * icon, then shows the created toast.
     */
    public final void onClick(final View view) {
        StatisticsUtils.onEvent(owner.owner.activity, "WalkActivity_Click_create_shortcut");
        LogUtil.createShortcut(owner.owner.context, owner.owner.packageName,
                owner.owner.shareTitle, owner.owner.shareDesc,
                owner.icon);
        WebActionView.showShortcutCreated(owner.owner);
    }
}
