/*
 * Looks up a rank row's item layout, avatar, name, description and two tip views once per inflated
 * row so that bind code can reuse them. FetchRankTask also builds one over the my_rank header. Any
 * view missing from the layout leaves its field null.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.appexpert.R;

public final class RankViewHolder {
	final RankFragment2 fragment;
	public ImageView avatar;
	public TextView nameView;
	public TextView descView;
	public TextView tip1View;
	public TextView tip2View;
	public View layoutItem;

	public RankViewHolder(RankFragment2 fragment, View convertView) {
		this.fragment = fragment;
		layoutItem = convertView.findViewById(R.id.layout_item);
		avatar = (ImageView) convertView.findViewById(R.id.avatar);
		nameView = (TextView) convertView.findViewById(R.id.name);
		descView = (TextView) convertView.findViewById(R.id.desc);
		tip1View = (TextView) convertView.findViewById(R.id.tip1);
		tip2View = (TextView) convertView.findViewById(R.id.tip2);
	}
}
