/*
 * Stand-in for the old Weibo SDK's IWeiboHandler (SDK not served by any registry): receives what
 * IWeiboShareAPI finds in the intent Weibo started the app with.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Request {
        void onRequest(BaseRequest request);
    }

    interface Response {
        void onResponse(BaseResponse response);
    }
}
