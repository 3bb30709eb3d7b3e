/*
 * Click listener tied to a GuildAppsActivity whose onClick has an empty body, so a click does
 * nothing.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

final class GuildAppsEmptyClickListener implements View.OnClickListener {
    final GuildAppsActivity activity;

    GuildAppsEmptyClickListener(GuildAppsActivity paramGuildAppsActivity) {
        activity = paramGuildAppsActivity;
    }

    @Override
    public final void onClick(View paramView) {
    }
}
