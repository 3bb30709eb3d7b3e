/*
 * Binds each GuildInfo to an item_guild_select row, reusing rows through an ItemViewHolder kept in
 * the view's tag. The toggle only shows the selection, and a per-row SelectItemClickListener
 * handles taps.
 */
package com.beldavio.wxjj.actionview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.BaseListAdapter;
import com.beldavio.wxjj.model.GuildInfo;

import java.util.List;

/**
 * Guild rows of the floating chat's guild picker (ActionViewHelper). The owner's current guild has
 * its toggle checked and locked; tapping another row selects that one.
 */
public final class PackageHelper extends BaseListAdapter {
	final ActionViewHelper owner;

	public PackageHelper(ActionViewHelper helper, Context context, List guilds) {
		super(context, R.layout.item_guild_select, guilds);
		owner = helper;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ItemViewHolder holder;
		GuildInfo guild = (GuildInfo) getItem(position);
		if (view == null) {
			view = inflater.inflate(layoutId, null);
			holder = new ItemViewHolder(this, view);
			view.setTag(holder);
		} else {
			holder = (ItemViewHolder) view.getTag();
		}
		holder.nameView.setText(guild.name);
		// A guild counts as current only when both ids exist and are equal. A null current guild
		// or id leaves every row unchecked.
		boolean selected = owner.currentGuild != null && owner.currentGuild.id != null
				&& owner.currentGuild.id.equals(guild.id);
		holder.toggleBox.setChecked(selected);
		holder.toggleBox.setEnabled(!selected);
		// The box takes no taps itself, so every tap lands on layoutItem's listener.
		holder.toggleBox.setClickable(false);
		// A new listener is set on each bind, so a reused row acts for the guild now at its
		// position.
		holder.layoutItem.setOnClickListener(new SelectItemClickListener(this, guild));
		return view;
	}
}
