/*
 * Robolectric tests cover TagUtil. getGotoIntent turns a server tag and its title, id and url into
 * an Intent for a screen, and checkLogin opens the wanted screen or, with no stored login, leads
 * to LoginActivity, asking first when told to. route condenses an Intent to its simple class name
 * plus whichever of navIndex, id, title and url it carries, so a whole table of tags can be
 * checked by comparing strings. The HomeFeedTest helper next reads the next started activity as a
 * class name and its id extra.
 */
package com.valnedor.xiangu.client.modular.main;

import static org.junit.Assert.*;
import static com.valnedor.xiangu.TestSupport.*;
import static com.valnedor.xiangu.client.modular.healthy.HomeFeedTest.next;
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
        // Every call passes title t, id 7 and url u, so the table shows which arguments each tag
        // forwards. A null Intent means the tag opens nothing.
        Intent i = TagUtil.getGotoIntent(a, tag, "t", "7", "u");
        if (i == null) {
            return null;
        }
        // The regex strips everything up to the last dot, so .client.modular.main.WorkMainActivity
        // becomes WorkMainActivity.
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
        // Tags 1, 6, 7 and 10 pick main tabs 0 to 3. Tags 8 and 9 set id to 0 and 1 instead of
        // forwarding 7, tag 19 gives an empty id, and tag 18 carries none of the four extras.
        String[][] table = {
                {"1", "WorkMainActivity navIndex=0"}, {"6", "WorkMainActivity navIndex=1"},
                {"7", "WorkMainActivity navIndex=2"}, {"10", "WorkMainActivity navIndex=3"},
                {"2", "TodayFreshMainActivity id=7"}, {"3", "TenHealthyMainActivity id=7"},
                {"4", "MasterRecommedListActivity id=7"}, {"5", "FoodBigShotListActivity id=7"},
                {"8", "SurpriseRecommentActivity id=0"}, {"9", "SurpriseRecommentActivity id=1"},
                {"11", "CustomerFoodMenuDetailActivity id=7"}, {"14", "CustomerFoodMenuDetailActivity id=7"},
                {"12", "H5WebViewActivity id=7 title=t url=u"},
                {"16", "H5WebViewActivity id=7 title=t url=u"},
                {"19", "H5WebViewActivity id= title=t url=u"},
                {"13", "FoodBigShotStandardListActivity id=7"}, {"15", "FoodBigShotDetailListActivity id=7"},
                {"17", "SeckillMainListActivity id=7"}, {"18", "EditFoodMenuActivity"},
                {"31", "CommentsListActivity id=7 url=u"},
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
        // With no stored login and ask set to true, a dialog shows, and cancelling it closes it
        // and starts nothing.
        DataConfig.getInstance().setUserLoginInfo(null);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TagUtil.checkLogin(a, true, EditFoodMenuActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), "取消").performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());

        TagUtil.checkLogin(a, true, EditFoodMenuActivity.class);
        // Confirming leads to LoginActivity with no id extra. With ask false the call goes
        // straight there.
        findText(dialogView(), "确定").performClick();
        assertEquals("LoginActivity:null", next(a, "id"));
        TagUtil.checkLogin(a, false, EditFoodMenuActivity.class);
        assertEquals("LoginActivity:null", next(a, "id"));

        // A login with a token and a user object makes the wanted class open directly. The login
        // is cleared afterwards so later tests start logged out.
        UserLoginInfoResp login = new UserLoginInfoResp();
        login.token = "t";
        login.user = new UserInfoResp();
        DataConfig.getInstance().setUserLoginInfo(login);
        TagUtil.checkLogin(a, true, EditFoodMenuActivity.class);
        assertEquals("EditFoodMenuActivity:null", next(a, "id"));
        DataConfig.getInstance().setUserLoginInfo(null);
    }
}
