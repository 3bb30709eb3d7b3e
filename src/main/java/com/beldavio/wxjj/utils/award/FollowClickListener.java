/*
 * Holds a board fragment and one member, both fixed when the listener is built, and hands them to
 * the fragment's static submitFavour on every click without checking login or follow state.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;

import com.beldavio.wxjj.entity.BoardItem;

/**
 * Passes the member captured at bind time to submitFavour.
 */
final class FollowClickListener implements View.OnClickListener {
	final ChangbaBoardFragment2 fragment;
	final BoardItem member;

	FollowClickListener(ChangbaBoardFragment2 fragment, BoardItem member) {
		this.fragment = fragment;
		this.member = member;
	}

	@Override
	public void onClick(View view) {
		ChangbaBoardFragment2.submitFavour(fragment, member);
	}
}
