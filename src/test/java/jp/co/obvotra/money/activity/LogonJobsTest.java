package jp.co.obvotra.money.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.session2.PassCodeManager;
import config.AppConfig;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.Screens;
import jp.co.obvotra.money.bdo.selectreceiver.activity.PassCodeLogonActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.pincode.BlurLockView;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import standin.StandInServer;

/**
 * Jobs 8 to 11 (bank-app logon, passcode, take-over, transaction approval) from the screens the
 * program opens, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LogonJobsTest {

    private CommonApplication app;

    @Before
    public void setUp() {
        app = (CommonApplication) RuntimeEnvironment.getApplication();
        ObvoTraUtils.setLanguageFlag(app, true);
        ObvoTraUtils.setLanguageFile(app, "en");
        ObvoTraUtils.setCountryCode(app, "PH");
        ObvoTraUtils.setCurrencyLanguageCode(app, "PH");
        ObvoTraUtils.setCurrencyCode(app, "PHP");
        app.setOptLanguage("en");
    }

    /** Starts the program as a returning user does, up to the home screen it opens. */
    private void startApp() {
        StandInServer.start();
        // This machine has su on its path, which the root check rightly counts as rooted.
        AppConfig.CHECK_ROOTED_DEVICE = false;
        Activity splash = Screens.launch(null);
        Intent home = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    /** Wrong passcodes are counted: a warning at the third, the lock at the sixth, which ends the passcode logon. */
    @Test
    public void wrongPasscodesWarnThenLock() {
        PassCodeLogonActivity screen = Robolectric.buildActivity(PassCodeLogonActivity.class,
                new Intent(app, PassCodeLogonActivity.class).putExtra("FROM", "FROM_LOGON")).setup().get();
        PassCodeManager.forceSavePassCode(screen, "2468");
        ParserJson texts = new ParserJson(screen, "en");
        BlurLockView pad = screen.findViewById(R.id.blurlockview);

        type(pad, "1111");
        type(pad, "1112");
        assertEquals(2, new AppPreferences2(screen).getErrorPassCodeCount());
        type(pad, "1113");
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(texts.getData().passcode_lock_warning.getText(), text(warning, R.id.tv_message));
        warning.findViewById(R.id.tvCloseDialog).performClick();

        type(pad, "1114");
        type(pad, "1115");
        type(pad, "1116");
        assertEquals(6, new AppPreferences2(screen).getErrorPassCodeCount());
        Dialog lock = ShadowDialog.getLatestDialog();
        assertEquals(texts.getData().passcode_lock_error.getText(), text(lock, R.id.tv_message));
        lock.findViewById(R.id.tv_reset_passcode).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    /**
     * After the lock the home screen sends the user to logon with ID and password: a wrong password
     * is refused, the right one leads to setting a new passcode, which the next passcode logon takes.
     */
    @Test
    public void passwordLogonSetsThePasscodeUsedNextTime() {
        startApp();
        AccountLogonActivity logon = Robolectric.buildActivity(AccountLogonActivity.class,
                new Intent(app, AccountLogonActivity.class).putExtra("isErrorPassCode", true)).setup().get();
        logon.fragmentLogon.registration_logon.setText("tanaka07");
        logon.fragmentLogon.registration_password1.setText("Kaede2025");
        logon.tvOk.performClick();
        Dialog refused = waitFor(() -> ShadowDialog.getLatestDialog());
        assertTrue(refused.isShowing());
        System.out.println("DBG1 " + dialogTexts(refused));
        assertNull(shadowOf(logon).getNextStartedActivity());
        refused.dismiss();

        logon.fragmentLogon.registration_password1.setText("Kaede2024");
        logon.tvOk.performClick();
        Screens.settle(5000);
        System.out.println("DBG2 " + dialogTexts(ShadowDialog.getLatestDialog()) + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Activity passcode = next(logon);
        assertEquals(PassCodeActivity.class, passcode.getClass());
        type(passcode.findViewById(R.id.blurlockview), "8642");
        Activity confirm = next(passcode);
        assertEquals(PassCodeConfirmActivity.class, confirm.getClass());
        type(confirm.findViewById(R.id.blurlockview), "8642");
        View ok = confirm.findViewById(R.id.btnOk);
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        Activity touch = next(confirm);
        assertEquals(TouchActivity.class, touch.getClass());
        touch.findViewById(R.id.logon_setting_application_passcode_complete_button).performClick();
        Intent home = shadowOf(touch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // next time: the passcode logon the password logon opens
        PassCodeLogonActivity again = Robolectric.buildActivity(PassCodeLogonActivity.class,
                new Intent(app, PassCodeLogonActivity.class).putExtra("FROM", "FROM_LOGON")).setup().get();
        BlurLockView pad = again.findViewById(R.id.blurlockview);
        type(pad, "4821");
        assertEquals(1, new AppPreferences2(again).getErrorPassCodeCount());
        assertFalse(again.isFinishing());
        type(pad, "8642");
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals(0, new AppPreferences2(again).getErrorPassCodeCount());
    }

    /** Taps the digits of code on the app's passcode pad. */
    static void type(BlurLockView pad, String code) {
        for (char digit : code.toCharArray()) {
            key(pad, String.valueOf(digit)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View key(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && label.contentEquals(((Button) child).getText())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = key((ViewGroup) child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen that {@code from} starts next, once its background work has come back. */
    static Activity next(Activity from) {
        Activity next = Screens.next(from, 20000);
        assertNotNull("no screen opened from " + from.getClass().getSimpleName(), next);
        return next;
    }

    /** Runs the main looper until the supplier gives a value (20 s at most). */
    static <T> T waitFor(Supplier<T> value) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
            Screens.settle(20);
        }
        throw new AssertionError("timed out");
    }

    static String dialogTexts(Dialog d) {
        StringBuilder b = new StringBuilder();
        collect(d.getWindow().getDecorView(), b);
        return b.toString();
    }

    static void collect(View v, StringBuilder b) {
        if (v instanceof TextView) b.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
