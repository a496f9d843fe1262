package com.valnedor.xiangu.client.modular.main;

import static com.valnedor.xiangu.TestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.UserInfoResp;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;
import com.valnedor.xiangu.client.modular.food.uploader.EditFoodMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: server-driven navigation (TagUtil) and the login check. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private static String route(Activity a, String tag) {
        Intent i = TagUtil.getGotoIntent(a, tag, "标题", "7", "http://127.0.0.1/p.html");
        if (i == null) {
            return null;
        }
        String s = i.getComponent().getShortClassName().replaceAll(".*\\.", "");
        for (String k : new String[]{"navIndex", "id", "title", "url"}) {
            if (i.hasExtra(k)) {
                s += " " + k + "=" + i.getExtras().get(k);
            }
        }
        return s;
    }

    @Test
    public void everyKnownTagOpensItsScreenWithItsExtras() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        String[][] table = {
                {"1", "WorkMainActivity navIndex=0"}, {"6", "WorkMainActivity navIndex=1"},
                {"7", "WorkMainActivity navIndex=2"}, {"10", "WorkMainActivity navIndex=3"},
                {"2", "TodayFreshMainActivity id=7"}, {"3", "TenHealthyMainActivity id=7"},
                {"4", "MasterRecommedListActivity id=7"}, {"5", "FoodBigShotListActivity id=7"},
                {"8", "SurpriseRecommentActivity id=0"}, {"9", "SurpriseRecommentActivity id=1"},
                {"11", "CustomerFoodMenuDetailActivity id=7"}, {"14", "CustomerFoodMenuDetailActivity id=7"},
                {"12", "H5WebViewActivity id=7 title=标题 url=http://127.0.0.1/p.html"},
                {"16", "H5WebViewActivity id=7 title=标题 url=http://127.0.0.1/p.html"},
                {"19", "H5WebViewActivity id= title=标题 url=http://127.0.0.1/p.html"},
                {"13", "FoodBigShotStandardListActivity id=7"}, {"15", "FoodBigShotDetailListActivity id=7"},
                {"17", "SeckillMainListActivity id=7"}, {"18", "EditFoodMenuActivity"},
                {"31", "CommentsListActivity id=7 url=http://127.0.0.1/p.html"},
        };
        for (String[] row : table) {
            assertEquals("tag " + row[0], row[1], route(a, row[0]));
        }
        // only the exact strings match: anything else opens nothing
        assertNull(route(a, "06"));
        assertNull(route(a, null));
    }

    @Test
    public void loginCheckAsksFirstAndLeadsToLogin() {
        DataConfig.getInstance().setUserLoginInfo(null);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TagUtil.checkLogin(a, true, EditFoodMenuActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), "取消").performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());

        TagUtil.checkLogin(a, true, EditFoodMenuActivity.class);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("LoginActivity", route(shadowOf(a).getNextStartedActivity()));
        TagUtil.checkLogin(a, false, EditFoodMenuActivity.class);
        assertEquals("LoginActivity", route(shadowOf(a).getNextStartedActivity()));

        UserLoginInfoResp login = new UserLoginInfoResp();
        login.token = "t";
        login.user = new UserInfoResp();
        DataConfig.getInstance().setUserLoginInfo(login);
        TagUtil.checkLogin(a, true, EditFoodMenuActivity.class);
        assertEquals("EditFoodMenuActivity", route(shadowOf(a).getNextStartedActivity()));
        DataConfig.getInstance().setUserLoginInfo(null);
    }

    private static String route(Intent i) {
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }
}
