/*
 * Drives the real LoginActivity against the stub server and checks what DataConfig keeps. A wrong
 * password stores no user. A correct one stores the user, the login history and a server time.
 * Replacing the login with one that has only a token keeps the token and the history, and the
 * history prefills the next login screen. reread() drops the cached singleton, so each check reads
 * what was stored.
 */
package com.valnedor.xiangu;

import static com.valnedor.xiangu.TestSupport.*;
import static org.junit.Assert.*;

import com.calreria.baseline.BaseDateConfig;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;
import com.valnedor.xiangu.client.modular.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 57: the settings and session store (DataConfig over BaseDateConfig and the preferences). */
@RunWith(RobolectricTestRunner.class)
public class DataConfigTest {

    /**
     * Builds a new login screen for each attempt; the answer comes back asynchronously, so callers
     * wait for a toast or for the screen to finish.
     */
    private static LoginActivity logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_telphone, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_sure).performClick();
        return login;
    }

    /** A fresh DataConfig reads what was stored, as the next start of the app would. */
    private static DataConfig reread() {
        DataConfig.dataConfig = null;
        return DataConfig.getInstance();
    }

    @Test
    public void loginIsStoredWithHistoryAndServerTimeAndClearingKeepsHistory() throws Exception {
        String phone = newPhone();
        register(phone);
        // Drops any instance cached by an earlier test, so the login below starts from stored
        // state.
        reread();
        // In seconds, the unit the later getServerTime check compares against; it is taken before
        // the login, so a time set from the login answer cannot be smaller.
        long before = System.currentTimeMillis() / 1000;
        logIn(phone, "654321");
        waitToast("手机号或密码错误");
        assertFalse(DataConfig.userLogin());

        LoginActivity login = logIn(phone, PASSWORD);
        // The login screen finishes only on success, so storage is read after that.
        waitFor(login::isFinishing);
        UserLoginInfoResp stored = reread().getUserLoginInfo();
        assertTrue(DataConfig.userLogin());
        assertEquals(phone, stored.user.phone);
        assertTrue(BaseDateConfig.getServerTime() >= before);

        // cleared to no user, as a failed refresh at start does: the history still prefills the login
        UserLoginInfoResp cleared = new UserLoginInfoResp();
        // Only the token is carried over and no user is set, so userLogin() reports false while
        // the stored token stays readable.
        cleared.token = stored.token;
        DataConfig.getInstance().setUserLoginInfo(cleared);
        reread();
        assertFalse(DataConfig.userLogin());
        assertEquals(stored.token, DataConfig.getInstance().getUserLoginInfo().token);
        assertEquals(phone, reread().getUserLoginInfoHistory().user.phone);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(phone, text(again, R.id.et_telphone));
        assertTrue(DataConfig.getIsFirst());
        // Both calls are static and go to the same store, so the new value is read back at once.
        DataConfig.setIsFirst(false);
        assertFalse(DataConfig.getIsFirst());
    }
}
