/*
 * Stand-in for the old Weibo SDK's BaseRequest (SDK not served by any registry): a request
 * between the app and Weibo.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
