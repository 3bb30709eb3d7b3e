/*
 * QQ button of the login-choice screen. It logs an event, stores a new QqLogin as the activity's
 * loginCallback with the activity's handler for the result, and starts authorization.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.share.QqLogin;
import com.beldavio.wxjj.utils.StatisticsUtils;

// 第三方登录页-QQ登录
final class SelectLoginQqListener implements View.OnClickListener {

	// 第三方登录页
	final SelectLoginActivity activity;

	SelectLoginQqListener(final SelectLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		StatisticsUtils.onEvent(activity, "SelectLogin_Click_QQLogin");
		activity.loginCallback = new QqLogin(activity, activity.handler);
		activity.loginCallback.authorize(true);
	}
}
