/*
 * Receives the result of the ImageLoader request made in ShareHelper.setShareInfo and stores the
 * bitmap as owner.shareImage. Only completion is overridden, so a failed load keeps the bitmap
 * already held.
 */
package com.beldavio.wxjj.share;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ShareImageListener extends SimpleImageLoadingListener {
    final ShareHelper owner;

    ShareImageListener(final ShareHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
        owner.shareImage = loadedImage;
    }
}
