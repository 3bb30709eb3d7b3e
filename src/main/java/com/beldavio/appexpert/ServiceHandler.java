/*
 * Handler that, on a message with what equal to 1, releases the application's main handler,
 * disconnects XMPP when the floating view holds a service, reconnects through the floating view
 * and shows it if needed; other codes are ignored.
 */
package com.beldavio.appexpert;

import android.os.Handler;
import android.os.Message;

import com.beldavio.wxjj.xmpp.muc.XmppService;

final class ServiceHandler extends Handler {
    final FloatingViewNew floatingView;

    ServiceHandler(FloatingViewNew f) {
        floatingView = f;
    }

    @Override
    public final void handleMessage(Message m) {
        super.handleMessage(m);
        if (m != null) {
            if (m.what == 1) {
                GlobalApplication.releaseMainHandler();

                if (floatingView.xmppService != null) {
                    XmppService.disconnect();
                }
                floatingView.connectXmpp();

                FloatingViewNew.showIfNeeded();
            }
        }
    }
}
