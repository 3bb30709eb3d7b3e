// Stand-in for the WeChat SDK's GetMessageFromWX.Resp under its obfuscated name `e` (sign-in and
// sharing SDK, not served): the app's message for WeChat's request; c_3 is the request's
// transaction, d the message.
package com.tencent.mm.sdk.openapi;

public class e extends BaseResp {

    public String c_3;
    public WXMediaMessage d;
}
