/*
 * Click handler that opens the login screen only when no user is logged in; for a logged-in user
 * the click does nothing.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

/**
 * 未登录时跳转登录
 * 
 * 
 */
final class TopicDetailLoginListener implements View.OnClickListener {
	TopicDetailLoginListener(TopicDetailActivity activity) {
		this.activity = activity;
	}

	final TopicDetailActivity activity;

	@Override
	public final void onClick(View v) {
		if (!com.beldavio.wxjj.utils.LoginUtils.isLoggedIn()) {
			com.beldavio.wxjj.utils.LoginNavigator.openLogin(this.activity);
		}
	}
}
