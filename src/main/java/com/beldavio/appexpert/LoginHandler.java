/*
 * Reacts only to a non-null message whose what is 1, by releasing the shared main handler,
 * reloading the owner's view with a token and then showing it.
 */
package com.beldavio.appexpert;

import android.os.Handler;
import android.os.Message;

final class LoginHandler extends Handler {
    final WebActionView.LoginInterface owner;

    LoginHandler(final WebActionView.LoginInterface logininterface) {
        owner = logininterface;
    }

    public final void handleMessage(final Message message) {
        super.handleMessage(message);
        if (message != null && message.what == 1) {
            GlobalApplication.releaseMainHandler();
            WebActionView.reloadWithToken(owner.ref);
            owner.ref.show();
        }
    }
}
