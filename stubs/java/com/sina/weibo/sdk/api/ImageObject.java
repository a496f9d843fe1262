/*
 * Stand-in for the old Weibo SDK's ImageObject (SDK not served by any registry): a message's
 * image.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    public Bitmap image;

    public void setImageObject(Bitmap image) {
        this.image = image;
    }
}
