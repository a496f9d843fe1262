package com.valnedor.xiangu.framework;

import static com.valnedor.xiangu.TestSupport.findText;
import static com.valnedor.xiangu.TestSupport.shows;
import static com.valnedor.xiangu.TestSupport.waitFor;
import static com.valnedor.xiangu.client.modular.healthy.HomeFeedTest.drag;
import static com.valnedor.xiangu.client.modular.healthy.HomeFeedTest.headerHeight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;

import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.TestSupport;
import com.valnedor.xiangu.client.modular.healthy.master.FoodBigShotListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** XListView, the pull list every paged screen rests on (here the food-talent list). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class PullListTest {

    @Test
    public void shortPullsSpringBackAndNoMoreDataHoldsUntilARefresh() {
        TestSupport.startServer();
        FoodBigShotListActivity a = Robolectric.buildActivity(FoodBigShotListActivity.class,
                TagUtil.getGotoIntent(TestSupport.app(), "5", "", "", "")).setup().get();
        waitFor(() -> shows(a, "李师傅"));
        ListView list = a.findViewById(R.id.xListView);

        drag(list, 50, 120);
        assertEquals("a pull short of the header springs back", 0, headerHeight(list));
        assertNotNull(findText(list.getChildAt(0), "下拉刷新"));

        drag(list, 600, 100);
        waitFor(() -> findText(list, "没有更多数据了") != null);
        View footer = (View) findText(list, "没有更多数据了").getParent();
        footer.performClick();
        assertNotNull("no more loading once the end was reached", findText(footer, "没有更多数据了"));

        drag(list, 50, 600);
        waitFor(() -> headerHeight(list) == 0);
        assertNotNull(findText(footer, "查看更多"));
        assertEquals(2 + 2, list.getAdapter().getCount());
    }
}
