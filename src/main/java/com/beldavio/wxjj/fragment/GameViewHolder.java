/*
 * Caches the child views of one game list row so WalkGameAdapter can reuse a recycled row without
 * looking the views up again.
 */
package com.beldavio.wxjj.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.AppInfo;

public final class GameViewHolder {

	final WalkGameAdapter adapter;
	
	/**
	 * Set by WalkGameAdapter.getView each time the row is bound, so it names the AppInfo the row
	 * last showed.
	 */
	public AppInfo game;
	public TextView title;
	public View layout;
	public TextView empty;
	public ImageView icon;
	public TextView name;

	GameViewHolder(final WalkGameAdapter adp, final View view) {
		adapter = adp;
		icon = (ImageView) view.findViewById(R.id.icon);
		name = (TextView) view.findViewById(R.id.name);
		layout = view.findViewById(R.id.layout_item);
		title = (TextView) view.findViewById(R.id.title);
		empty = (TextView) view.findViewById(R.id.empty);
	}
}
