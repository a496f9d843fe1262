package com.valnedor.xiangu.client.modular.healthy;

import static org.junit.Assert.*;
import static com.valnedor.xiangu.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.calreria.baseline.framework.view.xlist.XListView;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TestSupport;
import com.valnedor.xiangu.client.modular.healthy.main.MainHealthyFragment;
import com.valnedor.xiangu.client.modular.main.WorkMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 15: the Home feed (MainHealthyFragment) on the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class HomeFeedTest {

    /** The next started screen: its class and the given String extra. */
    public static String next(android.app.Activity from, String extra) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + ":" + i.getStringExtra(extra);
    }

    /** The pull header's height after a layout pass. */
    static int headerHeight(ListView list) {
        layout(list);
        return list.getChildAt(0).getHeight();
    }

    /** A layout pass over the window that holds v. */
    static void layout(View v) {
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void feedShowsBannerEntriesAndRowsAndEveryTapRoutes() {
        TestSupport.startServer();
        DataConfig.setIsFirst(false);
        DataConfig.getInstance().setUserLoginInfo(null);
        MainHealthyFragment.SHOW_NOTICE = true;
        WorkMainActivity main = Robolectric.buildActivity(WorkMainActivity.class,
                new Intent(TestSupport.app(), WorkMainActivity.class)).setup().get();
        waitFor(() -> shows(main, "李师傅的厨房"));
        XListView list = main.findViewById(R.id.xListView);
        // style 2 is the master row (author and title), others the customer row (title and subtitle)
        assertTrue(shows(main, "王大厨的青椒肉丝") && shows(main, "如何挑选番茄") && shows(main, "看颜色、捏软硬"));
        assertTrue(shows(main, "王大厨") && !shows(main, "下饭必备") && shows(main, "十分钟"));
        assertEquals("the pull header sits collapsed", 0, headerHeight(list));
        assertEquals("the notice popup follows the first page", "NoticeActivity:null", next(main, "id"));

        // banner page 2 (tag 13), quick entry 1 (tag 2, fast_route.id), feed rows 1 and 3 (tags 14, 15)
        ViewGroup banner = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicate_view)).getChildAt(0);
        assertEquals(2, banner.getChildCount());
        banner.getChildAt(1).performClick();
        assertEquals("FoodBigShotStandardListActivity:1", next(main, "id"));
        GridView grid = main.findViewById(R.id.measure_gridview);
        assertEquals(4, grid.getNumColumns());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("TodayFreshMainActivity:1", next(main, "id"));
        list.performItemClick(null, 2, 0);
        assertEquals("CustomerFoodMenuDetailActivity:2", next(main, "id"));
        list.performItemClick(null, 4, 0);
        assertEquals("FoodBigShotDetailListActivity:2", next(main, "id"));

        // load more finds no more, and asks no more until a refresh; a short pull springs back;
        // a full pull refreshes: the list is rebuilt, not doubled
        ((View) findText(list, "查看更多").getParent()).performClick();
        waitFor(() -> findText(list, "没有更多数据了") != null);
        View footer = (View) findText(list, "没有更多数据了").getParent();
        footer.performClick();
        assertNotNull(findText(footer, "没有更多数据了"));
        drag(list, 50, 120);
        assertEquals(0, headerHeight(list));
        drag(list, 50, 600);
        assertEquals(60, headerHeight(list));
        assertNotNull(findText(list.getChildAt(0), "正在加载..."));
        waitFor(() -> headerHeight(list) == 0);
        assertEquals(3 + 2 + 1, list.getAdapter().getCount());
        assertNotNull(findText(footer, "查看更多"));
        assertNull("the notice opens once, not again on a refresh", shadowOf(main).getNextStartedActivity());

        // title bar: search, the left icon (Me tab), "+" while logged out asks to log in
        main.findViewById(R.id.btn_title_bar_right).performClick();
        assertEquals("HomeSearchListActivity:null", next(main, "id"));
        main.findViewById(R.id.btn_title_bar_left).performClick();
        assertEquals(3, main.rGroup.getCheckedRadioButtonId());
        main.findViewById(R.id.imageView_addCookBook).performClick();
        assertNotNull(findText(dialogView(), "你还未登录"));

        // a first page whose body does not parse leaves an empty list
        MainHealthyFragment home = (MainHealthyFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainHealthyFragment).findFirst().get();
        home.onSuccess(ApiConfig.HEALTH_INDEX, "<html>", "");
        assertEquals(2 + 1, list.getAdapter().getCount());
    }
}
