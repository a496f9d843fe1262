/*
 * Stand-in for the QQ SDK's Tencent entry point (SDK not served by any registry). There is no QQ
 * client: a login is granted at once and a share is taken as done, each answered to the caller's
 * listener on the main thread, never through onActivityResult.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tencent {
    /** Lifetime of a granted token, in seconds (90 days). */
    private static final long EXPIRES_IN = 90L * 24 * 3600;
    private final String appId;
    private final QQToken token = new QQToken();

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    /**
     * Answers {openid, access_token, expires_in}; the openid stands for this app's one QQ user and
     * is the same on every login, the token is new each time.
     */
    public void login(Activity activity, String scope, IUiListener listener) {
        Map<String, Object> values = new HashMap<>();
        values.put("openid", UUID.nameUUIDFromBytes((appId + ":" + activity.getPackageName()).getBytes())
                .toString().replace("-", "").toUpperCase());
        values.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        values.put("expires_in", String.valueOf(EXPIRES_IN));
        complete(listener, new JSONObject(values));
    }

    public void logout(Context context) {
        token.setAccessToken(null, null);
        token.setOpenId(null);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        complete(listener, new JSONObject(Collections.singletonMap("ret", 0)));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        complete(listener, new JSONObject(Collections.singletonMap("ret", 0)));
    }

    /** Answers never come back as activity results here, so there is nothing to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** See onActivityResultData. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    private static void complete(final IUiListener listener, final JSONObject response) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(response));
    }
}
