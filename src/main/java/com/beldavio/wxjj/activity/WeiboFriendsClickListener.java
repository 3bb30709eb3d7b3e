/*
 * Click handler whose only effect is to call initHandler on the Weibo friends activity.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

/**
 * 点击事件监听
 * 
 * 
 */
final class WeiboFriendsClickListener implements View.OnClickListener {

	WeiboFriendsClickListener(WeiboFriendsActivity activity) {
		this.activity = activity;
	}

	final WeiboFriendsActivity activity;

	/**
	 * 视图被点击
	 * 
	 * @param view
	 */
	@Override
	public final void onClick(View view) {
		this.activity.initHandler();
	}
}
