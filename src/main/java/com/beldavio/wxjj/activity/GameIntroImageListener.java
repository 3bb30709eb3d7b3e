/*
 * Image-loader listener that puts a loaded bitmap on the activity's background view, wrapped in a
 * drawable built from the activity's resources. Only a completed load with a non-null bitmap has
 * any effect.
 */
package com.beldavio.wxjj.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class GameIntroImageListener implements ImageLoadingListener {

    final GameIntroActivity activity;

    GameIntroImageListener(GameIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            // The target view is read from the activity's background field when the load
            // completes, so that field must be set by then or this throws NullPointerException.
            activity.background.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }

}
