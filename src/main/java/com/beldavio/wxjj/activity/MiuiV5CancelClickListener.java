/*
 * Cancel handler for the confirmation dialog: it sets the original dialog's checkbox text to the
 * miui_v5_dialog_iknow string rather than closing anything.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.appexpert.R;

final class MiuiV5CancelClickListener implements View.OnClickListener {
    final MiuiV5CheckedListener parent;

    MiuiV5CancelClickListener(MiuiV5CheckedListener miuiV5CheckedListener) {
        this.parent = miuiV5CheckedListener;
    }

    @Override
    public final void onClick(View v) {
        this.parent.dialog.setCheckboxText(R.string.miui_v5_dialog_iknow);
    }
}
