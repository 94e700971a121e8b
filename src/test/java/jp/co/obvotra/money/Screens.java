package jp.co.obvotra.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.brivelor.cloud.storage.Kii;

import app.network.LogonApi;
import app.session2.DeviceSettings;
import app.session2.PrimarySplitStore;
import config.AppConfig;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import standin.CloudStore;
import standin.StandInServer;

/** Test helper: starts the app as Android does and follows the screens it opens. */
public final class Screens {

    private Screens() {
    }

    /** The manifest's launcher activity, started with the launcher's intent (or the given one). */
    public static Activity launch(Intent intent) {
        Context context = RuntimeEnvironment.getApplication();
        if (intent == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        return start(intent);
    }

    /**
     * Runs the main looper and the app's background work until {@code from} starts another screen of
     * this app (a started intent that names no screen, such as the system's permission request, is passed over).
     */
    public static Activity next(Activity from, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                return start(started);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return null;
    }

    /** Runs the main looper for a while, letting background work come back. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** A returning user's choices as the first start leaves them: English, and the country and currency. */
    public static void returningUser(String country, String currency) {
        Context app = RuntimeEnvironment.getApplication();
        ObvoTraUtils.setLanguageFlag(app, true);
        ObvoTraUtils.setLanguageFile(app, "en");
        ObvoTraUtils.setCountryCode(app, country);
        ObvoTraUtils.setCurrencyLanguageCode(app, country);
        ObvoTraUtils.setCurrencyCode(app, currency);
    }

    /** Starts the stand-in and the app as a returning user with this country and currency, up to the home screen. */
    public static MainActivity home(String country, String currency) {
        returningUser(country, currency);
        StandInServer.start();
        // This machine has su on its path, which the root check rightly counts as rooted.
        AppConfig.CHECK_ROOTED_DEVICE = false;
        return (MainActivity) next(launch(null), 30000);
    }

    /**
     * Starts the stand-in for an English-speaking user whose bank logon (as the password logon stores
     * it) is on this device, with no bank session left from before; returns the application.
     */
    public static Context bankUser(String logonId, String password) {
        StandInServer.start();
        Context app = RuntimeEnvironment.getApplication();
        ObvoTraUtils.setLanguageFile(app, "en");
        ((CommonApplication) app).setOptLanguage("en");
        Activity any = Robolectric.buildActivity(Activity.class).get();
        PrimarySplitStore.getInstance().saveValue(any, logonId);
        DeviceSettings.getInstance().saveValue(any, password);
        LogonApi.clearLocalSession();
        return app;
    }

    /** The screen of this app that {@code from} starts within the time (see {@link #next}), created and resumed; null if none. */
    public static ActivityController<?> nextController(Activity from, long timeoutMs) throws ClassNotFoundException {
        for (long end = System.currentTimeMillis() + timeoutMs; System.currentTimeMillis() < end; ) {
            run(50);
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
                return Robolectric.buildActivity(type, started).setup();
            }
        }
        return null;
    }

    /** Lets the app's background work come back and its delayed steps (the clock moved on) run. */
    public static void run() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        settle(20);
    }

    /** Lets the main looper's time pass (delayed posts) and the background requests come back. */
    public static void run(long ms) {
        for (long waited = 0; waited < ms; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Runs the main looper and its clock (see {@link #run()}) until the condition holds, for at most 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            run();
        }
    }

    /** Runs the main looper (its clock standing) until the condition holds, for at most 10 s. */
    public static void awaitTrue(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("no answer from the stand-in", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the app's callback has answered (see {@link #awaitTrue}); the answer. */
    public static <T> T await(AtomicReference<T> result) {
        awaitTrue(() -> result.get() != null);
        return result.get();
    }

    /** Runs the main looper until the supplier gives a value (20 s at most). */
    public static <T> T waitFor(Supplier<T> value) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // the app's own timers (polls, delays) run as the clock goes on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T result = value.get();
            if (result != null) {
                return result;
            }
            settle(20);
        }
        throw new AssertionError("timed out");
    }

    /** Taps a view, which must be visible and enabled. */
    public static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertTrue(view.getVisibility() == View.VISIBLE && view.isEnabled());
        view.performClick();
        run();
    }

    private static final int[] DIGITS = {R.id.btnZero, R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour,
            R.id.btnFive, R.id.btnSix, R.id.btnSeven, R.id.btnEight, R.id.btnNine};

    /** Taps the app's number pad: digits, or "ac" / "ok". */
    public static void keys(Activity screen, String keys) {
        View pad = screen.findViewById(R.id.keyboard);
        if (keys.equals("ac") || keys.equals("ok")) {
            pad.findViewById(keys.equals("ac") ? R.id.btnAc : R.id.btnOk).performClick();
        } else {
            for (char c : keys.toCharArray()) {
                pad.findViewById(DIGITS[c - '0']).performClick();
            }
        }
        run();
    }

    /** Draws one stroke across the pad. */
    public static void sign(View pad) {
        long time = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 10 + i * 15, 10 + i * 5, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, 160, 60, 0));
    }

    /** The residence card picture that the camera screens are handed. */
    public static Bitmap picture() throws IOException {
        try (InputStream in = Screens.class.getResourceAsStream("/account/residence_card.jpg")) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Changes fields of the appInfo object in the stand-in's store, as the store's operator does. */
    public static void updateAppInfo(JSONObject fields) throws Exception {
        String base = AppConfig.serverUrl + CloudStore.PATH + "/apps/" + Kii.getAppId();
        String token = post(base + "/users", new JSONObject(), null).getString("access_token");
        post(base + "/buckets/appInfo/objects/app-info", fields, token);
    }

    private static JSONObject post(String url, JSONObject body, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(url, 200, connection.getResponseCode() / 100 * 100);
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The text of a text view. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts in a view tree, one after another (hidden and empty ones too). */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts shown on the screen, in view order. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
