/*
 * Holds the views of one row, found once by id in the constructor, along with the BringTopFragment
 * that owns the row. Callers then read and set these public fields directly.
 */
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
	
	public View itemLayout;
	public TextView headerText, descText;
	public TextView favourButton;
	public ImageView avatar;
	public TextView nameText;

	/**
	 * If an id is missing from itemView, the matching field stays null.
	 */
	public ItemHolder(BringTopFragment fragment, View itemView) {
		this.owner = fragment;
		itemLayout = itemView.findViewById(R.id.layout_item);
		headerText = (TextView)itemView.findViewById(R.id.title);
		avatar = (ImageView)itemView.findViewById(R.id.avatar);
		nameText = (TextView)itemView.findViewById(R.id.name);
		descText = (TextView)itemView.findViewById(R.id.desc);
		favourButton = (TextView) itemView.findViewById(R.id.butn_follow);
	}
}
