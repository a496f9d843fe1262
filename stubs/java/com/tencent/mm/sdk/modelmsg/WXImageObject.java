/*
 * Stand-in for the old WeChat SDK's WXImageObject (SDK not served by any registry): a shared
 * image.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public Bitmap bitmap;

    public WXImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
