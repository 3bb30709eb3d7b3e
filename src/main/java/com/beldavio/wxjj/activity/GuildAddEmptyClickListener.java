/*
 * Click listener tied to a GuildAddActivity whose onClick has an empty body, so a click does
 * nothing.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

final class GuildAddEmptyClickListener implements View.OnClickListener {
    final GuildAddActivity activity;

    GuildAddEmptyClickListener(GuildAddActivity paramGuildAddActivity) {
        activity = paramGuildAddActivity;
    }

    @Override
    public final void onClick(View paramView) {
    }
}
