package com.calreria.baseline.framework.comm.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calreria.baseline.R;
import com.calreria.baseline.framework.control.*;
import com.calreria.baseline.framework.util.SubjectHelperUtil;
import com.valnedor.xiangu.client.modular.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 61: change2Subject re-applies the backgrounds the Subject views on a screen track. */
@RunWith(RobolectricTestRunner.class)
public class SubjectActivityTest {

    private static void assertFromLauncherIcon(View... views) {
        for (View v : views) {
            assertEquals(R.drawable.ic_launcher, shadowOf(v.getBackground()).getCreatedFromResId());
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
        assertFromLauncherIcon(box, text, button);
        screen.change2Subject();
        assertFromLauncherIcon(box, text, button);

        // switched on, a skin package that isn't installed falls back to the app's own resources
        SubjectHelperUtil.SUBJECT_OFF = false;
        try {
            SubjectHelperUtil.getInstance().setTheme("com.example.skin.missing");
            screen.change2Subject();
            assertFromLauncherIcon(box, text, button);
            assertEquals(screen.getPackageName(), SubjectHelperUtil.getInstance().getTheme());
        } finally {
            SubjectHelperUtil.SUBJECT_OFF = true;
        }
    }
}
