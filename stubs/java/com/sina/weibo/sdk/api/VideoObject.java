/*
 * Stand-in for the old Weibo SDK's VideoObject (SDK not served by any registry): shared video - its
 * page (actionUrl), low and high band stream URLs and duration.
 */
package com.sina.weibo.sdk.api;

public class VideoObject extends BaseMediaObject {
    public String dataUrl;
    public String dataHdUrl;
    public int duration;
}
