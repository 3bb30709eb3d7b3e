/*
 * Handles the result of a follow request for one member. On 1 it shows success and records the
 * follow through the fragment. On -1 it shows failure, resets followState to 0 so the row draws
 * the active follow button and accepts taps again, then refreshes the list.
 */
package com.beldavio.wxjj.utils.award;

import android.os.Handler;
import android.os.Message;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.entity.BoardItem;

final class FollowHandler extends Handler {
	final ChangbaBoardFragment2 fragment;
	final BoardItem member;
	FollowHandler(ChangbaBoardFragment2 fragment, BoardItem member) {
		this.fragment = fragment;
		this.member = member;
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		switch (msg.what) {
			case 1: {
				fragment.showToast(R.string.follow_succeed);
				ChangbaBoardFragment2.recordFollow(fragment, member);
				break;
			}
			case -1: {
				fragment.showToast(R.string.follow_failed);
				member.followState = 0;
				fragment.adapter.notifyDataSetChanged();
				fragment.pendingRequests++;
				break;
			}
		}
	}
}
