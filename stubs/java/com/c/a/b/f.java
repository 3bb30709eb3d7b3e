// Universal Image Loader's ImageLoader under its obfuscated name `com.c.a.b.f`: hands every call on
// to the served com.nostra13 ImageLoader singleton and does nothing of its own.
package com.c.a.b;

import android.widget.ImageView;

import com.c.a.b.a.e;
import com.c.a.b.a.g;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class f {

    private static final f INSTANCE = new f();

    /** ImageLoader.getInstance(). */
    public static f a() {
        return INSTANCE;
    }

    private static ImageLoader loader() {
        return ImageLoader.getInstance();
    }

    /** displayImage(uri, view). */
    public void a(String uri, ImageView view) {
        loader().displayImage(uri, view);
    }

    /** displayImage(uri, view, options). */
    public void a(String uri, ImageView view, DisplayImageOptions options) {
        loader().displayImage(uri, view, options);
    }

    /** displayImage(uri, view, targetSize). */
    public void a(String uri, ImageView view, g targetSize) {
        loader().displayImage(uri, view, targetSize);
    }

    /** displayImage(uri, view, listener). */
    public void a(String uri, ImageView view, e listener) {
        loader().displayImage(uri, view, listener);
    }

    /** displayImage at a target size with the default options and a listener. */
    public void a(String uri, ImageView view, g targetSize, e listener) {
        loader().displayImage(uri, new ImageViewAware(view), null, targetSize, listener, null);
    }

    /** loadImage(uri, options, listener). */
    public void a(String uri, DisplayImageOptions options, e listener) {
        loader().loadImage(uri, options, listener);
    }

    /** loadImage(uri, targetSize, options, listener). */
    public void a(String uri, g targetSize, DisplayImageOptions options, e listener) {
        loader().loadImage(uri, targetSize, options, listener);
    }

    /** stop(): ends the running load tasks. */
    public void b() {
        loader().stop();
    }
}
