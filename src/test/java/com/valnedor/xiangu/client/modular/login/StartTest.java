/*
 * Robolectric tests check what the application sets up at process start and how the splash screen
 * leads to the main screen. They cover a run without a stored login, one with a login the server
 * refreshes, and one with a login the server rejects. setUp points the app at the stub server and
 * sets DataConfig.dataConfig to null, so that state stored by one test is not read by the next.
 * WaitingSplash overrides the update check, auto-login and main-screen hooks so that the splash
 * takes its timed path. It is used to show that leaving the splash during the wait starts nothing.
 */
package com.valnedor.xiangu.client.modular.login;

import static com.valnedor.xiangu.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.calreria.baseline.BaseDateConfig;
import com.calreria.baseline.MyApplication;
import com.calreria.baseline.framework.comm.base.BaseSplashActivity;
import com.calreria.baseline.framework.util.FileUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.XianGuApplication;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;
import com.valnedor.xiangu.client.modular.main.WorkMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 1 and 2: the process start-up and the splash screen, launcher to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        startServer();
        DataConfig.dataConfig = null;
    }

    /** Job 1: XianGuApplication.onCreate runs from the manifest. */
    @Test
    public void applicationStartsFromTheManifest() {
        // The manifest's application class has run. It created the log and image-cache folders and
        // set the base URL to the local stub server on port 18080. It also initialised
        // ImageLoader, set LoginActivity as MyApplication.tokenClass, gave four nav titles and
        // installed an uncaught-exception handler whose class name ends in ExceptionHandler.
        assertTrue(app() instanceof XianGuApplication);
        assertTrue(new File(FileUtil.LOG_ROOT).isDirectory());
        assertTrue(new File(FileUtil.IMAGE_IMAGELOADER_ROOT).isDirectory());
        assertEquals("http://127.0.0.1:18080", BaseDateConfig.URL);
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals(LoginActivity.class, MyApplication.tokenClass);
        assertEquals(4, MyApplication.baseNavBean.getTitlesList().size());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().endsWith("ExceptionHandler"));
    }

    /** Job 2 without a stored login: the upgrade check, then straight to the main screen; a screenshot of it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void splashOpensTheMainScreen() throws Exception {
        // NATIVE graphics mode is used so that drawing the view produces real pixels for the
        // screenshot.
        WorkMainActivity main = startNext(splashUntilDone(), WorkMainActivity.class);
        settle(1500);

        View root = main.getWindow().getDecorView();
        // Nothing sizes the window here, so the decor view is measured and laid out at exactly 480
        // by 800 by hand before drawing. The PNG under target/screenshots must compress
        // successfully.
        int w = 480, h = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/main.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos));
        }
        assertNotNull(findText(root, "首  页"));
        // the upgrade info was stored on the way
        assertEquals("1.0", BaseDateConfig.getUpgradeInfo().version);
    }

    /** Job 2 with a stored login: the user is refreshed from the server before the main screen. */
    @Test
    public void storedLoginIsRefreshed() throws Exception {
        String phone = newPhone();
        // The stored login has only the phone's token and a stale name. After the splash the name
        // must be the one from the server, the prefix plus the phone's digits from index 7.
        UserLoginInfoResp stored = new UserLoginInfoResp();
        stored.token = tokenOf(phone);
        stored.user = new com.valnedor.xiangu.client.meta.UserInfoResp();
        stored.user.name = "old name";
        DataConfig.getInstance().setUserLoginInfo(stored);

        splashUntilDone();
        assertEquals("用户" + phone.substring(7), DataConfig.getInstance().getUserLoginInfo().user.name);
    }

    /** A splash that waits two seconds instead of checking upgrades (BaseSplashActivity's other path). */
    public static class WaitingSplash extends BaseSplashActivity {
        @Override
        public boolean checkAppUpdate() {
            return false;
        }

        @Override
        public boolean doAutoLogin() {
            return false;
        }

        @Override
        protected void gotoToMain() {
            startActivity(new Intent(this, WorkMainActivity.class));
        }
    }

    /** Job 2: a splash left (back) during its wait opens nothing afterwards. */
    @Test
    public void splashLeftDuringTheWaitOpensNothing() {
        ActivityController<WaitingSplash> c = Robolectric.buildActivity(WaitingSplash.class).setup();
        // The splash is paused, stopped and destroyed before its wait ends. Three seconds of
        // main-looper time cover the wait, and still no activity may have been started.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    /** A failed refresh (unknown token) clears the stored user and keeps the token. */
    @Test
    public void failedRefreshLogsOutLocally() {
        UserLoginInfoResp stored = new UserLoginInfoResp();
        // The stub server does not know this token, so the refresh fails. The user is cleared and
        // the token is kept.
        stored.token = "no-such-token";
        stored.user = new com.valnedor.xiangu.client.meta.UserInfoResp();
        DataConfig.getInstance().setUserLoginInfo(stored);

        splashUntilDone();
        assertNull(DataConfig.getInstance().getUserLoginInfo().user);
        assertEquals("no-such-token", DataConfig.getInstance().getUserLoginInfo().token);
    }
}
