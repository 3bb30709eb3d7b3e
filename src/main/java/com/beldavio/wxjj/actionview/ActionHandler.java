package com.beldavio.wxjj.actionview;

import android.os.Handler;
import android.os.Message;

/**
 * Hands each message to the owning window, which shows it as a toast or a progress tip.
 */
final class ActionHandler extends Handler {

    private final ActionView owner;

    ActionHandler(ActionView view) {
        owner = view;
    }

    @Override
    public final void handleMessage(Message message) {
        owner.handleActionMessage(message);
    }
}
