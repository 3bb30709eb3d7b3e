// Stand-in for the WeChat SDK's BaseReq (sign-in and sharing SDK, not served): a request, to or from
// WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

    /** 2: send a message to WeChat; 3: WeChat asks the app for a message. */
    public abstract int getType();
}
