/*
 * Stand-in for the old Weibo SDK's SendMultiMessageToWeiboRequest (SDK not served by any
 * registry): a post to share on Weibo.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;
}
