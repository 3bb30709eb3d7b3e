/*
 * Dialog button handler that hides the confirm dialog and then finishes the profile activity, so
 * one tap closes both the dialog and the screen.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.dialog.ConfirmDialog;

final class DialogCloseAndFinishClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    final ConfirmDialog dialog;

    DialogCloseAndFinishClickListener(final ProfileActivity profileActivity, final ConfirmDialog confirmDialog) {
        activity = profileActivity;
        dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.hide();
        activity.finish();
    }
}
