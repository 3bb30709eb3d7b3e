package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.model.AppInfo;

final class GuildAppsSelectListener implements View.OnClickListener {
    final AppInfo item;

    final GuildAppsAdapter adapter;

    GuildAppsSelectListener(GuildAppsAdapter paramGuildAppsAdapter, AppInfo paramAppInfo) {
        adapter = paramGuildAppsAdapter;

        item = paramAppInfo;
    }

    @Override
    public final void onClick(View paramView) {
        // Tapping the toggle selects this app and returns it to the guild screen.
        adapter.activity.selectedApp = item;
        GuildAppsActivity.finishWithSelection(adapter.activity);
    }
}
