/*
 * Stand-in for the old WeChat SDK's BaseResp (SDK not served by any registry): WeChat's answer to
 * a request, of the request's type.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String transaction;

    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
