/*
 * Handles a tap on a whole app row in the guild app picker. It stores the row's AppInfo as the
 * activity's selectedApp and then calls GuildAppsActivity.finishWithSelection with that activity.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.model.AppInfo;

final class GuildAppsCheckListener implements View.OnClickListener {
    final AppInfo item;
    final GuildAppsAdapter adapter;
    final GuildAppsViewHolder holder;

    GuildAppsCheckListener(GuildAppsAdapter paramGuildAppsAdapter, GuildAppsViewHolder paramGuildAppsViewHolder, AppInfo paramAppInfo) {
        adapter = paramGuildAppsAdapter;
        holder = paramGuildAppsViewHolder;
        item = paramAppInfo;
    }

    @Override
    public final void onClick(View paramView) {
        // Tapping the row checks its toggle at once, then returns the app as the selection.
        holder.toggle.setChecked(true);
        adapter.activity.selectedApp = item;
        GuildAppsActivity.finishWithSelection(adapter.activity);
    }
}
