/*
 * Dialog confirm handler that turns guild push off on the GameIntroActivity held by its
 * GuildPushClickListener.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

final class IntroGuildPushConfirmListener implements View.OnClickListener {

    final GuildPushClickListener listener;

    IntroGuildPushConfirmListener(GuildPushClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        listener.activity.setPushEnabled(false);
    }
}
