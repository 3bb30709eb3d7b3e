package com.beldavio.wxjj.share;

import android.graphics.Bitmap;
import android.view.View;

final class ShareImageListener extends com.c.a.b.a.l {
    final ShareHelper owner;

    ShareImageListener(final ShareHelper owner) {
        this.owner = owner;
    }

    @Override
    public void a(final String imageUri, final View view, final Bitmap loadedImage) {
        owner.shareImage = loadedImage;
    }
}
