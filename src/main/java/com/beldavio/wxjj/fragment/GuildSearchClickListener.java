/*
 * Opens the guild search screen from the guild menu header after recording a statistics event. The
 * search starts for a result under request code 208, so the outcome returns to this fragment's
 * onActivityResult.
 */
package com.beldavio.wxjj.fragment;

import android.content.Intent;
import android.view.View;

import com.beldavio.wxjj.activity.GuildSearchActivity;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class GuildSearchClickListener implements View.OnClickListener {
    final MenuGuildFragment fragment;

    GuildSearchClickListener(MenuGuildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        StatisticsUtils.onEvent(this.fragment.activity, "GuildFragment_Click_header_search");
        Intent intent = new Intent(this.fragment.activity, GuildSearchActivity.class);
        this.fragment.startActivityForResult(intent, 208);
    }
}
