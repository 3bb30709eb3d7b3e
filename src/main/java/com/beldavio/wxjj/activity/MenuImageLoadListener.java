/*
 * Image-loading callback that fits a bitmap to the width of the fragment's flipper. Only the
 * three-argument a method acts: it sets a height that keeps the bitmap's aspect ratio at that
 * width, then shows the bitmap.
 */
package com.beldavio.wxjj.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

final class MenuImageLoadListener implements com.c.a.b.a.e {
    final BaseMenuFragment fragment;
    final ImageView imageView;

    MenuImageLoadListener(BaseMenuFragment paramBaseMenuFragment, ImageView paramImageView) {
        fragment = paramBaseMenuFragment;
        imageView = paramImageView;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void a(View paramView) {
    }

    @Override
    public final void a(String paramString, View paramView, Bitmap paramBitmap) {
        ImageView localImageView = (ImageView) paramView;
        ViewGroup.LayoutParams localLayoutParams = localImageView.getLayoutParams();

        // Float division keeps the ratio exact before truncation; e.g. a 720 px flipper and a 360
        // x 200 bitmap give 720 / 360 * 200 = 400 px.
        localLayoutParams.height = ((int) ((float) fragment.flipper.getWidth()
                / paramBitmap.getWidth() * paramBitmap.getHeight()));

        this.imageView.setLayoutParams(localLayoutParams);
        localImageView.setImageBitmap(paramBitmap);
    }

    @Override
    public final void b() {
    }
}
