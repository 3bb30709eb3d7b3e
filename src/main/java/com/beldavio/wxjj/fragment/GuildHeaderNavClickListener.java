/*
 * Handles the guild screen's header navigation button by recording a statistics event and then
 * toggling the side menu.
 */
package com.beldavio.wxjj.fragment;

import android.view.View;

import com.beldavio.wxjj.activity.MenuActivity;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class GuildHeaderNavClickListener implements View.OnClickListener {
    final MenuGuildFragment fragment;

    GuildHeaderNavClickListener(MenuGuildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        StatisticsUtils.onEvent(this.fragment.activity, "GuildFragment_Click_header_navigation");
        // The menu is toggled only when the host activity is a MenuActivity. In any other host the
        // click just records the event.
        if (this.fragment.activity instanceof MenuActivity) {
            ((MenuActivity) this.fragment.activity).toggleMenu();
        }
    }
}
