/*
 * Turns the byte count reported during an upload into a percentage and forwards it to
 * PictureSendTask.
 */
package com.beldavio.wxjj.activity;

import com.beldavio.wxjj.net.ProgressListener;

final class UploadProgressListener implements ProgressListener {
    final PictureSendTask task;

    UploadProgressListener(PictureSendTask paramPictureSendTask) {
        task = paramPictureSendTask;
    }

    @Override
    public final void onProgress(long paramLong) {
        task.downloaded = paramLong;

        // E.g. 250000 of 1000000 bytes gives 25; float division keeps the fraction before the cast
        // truncates it.
        int i = (int) ((float) paramLong / task.totalLength * 100.0F);
        task.reportProgress(new Integer[]{i});
    }
}
