/*
 * Contacts button on the guild invite screen. It opens the friend list when a user is logged in;
 * otherwise it sends the user to the login screen instead.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;
import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;

final class GuildInviteContactsClickListener implements View.OnClickListener {
	final GuildInviteActivity activity;

	GuildInviteContactsClickListener(GuildInviteActivity paramActivity) {
		activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		if (LoginUtils.isLoggedIn()) {
			LoginNavigator.openFriendList(activity);
		} else {
			LoginNavigator.openLogin((Context) activity);
		}
	}
}
