/*
 * Stand-in for the old Weibo SDK's TextObject (SDK not served by any registry): a message's text.
 */
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
