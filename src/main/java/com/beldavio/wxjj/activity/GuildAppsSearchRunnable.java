/*
 * Posted with a delay by GuildAppsSearchClickListener; when run, it calls n() on the activity's
 * pull-to-refresh list.
 */
package com.beldavio.wxjj.activity;

final class GuildAppsSearchRunnable
        implements Runnable {
    final GuildAppsSearchClickListener parent;

    GuildAppsSearchRunnable(GuildAppsSearchClickListener paramGuildAppsSearchClickListener) {
        parent = paramGuildAppsSearchClickListener;
    }

    @Override
    public final void run() {
        parent.activity.pullToRefreshList.n();
    }
}
