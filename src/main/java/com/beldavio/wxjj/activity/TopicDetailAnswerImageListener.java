/*
 * Opens an answer's image at full size: it logs an event, then shows the item's image URL in a new
 * ImageActionView and opens it.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.actionview.ImageActionView;
import com.beldavio.wxjj.model.HelpAnswer;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.StatisticsUtils;

// 话题详情-点击回复图片
final class TopicDetailAnswerImageListener implements View.OnClickListener {

	// 话题详情
	final TopicDetailActivity activity;

	// 回答列表项
	final HelpAnswer item;

	TopicDetailAnswerImageListener(final TopicDetailActivity activity,
			final HelpAnswer item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onClick(final View v) {
		StatisticsUtils.onEvent(activity, "TopicDetail_Click_View_answer_image");
		final ImageActionView imageActionView = new ImageActionView(
				activity);
		imageActionView.show(null, item.imageUrl);
		// A failure to open is only passed to AppHelper.logDebug, so the click ends with no error
		// shown to the user.
		try {
			imageActionView.open();
		} catch (final Exception e) {
			AppHelper.logDebug("ImageActionView error:" + '\n' + e);
		}
	}
}
