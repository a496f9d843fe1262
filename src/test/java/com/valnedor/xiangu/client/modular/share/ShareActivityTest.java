package com.valnedor.xiangu.client.modular.share;

import static com.valnedor.xiangu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.calreria.baseline.BaseDateConfig;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.Tencent;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TestSupport;
import com.valnedor.xiangu.client.modular.login.LoginActivity;
import com.valnedor.xiangu.client.modular.login.SplashActivity;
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

    private H5WebViewActivity page;
    private ShadowActivity.IntentForResult shareRequest;

    /** Start-up (which stores the upgrade info), a login, an article, and its share button. */
    private ActivityController<ShareActivity> shareFromArticle() throws Exception {
        H5WebViewActivityTest.loggedIn();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        page = H5WebViewActivityTest.openArticle("1");
        page.findViewById(R.id.rl_food_menu_nav_share).performClick();
        shareRequest = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ShareActivity.SHARE_RESULT_REQUEST_CODE, shareRequest.requestCode);
        assertEquals("如何挑选番茄", shareRequest.intent.getStringExtra(ShareActivity.SHARE_TITLE));
        return Robolectric.buildActivity(ShareActivity.class, shareRequest.intent).setup();
    }

    private static WXEntryActivity wechatAnswers(Activity from) {
        return Robolectric.buildActivity(WXEntryActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void weChatShareOfAnArticleIsCountedByThePage() throws Exception {
        ShareActivity share = shareFromArticle().get();
        int shares = H5WebViewActivityTest.count(page, R.id.txt_food_menu_nav_share);
        share.findViewById(R.id.txt_share_weixin).performClick();
        WXEntryActivity wechat = wechatAnswers(share);
        assertTrue(wechat.isFinishing());
        assertEquals(wechat.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());
        TestSupport.settle(100);
        assertEquals(ShareActivity.SHARE_RESULT_REQUEST_CODE, shadowOf(share).getResultCode());
        assertTrue(shadowOf(share).getResultIntent().getBooleanExtra("sharestatus", false));
        assertTrue(share.isFinishing());

        shadowOf(page).receiveResult(shareRequest.intent, shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
        waitFor(() -> H5WebViewActivityTest.count(page, R.id.txt_food_menu_nav_share) == shares + 1);
    }

    /** Cancelled in WeChat: a failed result and the sheet stays; QQ and Weibo (signing in first) succeed. */
    @Test
    public void cancelledWeChatShareFailsQqAndWeiboSucceed() throws Exception {
        ShareActivity share = shareFromArticle().get();
        share.findViewById(R.id.txt_share_pyq).performClick();
        assertTrue(shadowOf(share).getNextStartedActivity().getComponent().getClassName().endsWith(".wxapi.WXEntryActivity"));
        // this time WeChat answers "cancelled" (the stand-in always answers OK, so the answer is handed over here)
        WXEntryActivity wechat = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        wechat.onResp(cancelled);
        TestSupport.settle(100);
        assertEquals(wechat.getString(R.string.errcode_cancel), ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(share).getResultIntent().getBooleanExtra("sharestatus", true));
        assertFalse(share.isFinishing());

        share.findViewById(R.id.txt_share_qq).performClick();
        waitFor(share::isFinishing);
        assertTrue(ShadowToast.showedToast("分享成功"));
        assertTrue(shadowOf(share).getResultIntent().getBooleanExtra("sharestatus", false));

        ActivityController<ShareActivity> sheet = Robolectric.buildActivity(ShareActivity.class, shareRequest.intent).setup();
        sheet.get().findViewById(R.id.txt_share_weibo).performClick();
        Intent back = shadowOf(sheet.get()).getNextStartedActivity();
        waitFor(() -> AccessTokenKeeper.readAccessToken(share).isSessionValid());
        sheet.newIntent(back);
        assertTrue(ShadowToast.showedToast(share.getString(R.string.sina_toast_auth_success)));
        assertTrue(shadowOf(sheet.get()).getResultIntent().getBooleanExtra("sharestatus", false));
        assertTrue(sheet.get().isFinishing());
    }

    /** Copying the link puts the page's URL on the clipboard and closes without a result. */
    @Test
    public void copyLinkClosesWithoutResult() throws Exception {
        ShareActivity share = shareFromArticle().get();
        share.findViewById(R.id.txt_share_copy_url).performClick();
        ClipboardManager clip = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(BaseDateConfig.URL + "/h5/article/1.html", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(share.isFinishing());
        assertNull(shadowOf(share).getResultIntent());
    }

    /** Job 56: QQ sign-in and user info, WeChat auth and Weibo SSO reach their callbacks. */
    @Test
    public void qqWeChatAndWeiboSignInsReachTheirCallbacks() {
        TestSupport.startServer();
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final Tencent[] signedIn = new Tencent[1];
        final Object[] info = new Object[1];
        QQManager qq = QQManager.getInstance();
        qq.init(host, tencent -> signedIn[0] = tencent, obj -> info[0] = obj);
        qq.login();
        waitFor(() -> signedIn[0] != null);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        QQToken token = signedIn[0].getQQToken();
        assertTrue(token.isSessionValid());
        qq.getUserInfo(token);
        waitFor(() -> info[0] != null);
        assertTrue(info[0].toString().contains(token.getOpenId()));
        qq.login(); // signed in already: the same call signs out
        assertFalse(signedIn[0].isSessionValid());

        final boolean[] failed = new boolean[1];
        ShareCallBack callBack = new ShareCallBack() {
            public void shareOnSuccess() {
            }

            public void shareOnFail() {
                failed[0] = true;
            }
        };
        WXManager.getInstance().init(host, callBack);
        WXManager.getInstance().login();
        WXEntryActivity wechat = wechatAnswers(host);
        assertFalse(wechat.isFinishing()); // an auth answer keeps it open
        assertEquals(wechat.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());

        SinaManager.getInstance().init(host, callBack);
        SinaManager.getInstance().authorizeAllInOne();
        waitFor(() -> AccessTokenKeeper.readAccessToken(host).isSessionValid());
        Oauth2AccessToken weibo = AccessTokenKeeper.readAccessToken(host);
        assertFalse(weibo.getUid().isEmpty());
        assertEquals(host.getString(R.string.sina_toast_auth_success), ShadowToast.getTextOfLatestToast());
        assertFalse(failed[0]);
    }
}
