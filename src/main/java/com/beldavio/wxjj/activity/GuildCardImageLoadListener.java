/*
 * Sets a loaded bitmap as the background of the card activity's backgroundView. The start, failure
 * and cancel callbacks do nothing, so the old background stays.
 */
package com.beldavio.wxjj.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class GuildCardImageLoadListener implements ImageLoadingListener {
	final GuildCardActivity activity;

	GuildCardImageLoadListener(GuildCardActivity paramActivity) {
		activity = paramActivity;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap paramBitmap) {
		// The bitmap goes to activity.backgroundView, not the passed view. Wrapping it with the
		// activity's resources gives it the screen's density.
		activity.backgroundView.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), paramBitmap));
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
	}
}
