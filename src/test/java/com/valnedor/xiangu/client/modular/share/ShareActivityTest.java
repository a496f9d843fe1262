/*
 * Robolectric tests for the share sheet and for the QQ, WeChat and Weibo sign-ins.
 * shareFromArticle logs in, opens an article, taps its share button and builds ShareActivity from
 * the intent the article started for a result; it keeps the article page and that request in
 * fields for the test to use afterwards. The outcome is read back through the result code and the
 * "sharestatus" extra (see shared()), and wechatAnswers builds the WeChat callback activity from
 * whatever the screen started next. The fields are null until shareFromArticle has run, so the
 * tests that use them call it first.
 */
package com.valnedor.xiangu.client.modular.share;

import static com.valnedor.xiangu.TestSupport.*;
import static com.valnedor.xiangu.client.modular.webview.H5WebViewActivityTest.count;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.Tencent;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.modular.login.LoginActivity;
import com.valnedor.xiangu.client.modular.webview.H5WebViewActivity;
import com.valnedor.xiangu.client.modular.webview.H5WebViewActivityTest;
import com.valnedor.xiangu.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job 55: sharing through the SDK stand-ins, the outcome handed back; job 56: the SDK sign-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * The article page that started the share sheet; its share counter is checked after the result
     * has been handed back.
     */
    private H5WebViewActivity page;
    /**
     * The request the article started for a result, reused to build further share sheets with the
     * same extras.
     */
    private ShadowActivity.IntentForResult request;

    /** Start-up (which stores the upgrade info), a login, an article, and its share button. */
    private ActivityController<ShareActivity> shareFromArticle() throws Exception {
        // The order matters: the login and the start-up come before the article is opened.
        loggedIn();
        splashUntilDone();
        page = H5WebViewActivityTest.openArticle("1");
        page.findViewById(R.id.rl_food_menu_nav_share).performClick();
        request = shadowOf(page).getNextStartedActivityForResult();
        // The share sheet must be started with this request code, because that is the code it sets
        // as its result.
        assertEquals(ShareActivity.SHARE_RESULT_REQUEST_CODE, request.requestCode);
        return Robolectric.buildActivity(ShareActivity.class, request.intent).setup();
    }

    private static WXEntryActivity wechatAnswers(Activity from) {
        // The WeChat callback activity is built from the intent the given screen started last, so
        // it runs with the answer that intent carries.
        return Robolectric.buildActivity(WXEntryActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static boolean shared(Activity share) {
        // A missing extra counts as not shared.
        return shadowOf(share).getResultIntent().getBooleanExtra("sharestatus", false);
    }

    @Test
    public void weChatShareOfAnArticleIsCountedByThePage() throws Exception {
        ShareActivity share = shareFromArticle().get();
        // The counter before sharing, so the check afterwards only needs the share to add one.
        int shares = count(page, R.id.txt_food_menu_nav_share);
        share.findViewById(R.id.txt_share_weixin).performClick();
        WXEntryActivity wechat = wechatAnswers(share);
        assertTrue(wechat.isFinishing());
        assertEquals(wechat.getString(R.string.errcode_success), toast());
        // The short settle lets the share sheet handle the answer before its result is checked.
        settle(100);
        assertEquals(ShareActivity.SHARE_RESULT_REQUEST_CODE, shadowOf(share).getResultCode());
        assertTrue(shared(share));
        assertTrue(share.isFinishing());

        // The result is handed to the article page with the original request intent, which then
        // raises its share counter by one.
        handResultBack(page, request.intent, share);
        waitFor(() -> count(page, R.id.txt_food_menu_nav_share) == shares + 1);
    }

    /** Cancelled in WeChat: failed, the sheet stays; QQ, and Weibo after signing in, succeed. */
    @Test
    public void otherOutcomes() throws Exception {
        ShareActivity share = shareFromArticle().get();
        share.findViewById(R.id.txt_share_pyq).performClick();
        startedIntent(share, WXEntryActivity.class);
        // WeChat answers "cancelled" (the stand-in only answers OK, so the answer is handed over here)
        WXEntryActivity wechat = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        wechat.onResp(cancelled);
        settle(100);
        assertEquals(wechat.getString(R.string.errcode_cancel), toast());
        // A cancel sets "sharestatus" to false and leaves the sheet open, so the same sheet can
        // try QQ next.
        assertFalse(shared(share));
        assertFalse(share.isFinishing());
        share.findViewById(R.id.txt_share_qq).performClick();
        waitFor(share::isFinishing);
        assertTrue(ShadowToast.showedToast("分享成功") && shared(share));

        // A second share sheet from the same request, because the first one has finished after the
        // QQ share.
        ActivityController<ShareActivity> weibo = Robolectric.buildActivity(ShareActivity.class, request.intent).setup();
        weibo.get().findViewById(R.id.txt_share_weibo).performClick();
        // The Weibo sign-in ends with a stored access token, which is read back through
        // AccessTokenKeeper.
        waitFor(() -> AccessTokenKeeper.readAccessToken(share).isSessionValid());
        // The intent the sheet started is delivered back to it as a new intent, which completes
        // the share.
        weibo.newIntent(shadowOf(weibo.get()).getNextStartedActivity());
        assertTrue(ShadowToast.showedToast(share.getString(R.string.sina_toast_auth_success)));
        assertTrue(shared(weibo.get()) && weibo.get().isFinishing());
    }

    /** A share picture that fails to load gives way to the default picture (it used to reload the same URL). */
    @Test
    public void aBrokenSharePictureFallsBackToTheDefault() {
        // The start-up runs first, before the share sheet loads its picture.
        splashUntilDone();
        // The picture path does not exist on the server, so loading it fails.
        Intent intent = new Intent(app(), ShareActivity.class).putExtra(ShareActivity.SHARE_PIC, ApiConfig.SERVER_URL + "/gone.png");
        Robolectric.buildActivity(ShareActivity.class, intent).setup();
        waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri("drawable://" + R.drawable.ic_share_default,
                ImageLoader.getInstance().getMemoryCache()).isEmpty());
    }

    /** Job 56: QQ sign-in (a toggle) and user info, WeChat auth and Weibo SSO reach their callbacks. */
    @Test
    public void qqWeChatAndWeiboSignInsReachTheirCallbacks() {
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The array lets the lambdas store what they receive: [0] the Tencent instance, [1] the
        // user info.
        final Object[] got = new Object[2];
        QQManager qq = QQManager.getInstance();
        qq.init(host, tencent -> got[0] = tencent, info -> got[1] = info);
        qq.login();
        waitFor(() -> got[0] != null);
        assertEquals("登录成功", toast());
        QQToken token = ((Tencent) got[0]).getQQToken();
        assertTrue(token.isSessionValid());
        qq.getUserInfo(token);
        waitFor(() -> got[1] != null);
        assertTrue(got[1].toString().contains(token.getOpenId()));
        // A second login while signed in signs out, so the token is no longer valid.
        qq.login();
        assertFalse(token.isSessionValid());

        // Any failure callback fails the test; success does nothing.
        ShareCallBack none = new ShareCallBack() {
            public void shareOnSuccess() {
            }

            public void shareOnFail() {
                throw new AssertionError("failed");
            }
        };
        WXManager.getInstance().init(host, none);
        WXManager.getInstance().login();
        WXEntryActivity wechat = wechatAnswers(host);
        assertFalse(wechat.isFinishing()); // an auth answer keeps it open
        assertEquals(wechat.getString(R.string.errcode_success), toast());

        SinaManager.getInstance().init(host, none);
        SinaManager.getInstance().authorizeAllInOne();
        // As with sharing, the Weibo sign-in stores its token, and that token must carry a user
        // id.
        waitFor(() -> AccessTokenKeeper.readAccessToken(host).isSessionValid());
        assertFalse(AccessTokenKeeper.readAccessToken(host).getUid().isEmpty());
        assertEquals(host.getString(R.string.sina_toast_auth_success), toast());
    }
}
