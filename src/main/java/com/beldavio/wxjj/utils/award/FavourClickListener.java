/*
 * Handles a follow button tap: taps on the user's own row and on members whose followState is 2 or
 * 3 are ignored, and any other state submits a follow through the board fragment.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;

import com.beldavio.wxjj.entity.BoardItem;
import com.beldavio.wxjj.utils.LoginUtils;

final class FavourClickListener implements View.OnClickListener {
	final ChangbaMemberAdapter adapter;
	final BoardItem member;

	FavourClickListener(ChangbaMemberAdapter adapter, BoardItem member) {
		this.adapter = adapter;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		if (member.userId.equals(LoginUtils.getUid())) {
			return;
		}
		
		if (member.followState == 2 || member.followState == 3) {
			// do nothing
		} else {
			ChangbaBoardFragment2.submitFavour(adapter.fragment, member);
		}
	}
}
