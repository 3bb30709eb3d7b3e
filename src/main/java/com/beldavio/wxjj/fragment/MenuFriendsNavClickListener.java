/*
 * Header navigation click for the friends menu. When an activity is present, it records a
 * statistics event and toggles the side menu if that activity is a MenuActivity.
 */
package com.beldavio.wxjj.fragment;

import android.view.View;

import com.beldavio.wxjj.activity.MenuActivity;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class MenuFriendsNavClickListener implements View.OnClickListener {
	final MenuFriendsFragment fragment;

	MenuFriendsNavClickListener(MenuFriendsFragment paramMenuFriendsFragment) {
		this.fragment = paramMenuFriendsFragment;
	}

	@Override
	public final void onClick(View paramView) {
		if (fragment.activity != null) {
			StatisticsUtils.onEvent(fragment.activity,
					"FriendFragment_Click_header_navigation");
			if ((fragment.activity instanceof MenuActivity)) {
				((MenuActivity) fragment.activity).toggleMenu();
			}
		}
	}
}
