package com.valnedor.xiangu;

import static com.valnedor.xiangu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.EditText;

import com.calreria.baseline.BaseDateConfig;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;
import com.valnedor.xiangu.client.modular.login.LoginActivity;
import com.valnedor.xiangu.client.modular.webview.H5WebViewActivityTest;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 57: the settings and session store (DataConfig over BaseDateConfig and the preferences). */
@RunWith(RobolectricTestRunner.class)
public class DataConfigTest {

    private static LoginActivity logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_telphone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_sure).performClick();
        return login;
    }

    /** A fresh DataConfig reads what was stored, as the next start of the app would. */
    private static DataConfig reread() {
        DataConfig.dataConfig = null;
        return DataConfig.getInstance();
    }

    @Test
    public void loginIsStoredWithItsHistoryAndTheServerTime() throws Exception {
        String phone = H5WebViewActivityTest.register();
        reread();
        long before = System.currentTimeMillis() / 1000;
        LoginActivity wrong = logIn(phone, "654321");
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(DataConfig.userLogin());

        LoginActivity login = logIn(phone, "123456");
        waitFor(login::isFinishing);
        UserLoginInfoResp stored = reread().getUserLoginInfo();
        assertTrue(DataConfig.userLogin());
        assertEquals(phone, stored.user.phone);
        assertFalse(stored.token.isEmpty());
        assertEquals(phone, reread().getUserLoginInfoHistory().user.phone);
        assertTrue(BaseDateConfig.getServerTime() >= before);
        assertFalse(wrong.isFinishing());
    }

    /** A login cleared to no user (as a failed refresh at start does) keeps the history that prefills the login. */
    @Test
    public void clearedLoginKeepsHistoryAndFirstRunFlag() throws Exception {
        String token = H5WebViewActivityTest.loggedIn();
        String phone = DataConfig.getInstance().getUserLoginInfo().user.phone;
        UserLoginInfoResp cleared = new UserLoginInfoResp();
        cleared.token = token;
        DataConfig.getInstance().setUserLoginInfo(cleared);
        assertFalse(DataConfig.userLogin());
        assertEquals(token, reread().getUserLoginInfo().token);
        assertNull(reread().getUserLoginInfo().user);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(phone, ((EditText) login.findViewById(R.id.et_telphone)).getText().toString());

        assertTrue(DataConfig.getIsFirst());
        DataConfig.setIsFirst(false);
        assertFalse(DataConfig.getIsFirst());
    }

    /** The config needs every key (looked up in lower case, values trimmed). */
    @Test
    public void configNeedsEveryKey() {
        String url = BaseDateConfig.URL;
        try {
            BaseDateConfig.init(new ByteArrayInputStream(("is_log_out=TRUE\nurl = " + url + " \nimage_url=x")
                    .getBytes(StandardCharsets.UTF_8)));
            fail("upgrade_url is missing");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("upgrade_url"));
        } finally {
            assertTrue(BaseDateConfig.IS_LOG_OUT);
            assertEquals(url, BaseDateConfig.URL);
            BaseDateConfig.IS_LOG_OUT = false;
        }
    }
}
