/*
 * Runnable that asks LogUtil to show the soft keyboard for the feedback activity when it is run.
 */
package com.beldavio.wxjj.activity;

import com.beldavio.wxjj.utils.LogUtil;

final class FeedbackShowKeyboardRunnable implements Runnable {

	FeedbackShowKeyboardRunnable(FeedbackActivity activity) {
		this.activity = activity;
	}

	final FeedbackActivity activity;

	@Override
	public final void run() {
		LogUtil.showSoftInput(this.activity);
	}
}
