/*
 * Image-loading callback for the guild add screen. Only the three-argument a method acts: it wraps
 * the bitmap in a BitmapDrawable using the activity's resources and sets it as the background of
 * the view with id background. The other callbacks do nothing.
 */
package com.beldavio.wxjj.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.beldavio.appexpert.R;

final class GuildAddImageLoadListener implements com.c.a.b.a.e {
    final GuildAddActivity activity;

    GuildAddImageLoadListener(GuildAddActivity paramGuildAddActivity) {
        activity = paramGuildAddActivity;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void a(View paramView) {
    }

    @Override
    public final void a(String paramString, View paramView, Bitmap paramBitmap) {
        activity.findViewById(R.id.background).setBackgroundDrawable(new BitmapDrawable(activity.getResources(), paramBitmap));
    }

    @Override
    public final void b() {
    }
}
