/*
 * Runnable that refreshes the game group indicator, and skips the call when the indicator has not
 * been set.
 */
package com.beldavio.wxjj.activity;

final class GameGroupRefreshRunnable implements Runnable {

    final GameGroupContentObserver observer;

    GameGroupRefreshRunnable(GameGroupContentObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {
        if (observer.activity.indicator != null) {
            observer.activity.indicator.refresh();
        }
    }
}
