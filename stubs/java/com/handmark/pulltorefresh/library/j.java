// Android-PullToRefresh's Mode under its obfuscated name `j` (stand-in, not served): the values of
// PullToRefreshBase.Mode.
package com.handmark.pulltorefresh.library;

public final class j {

    public static final PullToRefreshBase.Mode DISABLED = PullToRefreshBase.Mode.DISABLED;
    public static final PullToRefreshBase.Mode PULL_FROM_START = PullToRefreshBase.Mode.PULL_FROM_START;
    public static final PullToRefreshBase.Mode PULL_FROM_END = PullToRefreshBase.Mode.PULL_FROM_END;
    public static final PullToRefreshBase.Mode BOTH = PullToRefreshBase.Mode.BOTH;

    private j() {
    }
}
