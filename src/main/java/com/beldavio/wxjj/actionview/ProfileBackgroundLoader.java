/*
 * Receives the result of a background image load that ProfileLoadCallback starts when the profile
 * background is a URL. The decoded bitmap then replaces whatever background the Profilebackground
 * view had.
 */
package com.beldavio.wxjj.actionview;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.AppHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Only onLoadingComplete has a body. It logs the url and sets the loaded bitmap as the
 * profile background; the other overrides do nothing.
 */
final class ProfileBackgroundLoader implements ImageLoadingListener {

	final ProfileActionView profileView;

	/**
	 * The path as it came from the profile, before ProfileLoadCallback turned it into the load
	 * URL; it is used only for the log line.
	 */
	final String imageUrl;

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		AppHelper.logWithCaller(this.profileView.TAG2, (Object) this.imageUrl);
		// The bitmap is wrapped in a BitmapDrawable with the view's resources, so it is scaled for
		// the screen density and stretched to fill the view.
		this.profileView.contentView.findViewById(R.id.Profilebackground)
				.setBackgroundDrawable(
						new BitmapDrawable(profileView.getResources(), bitmap));
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	ProfileBackgroundLoader(ProfileActionView profileActionView,
			String imageUrl) {
		this.profileView = profileActionView;
		this.imageUrl = imageUrl;
	}
}
