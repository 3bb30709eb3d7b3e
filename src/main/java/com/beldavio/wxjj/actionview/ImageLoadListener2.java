/*
 * Listener for the full-size load started in ImageActionView.show. It reaches the spinner through
 * the owner's loadingView field, so show has to assign that field before the load begins, as it
 * does.
 */
package com.beldavio.wxjj.actionview;

import android.graphics.Bitmap;
import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.AppHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Drives the loading spinner for the full-size image. Every callback except onLoadingStarted stops
 * and hides it, and only onLoadingFailed reports a failure to the user.
 */
final class ImageLoadListener2 implements ImageLoadingListener {

    final ImageActionView owner;

    ImageLoadListener2(ImageActionView actionView) {
        owner = actionView;
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        AppHelper.stopAnimation(owner.loadingView);
        owner.loadingView.setVisibility(View.GONE);
        // showMessage sends the failure text through the base handler as a networkNothing message
        // instead of drawing it on the image window.
        owner.showMessage(R.string.image_action_load_failed);
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        owner.loadingView.setVisibility(View.VISIBLE);
        AppHelper.startSpinning(owner.loadingView);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        AppHelper.stopAnimation(owner.loadingView);
        owner.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        AppHelper.stopAnimation(owner.loadingView);
        owner.loadingView.setVisibility(View.GONE);
    }

}
