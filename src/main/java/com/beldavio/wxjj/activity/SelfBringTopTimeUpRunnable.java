/*
 * Posted once by the countdown thread after the interval has passed. It replaces the activity's
 * message text with the time-is-up string.
 */
package com.beldavio.wxjj.activity;

import com.beldavio.appexpert.R;

// 自主顶贴-时间到
final class SelfBringTopTimeUpRunnable implements Runnable {

	final SelfBringTopCountdownThread thread;

	SelfBringTopTimeUpRunnable(final SelfBringTopCountdownThread thread) {
		this.thread = thread;
	}

	@Override
	public final void run() {
		thread.activity.messageView
				.setText(R.string.dialog_bring_top_content_time_is_up);
	}
}
