// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk.modelmsg): a message to share.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** What the message carries. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
