// Android-PullToRefresh's OnRefreshListener2 under its obfuscated name `n` (stand-in, not served):
// one call for each end.
package com.handmark.pulltorefresh.library;

public interface n {

    /** Pulled down from the start. */
    void a();

    /** Pulled up from the end. */
    void b();
}
