/*
 * Holds the child views of one guild_item row, looked up once in the constructor, for GuildAdapter
 * to fill.
 */
package com.beldavio.wxjj.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.appexpert.R;

public final class GuildViewHolder {
	
	final MenuGuildFragment guildFragment;
	
	public TextView gameTag;
	public ImageView icon;
	public TextView badge;
	public TextView name;
	public TextView time;
	/**
	 * The outer row view; GuildAdapter sets its click listener and its position-based background
	 * on it.
	 */
	public View container;

	public GuildViewHolder(MenuGuildFragment fragment, final View view) {
		guildFragment = fragment;
		icon = (ImageView) view.findViewById(R.id.ico);
		name = (TextView) view.findViewById(R.id.name);
		badge = (TextView) view.findViewById(R.id.badge);
		gameTag = (TextView) view.findViewById(R.id.tvGame);
		time = (TextView) view.findViewById(R.id.time);
		container = view.findViewById(R.id.outer);
	}
}
