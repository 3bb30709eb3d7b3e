/*
 * Looks up the child views of one board row by id once and keeps them in public fields for later
 * binding.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.appexpert.R;

public final class ListItemHolder {
	final ChangbaBoardFragment2 owner;
	public View itemView;
	public TextView title;
	public ImageView avatar;
	public TextView name;
	public TextView desc;
	public TextView followButton;

	public ListItemHolder(ChangbaBoardFragment2 owner, View view) {
		this.owner = owner;
		// itemView is the layout_item child found inside view, not view itself; any id missing
		// from the row layout leaves its field null.
		this.itemView = view.findViewById(R.id.layout_item);
		this.title = ((TextView) view.findViewById(R.id.title));
		this.avatar = ((ImageView) view.findViewById(R.id.avatar));
		this.name = ((TextView) view.findViewById(R.id.name));
		this.desc = ((TextView) view.findViewById(R.id.desc));
		this.followButton = ((TextView) view.findViewById(R.id.butn_follow));
	}
}
