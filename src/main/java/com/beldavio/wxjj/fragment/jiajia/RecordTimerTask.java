/*
 * Timer tick that posts to the fragment's handler10. It sends what 0 with the running count as
 * obj, or what 1 once the count limit is passed and stopOnLimit is set.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.os.Message;

import com.beldavio.wxjj.utils.LogUtil;

import java.util.TimerTask;

final class RecordTimerTask extends TimerTask {
	final boolean stopOnLimit;
	final VoiceChangerFragment fragment;
	int counter = 1;

	RecordTimerTask(VoiceChangerFragment fragment, boolean stopOnLimit) {
		this.fragment = fragment;
		this.stopOnLimit = stopOnLimit;
	}

	@Override
	public final void run() {
		try {
			Message message = Message.obtain();
			// counter starts at 1 and grows only when a count is sent. With stopOnLimit, the first
			// tick sends 1 and the sixtieth sends 60. The sixty-first and every later tick send
			// what 1, because counter stays at 61. Without stopOnLimit, counting never stops.
			if (this.counter > 60 && stopOnLimit) {
				LogUtil.debug(VoiceChangerFragment.TAG,
						"TimerTask STOPRECORD i=" + this.counter);
				message.what = 1;
			} else {
				LogUtil.debug(VoiceChangerFragment.TAG,
						"TimerTask CHANGEUI i=" + this.counter);
				message.obj = Integer.valueOf(this.counter++);
				message.what = 0;
			}
			fragment.handler10.sendMessage(message);
			return;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
