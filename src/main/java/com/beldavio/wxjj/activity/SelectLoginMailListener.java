/*
 * Mail-register button of the login-choice screen. It logs an event and opens the login screen
 * with true as the second argument, where SelectLoginUserListener passes false, and forwards
 * showMain.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.StatisticsUtils;

// 第三方登录页-邮箱注册
final class SelectLoginMailListener implements View.OnClickListener {

	// 第三方登录页
	final SelectLoginActivity activity;

	SelectLoginMailListener(final SelectLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		StatisticsUtils.onEvent(activity, "SelectLogin_Click_MailRegister");
		LoginNavigator.openLogin(activity, true, activity.showMain);
	}
}
