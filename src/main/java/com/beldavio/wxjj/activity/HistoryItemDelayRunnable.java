/*
 * Delayed step posted by HistoryItemClickListener that makes one call on the search activity's
 * pull-to-refresh list.
 */
package com.beldavio.wxjj.activity;

final class HistoryItemDelayRunnable implements Runnable {

    final HistoryItemClickListener listener;

    HistoryItemDelayRunnable(HistoryItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.pullToRefreshList.n();
    }
}
