// Android-PullToRefresh's OnRefreshListener under its obfuscated name `m` (stand-in, not served):
// a PullToRefreshBase.OnRefreshListener whose callback is named a.
package com.handmark.pulltorefresh.library;

public interface m extends PullToRefreshBase.OnRefreshListener {

    /** onRefresh. */
    void a(PullToRefreshBase refreshView);

    @Override
    default void onRefresh(PullToRefreshBase refreshView) {
        a(refreshView);
    }
}
