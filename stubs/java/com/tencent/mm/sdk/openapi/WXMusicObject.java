// Stand-in for the WeChat SDK's WXMusicObject (sign-in and sharing SDK, not served): a piece of
// music, by its page and data urls.
package com.tencent.mm.sdk.openapi;

public class WXMusicObject implements WXMediaMessage.IMediaObject {

    public String musicUrl;
    public String musicLowBandUrl;
    public String musicDataUrl;
    public String musicLowBandDataUrl;
}
