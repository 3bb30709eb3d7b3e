/*
 * Header back-button handler for the feedback screen: it records the back-click statistics event,
 * then finishes the activity.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class FeedbackBackListener implements android.view.View.OnClickListener {

	FeedbackBackListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	final FeedbackActivity activity;

	@Override
	public final void onClick(View view) {
		StatisticsUtils.onEvent(this.activity,
				"Feedback_Click_header_back");
		this.activity.finish();
	}
}
