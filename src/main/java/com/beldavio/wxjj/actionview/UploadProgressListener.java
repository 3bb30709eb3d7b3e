/*
 * Converts upload byte counts into a whole percentage for its UploadTask and publishes it through
 * postProgress. Example: 512 of 2048 bytes gives 25.
 */
package com.beldavio.wxjj.actionview;

import com.beldavio.wxjj.net.ProgressListener;

final class UploadProgressListener implements ProgressListener {

    final UploadTask task;

    UploadProgressListener(UploadTask uploadtask) {
        super();
        task = uploadtask;
    }

    public final void onProgress(long progress) {
        task.progress = progress;
        int progressInt = (int) ((((float) progress) / task.totalLength) * 100);
        task.postProgress(new Integer[]{progressInt});
    }
}
