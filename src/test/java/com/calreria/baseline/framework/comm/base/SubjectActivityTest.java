package com.calreria.baseline.framework.comm.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calreria.baseline.R;
import com.calreria.baseline.framework.control.ButtonSubject;
import com.calreria.baseline.framework.control.LinearLayoutSubject;
import com.calreria.baseline.framework.control.TextViewSubject;
import com.calreria.baseline.framework.util.SubjectHelperUtil;
import com.valnedor.xiangu.client.modular.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 61: change2Subject re-applies the tracked backgrounds of the Subject views on a screen. */
@RunWith(RobolectricTestRunner.class)
public class SubjectActivityTest {

    private static int drawnFrom(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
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
        for (View v : new View[]{box, text, button}) {
            v.setBackground(null);
        }
        screen.change2Subject();
        for (View v : new View[]{box, text, button}) {
            assertEquals(R.drawable.ic_launcher, drawnFrom(v));
        }

        // switched on, a skin package that isn't installed falls back to the app's own resources
        SubjectHelperUtil skins = SubjectHelperUtil.getInstance();
        SubjectHelperUtil.SUBJECT_OFF = false;
        try {
            skins.setTheme("com.example.skin.missing");
            text.setBackground(null);
            screen.change2Subject();
            assertEquals(R.drawable.ic_launcher, drawnFrom(text));
            assertEquals(screen.getPackageName(), skins.getTheme());
            // a view that tracks no background is left alone
            TextViewSubject plain = new TextViewSubject(screen, Robolectric.buildAttributeSet().build());
            box.addView(plain);
            screen.change2Subject();
            assertNull(plain.getBackground());
        } finally {
            SubjectHelperUtil.SUBJECT_OFF = true;
        }
    }
}
