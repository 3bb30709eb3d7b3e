/*
 * Publishes the bound XMPP service into mser.xmppService when the binding connects and clears it
 * on disconnect, so code reading that field must handle null.
 */
package com.beldavio.appexpert;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.xmpp.muc.XmppService;
import com.beldavio.wxjj.xmpp.muc.XmppServiceBinder;

final class MserServiceConnection implements ServiceConnection {
    final Mser mser;

    MserServiceConnection(Mser m) {
        mser = m;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        LogUtil.log(XmppService.TAG, "onServiceConnected");
        // Assumes the binder is an XmppServiceBinder; any other binder type throws
        // ClassCastException here.
        mser.xmppService = ((XmppServiceBinder) service).getService();
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        LogUtil.log(XmppService.TAG, "onServiceDisconnected");
        mser.xmppService = null;
    }
}
