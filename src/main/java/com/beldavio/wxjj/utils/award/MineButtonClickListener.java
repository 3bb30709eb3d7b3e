/*
 * When a logged-out user taps the mine tab, the wall tab is checked again and the login screen
 * opens. For a logged-in user the click does nothing here.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;

final class MineButtonClickListener implements View.OnClickListener {

	final ForumFragment2 forum;

	MineButtonClickListener(ForumFragment2 forum2) {
		this.forum = forum2;
	}

	@Override
	public void onClick(View v) {
		if (!LoginUtils.isLoggedIn()) {
			forum.qaButnWall.setChecked(true);

			LoginNavigator.openLogin(forum.context);
		}
	}
};
