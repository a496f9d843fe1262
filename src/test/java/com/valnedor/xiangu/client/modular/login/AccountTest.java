package com.valnedor.xiangu.client.modular.login;

import static com.valnedor.xiangu.TestSupport.findText;
import static com.valnedor.xiangu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calreria.baseline.BaseDateConfig;
import com.calreria.baseline.framework.comm.base.BaseWebViewActivity;
import com.calreria.baseline.framework.comm.service.BussinessService;
import com.calreria.baseline.framework.util.JsonUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TestSupport;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;
import com.valnedor.xiangu.client.modular.main.WorkMainActivity;
import com.valnedor.xiangu.client.modular.user.MainUserFragment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jobs 8 to 12: log in, register, reset the password, the code countdown, the licence page. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        DataConfig.dataConfig = null; // the singleton caches the login across tests
        DataConfig.setIsFirst(false);
        MainUserFragment.update_info = true; // its value in a fresh process
    }

    // ---------------------------------------------------------------- helpers (shared with user/)

    public static String newPhone() {
        return "13" + String.format("%09d", new Random().nextInt(1_000_000_000));
    }

    /** One call to the stand-in (as a form post); its answered envelope. */
    public static JsonObject call(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(BaseDateConfig.URL + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** An account made on the stand-in. */
    public static void register(String phone, String password) throws Exception {
        call("/api/register/getRandKey", "phone", phone);
        String secret = call("/api/register/checkPhoneRandKey", "phone", phone, "key", StubServer.lastCode(phone))
                .getAsJsonObject("list").get("secretcode").getAsString();
        call("/api/register/setUserPassword", "phone", phone, "password", password, "secretcode", secret);
    }

    /** A new account, its login stored as LoginActivity stores it; returns the token. */
    public static String loggedIn(String phone) throws Exception {
        register(phone, "secret1");
        JsonObject list = call("/api/login", "phone", phone, "password", "secret1").getAsJsonObject("list");
        DataConfig.getInstance().setUserLoginInfo(
                JsonUtil.fromJson(list.toString(), UserLoginInfoResp.class));
        return list.get("token").getAsString();
    }

    /** The activity of the given type among those started by from, built from its Intent. */
    public static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                return Robolectric.buildActivity(type, next).setup();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    /** Main, switched to the Me tab. */
    public static MainUserFragment meTab(ActivityController<WorkMainActivity> main) {
        main.get().rGroup.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (MainUserFragment) main.get().fragments.get(3);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static void tapText(Activity a, String text) {
        findText(a.getWindow().getDecorView(), text).performClick();
    }

    static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static ActivityController<LoginActivity> login() {
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent(TestSupport.app(), LoginActivity.class)).setup();
    }

    private static String user() {
        UserLoginInfoResp r = DataConfig.getInstance().getUserLoginInfo();
        return r == null || r.user == null ? null : r.user.phone;
    }

    /** The last countdown start or cancel sent to BussinessService (the app also starts it bare). */
    static Intent countIntent() {
        Intent i, last = null;
        while ((i = shadowOf((Application) TestSupport.app()).getNextStartedService()) != null) {
            if (BussinessService.BUS_REGISTER_COUNT.equals(i.getAction())) last = i;
        }
        return last;
    }

    // ---------------------------------------------------------------- one test a job

    @Test
    public void job8_logInFromTheMeTabShowsTheName() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        ActivityController<WorkMainActivity> main = Robolectric.buildActivity(WorkMainActivity.class).setup();
        MainUserFragment me = meTab(main);
        findText(me.getView(), "登录").performClick();
        LoginActivity login = opened(main.get(), LoginActivity.class).get();

        type(login, R.id.et_telphone, phone);
        tap(login, R.id.btn_sure);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_password, "secret1");
        tap(login, R.id.btn_sure);
        waitFor(login::isFinishing);

        assertEquals(phone, user());
        main.pause().resume();
        assertEquals("用户" + phone.substring(7), ((TextView) me.getView().findViewById(R.id.txt_name)).getText().toString());
        assertTrue(findText(me.getView(), "退出") != null);
    }

    /** Register or reset from the login screen up to the "paw" hand-back; returns the login screen's controller. */
    private static ActivityController<LoginActivity> passwordFlow(boolean forget, String phone, String password) {
        ActivityController<LoginActivity> login = login();
        if (forget) tap(login.get(), R.id.txt_froget_paw); else tapText(login.get(), "注册");
        RegisterActivity reg = opened(login.get(), RegisterActivity.class).get();
        type(reg, R.id.et_telphone, phone);
        tap(reg, R.id.btn_randcode);
        waitToast("验证码已发送");
        if (!forget) {
            type(reg, R.id.et_randcode, StubServer.lastCode(phone) + "9");
            tap(reg, R.id.btn_next);
            waitToast("验证码错误");
            assertFalse(reg.isFinishing());
        }
        type(reg, R.id.et_randcode, StubServer.lastCode(phone));
        tap(reg, R.id.btn_next);
        waitFor(reg::isFinishing);
        ConfirmPasswordActivity confirm = opened(reg, ConfirmPasswordActivity.class).get();
        type(confirm, R.id.et_confirm_password1, password);
        type(confirm, R.id.et_confirm_password2, password);
        tap(confirm, R.id.btn_sure);
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent back = shadowOf(confirm).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        login.newIntent(back); // LoginActivity is singleTask
        waitFor(login.get()::isFinishing);
        return login;
    }

    @Test
    public void job9_registerThenLogsInWithTheNewPassword() {
        String phone = newPhone();
        passwordFlow(false, phone, "pw9999");
        assertEquals(phone, user());
        assertEquals("用户" + phone.substring(7), DataConfig.getInstance().getUserLoginInfo().user.name);
    }

    @Test
    public void job10_resetForgottenPasswordThenLogsIn() throws Exception {
        String phone = newPhone();
        register(phone, "oldpw1");
        passwordFlow(true, phone, "newpw2");
        assertEquals(phone, user());
        assertEquals(400, call("/api/login", "phone", phone, "password", "oldpw1").get("result").getAsInt());
    }

    @Test
    public void job11_getCodeButtonCountsDownFromTheServiceBroadcasts() {
        ActivityController<LoginActivity> login = login();
        tapText(login.get(), "注册");
        RegisterActivity reg = opened(login.get(), RegisterActivity.class).get();
        type(reg, R.id.et_telphone, newPhone());
        tap(reg, R.id.btn_randcode);
        waitToast("验证码已发送");
        Intent start = countIntent();
        assertTrue(start.getBooleanExtra("status", false));
        Robolectric.buildService(BussinessService.class, start).create().startCommand(0, 1);
        Button button = reg.findViewById(R.id.btn_randcode);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("59s", button.getText().toString());
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void job12_licenceOpensTheStoredUpgradeInfoPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        ActivityController<LoginActivity> login = login();
        tapText(login.get(), "注册");
        RegisterActivity reg = opened(login.get(), RegisterActivity.class).get();
        tap(reg, R.id.tv_protocol_detial);
        BaseWebViewActivity web = opened(reg, BaseWebViewActivity.class).get();
        assertTrue(TestSupport.shows(web, "软件许可及服务协议"));
        WebView view = (WebView) ((android.view.ViewGroup) web.findViewById(com.calreria.baseline.R.id.content)).getChildAt(0);
        assertEquals(BaseDateConfig.URL + "/h5/licence.html", shadowOf(view).getLastLoadedUrl());
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void loginRefusesAnEmptyPhoneAndAWrongPassword() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        LoginActivity login = login().get();
        type(login, R.id.et_password, "secret1");
        tap(login, R.id.btn_sure);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_telphone, phone);
        type(login, R.id.et_password, "wrong");
        tap(login, R.id.btn_sure);
        waitToast("手机号或密码错误");
        assertFalse(login.isFinishing());
        assertNull(user());
    }

    @Test
    public void registerStepsRefuseABadPhoneAKnownPhoneAnEmptyCodeAndUnequalPasswords() throws Exception {
        String known = newPhone();
        register(known, "secret1");
        ActivityController<LoginActivity> login = login();
        tapText(login.get(), "注册");
        RegisterActivity reg = opened(login.get(), RegisterActivity.class).get();
        countIntent();
        type(reg, R.id.et_telphone, "1234");
        tap(reg, R.id.btn_randcode);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_telphone, known);
        tap(reg, R.id.btn_randcode);
        waitToast("该手机号已注册");
        assertFalse(countIntent().getBooleanExtra("status", true)); // the countdown is cancelled, not started
        assertTrue(reg.findViewById(R.id.btn_randcode).isEnabled());
        tap(reg, R.id.btn_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        ConfirmPasswordActivity confirm = Robolectric.buildActivity(ConfirmPasswordActivity.class,
                new Intent(reg, ConfirmPasswordActivity.class).putExtra("phone", known)
                        .putExtra("secretcode", "x").putExtra("forgetPaw", false)).setup().get();
        tap(confirm, R.id.btn_sure);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(confirm, R.id.et_confirm_password1, "abc123");
        type(confirm, R.id.et_confirm_password2, "abc124");
        tap(confirm, R.id.btn_sure);
        assertEquals("两个密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        TestSupport.settle(300);
        assertEquals("两个密码不一致，请重新输入", ShadowToast.getTextOfLatestToast()); // nothing was sent
    }

    @Test
    public void licenceNeedsStoredUpgradeInfoAndIsHiddenWhenResetting() {
        BaseDateConfig.setUpgradeInfo(null);
        ActivityController<LoginActivity> login = login();
        tapText(login.get(), "注册");
        RegisterActivity reg = opened(login.get(), RegisterActivity.class).get();
        tap(reg, R.id.tv_protocol);
        assertEquals("服务器忙，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reg).getNextStartedActivity());

        tap(login.get(), R.id.txt_froget_paw);
        RegisterActivity reset = opened(login.get(), RegisterActivity.class).get();
        assertTrue(TestSupport.shows(reset, "忘 记 密 码"));
        assertEquals(View.GONE, reset.findViewById(R.id.tv_protocol).getVisibility());
        assertEquals(View.GONE, reset.findViewById(R.id.tv_protocol_detial).getVisibility());
    }
}
