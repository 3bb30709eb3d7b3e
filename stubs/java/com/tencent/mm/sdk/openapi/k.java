// Stand-in for the WeChat SDK's SendMessageToWX.Req under its obfuscated name `k` (sign-in and
// sharing SDK, not served): a is the transaction, b the message, c_3 the scene (0 a friend, 1 the
// timeline).
package com.tencent.mm.sdk.openapi;

public class k extends BaseReq {

    public String a;
    public WXMediaMessage b;
    public int c_3;

    @Override
    public int getType() {
        return 2;
    }
}
