/*
 * Caches the views of one topic row, found once at inflation, so TopicAdapter can rebind recycled
 * rows directly.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;
import android.widget.TextView;

import com.beldavio.appexpert.R;

public final class TopicViewHolder {
	public TextView contentView;
	public View newFlagView;
	public TextView fromView;
	public View layoutItem;
	final TopicAdapter adapter;

	TopicViewHolder(TopicAdapter adapter, View view) {
		this.adapter = adapter;
		contentView = (TextView) view.findViewById(R.id.content);
		newFlagView = view.findViewById(R.id.new_flag);
		fromView = (TextView) view.findViewById(R.id.from);
		layoutItem = view.findViewById(R.id.layout_item);
	}
}
