/*
 * Shows an audio duration on the topic detail screen. The int under "duration" in the message
 * bundle is formatted with the audio_format string into durationText; a missing key gives 0.
 */
package com.beldavio.wxjj.activity;

import android.os.Handler;
import android.os.Message;

import com.beldavio.appexpert.R;

// 话题详情-音频时长处理函数
final class TopicDetailDurationHandler extends Handler {

	// 话题详情
	final TopicDetailActivity activity;

	TopicDetailDurationHandler(final TopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		final int time = msg.getData().getInt("duration");
		activity.durationText
				.setText(String.format(activity.getString(R.string.audio_format), time));
	}
}
