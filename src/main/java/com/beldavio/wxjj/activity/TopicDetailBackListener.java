/*
 * Back button of the topic detail screen: it logs an analytics event, then finishes the activity.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

// 话题详情
final class TopicDetailBackListener implements View.OnClickListener {

	// 话题详情
	final TopicDetailActivity activity;

	TopicDetailBackListener(final TopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		StatisticsUtils.onEvent(activity, "TopicDetail_Click_back");
		activity.finish();
	}
}
