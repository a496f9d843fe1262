/*
 * Covers today's tips, today's menu list and past tips chosen by date. Each screen is reached from
 * the tips screen that today() opens through tag 2, and screens started from it are built with
 * startNext. Past dates are changed through pickMonth's wheel dialog and the horizontal day strip.
 * Dates come from the device clock, so the past-tips test takes an extra wheel step when yesterday
 * falls in the previous month. The file also checks that the three tips reply types serialize and
 * that the date wheel rebuilds its days.
 */
package com.valnedor.xiangu.client.modular.healthy;

import static org.junit.Assert.*;
import static com.valnedor.xiangu.TestSupport.*;
import static com.valnedor.xiangu.client.modular.healthy.HomeFeedTest.layout;
import static com.valnedor.xiangu.client.modular.healthy.HomeFeedTest.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.calreria.baseline.framework.util.DialogUtil;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.LauarUtil;
import com.calreria.baseline.framework.view.timewhell.WheelView;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.TestSupport;
import com.valnedor.xiangu.client.meta.HealPastTrickResp;
import com.valnedor.xiangu.client.meta.HealRecipeResp;
import com.valnedor.xiangu.client.meta.HealTodayTrickResp;
import com.valnedor.xiangu.client.modular.healthy.todayfresh.PastFoodListActivity;
import com.valnedor.xiangu.client.modular.healthy.todayfresh.TodayFoodListActivity;
import com.valnedor.xiangu.client.modular.healthy.todayfresh.TodayFreshMainActivity;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 16-18: today's fresh tips, today's menu list, past tips by date. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class TodayFreshTest {

    /** Today's fresh tips, opened as a tag-2 quick entry opens it, once its answer is shown. */
    private static TodayFreshMainActivity today() {
        TestSupport.startServer();
        TodayFreshMainActivity a = Robolectric.buildActivity(TodayFreshMainActivity.class,
                TagUtil.getGotoIntent(TestSupport.app(), "2", "今日鲜招", "1", "")).setup().get();
        // 两道快手菜 only appears once the reply is drawn, so callers get a filled screen.
        waitFor(() -> shows(a, "两道快手菜"));
        return a;
    }

    /** The three tips answers, filled by the server, serialize whole (as an Intent extra or saved state would). */
    @Test
    public void tipsAnswersSerialize() throws Exception {
        TestSupport.startServer();
        // All three replies are written to one stream. writeObject throws if any object they reach
        // is not Serializable.
        ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream());
        out.writeObject(JsonUtil.fromJson(api("/api/health/todayTrick").toString(), HealTodayTrickResp.class));
        // The trick endpoint takes a date as yyyy-MM-dd, here today's, so the server has tips to
        // return.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        out.writeObject(JsonUtil.fromJson(api("/api/health/trick", "date", today).toString(), HealPastTrickResp.class));
        out.writeObject(JsonUtil.fromJson(api("/api/health/recipe", "id", "1").toString(), HealRecipeResp.class));
    }

    @Test
    public void todayShowsTheDateInDigitsAndLunarAndThreeAreasThatOpenOn() {
        TodayFreshMainActivity a = today();
        Calendar now = Calendar.getInstance();
        // The pattern gives eight digits, year then month then day; for example, 7 March 2024 is
        // 20240307.
        String ymd = String.format("%1$tY%1$tm%1$td", now);
        int[] ids = {R.id.imgView_0, R.id.imgView_1, R.id.imgView_2, R.id.imgView_3, R.id.imgView_4, R.id.imgView_5,
                R.id.imgView_6, R.id.imgView_7};
        int[] num = {R.drawable.num_0, R.drawable.num_1, R.drawable.num_2, R.drawable.num_3, R.drawable.num_4,
                R.drawable.num_5, R.drawable.num_6, R.drawable.num_7, R.drawable.num_8, R.drawable.num_9};
        for (int i = 0; i < 8; i++) {
            ImageView digit = a.findViewById(ids[i]);
            // Each digit character minus '0' picks its drawable; for example, '7' gives num_7. The
            // date string is the failure message.
            assertEquals(ymd, num[ymd.charAt(i) - '0'], shadowOf(digit.getDrawable()).getCreatedFromResId());
        }
        // Calendar.MONTH is zero-based, so one is added before asking for the lunar month and day.
        assertEquals(LauarUtil.getLunarMonthDay(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH)), ((android.widget.TextView) a.findViewById(R.id.tv_today_fresh_date)).getText());
        assertTrue(shows(a, "番茄去皮：顶部划十字，开水烫一下") && shows(a, "如何挑选番茄") && shows(a, "番茄炒蛋 · 青椒肉丝"));

        a.findViewById(R.id.ll_today_fresh_game).performClick();
        // The game area carries a title extra rather than an id, so next reads title here.
        assertEquals("H5WebViewActivity:厨房百科", next(a, "title"));
        a.findViewById(R.id.ll_today_fresh_food).performClick();
        assertEquals("TodayFoodListActivity:1", next(a, "id"));
        a.findViewById(R.id.imgView_before).performClick();
        // The past-tips screen is started without an id extra, which next prints as "null".
        assertEquals("PastFoodListActivity:null", next(a, "id"));
    }

    @Test
    public void todaysMenuListsItsRecipesAndOpensOne() {
        TodayFreshMainActivity fresh = today();
        fresh.findViewById(R.id.ll_today_fresh_food).performClick();
        TodayFoodListActivity a = startNext(fresh, TodayFoodListActivity.class);
        waitFor(() -> shows(a, "青椒肉丝"));
        assertTrue(shows(a, "番茄炒蛋") && shows(a, "下饭必备的经典小炒"));
        android.widget.ListView list = a.findViewById(R.id.xListView);
        list.performItemClick(null, 2, 0);
        assertEquals("CustomerFoodMenuDetailActivity:2", next(a, "id"));
        ((View) findText(list, "查看更多").getParent()).performClick();
        waitFor(() -> findText(list, "没有更多数据了") != null);
        // After load more reports no more data, the adapter holds four positions.
        assertEquals(2 + 2, list.getAdapter().getCount());
    }

    /** Picks year and month on the wheel dialog the year or month label opens. */
    private static void pickMonth(PastFoodListActivity a, Calendar c) {
        a.findViewById(R.id.tv_month).performClick();
        // The year wheel's item index is the year minus 1970, so 2024 is item 54. The month wheel
        // uses Calendar's zero-based month.
        Dialog d = ShadowDialog.getLatestDialog();
        ((WheelView) d.findViewById(R.id.year)).setCurrentItem(c.get(Calendar.YEAR) - 1970);
        ((WheelView) d.findViewById(R.id.month)).setCurrentItem(c.get(Calendar.MONTH));
        // Confirming the dialog makes the screen ask the server for tips on the chosen month's
        // 1st.
        d.findViewById(R.id.btn_sure).performClick();
    }

    /** The date wheel sizes its days to the chosen year: 29 February moved to a common year is no date. */
    @Test
    public void dateWheelRebuildsTheDaysWhenTheYearChanges() {
        Calendar leapDay = Calendar.getInstance();
        // Only year, month and day are set; the time of day stays as it was.
        leapDay.set(2024, Calendar.FEBRUARY, 29);
        String[] picked = new String[1];
        Dialog d = DialogUtil.showTimeDialog(Robolectric.buildActivity(Activity.class).setup().get(),
                (dialog, data) -> picked[0] = data.getFormatDate(), true, true, true, false, false, leapDay);
        ((WheelView) d.findViewById(R.id.year)).setCurrentItem(2023 - 1970);
        // After the year moves to 2023, which has no 29 February, confirming yields the 1st: the
        // day wheel was rebuilt for the new year.
        d.findViewById(R.id.btn_sure).performClick();
        assertEquals("2023-02-01", picked[0]);
    }

    @Test
    public void pastTipsFollowTheWheelAndTheDayStrip() {
        TodayFreshMainActivity fresh = today();
        fresh.findViewById(R.id.imgView_before).performClick();
        PastFoodListActivity a = startNext(fresh, PastFoodListActivity.class);
        waitFor(() -> shows(a, "青椒肉丝"));
        assertTrue(shows(a, "如何挑选番茄") && shows(a, "番茄炒蛋"));

        // a month with no tips on its 1st: the server says so and the list goes away
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        pickMonth(a, lastMonth);
        // The server's toast for a date without tips is waited for before checking that the list
        // is hidden.
        waitToast("该日暂无鲜招");
        View list = a.findViewById(R.id.xListView);
        assertEquals(View.GONE, list.getVisibility());

        // back to this month: today, which the strip marks, shows again
        pickMonth(a, Calendar.getInstance());
        // Returning to this month brings the list back, which is waited for before the layout pass
        // and the text check.
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        layout(list);
        assertTrue(shows(a, "番茄炒蛋"));

        // yesterday, on the day strip (and the wheel when it was last month)
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // When today is the 1st, yesterday is in the previous month, so the wheel moves there
        // first. The toast is reset so the wait below sees only the reply to that pick.
        if (yesterday.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            ShadowToast.reset();
            pickMonth(a, yesterday);
            waitFor(() -> toast() != null);
        }
        RecyclerView strip = a.findViewById(R.id.recyclerview_horizontal);
        // Strip positions start at day 1, so the 15th is position 14.
        int day = yesterday.get(Calendar.DAY_OF_MONTH) - 1;
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the strip scrolls there and lays out first.
        strip.scrollToPosition(day);
        layout(strip);
        strip.findViewHolderForAdapterPosition(day).itemView.performClick();
        // The strip and page are laid out again on every poll until yesterday's tips, 春笋蒸肉, show.
        waitFor(() -> {
            layout(strip);
            return shows(a, "春笋蒸肉");
        });
        assertTrue(shows(a, "春笋怎么吃"));
        // Yesterday's tips replace today's, so 番茄炒蛋 is no longer shown.
        assertFalse(shows(a, "番茄炒蛋"));
    }
}
