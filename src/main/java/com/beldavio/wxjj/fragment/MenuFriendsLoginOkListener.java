/*
 * Positive button of the login confirm dialog: starts login from the friends fragment's activity,
 * reached through the parent click listener, passing false.
 */
package com.beldavio.wxjj.fragment;

import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;

final class MenuFriendsLoginOkListener implements View.OnClickListener {
	final MenuFriendsLoginClickListener parentListener;

	MenuFriendsLoginOkListener(
			MenuFriendsLoginClickListener paramMenuFriendsLoginClickListener) {
		this.parentListener = paramMenuFriendsLoginClickListener;
	}

	@Override
	public final void onClick(View view) {
		LoginNavigator.startLogin(this.parentListener.fragment.activity, false);
	}
}
