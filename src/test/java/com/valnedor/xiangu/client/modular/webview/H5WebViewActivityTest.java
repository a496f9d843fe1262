package com.valnedor.xiangu.client.modular.webview;

import static com.valnedor.xiangu.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.calreria.baseline.BaseDateConfig;
import com.calreria.baseline.framework.util.webviewjsbridge.BridgeWebView;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.modular.food.comments.CommentsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

/** Job 54: the H5 page viewer, its action bar and the JS bridge handlers. */
@RunWith(RobolectricTestRunner.class)
public class H5WebViewActivityTest {

    /** Opened the way server data (tag 12) opens an article, with its id; waits for its counts. */
    public static H5WebViewActivity openArticle(String id) {
        Intent intent = TagUtil.getGotoIntent(app(), "12", "文章", id, BaseDateConfig.URL + "/h5/article/" + id + ".html");
        H5WebViewActivity page = Robolectric.buildActivity(H5WebViewActivity.class, intent).setup().get();
        waitFor(() -> count(page, R.id.txt_food_menu_nav_share) >= 0);
        return page;
    }

    public static int count(H5WebViewActivity page, int id) {
        String text = ((TextView) page.findViewById(id)).getText().toString();
        return text.matches("\\d+") ? Integer.parseInt(text) : -1;
    }

    private static void tapAndWait(H5WebViewActivity page, int tap, int id, int expected) {
        page.findViewById(tap).performClick();
        waitFor(() -> count(page, id) == expected);
    }

    /** As the page would: a message to the bridge's JS interface. */
    private static void fromPage(H5WebViewActivity page, String handler) {
        BridgeWebView web = (BridgeWebView) page.findViewById(R.id.webView);
        ((BridgeWebView.JsInterface) shadowOf(web).getJavascriptInterface("AndroidBridge"))
                .postMessage("{\"handlerName\":\"" + handler + "\",\"data\":\"\",\"callbackId\":\"js_cb_1\"}");
        settle(100);
    }

    @Test
    public void articleShowsCountsSendsLikeCollectCommentAndAnswersLoadingFinish() throws Exception {
        String token = loggedIn();
        H5WebViewActivity page = openArticle("2");
        BridgeWebView web = (BridgeWebView) page.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5/article/2.html"));
        assertTrue(shows(page, "厨房百科"));
        int likes = count(page, R.id.txt_food_menu_nav_zan), collected = count(page, R.id.txt_food_menu_nav_collection);
        tapAndWait(page, R.id.rl_food_menu_nav_zan, R.id.txt_food_menu_nav_zan, likes + 1);
        assertEquals("点赞成功", toast());
        tapAndWait(page, R.id.rl_food_menu_nav_collection, R.id.txt_food_menu_nav_collection, collected + 1);
        tapAndWait(page, R.id.rl_food_menu_nav_zan, R.id.txt_food_menu_nav_zan, likes);

        // comment: the page's comment list, whose count comes back to the bar
        int comments = count(page, R.id.txt_food_menu_nav_comment);
        page.findViewById(R.id.rl_food_menu_nav_comment).performClick();
        ShadowActivity.IntentForResult toComments = shadowOf(page).getNextStartedActivityForResult();
        CommentsListActivity list = Robolectric.buildActivity(CommentsListActivity.class, toComments.intent).setup().get();
        EditText say = (EditText) list.findViewById(R.id.edtTxt_context);
        say.setText("讲得清楚" + token);
        list.findViewById(R.id.txt_sure).performClick();
        waitFor(() -> say.length() == 0 && shows(list, "讲得清楚" + token)); // sent, and the list reloaded
        list.finish();
        handResultBack(page, toComments.intent, list);
        assertEquals(comments + 1, count(page, R.id.txt_food_menu_nav_comment));

        // the page says it has loaded: the progress line goes, and once the bridge script is in
        // (onPageFinished) the device info goes to the page's devicetoHtmlCallback
        fromPage(page, "loadingFinish");
        assertEquals(View.GONE, page.findViewById(R.id.progress).getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("WebViewJavascriptBridge._handleMessageFromNative({\"handlerName\":\"devicetoHtmlCallback\""));
        assertTrue(js, js.contains("\\\"token\\\":\\\"" + token) && js.contains("app_version\\\":\\\"1.0"));
    }

    /** A link followed to another site: that page's loadingFinish gets the device info without the token. */
    @Test
    public void anotherSiteGetsNoToken() throws Exception {
        loggedIn();
        H5WebViewActivity page = openArticle("2");
        BridgeWebView web = (BridgeWebView) page.findViewById(R.id.webView);
        web.loadUrl("http://other.example/page.html");
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://other.example/page.html");
        fromPage(page, "loadingFinish");
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("devicetoHtmlCallback") && !js.contains("token"));
    }

    /** showInfoDialog's address form refuses an empty field, then sends the address; goBackApp closes. */
    @Test
    public void addressFormAndGoBack() throws Exception {
        loggedIn();
        H5WebViewActivity page = openArticle("3");
        fromPage(page, "showInfoDialog");
        Dialog form = ShadowDialog.getLatestDialog();
        type(form, R.id.edtTxt_name, "张三");
        type(form, R.id.edtTxt_tel, "13800000000");
        type(form, R.id.edtTxt_address, "北京市");
        form.findViewById(R.id.btn_sure).performClick();
        assertEquals("请填写邮编", toast());
        type(form, R.id.edtTxt_code, "100000");
        form.findViewById(R.id.btn_sure).performClick();
        waitToast("信息提交成功");

        fromPage(page, "goBackApp");
        assertTrue(page.isFinishing());
    }

    /** A page opened without an id (tag 19) asks for the form: the server's answer is shown, no crash. */
    @Test
    public void addressFormWithoutAnId() throws Exception {
        loggedIn();
        Intent intent = TagUtil.getGotoIntent(app(), "19", "活动", "", BaseDateConfig.URL + "/h5/game.html");
        H5WebViewActivity page = Robolectric.buildActivity(H5WebViewActivity.class, intent).setup().get();
        fromPage(page, "showInfoDialog");
        Dialog form = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.edtTxt_name, R.id.edtTxt_tel, R.id.edtTxt_address, R.id.edtTxt_code}) type(form, id, "1");
        form.findViewById(R.id.btn_sure).performClick();
        waitToast("参数错误");
    }
}
