/*
 * Drives the image window's loadingView. a(View) makes it visible and starts it spinning, and the
 * other three methods stop the animation and hide it. a() also calls showMessage with the
 * load-failed string, which posts through the base ActionView handler.
 */
package com.beldavio.wxjj.actionview;

import android.graphics.Bitmap;
import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.AppHelper;

final class ImageLoadListener2 implements com.c.a.b.a.e {

    final ImageActionView owner;

    ImageLoadListener2(ImageActionView actionView) {
        owner = actionView;
    }

    /**
     * Stops and hides the spinner like the other methods, and also reports the load failure
     * through the owner's message path.
     */
    @Override
    public final void a() {
        AppHelper.stopAnimation(owner.loadingView);
        owner.loadingView.setVisibility(View.GONE);
        owner.showMessage(R.string.image_action_load_failed);
    }

    /**
     * The only method that makes the spinner visible, so the other three always undo what this one
     * does.
     */
    @Override
    public final void a(View view) {
        owner.loadingView.setVisibility(View.VISIBLE);
        AppHelper.startSpinning(owner.loadingView);
    }

    @Override
    public final void a(String imageURLString, View view, Bitmap bitmap) {
        AppHelper.stopAnimation(owner.loadingView);
        owner.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void b() {
        AppHelper.stopAnimation(owner.loadingView);
        owner.loadingView.setVisibility(View.GONE);
    }

}
