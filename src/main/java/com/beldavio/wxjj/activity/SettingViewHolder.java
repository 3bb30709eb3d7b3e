/*
 * Holds the views of one settings row, looked up once from the row view. FloatingToggleOnListener
 * and FloatingToggleOffListener change the toggle's background through this holder.
 */
package com.beldavio.wxjj.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.appexpert.R;

public final class SettingViewHolder {

	final SettingActivity activity;

	public SettingViewHolder(final SettingActivity activity, final View v) {
		this.activity = activity;
		icon = (ImageView) v.findViewById(R.id.icon);
		name = (TextView) v.findViewById(R.id.name);
		toggle = v.findViewById(R.id.toggle);
		layoutItem = v.findViewById(R.id.layout_item);
		title = (TextView) v.findViewById(R.id.title);
		empty = (TextView) v.findViewById(R.id.empty);
		// If a view is missing from the row layout, its field is left null.
		badge = (TextView) v.findViewById(R.id.badge);
	}

	public ImageView icon;

	public TextView name;

	public View toggle;

	public View layoutItem;

	public TextView title;

	public TextView empty;

	public TextView badge;

}
