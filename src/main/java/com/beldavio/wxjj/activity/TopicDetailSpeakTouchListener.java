/*
 * Press-to-talk on the topic detail screen: pressing down starts recording, and lifting or
 * cancelling finishes it. Both steps happen only while the SD card is available.
 */
package com.beldavio.wxjj.activity;

import android.view.MotionEvent;
import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.SdCardUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

// 话题详情-我要说话触摸功能
final class TopicDetailSpeakTouchListener implements View.OnTouchListener {

	// 话题详情
	final TopicDetailActivity activity;

	TopicDetailSpeakTouchListener(final TopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		boolean result = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			AppHelper.logWithCaller(TopicDetailActivity.TAG,
					"TopicDetail_Click_butnspeak");
			StatisticsUtils.onEvent(activity, "TopicDetail_Click_butnspeak");
			// Without a card a message is shown and false is returned, so this listener leaves the
			// down event unconsumed and the view's own touch handling runs.
			if (SdCardUtils.isAvailable()) {
				TopicDetailActivity.startRecording(activity);
			} else {
				activity.sendResourceMessage(R.string.sdcard_not_available_record);
				return result;
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (SdCardUtils.isAvailable()) {
				activity.finishRecording();
				break;
			}
			return result;
		default:
			break;
		}// end of switch

		// Handled down, up and cancel events, and any other action, return true.
		return true;
	}
}
