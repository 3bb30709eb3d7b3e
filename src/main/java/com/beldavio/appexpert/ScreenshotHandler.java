/*
 * Main-thread callback for ActionHandler. Every message releases the application's main handler
 * and then shows the owner's current action, if one is set.
 */
package com.beldavio.appexpert;

import android.os.Handler;
import android.os.Message;

final class ScreenshotHandler extends Handler {
    final ActionHandler owner;

    ScreenshotHandler(ActionHandler handler) {
        owner = handler;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        GlobalApplication.releaseMainHandler();
        if (owner.action != null) {
            owner.action.show();
        }
    }
}
