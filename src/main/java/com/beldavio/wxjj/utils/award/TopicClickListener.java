/*
 * Records a click event against the owner's context, then passes the row's item to the owner's
 * callback when one is set; with no callback the tap only records the event.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;

import com.beldavio.wxjj.model.TopicItem;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class TopicClickListener implements View.OnClickListener {
	final TopicAdapter adapter;
	final TopicItem item;

	TopicClickListener(TopicAdapter adapter, TopicItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		StatisticsUtils.onEvent(adapter.owner.context, "GameGroup_ForumFragment_Click_itemView");
		if(adapter.owner.callback != null) {
			adapter.owner.callback.onItemClick(item);
		}
	}
}
