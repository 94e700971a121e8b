package jp.co.obvotra.money.bdo.selectreceiver.activity;

import static jp.co.obvotra.money.Screens.keys;
import static jp.co.obvotra.money.Screens.tap;
import static jp.co.obvotra.money.Screens.text;
import static jp.co.obvotra.money.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.Screens;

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
        // the bank logon that the password logon stored on this device; no bank session left from
        // before: the screen logs on with the stored logon
        app = Screens.bankUser("kato03", "Kato2025");
    }

    @Test
    public void lowerLimitIsConfirmedAndHeldByTheBank() {
        SBSettingTransferLimitActivity screen = open();
        // the bank's 300,000 yen, in units of 10,000 yen
        assertEquals("30", text(screen, R.id.etLimit));

        enterLimitAndBirthDate(screen, "12", "16");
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

    /** A higher limit asks for the card PIN and the confirmation digits; a box cleared again disables the button. */
    @Test
    public void higherLimitWaitsForEveryConfirmationDigit() {
        SBSettingTransferLimitActivity screen = open();
        enterLimitAndBirthDate(screen, "50", "15");
        waitFor(() -> screen.findViewById(R.id.lnLitmit).getVisibility() == View.VISIBLE);

        tap(screen, R.id.etNumber1);
        keys(screen, "1234");
        tap(screen, R.id.registration_confirm_number);
        keys(screen, "5678");
        View next = screen.findViewById(R.id.tvOk);
        assertTrue(next.isEnabled());
        tap(screen, R.id.registration_confirm_number2);
        keys(screen, "ac");
        assertFalse(next.isEnabled());
    }

    /** Types a new limit and a birth date in March 1988 on the given day, then presses ok. */
    private void enterLimitAndBirthDate(SBSettingTransferLimitActivity screen, String limit, String day) {
        tap(screen, R.id.etLimit);
        keys(screen, "ac");
        keys(screen, limit);
        tap(screen, R.id.etYear);
        keys(screen, "1988");
        tap(screen, R.id.etMonth);
        keys(screen, "3");
        tap(screen, R.id.etDay);
        keys(screen, day);
        keys(screen, "ok");
    }

    /** The screen as MainFragment opens it, once it shows the current limit. */
    private SBSettingTransferLimitActivity open() {
        SBSettingTransferLimitActivity screen = Robolectric.buildActivity(SBSettingTransferLimitActivity.class,
                new Intent(app, SBSettingTransferLimitActivity.class)).setup().get();
        waitFor(() -> text(screen, R.id.etLimit).length() > 0);
        return screen;
    }
}
