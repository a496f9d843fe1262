/*
 * Robolectric tests for the search screens: the landing page, the keyword search screen, the four
 * paged "more" lists and the stored search history. Every test starts the server in setUp, builds
 * the activities with Robolectric, taps views and then checks the intents each screen started and
 * the text it shows. The only state shared between screens is the history held in the DataConfig
 * singleton, which history() reads back. The helpers wait on the main looper so that each request
 * has been answered before the next step: search() returns only once the progress dialog has
 * closed, so searches never overlap.
 */
package com.valnedor.xiangu.client.modular.search;

import static com.valnedor.xiangu.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.modular.food.detail.CustomerFoodMenuDetailActivity;
import com.valnedor.xiangu.client.modular.healthy.master.FoodBigShotDetailListActivity;
import com.valnedor.xiangu.client.modular.search.detail.HomeSearchDetailListActivity;
import com.valnedor.xiangu.client.modular.search.more.CookbooksListActivity;
import com.valnedor.xiangu.client.modular.search.more.HtmlListActivity;
import com.valnedor.xiangu.client.modular.search.more.ProductListActivity;
import com.valnedor.xiangu.client.modular.search.more.TalentListActivity;
import com.valnedor.xiangu.client.modular.webview.H5WebViewActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 24-27: the search landing page, keyword search, the "more" lists and the local search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @Before
    public void setUp() {
        // startServer runs before every test, so the activities built afterwards have a server to
        // send their requests to.
        startServer();
    }

    // ---------------------------------------------------------------- jobs

    /** Job 24: titles, chips and products from the server; chips, products and the search box open their screens. */
    @Test
    public void landingPageShowsSectionsAndChipsOpenTheirSearches() {
        // landing() returns only after the product list is visible, so the sections below have
        // already been filled.
        HomeSearchListActivity home = landing();
        // Each expected string is also the assertion message, so a failure names the text that is
        // missing.
        for (String s : new String[]{"热门菜谱", "热门达人", "推荐产品", "王大厨", "李师傅", "不粘炒锅", "多层蒸锅"}) {
            assertTrue(s, shows(home, s));
        }
        ViewGroup cookChips = home.findViewById(R.id.alf_cookbook_list);
        assertTrue(cookChips.getChildCount() >= 3);

        // Tapping a talent chip opens the search screen with the chip's text as the key.
        findText(home.findViewById(R.id.alf_talent_list), "王大厨").performClick();
        Intent talent = startedIntent(home, HomeSearchDetailListActivity.class);
        assertEquals("王大厨", talent.getStringExtra("key"));

        // The first cookbook chip is used whatever its text is; its text must come back as the
        // list screen's "key" extra.
        TextView chip = (TextView) cookChips.getChildAt(0);
        chip.performClick();
        assertEquals(chip.getText().toString(), startedIntent(home, CookbooksListActivity.class).getStringExtra("key"));

        // The product row for the second product opens the web view on that product's page, so
        // only the end of the URL is compared.
        clickRow(home.findViewById(R.id.xListView_product_list), "多层蒸锅");
        assertTrue(startedIntent(home, H5WebViewActivity.class).getStringExtra("url").endsWith("/h5/product/2.html"));

        // The search box on the landing page opens the search screen with no key at all, not an
        // empty one.
        home.findViewById(R.id.btn_classify_search).performClick();
        assertNull(startedIntent(home, HomeSearchDetailListActivity.class).getStringExtra("key"));
    }

    /** Job 25: an empty key is refused; a key fills all four sections, each row opens its screen. */
    @Test
    public void keywordSearchShowsFourSectionsAndEachRowOpensItsScreen() {
        HomeSearchListActivity home = landing();
        home.findViewById(R.id.btn_classify_search).performClick();
        // From here on the test works on the search screen that the tap on the landing page
        // started.
        HomeSearchDetailListActivity detail = startNext(home, HomeSearchDetailListActivity.class);

        // Searching with an empty box only shows the toast, and the history stays null, not an
        // empty list, because nothing is stored.
        detail.findViewById(R.id.btn_classify_search).performClick();
        assertEquals("请输入搜索内容", toast());
        assertNull(DataConfig.getInstance().getSearchHomeHistoryListData());

        search(detail, "炒");
        for (String s : new String[]{"菜谱", "达人", "产品", "文章", "番茄炒蛋", "青椒肉丝", "王大厨", "不粘炒锅", "炒锅的保养", "春笋怎么吃"}) {
            assertTrue(s, shows(detail, s));
        }
        // Each section routes by a different field: cookbook and talent rows pass an "id" to
        // native screens, product and article rows pass a "url" to the web view, and article rows
        // also pass their id.
        clickRow(detail.findViewById(R.id.xListView_cookbook_list), "青椒肉丝");
        assertEquals("2", startedIntent(detail, CustomerFoodMenuDetailActivity.class).getStringExtra("id"));
        clickRow(detail.findViewById(R.id.xListView_talent_list), "王大厨");
        assertEquals("1", startedIntent(detail, FoodBigShotDetailListActivity.class).getStringExtra("id"));
        clickRow(detail.findViewById(R.id.xListView_product_list), "不粘炒锅");
        assertTrue(startedIntent(detail, H5WebViewActivity.class).getStringExtra("url").endsWith("/h5/product/1.html"));
        clickRow(detail.findViewById(R.id.xListView_html_list), "春笋怎么吃");
        Intent article = startedIntent(detail, H5WebViewActivity.class);
        assertEquals("3", article.getStringExtra("id"));
        assertTrue(article.getStringExtra("url").endsWith("/h5/article/3.html"));
    }

    /** Job 26: each section header opens its own paged list; a row routes; a new key there reaches the open search screen. */
    @Test
    public void sectionHeadersOpenMoreListsAndANewKeyArrivesThroughOnNewIntent() {
        // The controller is kept so that a new intent can be delivered to this same instance
        // later; the extras give the key "炒" and a section title.
        ActivityController<HomeSearchDetailListActivity> c = Robolectric.buildActivity(HomeSearchDetailListActivity.class,
                HomeSearchDetailListActivity.actionToActivity(app(), "炒", "热门达人")).setup();
        HomeSearchDetailListActivity detail = c.get();
        // The article list is the last section, so once it is visible every header below can be
        // tapped.
        waitFor(() -> visible(detail, R.id.xListView_html_list));

        // Each row lists a header view id, the list screen that header must start, and a row text
        // that proves the list has loaded.
        Object[][] more = {{R.id.txt_cookbook_list, CookbooksListActivity.class, "青椒肉丝"},
                {R.id.txt_talent_list, TalentListActivity.class, "王大厨"},
                {R.id.txt_product_list, ProductListActivity.class, "不粘炒锅"},
                {R.id.txt_html_list, HtmlListActivity.class, "春笋怎么吃"}};
        // After the loop this holds the article list, the last one opened, which the rest of the
        // test uses.
        Activity list = null;
        for (Object[] m : more) {
            detail.findViewById((Integer) m[0]).performClick();
            // The cast is needed because the table stores its classes as Object.
            @SuppressWarnings("unchecked")
            Activity a = startNext(detail, (Class<Activity>) m[1]);
            waitFor(() -> shows(a, (String) m[2]));
            list = a;
        }
        // The article list shows "炒锅的保养", which the search screen did not show, so it is a
        // different, paged list.
        assertTrue(shows(list, "炒锅的保养"));
        clickRow(list.findViewById(R.id.xListView), "炒锅的保养");
        Intent article = startedIntent(list, H5WebViewActivity.class);
        assertEquals("2", article.getStringExtra("id"));
        assertTrue(article.getStringExtra("url").endsWith("/h5/article/2.html"));

        // A search started from a list screen starts HomeSearchDetailListActivity; handing that
        // intent to the kept controller delivers it through onNewIntent to the screen that is
        // already open, instead of building a new one.
        type(list, R.id.edtTxt_classify_search, "锅");
        list.findViewById(R.id.btn_classify_search).performClick();
        c.newIntent(startedIntent(list, HomeSearchDetailListActivity.class));
        // Waiting until the cookbook section hides shows that the results for the new key have
        // arrived.
        waitFor(() -> !visible(detail, R.id.fl_cookbook_list));
        assertEquals("锅", text(detail, R.id.edtTxt_classify_search));
        assertTrue(shows(detail, "多层蒸锅"));
        // Neither the talent section nor an article from the old key "炒" may remain.
        assertFalse(visible(detail, R.id.fl_talent_list));
        assertFalse(shows(detail, "春笋怎么吃"));
    }

    /** Job 27: searches are stored, the landing page lists them; delete one, tap one to search again, clear all. */
    @Test
    public void historyListsSearchesAndDeletesOneOrAll() {
        // Kept as a controller so that the landing page can be paused, stopped and brought back
        // around the searches.
        ActivityController<HomeSearchListActivity> c = Robolectric.buildActivity(HomeSearchListActivity.class,
                new Intent(app(), HomeSearchListActivity.class)).setup();
        HomeSearchListActivity home = c.get();
        // With no stored history the title is hidden.
        assertFalse(visible(home, R.id.txt_history_title));
        home.findViewById(R.id.btn_classify_search).performClick();
        // The landing page is stopped while the search screen is in front, as it would be on a
        // device.
        c.pause().stop();
        HomeSearchDetailListActivity detail = startNext(home, HomeSearchDetailListActivity.class);
        search(detail, "番茄");
        search(detail, "春");
        search(detail, "锅");
        // The back button in the title bar finishes the search screen.
        detail.findViewById(R.id.btn_title_bar_left).performClick();
        assertTrue(detail.isFinishing());
        // After restart, start and resume the landing page shows the stored history, which proves
        // it is read on the way back.
        c.restart().start().resume();
        frame();
        assertTrue(visible(home, R.id.txt_history_title));
        ListView history = home.findViewById(R.id.xListView_search_history);
        // The stored order is the order of searching, oldest first.
        assertEquals(Arrays.asList("番茄", "春", "锅"), history());
        for (String k : new String[]{"番茄", "春", "锅"}) {
            assertTrue(k, findText(history, k) != null);
        }

        // The delete icon sits in the row's layout, next to the text view, so it is found through
        // that view's parent.
        View row = findText(history, "春");
        ((View) row.getParent()).findViewById(R.id.imgView_pic).performClick();
        // Deleting updates both the stored list and the adapter: 3 terms minus "春" leaves 2.
        assertEquals(Arrays.asList("番茄", "锅"), history());
        assertEquals(2, history.getAdapter().getCount());

        // Tapping a history row searches again with that term as the key.
        clickRow(history, "锅");
        assertEquals("锅", startedIntent(home, HomeSearchDetailListActivity.class).getStringExtra("key"));

        // Clearing everything stores null, not an empty list, and hides both the list and the
        // button.
        home.findViewById(R.id.tv_del_all).performClick();
        assertNull(DataConfig.getInstance().getSearchHomeHistoryListData());
        assertFalse(visible(home, R.id.xListView_search_history));
        assertFalse(visible(home, R.id.tv_del_all));
    }

    // ---------------------------------------------------------------- rules

    /** The history keeps the last eight distinct terms: a repeat is not added again, the ninth drops the oldest. */
    @Test
    public void historyKeepsEightDistinctTermsOldestFirstDropped() {
        // The screen is opened without a key, so nothing is searched before the loop.
        HomeSearchDetailListActivity detail = emptyDetail();
        // Trace: k1, k2, the repeated k1 is skipped, then k3 to k8 gives eight distinct terms; k9
        // then drops k1, the oldest; searching k5 again changes nothing, so a repeat is not moved
        // to the end.
        for (String k : new String[]{"k1", "k2", "k1", "k3", "k4", "k5", "k6", "k7", "k8"}) {
            search(detail, k);
        }
        assertEquals(Arrays.asList("k1", "k2", "k3", "k4", "k5", "k6", "k7", "k8"), history());
        search(detail, "k9");
        assertEquals(Arrays.asList("k2", "k3", "k4", "k5", "k6", "k7", "k8", "k9"), history());
        search(detail, "k5");
        assertEquals(Arrays.asList("k2", "k3", "k4", "k5", "k6", "k7", "k8", "k9"), history());
    }

    /** A key found nowhere shows "no data" and no section; the next search with results hides it, nothing of the first is left. */
    @Test
    public void aKeyWithoutResultsShowsNoDataUntilTheNextSearchFindsSome() {
        // Searching "炒" first fills the sections, so the no-result search must hide them again.
        HomeSearchDetailListActivity detail = emptyDetail();
        search(detail, "炒");
        search(detail, "没有这个词");
        assertTrue(visible(detail, R.id.txt_no_data));
        // Both the section frames and the lists inside them must be hidden.
        for (int id : new int[]{R.id.fl_cookbook_list, R.id.fl_talent_list, R.id.fl_product_list, R.id.fl_html_list,
                R.id.xListView_cookbook_list, R.id.xListView_html_list}) {
            assertFalse(visible(detail, id));
        }
        // "菜" finds talents but not the recipe "青椒肉丝", so that recipe being absent proves the
        // lists from "炒" were replaced rather than kept.
        search(detail, "菜");
        assertFalse(visible(detail, R.id.txt_no_data));
        assertTrue(shows(detail, "王大厨") && shows(detail, "李师傅"));
        assertFalse(shows(detail, "青椒肉丝"));
    }

    /** Loading more appends page 2 (empty here: the footer then says no more); pulling down reloads page 1 in place. */
    @Test
    public void moreListLoadsTheNextPageAndRefreshReplacesTheList() {
        CookbooksListActivity list = Robolectric.buildActivity(CookbooksListActivity.class,
                CookbooksListActivity.actionToActivity(app(), "炒", "热门菜谱")).setup().get();
        ListView lv = list.findViewById(R.id.xListView);
        waitFor(() -> shows(list, "青椒肉丝"));
        // The adapter count after page 1 is the baseline that the next two steps compare against.
        int rows = lv.getAdapter().getCount();
        assertTrue(shows(list, "番茄炒蛋"));

        ((View) findText(lv, "查看更多").getParent()).performClick();
        // Page 2 is empty, so the footer switches to its "no more data" text and the row count
        // does not change.
        waitFor(() -> shows(list, "没有更多数据了"));
        assertEquals(rows, lv.getAdapter().getCount());

        // Pulling down puts the footer back to "查看更多"; the count after reloading equals the first
        // count, so page 1 replaced the list instead of being appended.
        pullDown(lv);
        assertTrue(shows(list, "查看更多"));
        waitFor(() -> !shows(list, "正在加载"));
        assertEquals(rows, lv.getAdapter().getCount());
        assertTrue(shows(list, "番茄炒蛋"));
    }

    // ---------------------------------------------------------------- helpers

    private static HomeSearchListActivity landing() {
        HomeSearchListActivity home = Robolectric.buildActivity(HomeSearchListActivity.class,
                new Intent(app(), HomeSearchListActivity.class)).setup().get();
        // The product list becomes visible once the landing page has been filled.
        waitFor(() -> visible(home, R.id.xListView_product_list));
        return home;
    }

    private static HomeSearchDetailListActivity emptyDetail() {
        // No extras are given, so the screen opens with an empty key and sends no search.
        return Robolectric.buildActivity(HomeSearchDetailListActivity.class,
                new Intent(app(), HomeSearchDetailListActivity.class)).setup().get();
    }

    /** Types the key and taps search, then waits until the request's progress dialog is gone. */
    private static void search(HomeSearchDetailListActivity detail, String key) {
        type(detail, R.id.edtTxt_classify_search, key);
        detail.findViewById(R.id.btn_classify_search).performClick();
        // The waitFor ends once the latest dialog shown is closed, which for a search is the
        // progress dialog.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static List<String> history() {
        // This reads search_list directly, so it is only called after at least one search, since
        // the stored data is null when nothing has been saved.
        return DataConfig.getInstance().getSearchHomeHistoryListData().search_list;
    }

    private static boolean visible(Activity a, int id) {
        // Only VISIBLE counts: both INVISIBLE and GONE give false.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the shown row holding the text. */
    private static void clickRow(ListView lv, String text) {
        // A layout pass runs first so that the list has created the row views that are searched
        // for the text.
        frame();
        if (!tapRowWithText(lv, text)) {
            // The error names the text, so a failing test shows which row was missing.
            throw new AssertionError("no row " + text);
        }
    }

    /** Lets a layout pass run. */
    private static void frame() {
        // Advances the main looper clock by 100 ms, running the tasks posted on it and any delayed
        // ones that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
