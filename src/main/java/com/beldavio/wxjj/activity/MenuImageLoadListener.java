/*
 * Image loader listener for a menu picture. When a bitmap arrives, it sets the image's height so
 * the picture fills the flipper's width with its aspect ratio kept, then shows it.
 */
package com.beldavio.wxjj.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class MenuImageLoadListener implements ImageLoadingListener {
    final BaseMenuFragment fragment;
    final ImageView imageView;

    MenuImageLoadListener(BaseMenuFragment paramBaseMenuFragment, ImageView paramImageView) {
        fragment = paramBaseMenuFragment;
        imageView = paramImageView;
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View paramView, Bitmap paramBitmap) {
        ImageView localImageView = (ImageView) paramView;
        ViewGroup.LayoutParams localLayoutParams = localImageView.getLayoutParams();

        // The flipper width is cast to float before dividing so the ratio keeps its fraction. For
        // example, a 720 px flipper and a 360 x 200 bitmap give 720 / 360 * 200 = 400 px high.
        localLayoutParams.height = ((int) ((float) fragment.flipper.getWidth()
                / paramBitmap.getWidth() * paramBitmap.getHeight()));

        this.imageView.setLayoutParams(localLayoutParams);
        localImageView.setImageBitmap(paramBitmap);
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
