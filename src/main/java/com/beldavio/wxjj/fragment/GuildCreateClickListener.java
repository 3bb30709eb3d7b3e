/*
 * Handles a tap on the create-guild control: it records a statistics event, then branches on login
 * state. A logged-in user goes straight to GuildAddActivity, started through the fragment with
 * request code 203 so the result comes back to that fragment; otherwise a confirm dialog asks the
 * user to log in, and its positive button hands off to GuildCreateLoginClickListener, which
 * receives this listener.
 */
package com.beldavio.wxjj.fragment;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.activity.GuildAddActivity;
import com.beldavio.wxjj.dialog.ConfirmDialog;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class GuildCreateClickListener implements View.OnClickListener {
    final MenuGuildFragment fragment;

    GuildCreateClickListener(MenuGuildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        StatisticsUtils.onEvent(this.fragment.activity, "GuildFragment_Click_Create_guild");
        if (LoginUtils.isLoggedIn()) {
            Intent intent = new Intent(this.fragment.activity, GuildAddActivity.class);
            this.fragment.startActivityForResult(intent, 203);
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this.fragment.activity);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setMessage(R.string.dialog_login_content);
        dialog.setPositiveButton(R.string.dialog_login_butn_ok, new GuildCreateLoginClickListener(this));
        dialog.setNegativeButton(R.string.dialog_login_butn_cancel, null);
        dialog.show();
    }
}
