// Stand-in for the WeChat SDK's IWXAPI under its obfuscated name `f` (sign-in and sharing SDK, not
// served): the calls the app makes on the api from `o.a`.
package com.tencent.mm.sdk.openapi;

public interface f {

    /** registerApp. */
    boolean a(String appId);

    /** isWXAppInstalled. */
    boolean a();

    /** sendReq. */
    boolean a(BaseReq req);

    /** sendResp. */
    boolean a(BaseResp resp);
}
