/*
 * Closes the guild app picker activity when the view it listens on is clicked.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

final class GuildAppsBackClickListener implements View.OnClickListener {
    final GuildAppsActivity activity;

    GuildAppsBackClickListener(GuildAppsActivity paramGuildAppsActivity) {
        activity = paramGuildAppsActivity;
    }

    @Override
    public final void onClick(View paramView) {
        if (this != null) {
            activity.finish();
        }
    }
}
