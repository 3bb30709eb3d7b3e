/*
 * Click handler on the topic detail screen that asks the activity for more entries through
 * loadMore.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

// 问答详情-动作
final class TopicDetailActionListener implements View.OnClickListener {

	// 问答详情
	final TopicDetailActivity activity;

	TopicDetailActionListener(final TopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.loadMore();
	}
}
