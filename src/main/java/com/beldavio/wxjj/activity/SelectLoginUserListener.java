/*
 * Account-login button of the login-choice screen. It logs an event and opens the login screen
 * with false as the second argument, where the mail listener passes true, and forwards showMain.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.StatisticsUtils;

// 第三方登录页-用户登录
final class SelectLoginUserListener implements View.OnClickListener {

	// 第三方登录页
	final SelectLoginActivity activity;

	SelectLoginUserListener(final SelectLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		StatisticsUtils.onEvent(activity, "SelectLogin_Click_User_Login");
		LoginNavigator.openLogin(activity, false, activity.showMain);
	}
}
