/*
 * Passes the tapped guild to onGuildClick. The row position indexes guilds directly, which works
 * because setGuilds adds the adapter rows in the same order.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;
import android.widget.AdapterView;

/**
 * A guild row tap in the guild window.
 */
final class GuildRowClickListener implements AdapterView.OnItemClickListener {
	final GuiltActionView owner;

	GuildRowClickListener(GuiltActionView view) {
		owner = view;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.onGuildClick(owner.guilds.get(position));
	}
}
