/*
 * Receives the result of loading a remote profile background. The overload that gets a bitmap logs
 * the source path under the view's TAG2 and sets the bitmap as the Profilebackground view's
 * background. The other callbacks do nothing.
 */
package com.beldavio.wxjj.actionview;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.AppHelper;

final class ProfileBackgroundLoader implements com.c.a.b.a.e {

	final ProfileActionView profileView;

	/**
	 * The background value as stored in the profile, not the converted URL actually loaded, so the
	 * log shows the stored value.
	 */
	final String imageUrl;

	@Override
	public void a() {
	}

	@Override
	public void a(String s, View view, Bitmap bitmap) {
		AppHelper.logWithCaller(this.profileView.TAG2, (Object) this.imageUrl);
		this.profileView.contentView.findViewById(R.id.Profilebackground)
				.setBackgroundDrawable(
						new BitmapDrawable(profileView.getResources(), bitmap));
	}

	@Override
	public void b() {
	}

	@Override
	public void a(View view) {
	}

	ProfileBackgroundLoader(ProfileActionView profileActionView,
			String imageUrl) {
		this.profileView = profileActionView;
		this.imageUrl = imageUrl;
	}
}
