package com.beldavio.wxjj.share;

import android.os.Bundle;

import com.weibo.sdk.android.WeiboAuthListener;

/**
 * Takes the code of a Weibo authorization and trades it for a token off the UI thread
 * (login.tokenFetcher).
 */
final class WeiboAuthCallback implements WeiboAuthListener {
	WeiboAuthCallback(WeiboLogin login) {
		this.login = login;
	}

	final WeiboLogin login;

	@Override
	public final void onComplete(Bundle values) {
		login.code = values.getString("code");
		new Thread(login.tokenFetcher).start();
	}
}
