package com.beldavio.wxjj.utils.award;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.appexpert.R;

/**
 * Views of one list item.
 */
public final class ItemHolder {
	
	final BringTopFragment owner;
	
	public View layoutItem;
	public TextView title, desc;
	public TextView butnFollow;
	public ImageView avatar;
	public TextView name;

	/**
	 * Looks up each child view once so a reused row needs no further lookups. An id missing from
	 * the layout leaves its field null.
	 */
	public ItemHolder(BringTopFragment fragment, View itemView) {
		this.owner = fragment;
		layoutItem = itemView.findViewById(R.id.layout_item);
		title = (TextView)itemView.findViewById(R.id.title);
		avatar = (ImageView)itemView.findViewById(R.id.avatar);
		name = (TextView)itemView.findViewById(R.id.name);
		desc = (TextView)itemView.findViewById(R.id.desc);
		butnFollow = (TextView) itemView.findViewById(R.id.butn_follow);
	}
}
