/*
 * Click handler that asks for confirmation before creating a home-screen shortcut. It keeps the
 * icon so the confirm button's listener can pass it on together with the outer view's package and
 * titles.
 */
package com.beldavio.appexpert;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;

import com.beldavio.wxjj.dialog.ConfirmDialog;

final class ShortcutDialogClickListener implements View.OnClickListener {
    final WebActionView owner;
    final Drawable icon;

    ShortcutDialogClickListener(final WebActionView webactionview,
            final Drawable drawable1) {
        owner = webactionview;
        icon = drawable1;
    }

    public final void onClick(final View v) {
        ConfirmDialog dialog = new ConfirmDialog(owner.context);
        // A system alert window type lets the dialog show without an activity window token; it
        // requires the overlay permission.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setMessage(R.string.create_shortcut_desc);
        dialog.setPositiveButton(R.string.create_shortcut, new ShortcutConfirmListener(this));
        dialog.setNegativeButton(R.string.no, null);
        dialog.show();
    }
}
