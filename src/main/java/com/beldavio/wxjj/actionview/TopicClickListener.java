/*
 * Keeps the TopicItem bound to its row and passes it to QuestionView.onItemClick when the row is
 * tapped.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

import com.beldavio.wxjj.model.TopicItem;

/**
 * A question row tap in the Q&A window.
 */
final class TopicClickListener implements View.OnClickListener {
	final QuestionView owner;
	final TopicItem item;

	TopicClickListener(QuestionView questionview, TopicItem item) {
		owner = questionview;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		owner.onItemClick(item);
	}
}
