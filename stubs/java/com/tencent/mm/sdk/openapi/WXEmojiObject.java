// Stand-in for the WeChat SDK's WXEmojiObject (sign-in and sharing SDK, not served): an emoji, as a file path.
package com.tencent.mm.sdk.openapi;

public class WXEmojiObject implements WXMediaMessage.IMediaObject {

    public String emojiPath;
}
