/*
 * Holds the child views of one guild app row, each looked up once by id from the row view so the
 * adapter can rebind them directly. Any id missing from the layout leaves its field null, because
 * findViewById returns null for it.
 */
package com.beldavio.wxjj.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.appexpert.R;

public final class GuildAppsViewHolder {
	final GuildAppsAdapter adapter;
	public TextView text;
	public ImageView icon;
	public TextView name;
	public CheckBox toggle;
	public View layoutItem;

	public GuildAppsViewHolder(GuildAppsAdapter paramGuildAppsAdapter, View paramView)
	{
		adapter = paramGuildAppsAdapter;
		text = ((TextView) paramView.findViewById(R.id.text));
		icon = ((ImageView) paramView.findViewById(R.id.icon));
		name = ((TextView) paramView.findViewById(R.id.name));
		toggle = ((CheckBox) paramView.findViewById(R.id.toggle));
		layoutItem = paramView.findViewById(R.id.layout_item);
	}
}
