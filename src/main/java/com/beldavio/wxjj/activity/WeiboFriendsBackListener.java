package com.beldavio.wxjj.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

/**
 * 返回监听
 * 
 * 
 */
final class WeiboFriendsBackListener implements View.OnClickListener {
	WeiboFriendsBackListener(WeiboFriendsActivity activity) {
		this.activity = activity;
	}

	final WeiboFriendsActivity activity;

	@Override
	public final void onClick(View view) {
		StatisticsUtils.onEvent(this.activity, "WeiboFriend_Click_header_back");
		Intent intent = new Intent();
		// Returns RESULT_OK with an empty intent, so the caller sees success even on back.
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
	}
}
