/*
 * Binds the floating view to the XMPP service. When the binder arrives, it stores the service on
 * the floating view and then starts the connection, so connectXmpp runs only after xmppService is
 * set. A disconnection is only logged and leaves the stored service in place.
 */
package com.beldavio.appexpert;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.xmpp.muc.XmppService;
import com.beldavio.wxjj.xmpp.muc.XmppServiceBinder;

final class FloatingViewConnection implements ServiceConnection {

	final FloatingViewNew floatingView;

	FloatingViewConnection(FloatingViewNew floatingView) {
		this.floatingView = floatingView;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder binder) {
		LogUtil.log(XmppService.logTag, "onServiceConnected");
		floatingView.xmppService = ((XmppServiceBinder) binder).getService();
		floatingView.connectXmpp();
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		LogUtil.log(XmppService.logTag, "onServiceDisconnected");
	}
}
