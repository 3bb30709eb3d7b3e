/*
 * Send-button handler for the feedback screen: it records a statistics event, then passes the text
 * currently in contentEdit to FeedbackActivity.access$700.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class FeedbackSendListener implements android.view.View.OnClickListener {

	FeedbackSendListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	final FeedbackActivity activity;

	@Override
	public final void onClick(View view) {
		StatisticsUtils.onEvent(this.activity,
				"Feedback_Click_butn_send_feedback");
		FeedbackActivity.access$700(this.activity, this.activity.contentEdit.getText().toString());
	}
}
