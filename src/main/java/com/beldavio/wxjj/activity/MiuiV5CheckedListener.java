/*
 * Checkbox listener on a dialog of the main activity. Checking the box opens a second confirmation
 * dialog, and that dialog's OK and Cancel handlers receive this listener so they can reach both
 * the main activity and the original dialog. Unchecking the box does nothing.
 */
package com.beldavio.wxjj.activity;

import android.widget.CompoundButton;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.dialog.ConfirmDialog;

final class MiuiV5CheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ConfirmDialog dialog;
	final MainActivity activity;

	MiuiV5CheckedListener(MainActivity activity,ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this.activity);
            confirmDialog.setMessage(R.string.miui_v5_dialog_confirm_content);
            confirmDialog.setPositiveButton(R.string.ok, new MiuiV5ConfirmClickListener(this));
            confirmDialog.setNegativeButton(R.string.cancel, new MiuiV5CancelClickListener(this));
            confirmDialog.show();
        }
    }
}
