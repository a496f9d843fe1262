/*
 * Robolectric tests drive the login, registration, password-reset, code-countdown and licence
 * screens through their views. They check the toasts shown, the activities started and the login
 * stored in DataConfig. Robolectric does not launch the activities a screen starts, so opened
 * takes started Intents off the shadow and builds the wanted activity from its Intent.
 * passwordFlow chains LoginActivity, RegisterActivity and ConfirmPasswordActivity, then hands the
 * result back to the same LoginActivity controller through newIntent. countIntent drains the
 * application's started-service queue, so each call sees only the services started since the last
 * call.
 */
package com.valnedor.xiangu.client.modular.login;

import static com.valnedor.xiangu.TestSupport.*;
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
import android.widget.TextView;

import com.calreria.baseline.BaseDateConfig;
import com.calreria.baseline.framework.comm.base.BaseWebViewActivity;
import com.calreria.baseline.framework.comm.service.BussinessService;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;
import com.valnedor.xiangu.client.modular.main.WorkMainActivity;
import com.valnedor.xiangu.client.modular.user.MainUserFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Jobs 8 to 12: log in, register, reset the password, the code countdown, the licence page. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs before every test because the tests read and write the DataConfig singleton and
     * register phones with the server.
     */
    @Before
    public void setUp() {
        freshProcess();
    }

    // ---------------------------------------------------------------- helpers (shared with user/)

    /** The activity of the given type among those started by from, built from its Intent. */
    public static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) {
        // Consumes started Intents in order and skips those of other types, so a skipped Intent is
        // gone for later calls. setup() takes the new activity through create, start and resume,
        // and running out of Intents fails the test.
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
        // Index 3 is both the fourth radio child and the fourth fragment. Idling the main looper
        // runs whatever the click posted before the fragment is read.
        main.get().rGroup.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (MainUserFragment) main.get().fragments.get(3);
    }

    public static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * A LoginActivity built from an explicit Intent, as the app would start it, and already
     * resumed.
     */
    private static ActivityController<LoginActivity> login() {
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent(app(), LoginActivity.class)).setup();
    }

    /**
     * The phone of the stored login, or null when there is no login or no user in it. Tests use it
     * as the sign that logging in worked.
     */
    private static String user() {
        UserLoginInfoResp r = DataConfig.getInstance().getUserLoginInfo();
        return r == null || r.user == null ? null : r.user.phone;
    }

    /** The last countdown start or cancel sent to BussinessService (the app also starts it bare). */
    static Intent countIntent() {
        // Returns null when no countdown Intent was sent. Because the queue is left empty, a test
        // can call this once to drop earlier starts and later read only what a tap caused.
        Intent i, last = null;
        while ((i = shadowOf((Application) app()).getNextStartedService()) != null) {
            if (BussinessService.BUS_REGISTER_COUNT.equals(i.getAction())) last = i;
        }
        return last;
    }

    // ---------------------------------------------------------------- one test a job

    @Test
    public void job8_logInFromTheMeTabShowsTheName() throws Exception {
        String phone = newPhone();
        // The phone is registered first because logging in goes through the server.
        register(phone);
        ActivityController<WorkMainActivity> main = Robolectric.buildActivity(WorkMainActivity.class).setup();
        MainUserFragment me = meTab(main);
        findText(me.getView(), "登录").performClick();
        // The Me tab's login entry starts LoginActivity from main, so the Intent is read off
        // main's shadow.
        LoginActivity login = opened(main.get(), LoginActivity.class).get();

        type(login, R.id.et_telphone, phone);
        // With only the phone filled, the password check stops the login with a toast before
        // anything is sent.
        tap(login, R.id.btn_sure);
        assertEquals("请输入密码", toast());
        type(login, R.id.et_password, PASSWORD);
        tap(login, R.id.btn_sure);
        // The screen finishes itself after a successful login, and the test waits because that
        // happens after the tap returns.
        waitFor(login::isFinishing);

        assertEquals(phone, user());
        // Pausing and resuming main makes the Me tab show the new login. The name is the prefix
        // plus the phone from index 7, so 13800001234 gives the digits 1234.
        main.pause().resume();
        assertEquals("用户" + phone.substring(7), ((TextView) me.getView().findViewById(R.id.txt_name)).getText().toString());
        assertTrue(findText(me.getView(), "退出") != null);
    }

    /** Register or reset from the login screen up to the "paw" hand-back; returns the login screen's controller. */
    private static ActivityController<LoginActivity> passwordFlow(boolean forget, String phone, String password) {
        ActivityController<LoginActivity> login = login();
        // The reset path enters through the forgotten-password link and registration through the
        // text button, and both open RegisterActivity.
        if (forget) tap(login.get(), R.id.txt_froget_paw); else tapText(login.get(), "注册");
        RegisterActivity reg = opened(login.get(), RegisterActivity.class).get();
        type(reg, R.id.et_telphone, phone);
        tap(reg, R.id.btn_randcode);
        waitToast("验证码已发送");
        if (!forget) {
            // Only registration also tries a wrong code: appending 9 to the last code the stub
            // server issued makes it differ, and the screen must stay open.
            type(reg, R.id.et_randcode, StubServer.lastCode(phone) + "9");
            tap(reg, R.id.btn_next);
            waitToast("验证码错误");
            assertFalse(reg.isFinishing());
        }
        type(reg, R.id.et_randcode, StubServer.lastCode(phone));
        tap(reg, R.id.btn_next);
        // The right code finishes RegisterActivity and starts ConfirmPasswordActivity from it, so
        // the confirm screen is looked up on reg.
        waitFor(reg::isFinishing);
        ConfirmPasswordActivity confirm = opened(reg, ConfirmPasswordActivity.class).get();
        type(confirm, R.id.et_confirm_password1, password);
        type(confirm, R.id.et_confirm_password2, password);
        tap(confirm, R.id.btn_sure);
        // peek leaves the Intent queued so that the get on the next line can still take it.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent back = shadowOf(confirm).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        login.newIntent(back); // LoginActivity is singleTask
        // Login finishing after the hand-back means it logged in with the new password, which
        // callers check through user().
        waitFor(login.get()::isFinishing);
        return login;
    }

    @Test
    public void job9_registerThenLogsInWithTheNewPassword() {
        String phone = newPhone();
        passwordFlow(false, phone, "pw9999");
        assertEquals(phone, user());
        // The stored name follows the same prefix-plus-last-digits rule the Me tab shows.
        assertEquals("用户" + phone.substring(7), DataConfig.getInstance().getUserLoginInfo().user.name);
    }

    @Test
    public void job10_resetForgottenPasswordThenLogsIn() throws Exception {
        String phone = newPhone();
        // The phone must already exist with oldpw1, because the reset path skips the wrong-code
        // check.
        register(phone, "oldpw1");
        passwordFlow(true, phone, "newpw2");
        assertEquals(phone, user());
        // After the reset the old password is refused, and the login endpoint's envelope reports
        // result 400.
        assertEquals(400, envelope("/api/login", "phone", phone, "password", "oldpw1").get("result").getAsInt());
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
        // The send-code tap must have asked BussinessService to start the countdown, marked by
        // status true.
        assertTrue(start.getBooleanExtra("status", false));
        // Robolectric does not run started services, so the service is built from that Intent and
        // its start command is run by hand. What it does then drives the button.
        Robolectric.buildService(BussinessService.class, start).create().startCommand(0, 1);
        Button button = reg.findViewById(R.id.btn_randcode);
        // 1.5 s in, the button reads 59s and is disabled. After 60 s more the countdown is over,
        // and the button has its label back and is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("59s", button.getText().toString());
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void job12_licenceOpensTheStoredUpgradeInfoPage() {
        // The splash runs first so the upgrade info the licence link needs is stored.
        splashUntilDone();
        ActivityController<LoginActivity> login = login();
        tapText(login.get(), "注册");
        RegisterActivity reg = opened(login.get(), RegisterActivity.class).get();
        tap(reg, R.id.tv_protocol_detial);
        BaseWebViewActivity web = opened(reg, BaseWebViewActivity.class).get();
        assertTrue(shows(web, "软件许可及服务协议"));
        // The WebView is the first child of the content container from the baseline library's R.
        // Its last loaded URL must be the base URL plus the licence path.
        WebView view = (WebView) ((android.view.ViewGroup) web.findViewById(com.calreria.baseline.R.id.content)).getChildAt(0);
        assertEquals(BaseDateConfig.URL + "/h5/licence.html", shadowOf(view).getLastLoadedUrl());
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void loginRefusesAnEmptyPhoneAndAWrongPassword() throws Exception {
        String phone = newPhone();
        register(phone);
        LoginActivity login = login().get();
        type(login, R.id.et_password, PASSWORD);
        // With only the password filled, the phone check comes first.
        tap(login, R.id.btn_sure);
        assertEquals("请输入手机号", toast());
        type(login, R.id.et_telphone, phone);
        // A wrong password for a known phone must leave the screen open and store no login.
        type(login, R.id.et_password, "wrong");
        tap(login, R.id.btn_sure);
        waitToast("手机号或密码错误");
        assertFalse(login.isFinishing());
        assertNull(user());
    }

    @Test
    public void registerStepsRefuseABadPhoneAKnownPhoneAnEmptyCodeAndUnequalPasswords() throws Exception {
        String known = newPhone();
        register(known);
        ActivityController<LoginActivity> login = login();
        tapText(login.get(), "注册");
        RegisterActivity reg = opened(login.get(), RegisterActivity.class).get();
        // Drops service starts queued before the taps, so the later countIntent sees only this
        // tap's.
        countIntent();
        // A four-digit phone is refused with a toast before any request.
        type(reg, R.id.et_telphone, "1234");
        tap(reg, R.id.btn_randcode);
        assertEquals("请输入正确的手机号码", toast());
        type(reg, R.id.et_telphone, known);
        // A phone that is already registered is refused by the server, and the send-code button
        // stays enabled.
        tap(reg, R.id.btn_randcode);
        waitToast("该手机号已注册");
        assertFalse(countIntent().getBooleanExtra("status", true)); // the countdown is cancelled, not started
        assertTrue(reg.findViewById(R.id.btn_randcode).isEnabled());
        // Next with no code entered is refused with a toast.
        tap(reg, R.id.btn_next);
        assertEquals("请输入验证码", toast());

        // ConfirmPasswordActivity is built directly with the phone, secretcode and forgetPaw
        // extras, so its checks can be tried without a real code.
        ConfirmPasswordActivity confirm = Robolectric.buildActivity(ConfirmPasswordActivity.class,
                new Intent(reg, ConfirmPasswordActivity.class).putExtra("phone", known)
                        .putExtra("secretcode", "x").putExtra("forgetPaw", false)).setup().get();
        tap(confirm, R.id.btn_sure);
        assertEquals("请输入密码", toast());
        // Passwords that differ only in their last character are refused.
        type(confirm, R.id.et_confirm_password1, "abc123");
        type(confirm, R.id.et_confirm_password2, "abc124");
        tap(confirm, R.id.btn_sure);
        assertEquals("两个密码不一致，请重新输入", toast());
        // Waiting 300 ms gives any server reply time to show its own toast.
        settle(300);
        assertEquals("两个密码不一致，请重新输入", toast()); // nothing was sent
    }

    @Test
    public void licenceNeedsStoredUpgradeInfoAndIsHiddenWhenResetting() {
        // With no upgrade info stored, the licence link shows a busy toast and starts nothing.
        BaseDateConfig.setUpgradeInfo(null);
        ActivityController<LoginActivity> login = login();
        tapText(login.get(), "注册");
        RegisterActivity reg = opened(login.get(), RegisterActivity.class).get();
        tap(reg, R.id.tv_protocol);
        assertEquals("服务器忙，请稍后重试", toast());
        assertNull(shadowOf(reg).getNextStartedActivity());

        // The forgotten-password link opens the same RegisterActivity in reset mode, with a
        // spaced-out title and both licence views hidden.
        tap(login.get(), R.id.txt_froget_paw);
        RegisterActivity reset = opened(login.get(), RegisterActivity.class).get();
        assertTrue(shows(reset, "忘 记 密 码"));
        assertEquals(View.GONE, reset.findViewById(R.id.tv_protocol).getVisibility());
        assertEquals(View.GONE, reset.findViewById(R.id.tv_protocol_detial).getVisibility());
    }
}
