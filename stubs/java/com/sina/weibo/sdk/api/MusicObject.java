/*
 * Stand-in for the old Weibo SDK's MusicObject (SDK not served by any registry): shared music - its
 * page (actionUrl), low and high band stream URLs and duration.
 */
package com.sina.weibo.sdk.api;

public class MusicObject extends BaseMediaObject {
    public String dataUrl;
    public String dataHdUrl;
    public int duration;
}
