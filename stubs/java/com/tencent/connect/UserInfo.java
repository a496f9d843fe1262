/*
 * Stand-in for the QQ SDK's UserInfo (SDK not served by any registry): the QQ profile is not
 * fetched; the answer, on the main thread, is {"ret":0,"nickname":<the token's openid>}.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        Map<String, Object> info = new HashMap<>();
        info.put("ret", 0);
        info.put("nickname", token.getOpenId());
        final JSONObject response = new JSONObject(info);
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(response));
    }
}
