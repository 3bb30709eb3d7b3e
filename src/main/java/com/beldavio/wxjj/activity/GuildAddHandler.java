/*
 * Main-thread handler for the guild add screen. A message with what equal to 1 releases the
 * application's main handler and then saves the guild; null messages and other codes are ignored.
 */
package com.beldavio.wxjj.activity;

import android.os.Handler;
import android.os.Message;

import com.beldavio.appexpert.GlobalApplication;

final class GuildAddHandler extends Handler {
    final GuildAddActivity activity;

    GuildAddHandler(GuildAddActivity paramGuildAddActivity) {
        activity = paramGuildAddActivity;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);

        if ((paramMessage != null) && (paramMessage.what == 1)) {
            GlobalApplication.releaseMainHandler();
            this.activity.saveGuild();
        }
    }
}
