// Universal Image Loader's ImageLoadingListener under its obfuscated name `com.c.a.b.a.e`: the served
// listener's four callbacks hand on to the obfuscated ones, so an `e` goes straight to the served
// ImageLoader.
package com.c.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public interface e extends ImageLoadingListener {

    /** Loading failed. */
    void a();

    /** Loading started for the view. */
    void a(View view);

    /** Loading complete: the bitmap for the uri. */
    void a(String uri, View view, Bitmap bitmap);

    /** Loading cancelled. */
    void b();

    @Override
    default void onLoadingStarted(String uri, View view) {
        a(view);
    }

    @Override
    default void onLoadingFailed(String uri, View view, FailReason reason) {
        a();
    }

    @Override
    default void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        a(uri, view, bitmap);
    }

    @Override
    default void onLoadingCancelled(String uri, View view) {
        b();
    }
}
