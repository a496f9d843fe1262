/*
 * Stand-in for the old Weibo SDK's WeiboShareSDK (SDK not served by any registry). There is no
 * Weibo client: without a token, sendRequest signs in first (as SsoHandler does, answering the
 * listener); the post is taken as shared, and the answer (errCode 0) comes back the way Weibo gives
 * it - the sending activity is started again (single top, so onNewIntent) with the answer in the
 * intent, which handleWeiboResponse reads and hands to IWeiboHandler.Response.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public final class WeiboShareSDK {
    private static final String EXTRA_ERR_CODE = "weibo_resp_err_code";

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            /** The stood-in Weibo never sends the app a request. */
            @Override
            public boolean handleWeiboRequest(Intent intent, IWeiboHandler.Request handler) {
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                handler.onResponse(response);
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
                                       WeiboAuthListener listener) {
                if (TextUtils.isEmpty(token)) {
                    new SsoHandler(activity, authInfo).authorize(listener);
                }
                activity.startActivity(new Intent(activity, activity.getClass())
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra(EXTRA_ERR_CODE, 0));
                return true;
            }
        };
    }
}
