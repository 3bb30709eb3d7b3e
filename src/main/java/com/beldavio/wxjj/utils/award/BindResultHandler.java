/*
 * Reacts to a bind result carried in Message.what: 1 refreshes the fragment's pull-to-refresh list
 * and redraws its own board info, -1 shows a bind failure toast.
 */
package com.beldavio.wxjj.utils.award;

import android.os.Handler;
import android.os.Message;

import com.beldavio.appexpert.R;

final class BindResultHandler extends Handler {
	final ChangbaBoardFragment2 fragment;
	BindResultHandler(ChangbaBoardFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void dispatchMessage(Message msg) {
		// The base dispatch runs before the switch, and any what other than 1 or -1 does nothing
		// more.
		super.dispatchMessage(msg);
		
		switch (msg.what) {
			case 1: {
				fragment.onRefresh(fragment.pullToRefreshList);
				ChangbaBoardFragment2.showSelfInfo(fragment, fragment.selfBoardInfo);
				break;
			}
			case -1: {
				fragment.showToast(R.string.bind_changba_account_failed);
				break;
			}
		}
	}
	
	
}
