/*
 * Stand-in for the old WeChat SDK's IWXAPIEventHandler (SDK not served by any registry): receives
 * what IWXAPI.handleIntent finds in the intent WeChat started the app with.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
