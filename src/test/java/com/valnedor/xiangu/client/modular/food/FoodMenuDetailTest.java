package com.valnedor.xiangu.client.modular.food;

import static com.valnedor.xiangu.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.modular.scaleimage.MyScaleImageListActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;
import com.valnedor.xiangu.client.modular.food.comments.CommentsListActivity;
import com.valnedor.xiangu.client.modular.food.detail.CustomerFoodMenuDetailActivity;
import com.valnedor.xiangu.client.modular.share.ShareActivity;
import com.valnedor.xiangu.client.modular.webview.H5WebViewActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jobs 32-34 and 36: a recipe's detail, like/collect/share, its ingredients to the shopping list, the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class FoodMenuDetailTest {

    @Before
    public void setUp() {
        startServer();
        DataConfig.getInstance().setUserLoginInfo(null);
    }

    /** POSTs a form to the stand-in server (through the configured URL) and returns the envelope's list. */
    static JsonObject call(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(ApiConfig.SERVER_URL + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        JsonObject env = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(env.toString(), 200, env.get("result").getAsInt());
        return env.getAsJsonObject("list");
    }

    /** Registers a new user and signs them in (as the login screen stores it); returns the token. */
    static String login() throws Exception {
        String phone = "13" + (100000000 + new Random().nextInt(899999999));
        call("/api/register/getRandKey", "phone", phone);
        String secret = call("/api/register/checkPhoneRandKey", "phone", phone, "key", StubServer.lastCode(phone))
                .get("secretcode").getAsString();
        call("/api/register/setUserPassword", "phone", phone, "password", "pw123456", "secretcode", secret);
        UserLoginInfoResp resp = JsonUtil.fromJson(call("/api/login", "phone", phone, "password", "pw123456").toString(),
                UserLoginInfoResp.class);
        DataConfig.getInstance().setUserLoginInfo(resp);
        return resp.token;
    }

    /** A recipe of the given user with two ingredients, two step images and n comments; returns its id. */
    static String recipe(String token, int comments) throws Exception {
        String img = ApiConfig.SERVER_URL + "/images/recipe/";
        String id = call("/api/cuisine/cookbook/create", "token", token, "title", "家常豆腐", "description", "下饭",
                "cover", img + "1.png", "tips", "豆腐先煎", "tool", "1", "difficulty", "1", "elapsed_time_type", "2",
                "ingredients", "[[\"豆腐\",\"1块\"],[\"葱\",\"2根\"]]",
                "steps", "[[\"切块\",\"" + img + "s1.png\",\"\"],[\"煎黄\",\"" + img + "s2.png\",\"\"]]").get("id").getAsString();
        for (int i = 1; i <= comments; i++) call("/api/cookbook/addComment", "token", token, "id", id, "comment", "评论" + i);
        return id;
    }

    static CustomerFoodMenuDetailActivity open(String id) {
        CustomerFoodMenuDetailActivity d = Robolectric.buildActivity(CustomerFoodMenuDetailActivity.class,
                TagUtil.getGotoIntent(app(), "14", "", id, "")).setup().get();
        waitFor(() -> shows(d, "家常豆腐"));
        return d;
    }

    static ViewPager pager(MyScaleImageListActivity viewer) {
        return (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Job 32: cover, author, ingredients, steps, tips, the first three comments with "more", related products. */
    @Test
    public void recipeDetail() throws Exception {
        String id = recipe(login(), 4);
        DataConfig.getInstance().setUserLoginInfo(null);
        CustomerFoodMenuDetailActivity d = open(id);
        assertTrue(text(d, R.id.txt_menu_user_name).startsWith("用户"));
        assertEquals("难度：简单", text(d, R.id.txt_menu_grade));
        assertEquals("烹饪时长：30分钟", text(d, R.id.txt_menu_time));
        for (String s : new String[]{"豆腐", "2根", "1. 切块", "2. 煎黄", "豆腐先煎", "评论4", "评论3", "评论2", "查看更多评论", "不粘炒锅"})
            assertTrue(s, shows(d, s));
        assertFalse(shows(d, "评论1"));
        assertEquals("4", text(d, R.id.txt_food_menu_nav_comment));
        findText(d.getWindow().getDecorView(), "查看详情").performClick();
        assertTrue(startNext(d, H5WebViewActivity.class).getIntent().getStringExtra("url").endsWith("/h5/product/1.html"));
        findText(d.getWindow().getDecorView(), "查看更多评论").performClick();
        assertEquals(id, startNext(d, CommentsListActivity.class).getIntent().getStringExtra("id"));
    }

    /** Job 33: like and unlike, collect, like a comment and share, each count moved by the confirmed answer. */
    @Test
    public void likeCollectShare() throws Exception {
        String id = recipe(login(), 2);
        CustomerFoodMenuDetailActivity d = open(id);
        d.findViewById(R.id.rl_food_menu_nav_zan).performClick();
        waitFor(() -> text(d, R.id.txt_food_menu_nav_zan).equals("1"));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.txt_food_menu_nav_zan).performClick();
        waitFor(() -> text(d, R.id.txt_food_menu_nav_zan).equals("0"));
        d.findViewById(R.id.rl_food_menu_nav_collection).performClick();
        waitFor(() -> text(d, R.id.txt_food_menu_nav_collection).equals("1"));
        View second = ((ViewGroup) d.findViewById(R.id.ll_menu_comment)).getChildAt(1);
        second.findViewById(R.id.checkbox_food_menu_comment_zan).performClick();
        waitFor(() -> shows(d, "评论1") && ((TextView) ((ViewGroup) d.findViewById(R.id.ll_menu_comment)).getChildAt(1)
                .findViewById(R.id.checkbox_food_menu_comment_zan)).getText().toString().equals("1"));
        d.findViewById(R.id.rl_food_menu_nav_share).performClick();
        Intent share = shadowOf(d).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        shadowOf(d).receiveResult(share, ShareActivity.SHARE_RESULT_REQUEST_CODE, new Intent());
        waitFor(() -> text(d, R.id.txt_food_menu_nav_share).equals("1"));
        CustomerFoodMenuDetailActivity again = open(id);
        assertEquals("0 1 1", text(again, R.id.txt_food_menu_nav_zan) + " " + text(again, R.id.txt_food_menu_nav_collection)
                + " " + text(again, R.id.txt_food_menu_nav_share));
    }

    /** Job 34: 添加到食材库 saves the ingredients once; the second time the server refuses. */
    @Test
    public void saveIngredientsToShoppingList() throws Exception {
        String id = recipe(login(), 0);
        CustomerFoodMenuDetailActivity d = open(id);
        d.findViewById(R.id.txt_edit_menu_add_food).performClick();
        waitFor(() -> "已添加到食材清单".equals(ShadowToast.getTextOfLatestToast()));
        d.findViewById(R.id.txt_edit_menu_add_food).performClick();
        waitFor(() -> "已在食材清单中".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Without a login, collecting and saving ingredients show the login dialog; a like still counts. */
    @Test
    public void loggedOutCollectAndSaveAskForLogin() throws Exception {
        String id = recipe(login(), 0);
        DataConfig.getInstance().setUserLoginInfo(null);
        CustomerFoodMenuDetailActivity d = open(id);
        for (int view : new int[]{R.id.rl_food_menu_nav_collection, R.id.txt_edit_menu_add_food}) {
            d.findViewById(view).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing() && findText(dialog.getWindow().getDecorView(), "你还未登录") != null);
            dialog.dismiss();
        }
        assertEquals("0", text(d, R.id.txt_food_menu_nav_collection));
        d.findViewById(R.id.rl_food_menu_nav_zan).performClick();
        waitFor(() -> text(d, R.id.txt_food_menu_nav_zan).equals("1"));
    }

    /** Job 36: a step image opens the viewer on that image among the step images; a tap closes it. */
    @Test
    public void imageViewerOpensOnTappedImage() throws Exception {
        CustomerFoodMenuDetailActivity d = open(recipe(login(), 0));
        ((ViewGroup) d.findViewById(R.id.ll_edit_menu_step)).getChildAt(1).findViewById(R.id.imgView_food_step_pic).performClick();
        MyScaleImageListActivity viewer = startNext(d, MyScaleImageListActivity.class);
        ViewPager p = pager(viewer);
        assertEquals(2, p.getAdapter().getCount());
        assertEquals(1, p.getCurrentItem());
        p.getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
    }
}
