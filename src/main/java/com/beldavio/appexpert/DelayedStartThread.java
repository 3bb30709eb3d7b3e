/*
 * Thread that runs the floating view's voiceRecorder.record() off the calling thread and prints
 * any exception, so a recording failure does not reach the uncaught-exception handler.
 */
package com.beldavio.appexpert;

final class DelayedStartThread extends Thread {
    final FloatingViewNew floatingView;

    DelayedStartThread(FloatingViewNew f) {
        floatingView = f;
    }

    @Override
    public final void run() {
        try {
            floatingView.voiceRecorder.record();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
