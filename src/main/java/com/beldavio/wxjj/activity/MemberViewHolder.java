/*
 * Holds the views of one member list row, looked up once from the inflated row so the adapter can
 * reuse them when that row is recycled.
 */
package com.beldavio.wxjj.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.appexpert.R;

public final class MemberViewHolder {
    public View layoutItem;
	final MembersListAdapter adapter;
    public ImageView avatar;
    public TextView name;
    public TextView desc;

    MemberViewHolder(MembersListAdapter adapter, View view) {
		this.adapter = adapter;
		// The row layout must contain the avatar, name, desc and layout_item ids; any id that is
		// missing leaves its field null.
		this.avatar = (ImageView) view.findViewById(R.id.avatar);
		this.name = (TextView) view.findViewById(R.id.name);
		this.desc = (TextView) view.findViewById(R.id.desc);
        this.layoutItem = view.findViewById(R.id.layout_item);
	}
}
