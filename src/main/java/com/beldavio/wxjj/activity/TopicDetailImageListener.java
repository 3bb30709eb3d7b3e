/*
 * Plays an answer's voice clip when its icon is tapped. Each click builds a new AudioManager with
 * the activity, the tapped ImageView and the item's voice path and duration, then calls play.
 */
package com.beldavio.wxjj.activity;

import android.view.View;
import android.widget.ImageView;

import com.beldavio.wxjj.model.HelpAnswer;
import com.beldavio.wxjj.utils.audio.AudioManager;

// 话题详情-图片
final class TopicDetailImageListener implements View.OnClickListener {

	// 话题详情
	final TopicDetailActivity activity;

	final ImageView image;

	final HelpAnswer item;

	TopicDetailImageListener(final TopicDetailActivity activity,
			final ImageView image, final HelpAnswer item) {
		this.activity = activity;
		this.image = image;
		this.item = item;
	}

	@Override
	public final void onClick(final View v) {
		new AudioManager(activity, image, item.voicePath, item.voiceDuration).play();
	}
}
