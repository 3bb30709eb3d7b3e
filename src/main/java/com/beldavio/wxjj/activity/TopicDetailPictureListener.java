/*
 * Opens the topic's own image at full size in a new ImageActionView. Unlike the answer-image
 * listener, it logs no analytics event.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.actionview.ImageActionView;
import com.beldavio.wxjj.model.TopicItem;
import com.beldavio.wxjj.utils.AppHelper;

// 话题图片的点击事件,点击查看大图
final class TopicDetailPictureListener implements View.OnClickListener {

	// 话题详情
	final TopicDetailActivity activity;

	// 列表项
	final TopicItem item;

	TopicDetailPictureListener(final TopicDetailActivity activity,
			final TopicItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onClick(final View v) {
		final ImageActionView imageActionView = new ImageActionView(
				activity);
		imageActionView.show(null, item.imageUrl);
		// An exception from open is passed to AppHelper.logDebug, and the click ends without
		// showing an error.
		try {
			imageActionView.open();
		} catch (final Exception e) {
			AppHelper.logDebug("ImageActionView error:" + '\n' + e);
		}
	}
}
