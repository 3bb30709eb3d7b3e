/*
 * Listener handed to the image loader for the GuildAddActivity background. The failed, started and
 * cancelled callbacks are empty, so a load that does not complete leaves the current background
 * unchanged.
 */
package com.beldavio.wxjj.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.beldavio.appexpert.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * onLoadingComplete sets the received bitmap as the background of the R.id.background
 * view. The other callbacks do nothing.
 */
final class GuildAddImageLoadListener implements ImageLoadingListener {
    final GuildAddActivity activity;

    GuildAddImageLoadListener(GuildAddActivity paramGuildAddActivity) {
        activity = paramGuildAddActivity;
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap paramBitmap) {
        // The bitmap goes to the view found by R.id.background, not to the view argument. Building
        // the BitmapDrawable with the activity's resources gives it the screen's density.
        activity.findViewById(R.id.background).setBackgroundDrawable(new BitmapDrawable(activity.getResources(), paramBitmap));
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
