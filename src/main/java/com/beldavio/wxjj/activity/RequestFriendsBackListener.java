/*
 * Back button of the friend-request screen: it logs an analytics event, then finishes the activity
 * with RESULT_OK and an empty intent, so the caller still receives a result.
 */
package com.beldavio.wxjj.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

// 朋友验证界面后退
final class RequestFriendsBackListener implements View.OnClickListener {

	// 朋友验证
	final RequestFriendsActivity activity;

	RequestFriendsBackListener(final RequestFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		StatisticsUtils.onEvent(activity, "RequestFriend_Click_header_back");
		final Intent intent = new Intent();
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
