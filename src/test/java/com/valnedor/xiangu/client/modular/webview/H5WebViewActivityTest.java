package com.valnedor.xiangu.client.modular.webview;

import static com.valnedor.xiangu.TestSupport.shows;
import static com.valnedor.xiangu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calreria.baseline.BaseDateConfig;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.webviewjsbridge.BridgeWebView;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.TestSupport;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;
import com.valnedor.xiangu.client.modular.food.comments.CommentsListActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Job 54: the H5 page viewer, its action bar and the JS bridge handlers. */
@RunWith(RobolectricTestRunner.class)
public class H5WebViewActivityTest {

    private static int phones;

    private static String call(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(BaseDateConfig.URL + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A new account on the stand-in server (password 123456); returns its phone number. */
    public static String register() throws Exception {
        TestSupport.startServer();
        String phone = String.format("137%04d%04d", System.currentTimeMillis() % 10000, ++phones);
        call("/api/register/getRandKey?phone=" + phone);
        String secret = new JSONObject(call("/api/register/checkPhoneRandKey?phone=" + phone + "&key="
                + StubServer.lastCode(phone))).getJSONObject("list").getString("secretcode");
        call("/api/register/setUserPassword?password=123456&phone=" + phone + "&secretcode=" + secret);
        return phone;
    }

    /** Registers and stores the login answer, as LoginActivity does; returns the token. */
    public static String loggedIn() throws Exception {
        String answer = call("/api/login?password=123456&phone=" + register());
        UserLoginInfoResp login = JsonUtil.fromJson(new JSONObject(answer).getString("list"), UserLoginInfoResp.class);
        DataConfig.getInstance().setUserLoginInfo(login);
        return login.token;
    }

    /** Opened the way server data (tag 12) opens an article, with its id. */
    public static H5WebViewActivity openArticle(String id) {
        String url = BaseDateConfig.URL + "/h5/article/" + id + ".html";
        Intent intent = TagUtil.getGotoIntent(TestSupport.app(), "12", "文章", id, url);
        H5WebViewActivity page = Robolectric.buildActivity(H5WebViewActivity.class, intent).setup().get();
        waitFor(() -> count(page, R.id.txt_food_menu_nav_share) >= 0);
        return page;
    }

    public static int count(H5WebViewActivity page, int id) {
        String text = ((TextView) page.findViewById(id)).getText().toString();
        return text.matches("\\d+") ? Integer.parseInt(text) : -1;
    }

    /** What the page would do: post a message to the bridge's JS interface. */
    private static void fromPage(H5WebViewActivity page, String handler) {
        BridgeWebView web = (BridgeWebView) page.findViewById(R.id.webView);
        ((BridgeWebView.JsInterface) shadowOf(web).getJavascriptInterface("AndroidBridge"))
                .postMessage("{\"handlerName\":\"" + handler + "\",\"data\":\"\",\"callbackId\":\"js_cb_1\"}");
        TestSupport.settle(100);
    }

    @Test
    public void articleShowsCountsSendsLikeCollectCommentAndAnswersLoadingFinish() throws Exception {
        String token = loggedIn();
        H5WebViewActivity page = openArticle("2");
        BridgeWebView web = (BridgeWebView) page.findViewById(R.id.webView);
        assertEquals(BaseDateConfig.URL + "/h5/article/2.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_nav).getVisibility());
        assertTrue(shows(page, "厨房百科"));

        int likes = count(page, R.id.txt_food_menu_nav_zan);
        page.findViewById(R.id.rl_food_menu_nav_zan).performClick();
        waitFor(() -> count(page, R.id.txt_food_menu_nav_zan) == likes + 1);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        int collected = count(page, R.id.txt_food_menu_nav_collection);
        page.findViewById(R.id.rl_food_menu_nav_collection).performClick();
        waitFor(() -> count(page, R.id.txt_food_menu_nav_collection) == collected + 1);
        page.findViewById(R.id.rl_food_menu_nav_zan).performClick();
        waitFor(() -> count(page, R.id.txt_food_menu_nav_zan) == likes);

        // comment: the comment list for this page, whose count comes back to the bar
        int comments = count(page, R.id.txt_food_menu_nav_comment);
        page.findViewById(R.id.rl_food_menu_nav_comment).performClick();
        ShadowActivity.IntentForResult toComments = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1000, toComments.requestCode);
        CommentsListActivity list = Robolectric.buildActivity(CommentsListActivity.class, toComments.intent).setup().get();
        ((EditText) list.findViewById(R.id.edtTxt_context)).setText("讲得清楚" + token);
        list.findViewById(R.id.txt_sure).performClick();
        waitFor(() -> shows(list, "讲得清楚" + token));
        list.finish();
        shadowOf(page).receiveResult(toComments.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(comments + 1, count(page, R.id.txt_food_menu_nav_comment));

        // the page says it has loaded: the progress line goes, and once the bridge script is in the
        // page (after onPageFinished) the device info is handed to its devicetoHtmlCallback
        fromPage(page, "loadingFinish");
        assertEquals(View.GONE, page.findViewById(R.id.progress).getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("WebViewJavascriptBridge._handleMessageFromNative("));
        JSONObject message = new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
        assertEquals("devicetoHtmlCallback", message.getString("handlerName"));
        JSONObject device = new JSONObject(message.getString("data"));
        assertEquals(token, device.getString("token"));
        assertEquals("1.0", device.getString("app_version"));
        assertEquals("info", device.getString("device"));
    }

    /** showInfoDialog's address form refuses an empty field, then sends the address; goBackApp closes. */
    @Test
    public void addressFormAndGoBack() throws Exception {
        loggedIn();
        H5WebViewActivity page = openArticle("3");
        fromPage(page, "showInfoDialog");
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.edtTxt_name)).setText("张三");
        ((EditText) form.findViewById(R.id.edtTxt_tel)).setText("13800000000");
        ((EditText) form.findViewById(R.id.edtTxt_address)).setText("北京市");
        form.findViewById(R.id.btn_sure).performClick();
        assertEquals("请填写邮编", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        ((EditText) form.findViewById(R.id.edtTxt_code)).setText("100000");
        form.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> "信息提交成功".equals(ShadowToast.getTextOfLatestToast()));

        fromPage(page, "goBackApp");
        assertTrue(page.isFinishing());
    }

    /** Without a login, collecting asks to log in; a page without id (tag 19) has no action bar. */
    @Test
    public void collectNeedsLoginAndPagesWithoutIdHaveNoBar() {
        TestSupport.startServer();
        DataConfig.dataConfig = null;
        H5WebViewActivity page = openArticle("1");
        page.findViewById(R.id.rl_food_menu_nav_collection).performClick();
        assertTrue(TestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "你还未登录，请先登录吧~") != null);

        Intent other = TagUtil.getGotoIntent(TestSupport.app(), "19", "产品介绍", "1", BaseDateConfig.URL + "/h5/product/1.html");
        H5WebViewActivity product = Robolectric.buildActivity(H5WebViewActivity.class, other).setup().get();
        assertEquals(View.GONE, product.findViewById(R.id.layout_nav).getVisibility());
        assertTrue(shows(product, "产品介绍"));
    }
}
