// Universal Image Loader's ImageSize under its obfuscated name `com.c.a.b.a.g`: the served
// ImageSize (the target size of a load), nothing of its own.
package com.c.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageSize;

public class g extends ImageSize {

    public g(int width, int height) {
        super(width, height);
    }
}
