/*
 * Delayed task from RadioCheckListener that closes its panel and shows the floating view again.
 */
package com.beldavio.wxjj.actionview;

final class ReopenRunnable implements Runnable {
    final RadioCheckListener listener;

    ReopenRunnable(RadioCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.actionView.ensureHandler();
    }
}
