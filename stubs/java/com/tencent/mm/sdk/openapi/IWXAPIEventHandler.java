// Stand-in for the WeChat SDK's IWXAPIEventHandler (sign-in and sharing SDK, not served): gets what
// IWXAPI.handleIntent finds in an intent from WeChat.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
