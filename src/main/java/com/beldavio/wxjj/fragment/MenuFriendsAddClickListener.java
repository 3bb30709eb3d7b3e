/*
 * Add-friend header click for the friends menu. With a host activity present, it records a
 * statistics event, then opens add-friend for a logged-in user or the login screen otherwise.
 * Without an activity nothing happens.
 */
package com.beldavio.wxjj.fragment;

import android.content.Context;
import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class MenuFriendsAddClickListener implements View.OnClickListener {
	final MenuFriendsFragment fragment;

	MenuFriendsAddClickListener(MenuFriendsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View paramView) {
		if (this.fragment.activity != null) {
			StatisticsUtils.onEvent(this.fragment.activity,
					"FriendFragment_Click_header_add");
			if (LoginUtils.isLoggedIn()) {
				LoginNavigator.startAddFriend(this.fragment.activity);
			} else {
				LoginNavigator.openLogin((Context) this.fragment.activity);
			}
		}
	}
}
