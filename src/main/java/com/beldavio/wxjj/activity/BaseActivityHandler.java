/*
 * Handler that runs the default message handling, then passes each message to the owning sliding
 * activity's handleMessage on the handler's looper thread.
 */
package com.beldavio.wxjj.activity;

import android.os.Handler;
import android.os.Message;

final class BaseActivityHandler extends Handler {
    final BaseSlidingFragmentActivity activity;

    BaseActivityHandler(final BaseSlidingFragmentActivity slidingActivity) {
        activity = slidingActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        activity.handleMessage(message);
    }
}
