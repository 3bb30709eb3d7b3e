/*
 * Caches the views of one award row, looked up once when the row is inflated, so AwardAdapter can
 * rebind recycled rows without searching again.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.AwardItem;

public final class AwardViewHolder  {
	/**
	 * Set on every bind to the item the row currently shows.
	 */
	public AwardItem item;
	public ImageView iconView;
	public TextView nameView;
	public TextView descView;
	public TextView tipView;
	public View layoutItem;
	public TextView titleView;
	public TextView emptyView;
	final AwardAdapter adapter;

	AwardViewHolder(AwardAdapter adapter, View view) {
		this.adapter = adapter;
		iconView = (ImageView) view.findViewById(R.id.icon);
		nameView = (TextView) view.findViewById(R.id.name);
		descView = (TextView) view.findViewById(R.id.desc);
		tipView = (TextView) view.findViewById(R.id.tip);
		layoutItem = view.findViewById(R.id.layout_item);
		titleView = (TextView) view.findViewById(R.id.title);
		emptyView = (TextView) view.findViewById(R.id.empty);
	}
}
