/*
 * Stand-in for the old WeChat SDK's SendAuth (SDK not served by any registry): the sign-in request
 * and its answer (type 1).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }

    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return 1;
        }
    }
}
