/*
 * Holds the views of one guild row, looked up once when the row is inflated so GuildListAdapter
 * can refill them on reuse. outerView also takes the background image that GuildImageListener
 * sets.
 */
package com.beldavio.wxjj.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.appexpert.R;

public final class GuildViewHolder2 {
	final GuildListAdapter adapter;
	public ImageView avatarView;
	public TextView creatorView;
	public TextView descView;
	public TextView nameView;
	public View outerView;

   GuildViewHolder2(GuildListAdapter paramGuildListAdapter,
			View paramView) {
		this.adapter = paramGuildListAdapter;
		this.outerView = paramView.findViewById(R.id.outer);
		this.nameView = ((TextView) paramView.findViewById(R.id.tvGuildName));
		this.descView = ((TextView) paramView.findViewById(R.id.tvGuildDesc));
		this.avatarView = ((ImageView) paramView
				.findViewById(R.id.ivCreateAvatar));
		this.creatorView = ((TextView) paramView
				.findViewById(R.id.tvCreateName));
		this.outerView = paramView.findViewById(R.id.outer);
	}
}
