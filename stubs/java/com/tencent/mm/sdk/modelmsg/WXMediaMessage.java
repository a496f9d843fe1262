/*
 * Stand-in for the old WeChat SDK's WXMediaMessage (SDK not served by any registry): the shared
 * message - title, description, thumbnail bytes and the shared object.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** What a message carries: a web page or an image. */
    public interface IMediaObject {
    }
}
