// Stand-in for the WeChat SDK's WXAPIFactory under its obfuscated name `o` (sign-in and sharing
// SDK, not served).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class o {

    /** createWXAPI. */
    public static f a(Context context, String appId, boolean checkSignature) {
        return WXAPIFactory.createWXAPI(context, appId, checkSignature);
    }
}
