/*
 * Its three-argument callback takes the received bitmap, wraps it in a BitmapDrawable built with
 * the activity's resources, and sets it as the card's background. The other three callbacks have
 * empty bodies.
 */
package com.beldavio.wxjj.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.c.a.b.a.e;

final class GuildCardImageLoadListener implements e {
	final GuildCardActivity activity;

	GuildCardImageLoadListener(GuildCardActivity paramActivity) {
		activity = paramActivity;
	}

	@Override
	public final void a(String paramString, View paramView, Bitmap paramBitmap) {
		activity.backgroundView.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), paramBitmap));
	}

	@Override
	public final void a() {
	}

	@Override
	public final void a(View paramView) {
	}

	@Override
	public final void b() {
	}
}
