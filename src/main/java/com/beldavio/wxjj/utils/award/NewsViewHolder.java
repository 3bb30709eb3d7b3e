/*
 * Caches the views of one news row, found once at inflation, so NewsAdapter can rebind recycled
 * rows directly.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;
import android.widget.TextView;

import com.beldavio.appexpert.R;

public final class NewsViewHolder  {
	final NewsAdapter adapter;

	public TextView contentView;
	public View newFlagView;
	public TextView fromView;
	public View layoutItem;

	NewsViewHolder(NewsAdapter adapter, View view) {
		this.adapter = adapter;
		contentView = (TextView) view.findViewById(R.id.content);
		newFlagView = view.findViewById(R.id.new_flag);
		fromView = (TextView) view.findViewById(R.id.from);
		layoutItem = view.findViewById(R.id.layout_item);
	}
}
