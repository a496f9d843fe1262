package com.valnedor.xiangu.client.modular.surprise;

import static com.valnedor.xiangu.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calreria.baseline.framework.util.JsonUtil;
import com.google.gson.JsonObject;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.SeckillIndexResp;
import com.valnedor.xiangu.client.modular.food.detail.CustomerFoodMenuDetailActivity;
import com.valnedor.xiangu.client.modular.healthy.main.MainHealthyFragment;
import com.valnedor.xiangu.client.modular.login.LoginActivity;
import com.valnedor.xiangu.client.modular.main.WorkMainActivity;
import com.valnedor.xiangu.client.modular.surprise.main.MainSurpriseFragment;
import com.valnedor.xiangu.client.modular.surprise.recommend.SurpriseRecommentActivity;
import com.valnedor.xiangu.client.modular.surprise.recommend.SurpriseRecommentNewProductFragment;
import com.valnedor.xiangu.client.modular.surprise.seckill.SeckillMainListActivity;
import com.valnedor.xiangu.client.modular.webview.H5WebViewActivity;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 39-41: the surprise home, the recommended products and the flash sale, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // tall enough that every list row is laid out
public class SurpriseTest {

    @Before
    public void setUp() {
        startServer();
        DataConfig.getInstance().setUserLoginInfo(null);
    }

    /** Job 39: Main tab 2 shows the route tiles, the recommend grid and the articles; taps follow their tags. */
    @Test
    public void surpriseHomeShowsItsPartsAndRoutesByTag() {
        MainSurpriseFragment home = surpriseTab();
        View root = home.getView();
        assertNotNull(findText(root, "不粘炒锅"));
        assertNotNull(findText(root, "多层蒸锅"));
        assertNotNull(findText(root, "炒锅的保养"));
        assertNotNull(findText(root, "春笋怎么吃"));

        ListView list = root.findViewById(R.id.xListView);
        list.performItemClick(null, 3, 0); // the second article
        Intent article = startedIntent(home.getActivity(), H5WebViewActivity.class);
        assertEquals("炒锅的保养", article.getStringExtra("title"));
        assertTrue(article.getStringExtra("url").endsWith("/h5/article/2.html"));

        ((View) findText(root, "多层蒸锅").getParent()).findViewById(R.id.imgView_type).performClick();
        assertTrue(shadowOf(home.getActivity()).getNextStartedActivity().getStringExtra("url").endsWith("/h5/product/2.html"));

        GridView tiles = root.findViewById(R.id.measure_gridview_head1);
        tiles.performItemClick(null, 1, 1);
        startedIntent(home.getActivity(), SeckillMainListActivity.class);
        tiles.performItemClick(null, 0, 0);
        SurpriseRecommentActivity picks = startNext(home.getActivity(), SurpriseRecommentActivity.class);
        assertEquals(0, picks.pager.getCurrentItem());
        awaitRequests(); // the picks' tabs have their answers before the next test
    }

    /** Job 40: tag 9 opens the new-product tab (the int "id" is now read as an int); both tabs list and route. */
    @Test
    public void recommendedProductsOpenOnTheChosenTab() {
        SurpriseRecommentActivity screen = Robolectric.buildActivity(SurpriseRecommentActivity.class,
                TagUtil.getGotoIntent(app(), "9", "健康新品", "", "")).setup().get();
        assertEquals(1, screen.pager.getCurrentItem());
        waitFor(() -> shows(screen, "多层蒸锅") && shows(screen, "炒锅的保养"));
        assertTrue(shows(screen, "不粘炒锅") && shows(screen, "少油不粘") && shows(screen, "番茄炒蛋"));

        View newProducts = screen.fragmentsList.get(1).getView();
        ((View) findText(newProducts, "多层蒸锅").getParent().getParent())
                .findViewById(R.id.txt_sure_edit_info).performClick();
        Intent product = shadowOf(screen).getNextStartedActivity();
        assertEquals("多层蒸锅", product.getStringExtra("title"));
        assertTrue(product.getStringExtra("url").endsWith("/h5/product/2.html"));

        ListView today = screen.fragmentsList.get(0).getView().findViewById(R.id.xListView);
        today.performItemClick(null, 1, 0); // 番茄炒蛋, tag 14
        Intent recipe = startedIntent(screen, CustomerFoodMenuDetailActivity.class);
        assertEquals("1", recipe.getStringExtra("id"));

        // a product whose tag has no screen in this app: its button opens nothing
        ((SurpriseRecommentNewProductFragment) screen.fragmentsList.get(1)).onSuccess(ApiConfig.SURPRISE_NEWPRODUCT,
                "{\"list\":[{\"id\":\"9\",\"title\":\"新品九\",\"tag_id\":\"99\",\"resource\":{\"url\":\"\"}}]}", "");
        waitFor(() -> findText(newProducts, "新品九") != null);
        ((View) findText(newProducts, "新品九").getParent().getParent()).findViewById(R.id.txt_sure_edit_info).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Job 41: today's item, the next one with its date, past items; remind me, grab, then the address form. */
    @Test
    public void flashSaleRemindGrabAndAddress() throws Exception {
        String token = loggedIn();
        SeckillMainListActivity sale = openSale();
        assertTrue(shows(sale, "一元秒杀") && shows(sale, "今日限量 "));
        assertTrue(shows(sale, "料理机") && shows(sale, "烤箱") && shows(sale, "【多层蒸锅】限量3件"));
        JsonObject index = api("/api/seckill/index", "token", token);
        long next = index.getAsJsonObject("next_seckill").get("seckill_time").getAsLong();
        // the answer serializes whole, entries' resources too (as an Intent extra or saved state would)
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(JsonUtil.fromJson(index.toString(), SeckillIndexResp.class));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(next * 1000);
        assertEquals("下期预告  " + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日",
                text(sale, R.id.txt_next_title_tips));

        TextView remind = sale.findViewById(R.id.txt_next_setcolock);
        remind.performClick();
        waitFor(() -> "已设置提醒".contentEquals(remind.getText()));
        assertFalse(remind.isEnabled());
        assertEquals("已设置提醒，开抢前通知您", toast());

        sale.findViewById(R.id.txt_seckill_today_setcolock).performClick(); // grab
        Dialog won = resultDialog();
        assertEquals("请在24小时内完善收货信息", ((TextView) won.findViewById(R.id.txt_info)).getText().toString());
        assertEquals("恭喜您，秒杀成功", toast());
        ((TextView) won.findViewById(R.id.btn_sure)).performClick(); // 完善个人资料

        Dialog form = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.btn_sure).performClick(); // nothing typed
        assertEquals("请填写姓名", toast());
        assertTrue(form.isShowing());
        type(form, R.id.edtTxt_name, "张三");
        type(form, R.id.edtTxt_tel, "13800000000");
        type(form, R.id.edtTxt_address, "幸福路1号");
        type(form, R.id.edtTxt_code, "100000");
        form.findViewById(R.id.btn_sure).performClick();
        waitToast("信息提交成功");

        JsonObject act = api("/api/my/activity", "id", "1", "token", token).getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("不粘炒锅", act.getAsJsonObject("seckill").get("title").getAsString());
        assertEquals("张三 13800000000 幸福路1号 100000", address(act.getAsJsonObject("address")));
        awaitRequests(); // the sale page's reload after the form has its answer before the next test
    }

    /** The login check: the flash sale's remind me and the focus image ask for a login; logged in, the focus page gets the token. */
    @Test
    public void loginCheckGuardsRemindAndFocusImage() throws Exception {
        SeckillMainListActivity sale = openSale();
        TextView remind = sale.findViewById(R.id.txt_next_setcolock);
        remind.performClick();
        assertNotNull(findText(dialogView(), "你还未登录"));
        settle(300);
        assertEquals("提醒我", remind.getText().toString());

        MainSurpriseFragment home = surpriseTab();
        View focus = home.getView().findViewById(R.id.imageView_focus_list);
        focus.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNull(shadowOf(home.getActivity()).getNextStartedActivity());
        findText(ask.getWindow().getDecorView(), "确定").performClick();
        startedIntent(home.getActivity(), LoginActivity.class);

        String token = loggedIn();
        focus.performClick();
        Intent game = startedIntent(home.getActivity(), H5WebViewActivity.class);
        assertTrue(game.getStringExtra("url").endsWith("/h5/game.html?token=" + token));
        assertTrue(game.getBooleanExtra("game", false));

        // a focus tag this app has no screen for: nothing opens
        home.onSuccess(ApiConfig.SURPRISE_INDEX,
                "{\"focus_list\":[{\"id\":\"9\",\"title\":\"新页\",\"tag_id\":\"99\",\"resource\":{\"url\":\"x\"}}]}", "");
        home.getView().findViewById(R.id.imageView_focus_list).performClick();
        assertNull(shadowOf(home.getActivity()).getNextStartedActivity());
    }

    /**
     * The countdown: it splits the seconds into h:m:s, borrows as it runs down, and at the end turns the
     * reminder (already set here) into the grab button. A grab the server refuses shows the failure dialog,
     * whose button reloads the page.
     */
    @Test
    public void countdownEndsInGrabAndARefusedGrabOffersARefresh() throws Exception {
        loggedIn();
        SeckillMainListActivity sale = openSale();
        String notOpen = "{\"current_seckill\":{\"id\":2,\"title\":\"多层蒸锅\",\"description\":\"限量3件\",\"notified\":1},"
                + "\"seckill_open\":0,\"seckill_amount\":3,\"prev_seckill\":[],\"timestamp\":";
        sale.onSuccess(ApiConfig.SECKILL_INDEX, notOpen + "3725}", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:02:04", clock(sale));
        TextView button = sale.findViewById(R.id.txt_seckill_today_setcolock);
        assertFalse(button.isEnabled());
        assertFalse(shows(sale, "料理机"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("01:01:59", clock(sale));

        sale.onSuccess(ApiConfig.SECKILL_INDEX, notOpen + "2}", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(button.isEnabled());
        assertEquals("", button.getText().toString());
        button.performClick(); // grabs item 2, which is not today's
        TextView again = resultDialog().findViewById(R.id.btn_sure);
        assertEquals("活动不存在", toast());
        assertEquals("下次再努力", again.getText().toString());
        again.performClick();
        waitFor(() -> shows(sale, "料理机"));
    }

    /** A failed reminder (the session ended on the server) only says so: no seckill result dialog. */
    @Test
    public void aFailedReminderShowsNoSeckillResult() throws Exception {
        String token = loggedIn();
        SeckillMainListActivity sale = openSale();
        api("/api/logout", "token", token);
        sale.findViewById(R.id.txt_next_setcolock).performClick();
        waitFor(() -> shadowOf(sale).peekNextStartedActivity() != null); // 201: to the login
        settle(200);
        for (Dialog d : ShadowDialog.getShownDialogs()) assertNull(d.findViewById(R.id.imageview_title));
    }

    // ---------------------------------------------------------------- helpers

    private static MainSurpriseFragment surpriseTab() {
        DataConfig.setIsFirst(false);
        MainHealthyFragment.SHOW_NOTICE = false;
        WorkMainActivity main = Robolectric.buildActivity(WorkMainActivity.class).setup().get();
        main.rGroup.getChildAt(2).performClick();
        MainSurpriseFragment home = (MainSurpriseFragment) main.fragments.get(2);
        waitFor(() -> home.getView() != null && findText(home.getView(), "如何挑选番茄") != null);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the home tab started
        }
        return home;
    }

    private static SeckillMainListActivity openSale() {
        SeckillMainListActivity sale = Robolectric.buildActivity(SeckillMainListActivity.class,
                TagUtil.getGotoIntent(app(), "17", "限时秒杀", "", "")).setup().get();
        waitFor(() -> shows(sale, "一元秒杀") && shows(sale, "烤箱"));
        return sale;
    }

    /** The flash sale's result dialog (not the progress dialog shown while the request runs). */
    private static Dialog resultDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.imageview_title) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String clock(Activity a) {
        return text(a, R.id.txt_hour1) + text(a, R.id.txt_hour2) + ":" + text(a, R.id.txt_min1) + text(a, R.id.txt_min2)
                + ":" + text(a, R.id.txt_sec1) + text(a, R.id.txt_sec2);
    }

    private static String address(JsonObject a) {
        return a.get("name").getAsString() + " " + a.get("phone").getAsString() + " " + a.get("address").getAsString() + " "
                + a.get("zip_code").getAsString();
    }
}
