package com.valnedor.xiangu.client.modular.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.calreria.baseline.BaseDateConfig;
import com.calreria.baseline.MyApplication;
import com.calreria.baseline.framework.util.FileUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.TestSupport;
import com.valnedor.xiangu.XianGuApplication;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;
import com.valnedor.xiangu.client.modular.main.WorkMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** Jobs 1 and 2: the process start-up and the splash screen, launcher to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        DataConfig.dataConfig = null;
    }

    /** Job 1: XianGuApplication.onCreate runs from the manifest. */
    @Test
    public void applicationStartsFromTheManifest() {
        assertTrue(TestSupport.app() instanceof XianGuApplication);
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
        WorkMainActivity main = TestSupport.startNext(splashUntilDone(), WorkMainActivity.class);
        TestSupport.settle(1500);

        View root = main.getWindow().getDecorView();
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
        assertNotNull(TestSupport.findText(root, "首  页"));
        // the upgrade info was stored on the way
        assertEquals("1.0", BaseDateConfig.getUpgradeInfo().version);
    }

    /** Job 2 with a stored login: the user is refreshed from the server before the main screen. */
    @Test
    public void storedLoginIsRefreshed() throws Exception {
        String phone = "139" + (10_000_000 + (int) (Math.random() * 89_999_999));
        api("/api/register/getRandKey", "phone=" + phone);
        String secret = (String) api("/api/register/checkPhoneRandKey",
                "phone=" + phone + "&key=" + StubServer.lastCode(phone)).get("secretcode");
        api("/api/register/setUserPassword", "phone=" + phone + "&secretcode=" + secret + "&password=pw123456");
        String token = (String) api("/api/login", "phone=" + phone + "&password=pw123456").get("token");
        UserLoginInfoResp stored = new UserLoginInfoResp();
        stored.token = token;
        stored.user = new com.valnedor.xiangu.client.meta.UserInfoResp();
        stored.user.name = "old name";
        DataConfig.getInstance().setUserLoginInfo(stored);

        splashUntilDone();
        assertEquals("用户" + phone.substring(7), DataConfig.getInstance().getUserLoginInfo().user.name);
    }

    /** A failed refresh (unknown token) clears the stored user and keeps the token. */
    @Test
    public void failedRefreshLogsOutLocally() {
        UserLoginInfoResp stored = new UserLoginInfoResp();
        stored.token = "no-such-token";
        stored.user = new com.valnedor.xiangu.client.meta.UserInfoResp();
        DataConfig.getInstance().setUserLoginInfo(stored);

        splashUntilDone();
        assertNull(DataConfig.getInstance().getUserLoginInfo().user);
        assertEquals("no-such-token", DataConfig.getInstance().getUserLoginInfo().token);
    }

    private static SplashActivity splashUntilDone() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return splash;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> api(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BaseDateConfig.URL + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.getBytes(StandardCharsets.UTF_8));
        }
        Map<String, Object> body = new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), Map.class);
        assertEquals(200.0, body.get("result"));
        return (Map<String, Object>) body.get("list");
    }
}
