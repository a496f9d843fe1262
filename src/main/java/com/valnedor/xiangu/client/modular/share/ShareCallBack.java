/*
 * Success and failure hooks called by QQManager's listeners and ShareActivity's Weibo handler.
 */
package com.valnedor.xiangu.client.modular.share;

public interface  ShareCallBack{
    /***分享成功*/
    void shareOnSuccess();
    /***分享失败*/
    void shareOnFail();
}
