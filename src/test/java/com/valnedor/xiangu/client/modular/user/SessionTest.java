/*
 * Checks logging out and expired sessions. Every test starts from fresh process state, builds the
 * main activity directly and reaches the Me tab through AccountTest's helpers. Logout must clear
 * the stored user but keep the token, which the server then answers with 201. A dead token must
 * send an opened list screen to login, while a newly built Me tab only shows the message. A logout
 * that fails on the server must still drop the user.
 */
package com.valnedor.xiangu.client.modular.user;

import static com.valnedor.xiangu.TestSupport.*;
import static com.valnedor.xiangu.client.modular.login.AccountTest.meTab;
import static com.valnedor.xiangu.client.modular.login.AccountTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.modular.login.LoginActivity;
import com.valnedor.xiangu.client.modular.main.WorkMainActivity;
import com.valnedor.xiangu.client.modular.user.mycookbook.UserMyCookBooksListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 13 and 14: log out from the Me tab; the token and the 201 answers. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Before
    public void setUp() {
        // Every test starts from cleared state, so a login from an earlier test cannot carry over.
        freshProcess();
    }

    private static String name(MainUserFragment me) {
        return text(me.getView(), R.id.txt_name);
    }

    @Test
    public void job13_logOutFromTheMeTab() throws Exception {
        String phone = newPhone();
        String token = loggedIn(phone);
        var main = Robolectric.buildActivity(WorkMainActivity.class).setup();
        MainUserFragment me = meTab(main);
        // The tab loads the user asynchronously, and the name becoming 用户 plus the digits from
        // index 7 shows that it is ready.
        waitFor(() -> name(me).equals("用户" + phone.substring(7)));

        findText(me.getView(), "退出").performClick();
        waitFor(() -> DataConfig.getInstance().getUserLoginInfo().user == null);
        assertEquals("名称", name(me));
        // Logout drops the user but keeps the old token in DataConfig, and the server now answers
        // 201 for that token.
        assertEquals(token, DataConfig.getInstance().getUserLoginInfo().token);
        assertEquals(201, envelope("/api/me", "token", token).get("result").getAsInt());

        findText(me.getView(), "登录").performClick();
        LoginActivity login = opened(main.get(), LoginActivity.class).get();
        // The login screen is prefilled with the phone of the account that just logged out.
        assertEquals(phone, text(login, R.id.et_telphone));
    }

    @Test
    public void job14_aDeadTokenSendsAnActivityToLoginAndTheMeTabShowsTheMessage() throws Exception {
        String phone = newPhone();
        String token = loggedIn(phone);
        var main = Robolectric.buildActivity(WorkMainActivity.class).setup();
        MainUserFragment me = meTab(main);
        waitFor(() -> name(me).equals("用户" + phone.substring(7)));
        api("/api/logout", "token", token); // the session ends on the server

        findText(me.getView(), "我的菜谱").performClick();
        UserMyCookBooksListActivity books = opened(main.get(), UserMyCookBooksListActivity.class).get();
        // The list screen gets the 201 answer, shows the expiry toast, finishes and launches
        // login.
        waitFor(books::isFinishing);
        assertEquals("登录已失效，请重新登录", toast());
        opened(books, LoginActivity.class);

        // A second main activity loads the Me tab with the dead token, so it must clear the user
        // and show the same toast, yet the loop checks it never starts LoginActivity itself.
        var main2 = Robolectric.buildActivity(WorkMainActivity.class).setup();
        MainUserFragment me2 = meTab(main2);
        waitFor(() -> DataConfig.getInstance().getUserLoginInfo().user == null);
        assertEquals("登录已失效，请重新登录", toast());
        assertEquals("名称", name(me2));
        for (Intent i; (i = shadowOf(main2.get()).getNextStartedActivity()) != null; ) {
            assertTrue(!LoginActivity.class.getName().equals(i.getComponent().getClassName()));
        }
    }

    @Test
    public void logoutThatFailsStillDropsTheUser() throws Exception {
        String phone = newPhone();
        String token = loggedIn(phone);
        MainUserFragment me = meTab(Robolectric.buildActivity(WorkMainActivity.class).setup());
        waitFor(() -> name(me).equals("用户" + phone.substring(7)));
        // The session is ended first, so the in-app logout request fails with the expiry answer,
        // yet the user is still dropped and the tab offers 登录 again.
        api("/api/logout", "token", token);

        findText(me.getView(), "退出").performClick();
        waitFor(() -> DataConfig.getInstance().getUserLoginInfo().user == null);
        assertEquals("登录已失效，请重新登录", toast());
        assertTrue(findText(me.getView(), "登录") != null);
    }
}
