/*
 * Records the no-more-remind preference when the confirm dialog closes with its check state set;
 * onDismiss runs for every way the dialog is dismissed.
 */
package com.beldavio.wxjj.utils.award;

import android.content.DialogInterface;

import com.beldavio.wxjj.dialog.ConfirmDialog;
import com.beldavio.wxjj.utils.ChangbaPrefs;

final class AwardDismissListener implements DialogInterface.OnDismissListener {
    final ConfirmDialog dialog;
    final ChangbaBoardFragment2 owner;

    AwardDismissListener(ChangbaBoardFragment2 changbaboardfragment, ConfirmDialog confirmdialog) {
        super();
        owner = changbaboardfragment;
        dialog = confirmdialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface) {
        if (dialog.isChecked())
            ChangbaPrefs.setNoMoreRemind();
    }
}
