/*
 * Handles the binding result for XmppService on behalf of a ChatActionView. On connection it
 * stores the bound service in the owner and then asks the owner to connect the chat; disconnection
 * is only logged.
 */
package com.beldavio.wxjj.actionview;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.xmpp.muc.XmppService;
import com.beldavio.wxjj.xmpp.muc.XmppServiceBinder;

final class XmppServiceConnection implements ServiceConnection {
    final ChatActionView owner;

    XmppServiceConnection(ChatActionView owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        LogUtil.debug(XmppService.TAG, "onServiceConnected");
        // A null binding (no service behind it) leaves the chat unconnected.
        if (iBinder == null) return;
        // The binder is cast to XmppServiceBinder, so any other binder type throws
        // ClassCastException.
        owner.xmppService = ((XmppServiceBinder) iBinder).getService();
        owner.connectMuc();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        LogUtil.debug(XmppService.TAG, "onServiceDisconnected");
    }

}
