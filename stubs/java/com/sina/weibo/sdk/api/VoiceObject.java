/*
 * Stand-in for the old Weibo SDK's VoiceObject (SDK not served by any registry): shared voice - its
 * page (actionUrl), low and high band stream URLs and duration.
 */
package com.sina.weibo.sdk.api;

public class VoiceObject extends BaseMediaObject {
    public String dataUrl;
    public String dataHdUrl;
    public int duration;
}
