/*
 * Handles the create-guild button on the app guild screen. Each click records a statistics event.
 * A user who is not logged in is sent to the login screen. Otherwise GuildAddActivity opens with
 * the fragment's app attached.
 */
package com.beldavio.wxjj.fragment;

import android.content.Intent;
import android.view.View;

import com.beldavio.wxjj.activity.GuildAddActivity;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class AppGuildCreateClickListener implements View.OnClickListener {
    final AppGuildFragment fragment;

    AppGuildCreateClickListener(AppGuildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        StatisticsUtils.onEvent(this.fragment.activity, "GameGroup_AppGuildFragment_Click_Create_guild");
        if (!LoginUtils.isLoggedIn()) {
            LoginNavigator.openLogin(this.fragment.activity);
            return;
        }
        Intent intent = new Intent(this.fragment.activity, GuildAddActivity.class);
        intent.putExtra("EXTRA_APP", this.fragment.app);
        // Starting through the fragment with request code 203 sends the result to this fragment's
        // onActivityResult rather than only to the activity.
        this.fragment.startActivityForResult(intent, 203);
    }
}
