/*
 * Holds the child views of one news row, looked up once when the row is inflated, so that
 * rebinding needs no further findViewById calls.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.NewsItem;

public final class NewsViewHolder2 {
	final NewsAdapter2 adapter;
	public ImageView icon;
	public TextView name;
    public TextView desc;
	public View layout;
	/**
	 * The item currently bound to this row, replaced on each getView call.
	 */
	public NewsItem item;
	public TextView title;
	public TextView empty;

	NewsViewHolder2(NewsAdapter2 newsadapter2, View view) {
		super();
		adapter = newsadapter2;
		icon = (ImageView) view.findViewById(R.id.icon);
		name = (TextView) view.findViewById(R.id.name);
		desc = (TextView) view.findViewById(R.id.desc);
		layout = view.findViewById(R.id.layout_item);
		title = (TextView) view.findViewById(R.id.title);
		empty = (TextView) view.findViewById(R.id.empty);
	}
}
