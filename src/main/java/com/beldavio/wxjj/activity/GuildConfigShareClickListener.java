/*
 * Share control in the guild config fragment. It opens the invite-friends flow for the guild
 * captured at construction, using the fragment's current activity and passing null as the second
 * argument.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.utils.LoginNavigator;

final class GuildConfigShareClickListener implements View.OnClickListener {
	final GuildConfigFragment fragment;
	final GuildInfo guild;

	GuildConfigShareClickListener(GuildConfigFragment paramGuildConfigFragment,
			GuildInfo paramGuildInfo) {
		fragment = paramGuildConfigFragment;
		guild = paramGuildInfo;
	}

	@Override
	public final void onClick(View paramView) {
		LoginNavigator.inviteFriends(fragment.getActivity(), null, guild);
	}
}
