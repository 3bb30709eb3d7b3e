/*
 * On each broadcast it receives, logs the event and asks the board fragment's inner board to come
 * to the top, passing false.
 */
package com.beldavio.wxjj.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldavio.wxjj.utils.AppHelper;

final class FriendBringReceiver extends BroadcastReceiver {
	final ChangbaBoardFragment board;

	FriendBringReceiver(ChangbaBoardFragment paramChangbaBoardFragment) {
		this.board = paramChangbaBoardFragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		AppHelper.logWithCaller("FriendBringReceiver", (Object) "FriendBringReceiver onReceive");
		// The inner board may not exist yet, so the call is skipped while it is null.
		if (this.board.board != null) {
			this.board.board.bringToTop(false);
		}
	}
}
