// Stand-in for the WeChat SDK's obfuscated platform util `com.tencent.mm.sdk.platformtools.o`
// (sign-in and sharing SDK, not served): a(Bitmap) is the bitmap as PNG bytes.
package com.tencent.mm.sdk.platformtools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class o {

    public static byte[] a(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
