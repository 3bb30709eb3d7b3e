/*
 * Shows the countdown's remaining time in the activity's time view. It runs on the handler that
 * the countdown thread posts to.
 */
package com.beldavio.wxjj.activity;

// 自主顶贴-剩余时间
final class SelfBringTopTimeRunnable implements Runnable {

	final SelfBringTopCountdownThread thread;

	final long seconds;

	final long minutes;

	SelfBringTopTimeRunnable(final SelfBringTopCountdownThread thread,
			final long seconds, final long minutes) {
		this.thread = thread;
		this.seconds = seconds;
		this.minutes = minutes;
	}

	@Override
	public final void run() {
		String time = "";
		// Seconds under 10 get a leading zero, so 7 minutes and 5 seconds give "7:05". Minutes are
		// not padded.
		if (this.seconds < 10) {
			time = this.minutes + ":0" + this.seconds;
		} else {
			time = this.minutes + ":" + this.seconds;
		}
		thread.activity.timeView.setText(time);
	}
}
