/*
 * Wraps the Tencent QQ SDK for login, user-info lookup and sharing to QQ and Qzone. One shared
 * instance keeps the current activity, the Tencent object and the callbacks. Until one of the two
 * init overloads has run, login does nothing and the share methods have no Tencent object to use.
 * The host activity must pass its onActivityResult calls here, and they are handed to
 * loginListener or shareListener. Those listeners turn SDK results into toasts and into calls on
 * QQLoginCallback, QQGetUserInfoCallback or ShareCallBack.
 */
package com.valnedor.xiangu.client.modular.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.calreria.baseline.framework.util.StringUtil;
import com.valnedor.xiangu.R;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

public class QQManager {
    /**
     * Created on the first getInstance call and never cleared in this class, so its fields outlive
     * the activity passed to init; each init call replaces the stored activity and callbacks.
     */
    private static QQManager sInstance;


    private String TAG = QQManager.class.getSimpleName();
    private Activity mActivity;
    private Tencent mTencent;
    private QQLoginCallback loginCallback;
    private QQGetUserInfoCallback userInfoCallback;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static QQManager getInstance() {
        if (sInstance == null) {
            sInstance = new QQManager();
        }
        return sInstance;
    }

    /**
     * Login setup: stores the activity and both login-side callbacks, and leaves any shareCallBack
     * from the other overload in place. The Tencent object is created only on the first init of
     * either overload; later calls reuse it, and only the activity and callbacks change.
     */
    public void init(Activity activity, QQLoginCallback loginCallback, QQGetUserInfoCallback userInfoCallback) {
        mActivity = activity;
        this.loginCallback = loginCallback;
        this.userInfoCallback = userInfoCallback;
        String appId = "YOUR_QQ_APP_ID";
        if (mTencent == null) {    //初始化SDK
            mTencent = Tencent.createInstance(appId, mActivity.getApplicationContext());
        }
    }

    /**
     * Set by the share overload of init, and also called by loginListener's failure paths; the
     * login overload never clears it.
     */
    private ShareCallBack shareCallBack;

    /**
     * Share setup: stores the activity and only the share callback, so login and user-info
     * callbacks from an earlier init stay in place.
     */
    public void init(Activity activity,ShareCallBack shareCallBack) {
        mActivity = activity;
        String appId = "YOUR_QQ_APP_ID";
        this.shareCallBack = shareCallBack;
        if (mTencent == null) {    //初始化SDK
            mTencent = Tencent.createInstance(appId, mActivity.getApplicationContext());
        }
    }

    /**
     * Starts the SDK login with scope "all" only when there is no valid session; with a valid
     * session the same call logs out instead, so repeated calls alternate. loginListener gets the
     * result, which for request code 11101 comes through onActivityResult.
     */
    public void login() {
        if (mTencent != null) {
            Log.i(TAG, "loginisSessionValid:" + mTencent.isSessionValid());
            if (!mTencent.isSessionValid()) {
                //触发登陆操作，若成功回调登陆成功的api
                mTencent.login(mActivity, "all", loginListener);
            } else {
                mTencent.logout(mActivity);
            }
        }
    }

    /**
     * Dispatcher for results the host activity receives: request code 11101 goes to loginListener
     * and 10103 to shareListener. Any other code is ignored, so the host can forward every result
     * here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("info", "-->onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
        if (requestCode == 11101) {
            //登录回调
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
            if (requestCode == 10100 && resultCode == 10101) {
                Tencent.handleResultData(data, loginListener);
            }
        } else if (requestCode == 10103) {
            //分享回调
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        }
    }

    //登录回调监听器
    IUiListener loginListener = new IUiListener() {
        // Logs the SDK detail, shows a failure toast and reports the failure through
        // ShareCallBack; QQLoginCallback has no failure method.
        @Override
        public void onError(UiError e) {
            Log.e(TAG, "error:" + e.errorDetail);
            Toast.makeText(mActivity, "登录失败", Toast.LENGTH_SHORT).show();
            if (shareCallBack != null) {
                shareCallBack.shareOnFail();
            }
        }

        // A null response or an empty JSON object is treated like onError. Otherwise the response
        // is cast to JSONObject, its token and openid are copied into the Tencent object, and
        // QQLoginCallback receives that object.
        @Override
        public void onComplete(Object response) {
            Log.i(TAG, "complete");
            if (response == null) {
                Toast.makeText(mActivity, "登录失败", Toast.LENGTH_SHORT).show();
                if (shareCallBack != null) {
                    shareCallBack.shareOnFail();
                }
            } else {
                JSONObject jsonResponse = (JSONObject) response;
                if (jsonResponse != null && jsonResponse.length() == 0) {
                    Toast.makeText(mActivity, "登录失败", Toast.LENGTH_SHORT).show();
                    if (shareCallBack != null) {
                        shareCallBack.shareOnFail();
                    }
                } else {
                    // Runs before onQQLoginSuccess so the callback sees a Tencent object that
                    // already holds the new token and openid.
                    initOpenidAndToken(jsonResponse);
                    Toast.makeText(mActivity, "登录成功", Toast.LENGTH_SHORT).show();
                    if (loginCallback != null) {
                        loginCallback.onQQLoginSuccess(mTencent);
                    }
                }
            }
        }

        // Cancel is reported to ShareCallBack as a failure, after a cancel toast.
        @Override
        public void onCancel() {
            Toast.makeText(mActivity, "登录被取消", Toast.LENGTH_SHORT).show();
            if (shareCallBack != null) {
                shareCallBack.shareOnFail();
            }
        }
    };

    /**
     * Copies access_token, expires_in and openid from the login response into the Tencent session.
     * A missing key makes getString throw, which is caught, and an empty value skips the update.
     * In both cases the session keeps its previous values and nothing is reported.
     */
    private void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Logs out only when init has run and the stored activity is not finishing; otherwise the call
     * does nothing.
     */
    public void logout() {
        if (mTencent != null && mActivity != null && !mActivity.isFinishing()) {
            mTencent.logout(mActivity);
        }

    }


    /**
     * Requests the profile for the given token through the SDK's UserInfo. The raw response object
     * reaches QQGetUserInfoCallback only on success; errors show a toast, and cancel does nothing.
     */
    public void getUserInfo(QQToken qqToken) {
        UserInfo info = new UserInfo(mActivity, qqToken);
        info.getUserInfo(new IUiListener() {

            @Override
            public void onError(UiError e) {
                Log.e(TAG, "error:" + e.errorDetail);
                Toast.makeText(mActivity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Object response) {
                Log.i(TAG, "complete:" + response);
                Toast.makeText(mActivity, "success:" + response, Toast.LENGTH_SHORT).show();

                if (userInfoCallback != null) {
                    userInfoCallback.onQQGetUserInfoSuccess(response);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    //分享回调监听器
    IUiListener shareListener = new IUiListener() {
        // shareCallBack is called directly in this listener, so the share overload of init must
        // have set it before any share result arrives.
        @Override
        public void onError(UiError e) {
            Log.e(TAG, "error:" + e.errorDetail);
            Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
            shareCallBack.shareOnFail();
        }

        // Any completed share counts as success; the response is only logged.
        @Override
        public void onComplete(Object response) {
            Log.i(TAG, "complete:" + response.toString());
            Toast.makeText(mActivity, "分享成功", Toast.LENGTH_SHORT).show();
            shareCallBack.shareOnSuccess();
        }

        // Cancel is reported as a failure, the same as an error.
        @Override
        public void onCancel() {
            Toast.makeText(mActivity, "分享被取消", Toast.LENGTH_SHORT).show();
            shareCallBack.shareOnFail();
        }
    };

    /**
     * Receives the Tencent object after onComplete has stored its token and openid.
     */
    public interface QQLoginCallback {
        public void onQQLoginSuccess(Tencent tencent);
    }

    /**
     * Gets the raw SDK response from getUserInfo, not a parsed object.
     */
    public interface QQGetUserInfoCallback {
        public void onQQGetUserInfoSuccess(Object obj);
    }


    /**
     * 分享到QQ
     *
     * @param shareType 分享形式标志
     * @param title     标题
     * @param summary   摘要
     * @param targetUrl 原始url
     * @param imageUrl  图片地址
     */
    public void shareToQQ(int shareType, String title, String summary, String targetUrl, String imageUrl) {
        // req_type is always set. title, summary and imageUrl are added only when
        // StringUtil.isEmpty reports them non-empty, so empty strings leave the key out rather
        // than sending blanks.
        final Bundle params = new Bundle();
        params.putInt("req_type", shareType);//分享形式
        if (!StringUtil.isEmpty(title)) {//标题
            params.putString("title", title);
        }
        if (!StringUtil.isEmpty(summary)) {//摘要
            params.putString("summary", summary);
        }
        // shareAppToQQ passes an empty target URL anyway, so for type 6 the key is skipped twice
        // over.
        if (shareType != 6) {//应用形式不设置该项
            if (!StringUtil.isEmpty(targetUrl)) {//原始url
                params.putString("targetUrl", targetUrl);
            }
        }
        if (!StringUtil.isEmpty(imageUrl)) {//图片
            params.putString("imageUrl", imageUrl);
        }

        // appName comes from the app_name resource and is set for every QQ share; shareToQzone
        // does not set it.
        params.putString("appName", mActivity.getString(R.string.app_name));
        // The SDK reports the outcome to shareListener, through onActivityResult with request code
        // 10103.
        mTencent.shareToQQ(mActivity, params, shareListener);
    }

    /**
     * 分享到QQ空间
     *
     * @param shareType 分享形式标志
     * @param title     标题
     * @param summary   摘要
     * @param targetUrl 原始url
     * @param imageUrl  图片地址
     */
    public void shareToQzone(int shareType, String title, String summary, String targetUrl, String imageUrl) {
        // Same key rules as shareToQQ, but emptiness is checked with TextUtils.isEmpty and no
        // appName is sent.
        final Bundle params = new Bundle();
        params.putInt("req_type", shareType);
        if (!TextUtils.isEmpty(title)) {//标题
            params.putString("title", title);
        }
        if (!TextUtils.isEmpty(summary)) {//摘要
            params.putString("summary", summary);
        }
        if (shareType != 6) {//应用形式不设置该项
            if (!TextUtils.isEmpty(targetUrl)) {//原始url
                params.putString("targetUrl", targetUrl);
            }
        }
        // The single image goes in as a one-element ArrayList under the same imageUrl key.
        if (!TextUtils.isEmpty(imageUrl)) {//图片
            ArrayList<String> imageList = new ArrayList<>();
            imageList.add(imageUrl);
            params.putStringArrayList("imageUrl", imageList);
        }
        mTencent.shareToQzone(mActivity, params, shareListener);
    }

    /**
     * 以应用的形式进行分享
     *
     * @param title    标题
     * @param content  内容
     * @param imageUrl 缩略图的url
     */
    public void shareAppToQQ(String title, String content, String imageUrl) {
        // Fixes req_type at 6 and passes an empty target URL, so only the title, content and image
        // reach QQ.
        shareToQQ(6, title, content, "", imageUrl);
    }

    /**
     * 以默认的形式进行分享
     *
     * @param title     标题
     * @param content   内容
     * @param targetUrl 链接
     * @param imageUrl  缩略图的url
     */
    public void shareDefaultToQQ(String title, String content, String targetUrl, String imageUrl) {
        shareToQQ(1, title, content, targetUrl, imageUrl);
    }

    /**
     * 以图片形式分享
     *
     * @param imageLocalUrl 图片的本地路径
     * @param audio_url     图片对应的链接
     * @param title         标题
     */
    public void shareImageToQQ(String imageLocalUrl, String audio_url, String title) {
        // Unlike shareToQQ, every value is put in without an emptiness check, so null or empty
        // arguments reach the SDK as they are.
        final Bundle params = new Bundle();
        params.putInt("req_type", 6);
        params.putString("imageLocalUrl", imageLocalUrl);
        params.putString("audio_url", audio_url);
        params.putString("title", title);
        params.putString("appName", mActivity.getString(R.string.app_name));
        mTencent.shareToQQ(mActivity, params, shareListener);
    }

    /**
     * 以应用的形式分享到QQ空间
     *
     * @param title    标题
     * @param content  内容
     * @param imageUrl 缩略图的url
     */
    public void shareAppToQzone(String title, String content, String imageUrl) {
        // Same pattern as shareAppToQQ: req_type 6 and an empty target URL, which shareToQzone
        // then leaves out.
        shareToQzone(6, title, content, "", imageUrl);
    }

    /**
     * 以默认的形式分享到QQ空间
     *
     * @param title     标题
     * @param content   内容
     * @param targetUrl 链接
     * @param imageUrl  缩略图的url
     */
    public void shareDefaultToQzone(String title, String content, String targetUrl, String imageUrl) {
        shareToQzone(1, title, content, targetUrl, imageUrl);
    }
}
