/*
 * Background timer that counts a voice recording's length in whole seconds on the topic detail
 * activity, reporting each new value through sendDuration while voiceReady stays true.
 */
package com.beldavio.wxjj.activity;

final class CountdownThread extends Thread {

	CountdownThread(TopicDetailActivity activity) {
		this.activity = activity;
	}

	final TopicDetailActivity activity;

	@Override
	public final void run() {
		this.activity.recordDuration = 0;
		this.activity.sendDuration(this.activity.recordDuration);
		while (this.activity.voiceReady == true) {
			try {
				// Once a tick has pushed the count to 61, it is clamped back to 60, initHandler is
				// called and voiceReady cleared, so no further tick happens and the loop ends on
				// its next check.
				if (this.activity.recordDuration > 60) {
					this.activity.recordDuration = 60;
					this.activity.initHandler();
					this.activity.voiceReady = false;
				}
				sleep(1000L);
				if (this.activity.voiceReady) {
					this.activity.recordDuration++;
					this.activity
							.sendDuration(this.activity.recordDuration);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
