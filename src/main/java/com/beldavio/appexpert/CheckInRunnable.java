package com.beldavio.appexpert;

import com.beldavio.wxjj.task.TaskExecutor;

/**
 * Starts the next daily check-in of the service.
 */
final class CheckInRunnable implements Runnable {
    final Mser mser;

    CheckInRunnable(Mser m) {
        mser = m;
    }

    @Override
    public final void run() {
        mser.task = new CheckInTask(mser, (byte) 0);
        TaskExecutor.execute(mser.task);
    }
}
