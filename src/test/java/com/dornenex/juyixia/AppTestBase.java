package com.dornenex.juyixia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.contacts.PhoneContacts;
import com.dornenex.juyixia.account.AccountUtils;
import com.dornenex.juyixia.database.DBHelper;
import com.dornenex.juyixia.database.sp.OnePreference;
import com.dornenex.juyixia.model.User;
import com.dornenex.juyixia.one.ui.login.StartActivity;
import com.dornenex.juyixia.one.ui.main.MainActivity01;
import com.dornenex.juyixia.utils.Utils;

import butterknife.internal.DebouncingOnClickListener;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend replacement for each test class and drives screens as the app joins them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.SmsHost.class)
public abstract class AppTestBase {

    /** The host's SMS service: Robolectric has none to give the default subscription, so sent texts are only recorded. */
    @Implements(SmsManager.class)
    public static class SmsHost extends ShadowSmsManager {
        @Implementation
        protected int getSubscriptionId() {
            return 1;
        }
    }

    protected static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start(0);
        online();
    }

    /** Points the app at a port nobody listens on, as with no connection. */
    protected static void offline() {
        System.setProperty("juyixia.host", "http://127.0.0.1:1");
    }

    /** Points the app at the replacement server. */
    protected static void online() {
        System.setProperty("juyixia.host", "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The phone's address book (the host's contacts provider), empty at the start of each test. */
    protected PhoneContacts phoneBook;

    /** Each test gets an empty phone book and the app's database afresh (its helper is a process-wide singleton). */
    @Before
    public void setUpHost() {
        phoneBook = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        ReflectionHelpers.setStaticField(DBHelper.class, "helper", null);
        // ButterKnife re-enables clicks from a post on the clicked view, lost when an earlier test's screen went away.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Opens the screen that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        assertTrue(view.performClick());
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** True when some visible text on the screen contains the given text. */
    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    protected static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Hands the result the finished screen set back to the screen that started it. */
    protected static void result(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    /** Starts the app for the logged-in user who has seen the tour: StartActivity opens MainActivity01. */
    protected static MainActivity01 startMain() {
        OnePreference.getInstance(BaseApplication.context()).setLastStartupVersion(Integer.valueOf(Utils.getVersionCode()));
        return next(launch(StartActivity.class), MainActivity01.class);
    }

    /** Posts to the replacement server as the app does and returns its reply. */
    protected static JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Registers a user on the server with the code it issued, and makes it the app's user. */
    protected static User registerAndLogin(String phone, String nickname) throws Exception {
        post("/rest/validate/getValidateCode/v1", new JSONObject().put("phone", phone).put("source", "registUser"));
        JSONObject reply = post("/rest/userManager/registUser/v1", new JSONObject().put("phone", phone)
                .put("user_password", com.dornenex.juyixia.utils.MD5.md5("secret1")).put("source", "registUser")
                .put("validateCode", server.codeFor(phone)));
        User user = User.parsePassportUser(reply);
        if (nickname != null) {
            reply = post("/rest/userManager/updateUser/v1", new JSONObject().put("user_id", user.user_id)
                    .put("token", user.token).put("nickname", nickname));
            user = User.parsePassportUser(reply);
        }
        AccountUtils.saveUser(BaseApplication.context(), user);
        return user;
    }
}
