/*
 * Handler that shows the str string from each message's data as a toast on the floating view
 * through AppHelper.showToastSafely.
 */
package com.beldavio.appexpert;

import android.os.Handler;
import android.os.Message;

import com.beldavio.wxjj.utils.AppHelper;

final class ToastHandler extends Handler {
    final FloatingViewNew floatingView;

    ToastHandler(FloatingViewNew f) {
        floatingView = f;
    }

    @Override
    public final void handleMessage(Message m) {
        super.handleMessage(m);
        String s = m.getData().getString("str");
        AppHelper.showToastSafely(floatingView, s);
    }
}
