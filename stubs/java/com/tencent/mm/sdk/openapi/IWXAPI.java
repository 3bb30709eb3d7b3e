// Stand-in for the WeChat SDK's IWXAPI (sign-in and sharing SDK, not served): the obfuscated `f`
// with handleIntent, as WXAPIFactory makes it.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI extends f {

    /** Hands what the intent from WeChat carries to the handler; false when it carries nothing. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
