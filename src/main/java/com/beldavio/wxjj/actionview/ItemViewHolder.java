/*
 * Holds one row's views, looked up once from the inflated item view (layout_item, name, toggle),
 * so binding code can reuse them; it also keeps the PackageHelper that made it.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.beldavio.appexpert.R;

public final class ItemViewHolder {
	public View      layoutItem = null;
	public TextView  nameView   = null;
	public CheckBox  toggleBox  = null;
	final PackageHelper adapter;
	public ItemViewHolder(PackageHelper packageHelper, View view) {
		adapter = packageHelper;
		layoutItem = view.findViewById(R.id.layout_item);
		nameView   = (TextView)view.findViewById(R.id.name);
		toggleBox  = (CheckBox)view.findViewById(R.id.toggle);
	}
	
}
