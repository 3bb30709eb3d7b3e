/*
 * Click handler that toggles guild push for the intro's app. Turning push on happens at once;
 * turning it off first asks for confirmation in a dialog.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.dialog.ConfirmDialog;
import com.beldavio.wxjj.utils.PushSettings;

final class GuildPushClickListener implements View.OnClickListener {

    final GameIntroActivity activity;

    GuildPushClickListener(GameIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (PushSettings.isPushEnabled(activity.app.appId)) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setMessage(R.string.guild_push_close);
            dialog.setPositiveButton(R.string.ok, new IntroGuildPushConfirmListener(this));
            // Cancel has no listener, so it leaves push enabled.
            dialog.setNegativeButton(R.string.cancel, null);
            dialog.show();
        } else {
            activity.setPushEnabled(true);
        }
    }
}
