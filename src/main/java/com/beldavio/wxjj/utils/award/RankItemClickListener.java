/*
 * Logs a statistics event on each tap of a rank row. It then opens that member's profile when the
 * user is logged in, or the login screen when not, without checking the member's userId.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;

import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class RankItemClickListener implements View.OnClickListener {
	final RankMemberAdapter adapter;
	final UserProfile member;

	RankItemClickListener(RankMemberAdapter adapter, UserProfile member) {
		this.adapter = adapter;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		StatisticsUtils.onEvent(adapter.fragment.context, "GameGroup_RankUtil_Click_itemView");
		if (LoginUtils.isLoggedIn()) {
			LoginNavigator.openProfile(adapter.fragment.context, member.userId, "otherProfile");
		} else {
			LoginNavigator.openLogin(adapter.fragment.context);
		}
	}
}
