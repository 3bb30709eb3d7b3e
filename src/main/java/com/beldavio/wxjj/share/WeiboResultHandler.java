package com.beldavio.wxjj.share;

import android.os.Handler;
import android.os.Message;

/**
 * Gets the message WeiboTokenRunnable sends once login.loginInfo holds the token: a login goes
 * on to the server, an authorization alone reports 1 to the caller.
 */
final class WeiboResultHandler extends Handler {
	WeiboResultHandler(WeiboLogin login) {
		this.login = login;
	}

	final WeiboLogin login;

	@Override
	public final void handleMessage(Message msg) {
		// ssoEnabled holds authorize's isLogin
		if (Boolean.TRUE.equals(login.ssoEnabled)) {
			WeiboLogin.startServerLogin(login);
		} else {
			login.sendResult(1);
		}
	}
}
