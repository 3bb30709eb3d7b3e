/*
 * Reacts to a login result in Message.what: 1 refreshes the board list and redraws the user's own
 * board info, -1 shows a login failure toast, and any other value does nothing.
 */
package com.beldavio.wxjj.utils.award;

import android.os.Handler;
import android.os.Message;

import com.beldavio.appexpert.R;

final class LoginResultHandler extends Handler {
	final ChangbaBoardFragment2 fragment;
	LoginResultHandler(ChangbaBoardFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1: {
				fragment.onRefresh(fragment.pullToRefreshList);
				ChangbaBoardFragment2.showSelfInfo(fragment, fragment.selfBoardInfo);
				
				break;
			}
			case -1: {
				fragment.showToast(R.string.login_failed2);
				break;
			}
		}
	}
}
