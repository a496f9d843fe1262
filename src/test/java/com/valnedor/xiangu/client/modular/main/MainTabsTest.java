/*
 * Robolectric tests cover the main screen. On a first run WorkMainActivity starts GuideActivity,
 * and reaching the guide's last page finishes it and sets the MainHealthyFragment flags, so the
 * next start opens NoticeActivity instead. Later starts show the healthy tab. Tabs switch by
 * radio-button clicks or by a navIndex extra delivered through newIntent. shown idles the main
 * looper and then picks the fragment whose view is visible, so the checks see the tab on screen
 * rather than the one only checked.
 */
package com.valnedor.xiangu.client.modular.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TestSupport;
import com.valnedor.xiangu.client.modular.food.MainFoodFragment;
import com.valnedor.xiangu.client.modular.healthy.main.MainHealthyFragment;
import com.valnedor.xiangu.client.modular.login.GuideActivity;
import com.valnedor.xiangu.client.modular.surprise.main.MainSurpriseFragment;
import com.valnedor.xiangu.client.modular.user.MainUserFragment;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 4 and 5: the first-run guide over the main screen, and the four bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        DataConfig.dataConfig = null;
    }

    @Test
    public void firstRunShowsTheGuideUntilItsLastPage() {
        // No first-run flag is set here, so main starts the guide.
        WorkMainActivity main = Robolectric.buildActivity(WorkMainActivity.class).setup().get();
        Intent guideIntent = TestSupport.startedIntent(main, GuideActivity.class);

        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup();
        ViewPager pager = (ViewPager) guide.get().findViewById(R.id.pagers);
        assertEquals(4, pager.getAdapter().getCount());
        // Page index 2 of 4 keeps the guide open, and index 3, the last page, finishes it and sets
        // both flags.
        pager.setCurrentItem(2, false);
        assertFalse(guide.get().isFinishing());
        pager.setCurrentItem(3, false);
        assertTrue(guide.get().isFinishing());
        assertTrue(MainHealthyFragment.SHOW_NOTICE && MainHealthyFragment.FROM_GUIDE);
        guide.destroy();
        // The first-run flag is checked only after the guide is destroyed.
        assertFalse(DataConfig.getIsFirst());

        // the next start opens no guide, but the notice popup the guide asked for
        WorkMainActivity again = Robolectric.buildActivity(WorkMainActivity.class).setup().get();
        // The notice can be started after setup has returned, so the test waits for a started
        // activity.
        TestSupport.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        TestSupport.startedIntent(again, NoticeActivity.class);
    }

    @Test
    public void bottomTabsSwitchFragmentsAndNavIndexSelectsOne() {
        // Marking the run as not first keeps the guide from starting.
        DataConfig.setIsFirst(false);
        ActivityController<WorkMainActivity> controller = Robolectric.buildActivity(WorkMainActivity.class).setup();
        WorkMainActivity main = controller.get();
        assertTrue(shown(main) instanceof MainHealthyFragment);

        // The radio buttons use their tab index as view id, so id 1 is the second tab.
        main.rGroup.findViewById(1).performClick();
        assertTrue(shown(main) instanceof MainFoodFragment);
        main.rGroup.findViewById(2).performClick();
        assertTrue(shown(main) instanceof MainSurpriseFragment);
        main.rGroup.findViewById(0).performClick();
        assertTrue(shown(main) instanceof MainHealthyFragment);

        // navIndex 3 checks the Me button and shows its fragment, while -1 leaves the checked tab
        // as it was.
        controller.newIntent(new Intent(main, WorkMainActivity.class).putExtra("navIndex", 3));
        assertEquals(3, main.rGroup.getCheckedRadioButtonId());
        assertTrue(shown(main) instanceof MainUserFragment);
        controller.newIntent(new Intent(main, WorkMainActivity.class).putExtra("navIndex", -1));
        assertEquals(3, main.rGroup.getCheckedRadioButtonId());
    }

    /** The fragment whose view is on top in the tab container, i.e. the one the user sees. */
    private static Fragment shown(WorkMainActivity main) {
        // Idling runs pending fragment transactions first. If more than one fragment passes the
        // checks the last in the list wins, and the result is null if none passes.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment top = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getView() != null && f.getView().getVisibility() == View.VISIBLE && f.isVisible()) {
                top = f;
            }
        }
        return top;
    }

}
