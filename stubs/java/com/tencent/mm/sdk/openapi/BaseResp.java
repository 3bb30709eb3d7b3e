// Stand-in for the WeChat SDK's BaseResp (sign-in and sharing SDK, not served): an answer, to or
// from WeChat. errCode 0 is success, -2 cancelled, -4 denied.
package com.tencent.mm.sdk.openapi;

public class BaseResp {

    public int errCode;
    public String transaction;
}
