package jp.co.obvotra.money.bdo.selectreceiver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.network.LogonApi;
import app.session2.DeviceSettings;
import app.session2.PrimarySplitStore;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.Screens;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import standin.StandInServer;

/**
 * Job 18: the transfer-limit screen the home screen opens reads the current limit from the bank's
 * pages (the 300,000 yen seeded), refuses a wrong birth date, takes a lower limit with the birth
 * date and the confirmation box, and the bank then holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferLimitTest {

    private Context app;

    @Before
    public void setUp() {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        ObvoTraUtils.setLanguageFile(app, "en");
        ((CommonApplication) app).setOptLanguage("en");
        // the bank logon that the password logon stored on this device
        android.app.Activity any = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).get();
        PrimarySplitStore.getInstance().saveValue(any, "kato03");
        DeviceSettings.getInstance().saveValue(any, "Kato-2025");
        // no bank session left from before: the screen logs on with the stored logon
        LogonApi.clearLocalSession();
    }

    @Test
    public void lowerLimitIsConfirmedAndHeldByTheBank() {
        SBSettingTransferLimitActivity screen = open();
        // the bank's 300,000 yen, in units of 10,000 yen
        assertEquals("30", text(screen, R.id.etLimit));

        tap(screen, R.id.etLimit);
        keys(screen, "ac");
        keys(screen, "12");
        tap(screen, R.id.etYear);
        keys(screen, "1988");
        tap(screen, R.id.etMonth);
        keys(screen, "3");
        tap(screen, R.id.etDay);
        keys(screen, "16");
        keys(screen, "ok");
        // a birth date other than the bank's is refused, and nothing is confirmed
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        CheckBox agree = screen.findViewById(R.id.cbConfirm);
        assertEquals(View.GONE, agree.getVisibility());
        tap(screen, R.id.etDay);
        keys(screen, "ac");
        keys(screen, "15");
        keys(screen, "ok");
        waitFor(() -> agree.getVisibility() == View.VISIBLE);
        agree.performClick();
        tap(screen, R.id.tvOk);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(screen::isFinishing);

        assertEquals("12", text(open(), R.id.etLimit));
    }

    /** The screen as MainFragment opens it, once it shows the current limit. */
    private SBSettingTransferLimitActivity open() {
        SBSettingTransferLimitActivity screen = Robolectric.buildActivity(SBSettingTransferLimitActivity.class,
                new Intent(app, SBSettingTransferLimitActivity.class)).setup().get();
        waitFor(() -> text(screen, R.id.etLimit).length() > 0);
        return screen;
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

    /** Lets the app's background work come back and its delayed steps (the clock moved on) run. */
    public static void run() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Screens.settle(20);
    }

    /** Taps a view, which must be visible and enabled. */
    public static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertTrue(view.getVisibility() == View.VISIBLE && view.isEnabled());
        view.performClick();
        run();
    }

    /** The texts in a view tree, one after another. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            run();
        }
    }
}
