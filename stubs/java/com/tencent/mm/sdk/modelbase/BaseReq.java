/*
 * Stand-in for the old WeChat SDK's BaseReq (SDK not served by any registry): a request sent to
 * WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    /** 1 sign-in (SendAuth), 2 share (SendMessageToWX). */
    public abstract int getType();
}
