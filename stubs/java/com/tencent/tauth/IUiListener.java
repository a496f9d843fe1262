/*
 * Stand-in for the QQ SDK's IUiListener (SDK not served by any registry): the answer to a login,
 * user-info or share request.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
