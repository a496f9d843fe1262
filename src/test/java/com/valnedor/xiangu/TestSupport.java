package com.valnedor.xiangu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calreria.baseline.BaseDateConfig;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.view.TitleHeaderBar;
import com.calreria.baseline.framework.view.timewhell.WheelView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;
import com.valnedor.xiangu.client.modular.login.SplashActivity;
import com.valnedor.xiangu.client.modular.user.MainUserFragment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Common test steps: the stand-in server and accounts on it, waiting for loopj answers on the main looper,
 * finding, typing into and tapping views, the started screens, toasts and dialogs.
 */
public final class TestSupport {

    /** The password of the accounts that register(phone), tokenOf and loggedIn make. */
    public static final String PASSWORD = "secret1";

    private static final Random RANDOM = new Random();

    private TestSupport() {
    }

    /** Starts the stand-in server once per JVM. */
    public static void startServer() {
        StubServer.ensureStarted();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for the given time, letting answers that may come arrive. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper until every request sent through HttpUtils has ended and its answer has been handled,
     * so that none reaches a screen of the next test; fails after ten seconds.
     */
    public static void awaitRequests() {
        waitFor(() -> openRequests() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The requests of HttpUtils' client that have not ended (loopj keeps a handle of each, by context). */
    @SuppressWarnings("unchecked")
    private static int openRequests() {
        try {
            Field client = HttpUtils.class.getDeclaredField("client");
            client.setAccessible(true);
            Field requestMap = AsyncHttpClient.class.getDeclaredField("requestMap");
            requestMap.setAccessible(true);
            Map<?, List<RequestHandle>> requests = (Map<?, List<RequestHandle>>) requestMap.get(client.get(null));
            synchronized (requests) {
                return (int) requests.values().stream().flatMap(List::stream).filter(r -> !r.isFinished()).count();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The Intent of the next activity the given one started, which must be of the given type. */
    public static Intent startedIntent(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + next);
        }
        return next;
    }

    /** The next activity the given one started, built and made visible as Android would. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, startedIntent(from, type)).setup().get();
    }

    /** Hands the result that the started activity set back to from, as the answer to the request that started it. */
    public static void handResultBack(Activity from, Intent request, Activity started) {
        shadowOf(from).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** The splash screen as the launcher starts it, once it has started the next screen and finished. */
    public static SplashActivity splashUntilDone() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return splash;
    }

    /** The first visible TextView under root whose text contains the given text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE
                && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the first visible TextView of the activity whose text contains the given text. */
    public static void tapText(Activity activity, String text) {
        findText(activity.getWindow().getDecorView(), text).performClick();
    }

    public static boolean shows(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    public static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The text of the TextView with the given id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Types the text into the EditText with the given id under root. */
    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    public static void type(Dialog dialog, int id, String text) {
        type(dialog.getWindow().getDecorView(), id, text);
    }

    /** The title bar's right button (登录/退出, 保存, 完成...). */
    public static TextView titleButton(View root) {
        return ((TitleHeaderBar) root.findViewById(R.id.title_header)).getRightButton();
    }

    public static TextView titleButton(Activity activity) {
        return titleButton(activity.getWindow().getDecorView());
    }

    /** Taps the shown row of the list that holds the text; false when no shown row holds it. */
    public static boolean tapRowWithText(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (findText(row, text) != null) {
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return true;
            }
        }
        return false;
    }

    /** The text of the latest toast. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast says the text. */
    public static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The window of the latest dialog. */
    public static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Turns the wheel of the open wheel dialog to the given row and confirms. */
    public static void wheel(int wheelId, int row) {
        ((WheelView) dialogView().findViewById(wheelId)).setCurrentItem(row);
        dialogView().findViewById(R.id.btn_sure).performClick();
    }

    /** In the photo sheet just opened: "从手机相册选择", then the gallery's answer with the given picture. */
    public static void pickPhoto(Activity activity, Uri picture) {
        ListView items = findList(dialogView());
        items.performItemClick(items.getChildAt(1), 1, 1);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picture));
    }

    /** The first ListView at or under the view, or null. */
    public static ListView findList(View view) {
        for (int i = 0; view instanceof ViewGroup && !(view instanceof ListView) && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return view instanceof ListView ? (ListView) view : null;
    }

    /** A full pull down from the list's top, which starts its refresh. */
    public static void pullDown(ListView lv) {
        long t = SystemClock.uptimeMillis();
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 800, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
    }

    /** The list's rows, less its headers and footers. */
    public static int rows(ListView lv) {
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    // ---------------------------------------------------------------- the stand-in server's accounts

    /** The state a new process starts in, for the login and 我 tab tests: no cached login, no guide, user info to load. */
    public static void freshProcess() {
        startServer();
        DataConfig.dataConfig = null; // the singleton caches the login across tests
        DataConfig.setIsFirst(false);
        MainUserFragment.update_info = true; // its value in a fresh process
    }

    /** A phone number not used before (13 and nine random digits). */
    public static String newPhone() {
        return "13" + String.format("%09d", RANDOM.nextInt(1_000_000_000));
    }

    /** POSTs the form (name, value, name, value...) to the stand-in server at BaseDateConfig.URL + path; the whole envelope. */
    public static JsonObject envelope(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(BaseDateConfig.URL + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The same POST, which must be answered 200; the envelope's list. */
    public static JsonObject api(String path, String... form) throws Exception {
        JsonObject envelope = envelope(path, form);
        assertEquals(envelope.toString(), 200, envelope.get("result").getAsInt());
        return envelope.getAsJsonObject("list");
    }

    /** An account made on the stand-in server: the code sent, checked with the SMS code, the password set. */
    public static void register(String phone, String password) throws Exception {
        startServer();
        api("/api/register/getRandKey", "phone", phone);
        String secret = api("/api/register/checkPhoneRandKey", "phone", phone, "key", StubServer.lastCode(phone))
                .get("secretcode").getAsString();
        api("/api/register/setUserPassword", "phone", phone, "password", password, "secretcode", secret);
    }

    public static void register(String phone) throws Exception {
        register(phone, PASSWORD);
    }

    /** Registers the phone and logs in on the server; the login answer's list (token, user). */
    private static JsonObject registeredLogin(String phone) throws Exception {
        register(phone);
        return api("/api/login", "phone", phone, "password", PASSWORD);
    }

    /** Another user, registered and logged in on the server only (friends, inviters); their token. */
    public static String tokenOf(String phone) throws Exception {
        return registeredLogin(phone).get("token").getAsString();
    }

    /** A new account, its login stored as LoginActivity stores it; returns the token. */
    public static String loggedIn(String phone) throws Exception {
        JsonObject login = registeredLogin(phone);
        DataConfig.getInstance().setUserLoginInfo(JsonUtil.fromJson(login.toString(), UserLoginInfoResp.class));
        return login.get("token").getAsString();
    }

    public static String loggedIn() throws Exception {
        return loggedIn(newPhone());
    }
}
