/*
 * Opens the ten-minute screen as tag 3 routes to it and waits for the category pager. It checks
 * that each category becomes a titled tab holding its own list, and that rows route by tag to a
 * recipe or a talent page. A reply fed straight into a tab's onSuccess checks how a reused row is
 * rebound. The test ends on the quick-nav bar, which starts the main screen and finishes this one.
 */
package com.valnedor.xiangu.client.modular.healthy;

import static org.junit.Assert.*;
import static com.valnedor.xiangu.TestSupport.*;
import static com.valnedor.xiangu.client.modular.healthy.HomeFeedTest.layout;
import static com.valnedor.xiangu.client.modular.healthy.HomeFeedTest.next;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.calreria.baseline.framework.comm.base.BaseTabStripPagerAdapter;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.TestSupport;
import com.valnedor.xiangu.client.modular.healthy.tenhealthy.TenHealthyListFragment;
import com.valnedor.xiangu.client.modular.healthy.tenhealthy.TenHealthyMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 19: ten-minute meals, a tab per category, with the quick-nav bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class TenMinutesTest {

    @Test
    public void categoriesBecomeTabsWhoseListsRouteByTag() {
        TestSupport.startServer();
        TenHealthyMainActivity a = Robolectric.buildActivity(TenHealthyMainActivity.class,
                TagUtil.getGotoIntent(TestSupport.app(), "3", "十分钟", "2", "")).setup().get();
        ViewPager pager = a.findViewById(R.id.pager);
        // The pager's adapter is only set once the categories reply arrives, so the test waits for
        // it before counting tabs.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("快手菜", pager.getAdapter().getPageTitle(0));
        assertEquals("达人厨房", pager.getAdapter().getPageTitle(1));

        // The pager is laid out on every poll so both pages' rows exist before findText searches
        // them.
        waitFor(() -> {
            layout(pager);
            return findText(pager, "川味小炒") != null && findText(pager, "青椒肉丝") != null;
        });
        // tab 1 lists its two recipes only; tab 2 its talent row in the master layout (resource.name)
        BaseTabStripPagerAdapter tabs = (BaseTabStripPagerAdapter) pager.getAdapter();
        // getItem returns the tab fragments, so each tab's own view can be searched separately.
        View first = tabs.getItem(0).getView(), second = tabs.getItem(1).getView();
        assertNotNull(findText(first, "番茄炒蛋"));
        // 川味小炒 was found in the pager above but not in tab 1, so it belongs to the second tab
        // only.
        assertNull(findText(first, "川味小炒"));
        assertNotNull(findText(second, "王大厨"));
        ListView list = first.findViewById(R.id.xListView);
        // Position 2 of the first tab opens recipe 2. Position 1 of the second tab opens talent 1.
        list.performItemClick(null, 2, 0);
        assertEquals("CustomerFoodMenuDetailActivity:2", next(a, "id"));
        ListView talents = second.findViewById(R.id.xListView);
        talents.performItemClick(null, 1, 0);
        assertEquals("FoodBigShotDetailListActivity:1", next(a, "id"));

        // a talent row with no resource: a reused row drops the last name, and a tap still routes by tag
        ListAdapter rows = ((HeaderViewListAdapter) talents.getAdapter()).getWrappedAdapter();
        // This row view is built before the new reply and then passed back as the reused view, the
        // way a scrolling list recycles rows.
        View row = rows.getView(0, null, talents);
        ((TenHealthyListFragment) tabs.getItem(1)).onSuccess(ApiConfig.HEALTH_TENMINUTES,
                "{\"data_list\":[{\"id\":\"4\",\"type\":\"2\",\"tag_id\":\"15\",\"title\":\"新厨房\"}]}", "");
        // For the item with no resource, the reused row must hide the master name it showed
        // before.
        assertNotEquals(View.VISIBLE, rows.getView(0, row, talents).findViewById(R.id.tv_master_name).getVisibility());
        talents.performItemClick(null, 1, 0);
        // The tag still routes the tap to a talent page, but the intent carries no id extra.
        assertEquals("FoodBigShotDetailListActivity:null", next(a, "id"));

        // the quick-nav bar: 美食 opens the main screen on that tab and closes this one
        ((RadioGroup) a.findViewById(R.id.radioGrouptabs)).check(1);
        Intent main = shadowOf(a).getNextStartedActivity();
        // Checking button 1 starts the main screen with navIndex 1 and finishes the ten-minute
        // screen.
        assertEquals(1, main.getIntExtra("navIndex", -1));
        assertTrue(a.isFinishing());
    }
}
