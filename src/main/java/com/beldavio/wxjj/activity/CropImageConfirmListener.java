/*
 * Handles the crop screen's confirm click: it disables the save button, checks that external
 * storage is available, creates an output photo file and starts a CropImageTask that crops the
 * image and saves it into that file.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.SdCardUtils;

final class CropImageConfirmListener implements View.OnClickListener {

    CropImageConfirmListener(
            CropImageActivity cropImageactivity) {
        activity = cropImageactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.saveButton.setEnabled(false);
        // Without storage the button is enabled again and nothing else happens.
        if (!SdCardUtils.isAvailable()) {
            activity.saveButton.setEnabled(true);
            return;
        }
        activity.outputFile = TransparentActivity.createPhotoFile();
        if (activity.outputFile != null) {
            boolean isSelf = activity.isSelf;
            TaskExecutor.execute(new CropImageTask(this));
        }
    }

    final CropImageActivity activity;
}
