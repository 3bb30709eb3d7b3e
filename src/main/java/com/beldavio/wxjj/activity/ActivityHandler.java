/*
 * Handler that passes each message it receives to the owning BaseActivity's handleMessage, after
 * the base Handler has handled it.
 */
package com.beldavio.wxjj.activity;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler {

    final BaseActivity activity;

    ActivityHandler(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        activity.handleMessage(msg);
    }
}
