/*
 * Reload button of the friend-request screen. A click calls the activity's initHandler again, the
 * same call a successful add makes.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

// 朋友验证-重新加载
final class RequestFriendsReloadListener implements View.OnClickListener {

	// 朋友验证
	final RequestFriendsActivity activity;

	RequestFriendsReloadListener(final RequestFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.initHandler();
	}
}
