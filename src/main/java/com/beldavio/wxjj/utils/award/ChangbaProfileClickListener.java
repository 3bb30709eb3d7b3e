/*
 * Opens a board member's profile when the user is logged in and the member has a non-empty userId;
 * a logged-out user is sent to login instead, and a logged-in tap on a member with no userId does
 * nothing.
 */
package com.beldavio.wxjj.utils.award;

import android.text.TextUtils;
import android.view.View;

import com.beldavio.wxjj.entity.BoardItem;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;

final class ChangbaProfileClickListener implements View.OnClickListener {
	final ChangbaMemberAdapter adapter;
	final BoardItem member;

	ChangbaProfileClickListener(ChangbaMemberAdapter adapter, BoardItem member) {
		this.adapter = adapter;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		if (LoginUtils.isLoggedIn()) {
			if (!TextUtils.isEmpty(member.userId)) {
				LoginNavigator.openProfile(adapter.fragment.context, member.userId, "changbaProfile");
			}
		} else {
			LoginNavigator.openLogin(adapter.fragment.context);
		}
	}
}
