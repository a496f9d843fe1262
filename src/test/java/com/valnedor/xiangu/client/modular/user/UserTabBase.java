package com.valnedor.xiangu.client.modular.user;

import static com.valnedor.xiangu.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.widget.ListView;

import com.calreria.baseline.framework.view.crop.CropImageActivity;
import com.valnedor.xiangu.*;
import com.valnedor.xiangu.client.modular.healthy.main.MainHealthyFragment;
import com.valnedor.xiangu.client.modular.login.LoginActivity;
import com.valnedor.xiangu.client.modular.main.WorkMainActivity;

import java.io.File;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Shared steps for the 我 tab jobs: a new user, the app opened from its launcher and logged in from the 我 tab. */
public abstract class UserTabBase {
    protected ActivityController<WorkMainActivity> main;
    protected MainUserFragment me;

    @Before
    public void setUp() {
        freshProcess(); // statics outlive the test; a new process starts without them
    }

    /** Launcher → main screen → 我 tab, logged out. */
    protected void openMeTab() {
        Activity splash = splashUntilDone();
        main = Robolectric.buildActivity(WorkMainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        if (MainHealthyFragment.SHOW_NOTICE) { // the home tab opens its notice over the main screen: pass it by
            waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
            shadowOf(main.get()).getNextStartedActivity();
        }
        main.get().rGroup.check(3);
        settle(100);
        findMe();
    }

    protected void findMe() {
        me = (MainUserFragment) main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainUserFragment).findFirst().get();
    }

    /** Registers phone, opens the 我 tab and logs in through its 登录 button and LoginActivity, then returns to the tab. */
    protected void loginFromMe(String phone) throws Exception {
        register(phone);
        if (main == null) openMeTab();
        titleButton(me.getView()).performClick();
        LoginActivity login = startNext(main.get(), LoginActivity.class);
        type(login, R.id.et_telphone, phone);
        type(login, R.id.et_password, PASSWORD);
        login.findViewById(R.id.btn_sure).performClick();
        waitFor(login::isFinishing);
        main.pause().resume();
    }

    /** Taps a 我 tab entry and builds the screen it starts. */
    protected <T extends Activity> T tapMe(int id, Class<T> type) {
        me.getView().findViewById(id).performClick();
        return startNext(main.get(), type);
    }

    static String token() {
        return DataConfig.getInstance().getUserLoginInfo().token;
    }

    /** Taps list row i (position 0 is the pull-to-refresh header). */
    static void tapRow(ListView list, int i) {
        list.performItemClick(list.getChildAt(i + 1), i + 1, i + 1);
    }

    /** On the profile edit screen: the head image, 从手机相册选择 with the given file; returns the crop screen it opens. */
    static CropImageActivity pickFromGallery(Activity edit, File file) {
        edit.findViewById(R.id.ll_head).performClick();
        pickPhoto(edit, Uri.fromFile(file));
        return Robolectric.buildActivity(CropImageActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
    }
}
