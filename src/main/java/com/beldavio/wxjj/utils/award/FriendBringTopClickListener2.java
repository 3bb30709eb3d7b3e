/*
 * Handles a click by logging a statistics event and then calling the fragment's static
 * friendBringTop with the fragment it was built with.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class FriendBringTopClickListener2 implements View.OnClickListener {
	final ChangbaBoardFragment2 fragment;
	FriendBringTopClickListener2(ChangbaBoardFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		StatisticsUtils.onEvent(fragment.context, "ChangBaBoard_Click_FriendBringTop");
		ChangbaBoardFragment2.friendBringTop(fragment);
	}
}
