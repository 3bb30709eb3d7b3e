/*
 * Receives the TopicItem of a tapped news or topic row.
 */
package com.beldavio.wxjj.utils.award;

import com.beldavio.wxjj.model.TopicItem;

public interface ItemClickCallback {
	void onItemClick(TopicItem item);
}
