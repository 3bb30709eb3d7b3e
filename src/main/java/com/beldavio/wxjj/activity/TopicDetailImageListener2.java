/*
 * Image-button handler on the topic detail screen: it records a statistics event, sends a user who
 * isn't logged in to the login screen, and otherwise calls startNavigation on the activity.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

/**
 * 新建回答图片按钮
 * 
 * 
 */
final class TopicDetailImageListener2 implements View.OnClickListener {
	TopicDetailImageListener2(TopicDetailActivity activity) {
		this.activity = activity;
	}

	final TopicDetailActivity activity;

	@Override
	public final void onClick(View v) {
		com.beldavio.wxjj.utils.StatisticsUtils.onEvent(this.activity,
				"TopicDetail_Click_butnImage");
        if (!com.beldavio.wxjj.utils.LoginUtils.isLoggedIn()) {
            com.beldavio.wxjj.utils.LoginNavigator.openLogin(this.activity);
            return;
        }
		TopicDetailActivity.startNavigation(this.activity);
	}
}
