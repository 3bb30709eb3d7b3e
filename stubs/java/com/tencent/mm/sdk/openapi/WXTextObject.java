// Stand-in for the WeChat SDK's WXTextObject (sign-in and sharing SDK, not served): a text message.
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {

    public String text;
}
