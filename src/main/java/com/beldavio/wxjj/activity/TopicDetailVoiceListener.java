/*
 * Voice-button handler on the topic detail screen: it records a statistics event, opens login for
 * a user who isn't logged in, and otherwise calls toggleInputMode on the activity.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

/**
 * 语音按钮
 * 
 * 
 */
final class TopicDetailVoiceListener implements View.OnClickListener {
	TopicDetailVoiceListener(TopicDetailActivity activity) {
		this.activity = activity;
	}

	final TopicDetailActivity activity;

	@Override
	public final void onClick(View v) {
		com.beldavio.wxjj.utils.StatisticsUtils.onEvent(this.activity,
				"TopicDetail_Click_butnvoice");
        if (!com.beldavio.wxjj.utils.LoginUtils.isLoggedIn()) {
            com.beldavio.wxjj.utils.LoginNavigator.openLogin(this.activity);
            return;
        }
		TopicDetailActivity.toggleInputMode(this.activity);
	}
}
