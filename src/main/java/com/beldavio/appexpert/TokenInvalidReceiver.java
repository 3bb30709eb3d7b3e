/*
 * Handles the TOKEN_INVALID broadcast by clearing the current user, showing a login-expired toast
 * and opening the login screen; it ignores any other action.
 */
package com.beldavio.appexpert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.ToastUtils;

public class TokenInvalidReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// Any exception from these steps is printed and swallowed, so the receiver always returns
		// normally.
		try {
			String action = intent.getAction();
			if ("com.beldavio.wxjj.action.TOKEN_INVALID".equals(action)) {
				AppHelper.logWithCaller("TokenInvalidReceiver", "token is invalid receiver");
				LoginUtils.clearCurrentUser();
				ToastUtils.show(context, R.string.login_expire);
				LoginNavigator.startLogin(context, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
