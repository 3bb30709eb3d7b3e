/*
 * Close button handler for the member config fragment's push message: it logs a statistics event
 * using the fragment's context, then asks the fragment to close the message.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class MemberConfigCloseClickListener implements View.OnClickListener {

	final MemberConfigFragment fragment;

    MemberConfigCloseClickListener(MemberConfigFragment fragment) {
		super();
        this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
        StatisticsUtils.onEvent(this.fragment.context, "FriendChatsidebar_Click_close_pushMsg");
        this.fragment.closePushMessage();
	}
}
