/*
 * Background thread that counts down to when bring-to-top is allowed again. Once a second it
 * compares the time since lastBringTime with the configured interval. It then posts either the
 * remaining time or a time-up runnable to the activity's handler, so the views change only on that
 * handler's thread.
 */
package com.beldavio.wxjj.activity;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.wxjj.utils.ConfigManager;
import com.beldavio.wxjj.utils.TimeUtil;

// 自主顶贴-倒计时线程
final class SelfBringTopCountdownThread extends Thread {

	// 自主顶贴
	final SelfBringTopActiviity activity;

	SelfBringTopCountdownThread(
			final SelfBringTopActiviity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		long lastTime;
		try {
			// The loop ends when running turns false, when time is up, or on any exception, such
			// as an interrupted sleep.
			while (activity.running) {
				lastTime = TimeUtil
						.parseTime(activity.lastBringTime);
				final long currentTime = System.currentTimeMillis();
				final long distanceTime = currentTime - lastTime;
				final long intervalTime = ConfigManager
						.getInstance(GlobalApplication.instance).bringTopInterval;
				// Example: with an interval of 600000 ms and 125000 ms passed, 475000 ms remain,
				// which is 7 minutes 55 seconds.
				if (distanceTime > intervalTime) {
					activity.handler
							.post(new SelfBringTopTimeUpRunnable(this));
					break;
				} else {
					final long timeSec = (intervalTime - distanceTime) / 1000
							% 60;
					final long timeMin = (intervalTime - distanceTime) / 1000
							/ 60;
					activity.handler.post(new SelfBringTopTimeRunnable(this,
							timeSec, timeMin));
					Thread.sleep(1000);
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
