package com.beldavio.wxjj.xmpp.muc;

import android.os.Binder;

/**
 * Hands the running XmppService to the views that bind it.
 */
public class XmppServiceBinder extends Binder {
	private final XmppService service;

	XmppServiceBinder(XmppService service) {
		this.service = service;
	}

	public XmppService getService() {
		return service;
	}
}
