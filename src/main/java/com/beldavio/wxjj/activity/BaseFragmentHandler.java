/*
 * Handler that passes each received message to the owning BaseFragmentActivity's handleMessage,
 * after the base Handler has handled it.
 */
package com.beldavio.wxjj.activity;

import android.os.Handler;
import android.os.Message;

final class BaseFragmentHandler extends Handler {

    final BaseFragmentActivity activity;

    BaseFragmentHandler(BaseFragmentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        activity.handleMessage(msg);
    }
}
