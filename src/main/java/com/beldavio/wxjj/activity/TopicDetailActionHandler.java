/*
 * Handles messages for the topic detail screen, keyed by the "action" string in the message
 * bundle. Unknown or missing actions are ignored.
 */
package com.beldavio.wxjj.activity;

import android.os.Handler;
import android.os.Message;

import com.beldavio.appexpert.R;

// 消息动作
final class TopicDetailActionHandler extends Handler {

	// 话题详情
	final TopicDetailActivity activity;

	TopicDetailActionHandler(final TopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		final String action = msg.getData().getString("action");
		if (action != null) {
			// The stop action ends recording and shows the audio-max text formatted with 60. The
			// toast action shows the bundle's "str" text.
			if (action.equals("EXTRA_STOP_RECORD")) {
				activity.finishRecording();
				activity.sendMessage(activity.getString(R.string.audio_max,
						60));
			} else if (action.equals("EXTRA_SHOW_TOAST")) {
				final String text = msg.getData().getString("str");
				activity.sendMessage(text);
			}
		}
	}
}
