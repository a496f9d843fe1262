/*
 * Stand-in for the old WeChat SDK's WXAPIFactory (SDK not served by any registry). There is no
 * WeChat client: a request is taken as done, and the answer (ERR_OK, of the request's type) comes
 * back the way WeChat gives it - by starting <package>.wxapi.WXEntryActivity with the answer in the
 * intent, which handleIntent reads and hands to IWXAPIEventHandler.onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public final class WXAPIFactory {
    private static final String EXTRA_TYPE = "wx_resp_type";
    private static final String EXTRA_ERR_CODE = "wx_resp_err_code";
    private static final String EXTRA_TRANSACTION = "wx_resp_transaction";
    /** The support level reported: the lowest that can share to moments. */
    private static final int SUPPORT_API = 553779201;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                return SUPPORT_API;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Intent answer = new Intent()
                        .setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                        .putExtra(EXTRA_TYPE, req.getType())
                        .putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK)
                        .putExtra(EXTRA_TRANSACTION, req.transaction);
                if (!(context instanceof Activity)) {
                    answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                BaseResp resp = intent.getIntExtra(EXTRA_TYPE, 0) == 1 ? new SendAuth.Resp() : new SendMessageToWX.Resp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
