// Stand-in for the WeChat SDK's WXMediaMessage (sign-in and sharing SDK, not served): a message and
// its media object.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    /** The media a message carries: text, image, music, web page or emoji. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
