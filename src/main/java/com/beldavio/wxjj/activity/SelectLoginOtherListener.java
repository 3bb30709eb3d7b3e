/*
 * Starts a ChangbaLogin authorization from the login-choice screen. The login is stored as the
 * activity's loginCallback and gets the activity's handler for its result codes. No analytics
 * event is logged.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.share.ChangbaLogin;

// 第三方-其他登录
final class SelectLoginOtherListener implements View.OnClickListener {

	// 第三方登录页
	final SelectLoginActivity activity;

	SelectLoginOtherListener(final SelectLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.loginCallback = new ChangbaLogin(activity,
				activity.handler);
		activity.loginCallback.authorize(true);
	}
}
