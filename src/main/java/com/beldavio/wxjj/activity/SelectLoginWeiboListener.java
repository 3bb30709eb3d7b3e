/*
 * Weibo button of the login-choice screen. It logs an event, stores a new WeiboLogin as the
 * activity's loginCallback with the activity's handler for the result, and starts authorization.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.share.WeiboLogin;
import com.beldavio.wxjj.utils.StatisticsUtils;

// 第三方登录页-微博登录
final class SelectLoginWeiboListener implements View.OnClickListener {

	// 第三方登录页
	final SelectLoginActivity activity;

	SelectLoginWeiboListener(final SelectLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		StatisticsUtils.onEvent(activity, "SelectLogin_Click_WeiboLogin");
		activity.loginCallback = new WeiboLogin(activity, activity.handler);
		activity.loginCallback.authorize(true);
	}
}
