/*
 * Builds Subject views from an attribute set whose background is ic_launcher, adds them to a
 * LoginActivity's content, and checks that change2Subject sets each background again from that
 * resource. This is checked with skinning off and again with it on and pointing at a package that
 * isn't installed. assertFromLauncherIcon clears each background after checking it, so the next
 * check passes only if change2Subject restored it. Switch and FireworksDisplayView are drawn onto
 * real bitmaps under native graphics.
 */
package com.calreria.baseline.framework.comm.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calreria.baseline.R;
import com.calreria.baseline.framework.control.*;
import com.calreria.baseline.framework.util.SubjectHelperUtil;
import com.calreria.baseline.framework.view.FireworksDisplayView;
import com.calreria.baseline.framework.view.Switch;
import com.valnedor.xiangu.client.modular.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 61: change2Subject re-applies the backgrounds the Subject views on a screen track. Also the framework's own views
 * that no screen uses yet: Switch (which reads the same control attributes) and FireworksDisplayView.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectActivityTest {

    private static void assertFromLauncherIcon(View... views) {
        for (View v : views) {
            // getCreatedFromResId names the resource the drawable was inflated from.
            assertEquals(R.drawable.ic_launcher, shadowOf(v.getBackground()).getCreatedFromResId());
            // Cleared so only a later re-apply can make the next assertion pass.
            v.setBackground(null);
        }
    }

    @Test
    public void change2SubjectReappliesEachSubjectViewsBackground() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AttributeSet themed = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.background, "@drawable/ic_launcher").build();
        LinearLayoutSubject box = new LinearLayoutSubject(screen, themed);
        TextViewSubject text = new TextViewSubject(screen, themed);
        ButtonSubject button = new ButtonSubject(screen, themed);
        box.addView(text);
        box.addView(button);
        ((ViewGroup) screen.findViewById(android.R.id.content)).addView(box);
        // Checks that the constructors applied the attribute background before any theme change.
        assertFromLauncherIcon(box, text, button);
        screen.change2Subject();
        assertFromLauncherIcon(box, text, button);

        // switched on, a skin package that isn't installed falls back to the app's own resources
        SubjectHelperUtil.SUBJECT_OFF = false;
        try {
            // No package by this name is installed, which forces the fallback.
            SubjectHelperUtil.getInstance().setTheme("com.example.skin.missing");
            screen.change2Subject();
            assertFromLauncherIcon(box, text, button);
            // The stored theme falls back to the app's own package name.
            assertEquals(screen.getPackageName(), SubjectHelperUtil.getInstance().getTheme());
        } finally {
            SubjectHelperUtil.SUBJECT_OFF = true;
        }
    }

    /** A switch made through the style constructor reads its pictures; isChecked() follows setCheck and a touch. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void switchReportsItsState() {
        // Track and thumb pictures plus the on and off labels, read from the control attributes.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mytrack, "@drawable/ic_seckill_today_kill")
                .addAttribute(R.attr.mythumb, "@drawable/main_nav_user_on")
                .addAttribute(R.attr.textOn, "开").addAttribute(R.attr.textOff, "关").build();
        // The three-argument constructor with defStyle 0 is the one under test.
        Switch s = new Switch(RuntimeEnvironment.getApplication(), attrs, 0);
        s.setCheck(true);
        // A 60×24 bitmap gives the switch something to draw onto with its pictures loaded.
        s.draw(new Canvas(Bitmap.createBitmap(60, 24, Bitmap.Config.ARGB_8888)));
        assertTrue(s.isChecked());
        // A down followed by an up at (1, 1) acts as a tap, flipping checked from true to false.
        s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertFalse(s.isChecked());
    }

    /** All 55 stars of the fireworks have a picture to draw. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fireworksDrawEveryStar() {
        FireworksDisplayView v = new FireworksDisplayView(RuntimeEnvironment.getApplication());
        // Layout gives the view a 400×400 size before the animation starts.
        v.layout(0, 0, 400, 400);
        v.bitmapAnimation();
        int[] drawn = {0};
        // Counts calls to the drawBitmap(Bitmap, Rect, Rect, Paint) overload only; other overloads
        // draw without being counted.
        v.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                drawn[0]++;
            }
        });
        // 55 calls means each star drew its bitmap once.
        assertEquals(55, drawn[0]);
    }
}
