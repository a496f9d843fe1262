/*
 * Stand-in for the old Weibo SDK's SsoHandler (SDK not served by any registry). There is no Weibo
 * client: a sign-in is granted at once, answered to the listener on the main thread with uid,
 * access_token, expires_in and refresh_token - the uid stands for this app's one Weibo user and is
 * the same each time, the tokens are new. No answer comes back as an activity result.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.utils.Utility;

import java.util.UUID;

public class SsoHandler {
    /** Lifetime of a granted token, in seconds (90 days). */
    private static final long EXPIRES_IN = 90L * 24 * 3600;
    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        values.putString("uid", String.valueOf(UUID.nameUUIDFromBytes(
                (authInfo.getAppKey() + ":" + activity.getPackageName()).getBytes()).getMostSignificantBits() >>> 12));
        values.putString("access_token", Utility.generateGUID());
        values.putString("expires_in", String.valueOf(EXPIRES_IN));
        values.putString("refresh_token", Utility.generateGUID());
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(values));
    }

    /** See the class comment: there is never a result to hand on. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
