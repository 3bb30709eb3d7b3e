/*
 * Send-button handler on the topic detail screen: after a statistics event it redirects a user who
 * isn't logged in to login and returns; otherwise it calls sendTextReply.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

/**
 * 发送按钮点击事件
 * 
 * 
 */
final class TopicDetailSendListener implements View.OnClickListener {
	TopicDetailSendListener(TopicDetailActivity activity) {
		this.activity = activity;
	}

	final TopicDetailActivity activity;

	/**
	 * 发送文本按钮
	 */
	@Override
	public final void onClick(View v) {
		com.beldavio.wxjj.utils.StatisticsUtils.onEvent(this.activity,
				"TopicDetail_Click_butnSend");
        if (!com.beldavio.wxjj.utils.LoginUtils.isLoggedIn()) {
            com.beldavio.wxjj.utils.LoginNavigator.openLogin(this.activity);
            return;
        }
		TopicDetailActivity.sendTextReply(this.activity);
	}
}
