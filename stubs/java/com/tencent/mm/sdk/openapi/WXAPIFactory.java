// Stand-in for the WeChat SDK's WXAPIFactory (sign-in and sharing SDK, not served).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context);
    }
}
