/*
 * Runnable that calls n() on the game search activity's pull-to-refresh list.
 */
package com.beldavio.wxjj.activity;

final class ListRefreshRunnable implements Runnable {
    final GameSearchActivity activity;

    ListRefreshRunnable(GameSearchActivity paramGameSearchActivity) {
        activity = paramGameSearchActivity;
    }

    @Override
    public final void run() {
        activity.pullToRefreshList.n();
    }
}
