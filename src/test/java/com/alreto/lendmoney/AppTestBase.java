/*
 * Base for the app's Robolectric tests. Before each test it starts BackendServer and sets the
 * JVM's HTTP proxy properties to it, so the app's plain HTTP requests are sent there. Subclasses
 * change what the backend answers in two ways: by editing its data, or by swapping the proxy
 * target with backendReachable and backendRefuses. They drive screens through the static helpers.
 * Replies are handed to the main looper, so assertions go through waitFor or settle, which keep
 * idling that looper until the views have caught up.
 */
package com.alreto.lendmoney;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.alreto.lendmoney.manager.UserManager;
import com.alreto.lendmoney.ui.activity.LoginActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the backend stand-in and points the JVM's HTTP proxy at it; helpers to drive the app as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The backend each test talks to; its data() can be edited mid-test, and smsCodeFor gives the
     * login code to type for a phone.
     */
    protected BackendServer server;
    /**
     * Set only when a test calls backendRefuses; JUnit builds a fresh instance per test, so
     * otherwise it is null and the After step skips it.
     */
    private HttpServer refusing;

    @Before
    public void startBackend() {
        server = BackendServer.start();
        // Pointing the proxy at it right away means every test starts with a reachable backend.
        backendReachable(true);
    }

    @After
    public void stopRefusing() {
        if (refusing != null) {
            // stop(0) closes the server without waiting for open exchanges.
            refusing.stop(0);
        }
    }

    /** Unreachable: the proxy points at a closed local port, so every request fails to connect. */
    protected void backendReachable(boolean reachable) {
        // Only the port differs between the two states; backendRefuses relies on this host having
        // already been set here.
        System.setProperty("http.proxyHost", "127.0.0.1");
        // When reachable, traffic goes to BackendServer's port; otherwise to port 9 on this
        // machine.
        System.setProperty("http.proxyPort", reachable ? String.valueOf(server.port()) : "9");
        System.setProperty("http.nonProxyHosts", "");
    }

    /** Points the proxy at a server that answers every request with code 500 and that msg; stopped after the test. */
    protected void backendRefuses(String msg) throws Exception {
        // Port 0 lets the OS pick a free port, read back below through getAddress.
        refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] reply = new JSONObject().put("code", 500).put("msg", msg).toString().getBytes(StandardCharsets.UTF_8);
        refusing.createContext("/", ex -> {
            // The HTTP status is 200; the refusal sits in the JSON body's code and msg, so the app
            // gets a normal reply that carries an error code.
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        refusing.start();
        // Only the port is swapped; a later backendReachable(true) switches back to BackendServer.
        System.setProperty("http.proxyPort", String.valueOf(refusing.getAddress().getPort()));
    }

    /** The tab fragment MainActivity shows. */
    protected static Fragment shownFragment(Activity main) {
        // Relies on MainActivity hiding the fragments of the other tabs; the first non-null
        // visible one wins, and null comes back if none is shown. The cast fails for any other
        // activity.
        for (Fragment fragment : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment != null && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is 10000 ms from the first call; the condition is checked after every idle,
        // so one that already holds returns after a single pass.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs everything posted to the main thread so far, which is how replies from
            // background threads reach the views.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop.
                fail("timed out waiting for " + what);
            }
            // The short sleep gives background threads time to deliver before the next idle.
            Thread.sleep(10);
        }
    }

    public static void waitForToast(final String text) throws Exception {
        // Only the latest toast is compared, so an identical earlier toast still matches; tests
        // call ShadowToast.reset before waiting for the same text again.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lets pending replies arrive for a while. */
    public static void settle(long millis) throws Exception {
        // Unlike waitFor, it always runs for the whole period; it is used where there is no
        // condition to poll, such as page or tab changes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The next activity the app asked to start, launched as the system would. */
    public static Activity followNextStarted() throws Exception {
        // getNextStartedActivity takes the intent off the queue, so each started activity is
        // followed at most once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            fail("no activity was started");
        }
        return launch(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws Exception {
        // The intent must name an explicit component; the class is loaded by that name so any of
        // the app's activities can be built.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static Activity launch(Class<? extends Activity> cls) throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The shown TextView (or Button) whose text is exactly text. */
    public static TextView findText(View root, String text) {
        // Searches only visible views, depth first, so text inside a GONE or INVISIBLE branch is
        // never found.
        for (TextView view : texts(root)) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        fail("no view shows " + text);
        // Never reached, because fail throws; it only satisfies the compiler.
        return null;
    }

    public static boolean containsText(Activity activity, String text) {
        for (TextView view : texts(activity.getWindow().getDecorView())) {
            if (text.equals(view.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    public static List<TextView> texts(View root) {
        List<TextView> found = new ArrayList<>();
        // A view that is not VISIBLE is skipped together with all its children, so the list holds
        // only what a user could see.
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        // Buttons and EditTexts are TextView subclasses, so they are collected too.
        if (root instanceof TextView) {
            found.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Children are visited in index order, so the list follows layout order; BrowseTest
            // reads list order from it.
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(texts(group.getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * A missing id gives a NullPointerException rather than a failed assertion.
     */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events or focus changes.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in through LoginActivity with the code the stand-in "sent". */
    protected void login(String phone) throws Exception {
        Activity login = launch(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        // The code must be requested first; the toast waited for below confirms the backend issued
        // a code, which smsCodeFor then reads.
        login.findViewById(R.id.btn_code).performClick();
        waitForToast("验证码已发送");
        type(login, R.id.et_code, server.smsCodeFor(phone));
        login.findViewById(R.id.btn_login).performClick();
        // Login counts as done once the UserManager singleton reports a logged-in user, not when
        // the screen changes.
        waitFor("login", () -> UserManager.ins().isLogin());
    }
}
