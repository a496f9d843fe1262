/*
 * A Robolectric test follows a first run from WorkMainActivity through GuideActivity into
 * NoticeActivity. It then works the notice's DragLayoutTwo cards with synthetic touch sequences on
 * a tall 400 by 1600 dp screen. swipe sends a down, moves and an up at the layout's centre, draws
 * the root view and idles the main looper so the card can settle. The test checks that a fast
 * swipe removes a card, that a slow release acts as a tap opening the card's recipe, and that
 * removing every card closes the screen.
 */
package com.valnedor.xiangu.client.modular.main;

import static org.junit.Assert.*;
import static com.valnedor.xiangu.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TestSupport;
import com.valnedor.xiangu.client.modular.food.detail.CustomerFoodMenuDetailActivity;
import com.valnedor.xiangu.client.modular.login.GuideActivity;
import com.valnedor.xiangu.framework.util.view.DragLayoutTwo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 7: the notice popup (NoticeActivity, DragLayoutTwo) after the first-run guide. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class NoticeTest {

    static void swipe(DragLayoutTwo layout, float dx) {
        // A swipe released without a pause.
        swipe(layout, dx, 0);
    }

    /** A finger from (x, y) moved by dx in 50 ms (dx 0: a tap), held still for hold ms, then the frames that settle it. */
    static void swipe(DragLayoutTwo layout, float dx, long hold) {
        // The move is split into five 10 ms steps of dx/5 each, so dx 600 reaches x+120 at 10 ms
        // and x+600 at 50 ms. The optional still move at 50+hold ms drops the speed before the up
        // at 60+hold ms.
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5 && dx != 0; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5, y, 0));
        }
        if (hold > 0) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 + hold, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60 + hold, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Drawing the root view into a small bitmap runs a drawing pass, and 400 ms of main-looper
        // time let the settling finish.
        layout.getRootView().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void guideEndsInTheNoticeWhoseCardsSwipeAwayOrOpenTheirTag() {
        TestSupport.startServer();
        ActivityController<WorkMainActivity> controller = Robolectric.buildActivity(WorkMainActivity.class,
                new Intent(TestSupport.app(), WorkMainActivity.class)).setup();
        WorkMainActivity main = controller.get();
        // On this first run main starts the guide, and the test waits until main shows its loaded
        // content while no notice has been started.
        GuideActivity guide = startNext(main, GuideActivity.class);
        waitFor(() -> shows(main, "李师傅的厨房"));
        assertEquals("no notice over the guide", null, shadowOf(main).getNextStartedActivity());

        ((ViewPager) guide.findViewById(R.id.pagers)).setCurrentItem(3, false);
        assertTrue(guide.isFinishing());
        // Pausing and resuming main after the guide finishes makes it start the notice. Its Intent
        // is peeked first so that a second NoticeActivity can be built from it later.
        controller.pause().resume();
        Intent popup = shadowOf(main).peekNextStartedActivity();
        NoticeActivity notice = startNext(main, NoticeActivity.class);

        DragLayoutTwo cards = notice.findViewById(R.id.drag_layout);
        assertEquals(2, cards.getChildCount());
        // A fast 600 px swipe removes one of the two cards without closing the screen.
        swipe(cards, 600);
        assertEquals(1, cards.getChildCount());
        assertFalse(notice.isFinishing());
        swipe(cards, 200, 400); // dragged partway and let go without speed: a tap, the card settles back
        assertEquals(1, cards.getChildCount());
        // The remaining card's tap opens its recipe detail with id 3 and closes the notice.
        Intent open = startedIntent(notice, CustomerFoodMenuDetailActivity.class);
        assertEquals("春笋蒸肉 (tag 14) opens its recipe", "3", open.getStringExtra("id"));
        assertTrue(notice.isFinishing());

        // A second notice built from the same Intent starts with both cards again, and swiping
        // them away right then left empties the layout.
        NoticeActivity again = Robolectric.buildActivity(NoticeActivity.class, popup).setup().get();
        DragLayoutTwo more = again.findViewById(R.id.drag_layout);
        swipe(more, 600);
        swipe(more, -600);
        assertEquals(0, more.getChildCount());
        assertTrue("removing every card closes", again.isFinishing());
    }
}
