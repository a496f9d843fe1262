/*
 * Stand-in for the old Weibo SDK's WeiboException (SDK not served by any registry): a failed
 * sign-in.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
