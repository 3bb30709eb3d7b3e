/*
 * Dialog button handler that hides the given confirm dialog and does nothing else, leaving the
 * profile activity open.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.dialog.ConfirmDialog;

final class DialogHideClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    final ConfirmDialog dialog;

    DialogHideClickListener(final ProfileActivity profileActivity, final ConfirmDialog confirmDialog) {
        activity = profileActivity;
        dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.hide();
    }
}
