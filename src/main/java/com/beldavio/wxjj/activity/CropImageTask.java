/*
 * Crops the activity's crop view off the UI thread, saves the bitmap and returns its path to the
 * caller. All shared state lives on the activity reached through listener.activity. onPreExecute
 * shows a progress overlay whose text is chosen by cropType (1, 2 or any other value) and disables
 * the save button. doInBackground stores the crop in croppedBitmap and writes it to outputFile.
 * onPostExecute reads that same field to either finish with RESULT_OK or show a toast.
 */
package com.beldavio.wxjj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.BitmapUtils;

final class CropImageTask extends AsyncTask {

    CropImageTask(
            CropImageConfirmListener imageConfirmListener) {
        listener = imageConfirmListener;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        // croppedBitmap is written here on the background thread and read back in onPostExecute.
        // When crop() returns null, nothing is saved and the toast branch runs.
        listener.activity.croppedBitmap = listener.activity.cropView
                .crop();
        if (listener.activity.croppedBitmap != null)
            BitmapUtils
                    .saveBitmap(listener.activity.croppedBitmap, listener.activity.outputFile);
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // Both branches re-enable the save button and dismiss the overlay, undoing onPreExecute,
        // so the user can retry after the too-small toast.
        if (listener.activity.croppedBitmap != null) {
            listener.activity.saveButton.setEnabled(true);
            if (listener.activity.progressView != null)
                listener.activity.progressView.dismiss();
            Intent intent = new Intent();
            // The saved file's absolute path is returned under EXTRA_CROP_IMAGE with RESULT_OK.
            intent.putExtra(
                    "EXTRA_CROP_IMAGE", listener.activity.outputFile
                            .getAbsolutePath());
            listener.activity.setResult(Activity.RESULT_OK,
                    intent);
            listener.activity.finish();
            return;
        } else {
            listener.activity.saveButton.setEnabled(true);
            if (listener.activity.progressView != null)
                listener.activity.progressView.dismiss();
            Toast.makeText(listener.activity, R.string.crop_image_toosmall, Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    protected final void onPreExecute() {
        if (listener.activity.cropType == 1)
            listener.activity.progressView = new ProgressOverlayView(
                    listener.activity, listener.activity
                            .getResources().getString(
                                    R.string.send_avatar_ing));
        else if (listener.activity.cropType == 2)
            listener.activity.progressView = new ProgressOverlayView(
                    listener.activity, listener.activity
                            .getResources().getString(
                                    R.string.send_photo_ing));
        else
            listener.activity.progressView = new ProgressOverlayView(
                    listener.activity,
                    listener.activity.getResources().getString(R.string.loading));
        if (listener.activity.progressView != null)
            listener.activity.progressView.show();
        // Disabling save while the crop runs keeps another press from starting a second task on
        // the same activity fields.
        listener.activity.saveButton.setEnabled(false);
    }

    final CropImageConfirmListener listener;
}
