/*
 * Back button of the login-choice screen: it logs an event, reports the login as cancelled through
 * SelectLoginActivity, and only then finishes.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

// 第三方登录页-后退
final class SelectLoginBackListener implements View.OnClickListener {

	// 第三方登录页
	final SelectLoginActivity activity;

	SelectLoginBackListener(final SelectLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		StatisticsUtils.onEvent(activity, "SelectLogin_Click_back");
		SelectLoginActivity.notifyLoginCancelled();
		activity.finish();
	}
}
