/*
 * Turns uploaded byte counts into a whole percent for the picture send task and publishes it; for
 * example, 512 of 2048 bytes gives 0.25 × 100 = 25.
 */
package com.beldavio.appexpert;

import com.beldavio.wxjj.net.ProgressListener;

final class SendProgressListener implements ProgressListener {
  
  final FloatingSendPictureTask task;

  SendProgressListener(FloatingSendPictureTask task) {
    this.task = task;
  }

  @Override
  public final void onProgress(long bytes) {
    task.bytesDone = bytes;
    task.reportProgress(new Integer[] { (int)(task.bytesDone / (float)task.contentLength * 100.0F) });
  }
}
