/*
 * Progress listener that stores each sent byte count on its ImageUploadTask and publishes the
 * percent of totalBytes; for example, 3000 of 12000 bytes gives 25.
 */
package com.beldavio.wxjj.activity;

import com.beldavio.wxjj.net.ProgressListener;

final class UploadProgressListener2 implements ProgressListener {
    final ImageUploadTask task;

    UploadProgressListener2(final ImageUploadTask uploadTask) {
        task = uploadTask;
    }

    @Override
    public final void onProgress(long sent) {
        this.task.bytesSent = sent;
        int percent = ((int)(100f * (((float)this.task.bytesSent) / (((float)this.task.totalBytes)))));
        this.task.reportProgress(percent);
    }
}
