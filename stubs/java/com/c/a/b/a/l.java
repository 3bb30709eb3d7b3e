// Universal Image Loader's SimpleImageLoadingListener under its obfuscated name `com.c.a.b.a.l`:
// a listener `e` whose callbacks do nothing, for subclasses that override only some.
package com.c.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

public class l implements e {

    @Override
    public void a() {
    }

    @Override
    public void a(View view) {
    }

    @Override
    public void a(String uri, View view, Bitmap bitmap) {
    }

    @Override
    public void b() {
    }
}
