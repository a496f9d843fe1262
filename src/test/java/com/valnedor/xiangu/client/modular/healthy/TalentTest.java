/*
 * Opens each talent screen the way a tag routes to it, building it from TagUtil.getGotoIntent with
 * a tag and an id, against the test server. open waits until an expected text is laid out. Each
 * test then checks the texts shown, the adapter counts, and the screen and id extra that each tap
 * starts, read through HomeFeedTest.next. Click positions and counts include list headers and
 * footers as well as data rows.
 */
package com.valnedor.xiangu.client.modular.healthy;

import static org.junit.Assert.*;
import static com.valnedor.xiangu.TestSupport.*;
import static com.valnedor.xiangu.client.modular.healthy.HomeFeedTest.layout;
import static com.valnedor.xiangu.client.modular.healthy.HomeFeedTest.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.calreria.baseline.framework.util.JsonUtil;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.TestSupport;
import com.valnedor.xiangu.client.meta.TalentListResp;
import com.valnedor.xiangu.client.modular.healthy.master.FoodBigShotDetailListActivity;
import com.valnedor.xiangu.client.modular.healthy.master.FoodBigShotListActivity;
import com.valnedor.xiangu.client.modular.healthy.master.FoodBigShotStandardListActivity;
import com.valnedor.xiangu.client.modular.healthy.master.MasterRecommedListActivity;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 20-23: talent recommendations, the food-talent list, one talent's page, a talent's standard list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class TalentTest {

    /** The screen a tag opens, as TagUtil builds it, once it shows the given text. */
    private static <T extends Activity> T open(Class<T> type, String tag, String id, String text) {
        // Every open starts the server first, so each test can call open without any setup of its
        // own.
        TestSupport.startServer();
        T a = Robolectric.buildActivity(type, TagUtil.getGotoIntent(TestSupport.app(), tag, "", id, "")).setup().get();
        // A layout pass runs on every poll, so rows added after the reply arrives are measured
        // before shows looks for the text.
        waitFor(() -> {
            layout(a.getWindow().getDecorView());
            return shows(a, text);
        });
        return a;
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.xListView);
    }

    @Test
    public void recommendationsPinTheCurrentTalentAboveThePastOnes() {
        // Tag 4 with id 3 is the recommendations screen. It is waited on until the 往期推荐 section
        // shows.
        MasterRecommedListActivity a = open(MasterRecommedListActivity.class, "4", "3", "往期推荐");
        assertTrue(shows(a, "当期推荐") && shows(a, "王大厨") && shows(a, "李师傅"));
        assertEquals(1 + 3 + 2, list(a).getAdapter().getCount());
        list(a).performItemClick(null, 1, 0);
        // Rows route by their own tag: position 1 opens a talent page with id 1, and position 4
        // opens a web page with id 3.
        assertEquals("FoodBigShotDetailListActivity:1", next(a, "id"));
        list(a).performItemClick(null, 4, 0);
        assertEquals("H5WebViewActivity:3", next(a, "id"));
        a.findViewById(R.id.txt_master_recommend_bigshot).performClick();
        // The trailing colon means the id extra is an empty string: next prints a missing extra as
        // "null".
        assertEquals("FoodBigShotListActivity:", next(a, "id"));

        // a row whose tag opens no screen: a tap does nothing
        a.onSuccess(ApiConfig.TALENT_RECOMMEND, "{\"promotion_talent\":[{\"id\":\"9\",\"tag_id\":\"99\",\"style_id\":\"0\",\"title\":\"新栏目\"}]}", "");
        // Position 5 is the row injected just above, whose tag_id 99 leads to no screen, so
        // nothing starts.
        list(a).performItemClick(null, 5, 0);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void foodTalentsListAndOpenTheirPage() throws Exception {
        // Tag 5 is given an empty id and still lists the talents.
        FoodBigShotListActivity a = open(FoodBigShotListActivity.class, "5", "", "李师傅");
        assertTrue(shows(a, "王大厨"));
        list(a).performItemClick(null, 2, 0);
        // Position 2 opens the second talent's page with id 2.
        assertEquals("FoodBigShotDetailListActivity:2", next(a, "id"));
        // the answer serializes whole, its rows too (as an Intent extra or saved state would)
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(JsonUtil.fromJson(api("/api/talent/list").toString(), TalentListResp.class));
    }

    @Test
    public void aTalentsPageShowsItsHeadAndRecipes() {
        FoodBigShotDetailListActivity a = open(FoodBigShotDetailListActivity.class, "15", "1", "青椒肉丝");
        // 春笋蒸肉 is not on the first page of this talent's recipes.
        assertTrue(shows(a, "二十年川菜经验，擅长家常小炒") && shows(a, "番茄炒蛋") && !shows(a, "春笋蒸肉"));
        list(a).performItemClick(null, 3, 0);
        assertEquals("CustomerFoodMenuDetailActivity:2", next(a, "id"));
        ((View) findText(list(a), "查看更多").getParent()).performClick();
        waitFor(() -> findText(list(a), "没有更多数据了") != null);
        // Once the load-more click reports 没有更多数据了, the adapter holds five positions.
        assertEquals(2 + 3, list(a).getAdapter().getCount());

        // An id the server does not know (99) leads to the toast 达人不存在 instead of a page.
        Robolectric.buildActivity(FoodBigShotDetailListActivity.class,
                TagUtil.getGotoIntent(TestSupport.app(), "15", "", "99", "")).setup();
        waitToast("达人不存在");
    }

    @Test
    public void aTalentsStandardHeadsItsArticles() {
        // Tag 13 with id 1 opens the talent's standard screen, which waits for 炒锅的保养.
        FoodBigShotStandardListActivity a = open(FoodBigShotStandardListActivity.class, "13", "1", "炒锅的保养");
        assertTrue(shows(a, "麻辣鲜香，火候为先") && shows(a, "如何挑选番茄") && !shows(a, "春笋怎么吃"));
        // The adapter count is five positions for this talent's standard and articles.
        assertEquals(1 + 2 + 2, list(a).getAdapter().getCount());
        list(a).performItemClick(null, 1, 0);
        // Position 1 is tapped first. The assertion still expects the article with id 2, opened
        // from position 3.
        list(a).performItemClick(null, 3, 0);
        assertEquals("H5WebViewActivity:2", next(a, "id"));
    }
}
