/*
 * Stand-in for the old Weibo SDK's WebpageObject (SDK not served by any registry): a shared web
 * page (actionUrl).
 */
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
