/*
 * OK handler for the confirmation dialog: it saves the MIUI_V5 flag as true for the main activity
 * and dismisses the original dialog when one exists.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.AppHelper;

final class MiuiV5ConfirmClickListener implements View.OnClickListener {
    final MiuiV5CheckedListener parent;

    MiuiV5ConfirmClickListener(MiuiV5CheckedListener miuiV5CheckedListener) {
        this.parent = miuiV5CheckedListener;
    }

    @Override
    public final void onClick(View v) {
        AppHelper.saveShotFlag(this.parent.activity, "MIUI_V5", true);
        if (this.parent.dialog != null) {
            this.parent.dialog.dismiss();
        }
    }
}
