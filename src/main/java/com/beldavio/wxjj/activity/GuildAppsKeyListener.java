/*
 * Restores the full app list while the search box is empty. On a key event with empty input and a
 * non-empty appList, it refills recentApps from appList, refreshes and resets the adapter, and
 * passes j.DISABLED to the list. Returning false leaves the key event to the view.
 */
package com.beldavio.wxjj.activity;

import android.view.KeyEvent;
import android.view.View;

import com.handmark.pulltorefresh.library.j;

final class GuildAppsKeyListener implements View.OnKeyListener {
    final GuildAppsActivity activity;

    GuildAppsKeyListener(GuildAppsActivity paramGuildAppsActivity) {
        activity = paramGuildAppsActivity;
    }

    @Override
    public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
        // The key action is not checked, so this runs on both key down and key up.
        if ((this.activity.searchInput.getText().length() == 0) && (this.activity.appList.size() > 0)) {
            this.activity.recentApps.clear();
            this.activity.recentApps.addAll(this.activity.appList);
            this.activity.adapter.notifyDataSetChanged();

            this.activity.adapter.reset();
            this.activity.pullToRefreshList.a(j.DISABLED);
        }

        return false;
    }
}
