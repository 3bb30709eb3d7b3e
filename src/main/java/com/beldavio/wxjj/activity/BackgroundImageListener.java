/*
 * Image-loader listener that sets a loaded bitmap as the background of the ImageView it was built
 * with. The drawable is created with the activity's resources, so it takes their display density.
 * Failed, started and cancelled loads are ignored, so the view keeps whatever background it
 * already had.
 */
package com.beldavio.wxjj.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class BackgroundImageListener implements ImageLoadingListener {

    final GameGroupActivity activity;
    final ImageView imageView;

    BackgroundImageListener(GameGroupActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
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
        // A null bitmap is skipped instead of clearing the view's current background.
        if(bitmap !=null) {
            imageView.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }

}
