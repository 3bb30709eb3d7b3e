/*
 * Item callback for GameGroupActivity's menu. Type 0 opens the intro, type 1 flips the app's guild
 * push setting, and other types do nothing.
 */
package com.beldavio.wxjj.activity;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.dialog.ConfirmDialog;
import com.beldavio.wxjj.dialog.ItemActionCallback;
import com.beldavio.wxjj.utils.PushSettings;

final class GuildPushListener implements ItemActionCallback {

    final GameGroupActivity activity;
    /**
     * Read later by GuildPushConfirmListener, so it must hold the target value before that
     * dialog's OK is tapped.
     */
    boolean enabled;

    GuildPushListener(GameGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int type) {
        if (type == 0) {
            activity.openIntro();
        } else if (type == 1) {
            enabled = false;
            if (PushSettings.isPushEnabled(activity.app.appId)) {
                enabled = false;
            } else {
                enabled = true;
            }
            // Enabling takes effect directly. Disabling waits for the dialog's OK, which passes
            // enabled, here false, through GuildPushConfirmListener.
            if (enabled) {
                activity.setPushEnabled(enabled);
            } else {
                ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.setMessage(R.string.guild_push_close);
                dialog.setPositiveButton(R.string.ok, new GuildPushConfirmListener(this));
                dialog.setNegativeButton(R.string.cancel, null);
                dialog.show();
            }
        }
    }

}
