// Stand-in for the WeChat SDK's WXImageObject (sign-in and sharing SDK, not served): an image, as a file path.
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public String imagePath;
}
