/*
 * Stand-in for the old Weibo SDK's WeiboAuthListener (SDK not served by any registry): the answer
 * to a sign-in; onComplete gets the token fields (uid, access_token, expires_in, refresh_token).
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}
