/*
 * Shared setup and helpers for the Robolectric tests. Before each test a new AppServer starts on a
 * free port, and JVM proxy properties send the app's http: requests to it whatever host they name;
 * after each test it stops. The helpers never advance the looper clock. They poll a condition
 * while idling the main looper, so work posted back from background requests gets to run. Other
 * helpers read the latest toast, popup and started intent, and create sessions: a device guest
 * through SplashActivity, or a phone user registered on the server.
 */
package com.dortavia.caishen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortavia.caishen.api.HttpUtils;
import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.api.SignUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in on a free port for each test and points the app's hosts at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, which port() then reports for the proxy setting.
        server = AppServer.start(0);
        // These properties are global to the JVM. TreasureTest repoints the port at a closed
        // socket to cut the app off from the server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, without moving its clock, until done holds (10 s at most). */
    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms gives about 10 s. The condition is checked before the first
        // sleep, so one that already holds returns at once, and the final assert fails the test on
        // timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The device's guest session, as SplashActivity gets it. */
    protected static void guest() throws Exception {
        // setup() runs the splash through resume; waiting for a non-empty userkey means the guest
        // login's answer has been stored.
        Activity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> !"".equals(SharedPrefs.get(a, "userkey", "")));
    }

    protected static void toast(String text) throws InterruptedException {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static PopupWindow popup() {
        // This is the most recent popup anywhere in the application, and it is null before any
        // popup exists.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Runs the looper until the latest popup shows the view id; returns that view. */
    protected static View popup(int id) throws InterruptedException {
        // The popup must be showing and must contain the id. A dismissed popup, or a different
        // newer one, therefore keeps the wait going.
        waitUntil(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(id) != null);
        return popup().getContentView().findViewById(id);
    }

    /** The intent a screen started, which must be for the given screen. */
    protected static Intent next(Activity a, Class<?> type) {
        // getNextStartedActivity removes the intent from the queue, so each call sees the next
        // one.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    protected static String text(View v) {
        // Throws ClassCastException when the view is not a TextView.
        return ((TextView) v).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    protected static String text(View v, int id) {
        return text(v.findViewById(id));
    }

    protected static String post(String api, Map<String, String> form) throws Exception {
        return HttpUtils.post("http://app.example/api/" + api, form);
    }

    /** Registers a phone user on the server with the code its SMS stand-in sent. */
    protected static JSONObject register(AppServer server, String phone, String password) throws Exception {
        // The code step must come first, because lastCode reads back the code the server recorded
        // for this phone. The password goes through SignUtils.sign before it is sent.
        post("APISendPhoneVerificationCode", Map.of("PhoneNum", phone, "ActionType", "1"));
        return new JSONObject(post("APIRegisterPhone", Map.of("PhoneNum", phone, "Psw", SignUtils.sign(password),
                "IdentifyCode", server.lastCode(phone))));
    }

    /** A registered phone user, logged in as LoginResultCallback stores it. */
    protected static void phoneUser(AppServer server, String phone) throws Exception {
        JSONObject login = register(server, phone, "secret");
        Context app = RuntimeEnvironment.getApplication();
        // The GUI and Sign fields of the registration answer are stored under gui and userkey, and
        // s is set to 1.
        SharedPrefs.put(app, "gui", login.getString("GUI"));
        SharedPrefs.put(app, "userkey", login.getString("Sign"));
        SharedPrefs.put(app, "s", 1);
    }
}
