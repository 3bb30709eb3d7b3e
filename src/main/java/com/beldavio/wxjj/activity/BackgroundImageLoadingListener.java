/*
 * Image-loader callback for a profile screen: when a background image finishes loading, it logs
 * the image URI under the activity's class name and sets the loaded bitmap as the background
 * drawable of the activity's Profilebackground view.
 */
package com.beldavio.wxjj.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.AppHelper;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public final class BackgroundImageLoadingListener extends SimpleImageLoadingListener {
    private View imageView;
    final ProfileActivity activity;

    public BackgroundImageLoadingListener(final ProfileActivity profileActivity) {
        activity = profileActivity;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        this.imageView = view;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        AppHelper.logWithCaller(activity.activityClassName, ((Object) imageUri));
        // The bitmap goes onto the activity's own Profilebackground view, not onto the view the
        // loader passed in.
        activity.findViewById(R.id.Profilebackground).setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
    }
}
