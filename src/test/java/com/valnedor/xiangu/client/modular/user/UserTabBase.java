package com.valnedor.xiangu.client.modular.user;

import static com.valnedor.xiangu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.calreria.baseline.framework.view.crop.CropImageActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valnedor.xiangu.*;
import com.valnedor.xiangu.client.modular.healthy.main.MainHealthyFragment;
import com.valnedor.xiangu.client.modular.login.LoginActivity;
import com.valnedor.xiangu.client.modular.login.SplashActivity;
import com.valnedor.xiangu.client.modular.main.WorkMainActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Shared steps for the 我 tab jobs: a new user, the app opened from its launcher and logged in from the 我 tab. */
public abstract class UserTabBase {
    static final String PW = "secret1";
    protected ActivityController<WorkMainActivity> main;
    protected MainUserFragment me;

    @Before
    public void freshProcess() {
        TestSupport.startServer();
        DataConfig.dataConfig = null; // statics outlive the test; a new process starts without them
        MainUserFragment.update_info = true;
    }

    static String newPhone() {
        return "13" + String.format("%09d", new Random().nextInt(1_000_000_000));
    }

    /** POSTs a form to the stand-in server and returns the envelope's list. */
    static JsonObject api(String url, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("list");
    }

    static void register(String phone) throws Exception {
        api(ApiConfig.REGISTER_GETRANDKEY, "phone", phone);
        String secret = api(ApiConfig.REGISTER_CHECKPHONERANDKEY, "phone", phone, "key", StubServer.lastCode(phone))
                .get("secretcode").getAsString();
        api(ApiConfig.REGISTER_SETUSERPASSWORD, "phone", phone, "password", PW, "secretcode", secret);
    }

    /** Another user, registered and logged in on the server (friends, inviters). */
    static String tokenOf(String phone) throws Exception {
        register(phone);
        return api(ApiConfig.LOGIN, "phone", phone, "password", PW).get("token").getAsString();
    }

    /** Launcher → main screen → 我 tab, logged out. */
    protected void openMeTab() {
        DataConfig.setIsFirst(false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(WorkMainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        if (MainHealthyFragment.SHOW_NOTICE) { // the home tab opens its notice over the main screen: pass it by
            waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
            shadowOf(main.get()).getNextStartedActivity();
        }
        main.get().rGroup.check(3);
        TestSupport.settle(100);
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
        LoginActivity login = TestSupport.startNext(main.get(), LoginActivity.class);
        type(login, R.id.et_telphone, phone);
        type(login, R.id.et_password, PW);
        login.findViewById(R.id.btn_sure).performClick();
        waitFor(login::isFinishing);
        main.pause().resume();
    }

    /** Taps a 我 tab entry and builds the screen it starts. */
    protected <T extends Activity> T tapMe(int id, Class<T> type) {
        me.getView().findViewById(id).performClick();
        return TestSupport.startNext(main.get(), type);
    }

    /** The title bar's right button (登录/退出, 保存...). */
    static android.widget.TextView titleButton(View root) {
        return ((com.calreria.baseline.framework.view.TitleHeaderBar) root.findViewById(R.id.title_header)).getRightButton();
    }

    static android.widget.TextView titleButton(Activity a) {
        return titleButton(a.getWindow().getDecorView());
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String token() {
        return DataConfig.getInstance().getUserLoginInfo().token;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps list row i (position 0 is the pull-to-refresh header). */
    static void tapRow(ListView list, int i) {
        list.performItemClick(list.getChildAt(i + 1), i + 1, i + 1);
    }

    /** On the profile edit screen: the head image, 从手机相册选择 with the given file; returns the crop screen it opens. */
    static CropImageActivity pickFromGallery(Activity edit, File file) {
        edit.findViewById(R.id.ll_head).performClick();
        ViewGroup sheet = (ViewGroup) ((ViewGroup) dialogView().findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) sheet.getChildAt(1)).performItemClick(null, 1, 1);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent; // ACTION_PICK
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return Robolectric.buildActivity(CropImageActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
    }

    /** The crop screen's result handed back to the screen that opened it. */
    static void cropResult(Activity edit, CropImageActivity crop) {
        shadowOf(edit).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** Turns a wheel of the open wheel dialog to the given row and confirms. */
    static void wheel(int wheelId, int row) {
        ((com.calreria.baseline.framework.view.timewhell.WheelView) dialogView().findViewById(wheelId)).setCurrentItem(row);
        dialogView().findViewById(R.id.btn_sure).performClick();
    }

    static Intent next(Activity a, Class<?> type) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }
}
