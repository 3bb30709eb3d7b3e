/*
 * Delayed step posted by SearchClickListener that makes one call on the search activity's
 * pull-to-refresh list.
 */
package com.beldavio.wxjj.activity;

final class SearchDelayRunnable implements Runnable {

    final SearchClickListener listener;

    SearchDelayRunnable(SearchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.pullToRefreshList.n();
    }
}
