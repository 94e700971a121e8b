package jp.co.obvotra.money.activity;

import static jp.co.obvotra.money.Screens.run;
import static jp.co.obvotra.money.Screens.tap;
import static jp.co.obvotra.money.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.network.AccountResponse;
import app.network.DebitCardForm;
import app.network.LogonApi;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.Screens;
import jp.co.obvotra.money.fragment.FragmentDebitComplete;

/**
 * Job 19: the debit-card application that the debit guide opens, step by step on the bank's pages
 * (agreement, details, name on the card, nanaco, design, PIN, security card), up to the completion
 * screen with the chosen design and the bank's reception number.
 */
@RunWith(RobolectricTestRunner.class)
public class DebitCardTest {

    /** The seeded user's security card. */
    private static final String CARD = "2938475610293847561029384756102938475610";

    private Context app;

    @Before
    public void setUp() {
        app = Screens.bankUser("ito04", "Ito2025");
        // the bank logon that the home screen makes before it shows the debit guide (no session left from before)
        AtomicReference<AccountResponse> logon = new AtomicReference<>();
        LogonApi.getTransfer(logon::set);
        waitFor(() -> logon.get() != null);
        assertTrue(logon.get().isSuccess());
    }

    @Test
    public void applicationEndsOnTheCompletionScreenWithTheChosenDesign() {
        DebitChangeActivity screen = Robolectric.buildActivity(DebitChangeActivity.class,
                new Intent(app, DebitChangeActivity.class)).setup().get();
        run();
        ((CheckBox) screen.findViewById(R.id.ckCheck)).setChecked(true);
        next(screen, 2);
        next(screen, 3);

        // a name with other than letters is refused on the spot
        ((TextView) screen.findViewById(R.id.etInputName)).setText("yuki 1to");
        screen.findViewById(R.id.tvOk).performClick();
        run();
        assertEquals(3, DebitCardForm.getInstance().fragments.size());
        pressDialogButton();
        ((TextView) screen.findViewById(R.id.etInputName)).setText("yuki ito");
        next(screen, 4);
        assertEquals("YUKI ITO", DebitCardForm.getInstance().getAlphabetName());

        tap(screen, R.id.lnNanacoIntegrated);
        next(screen, 5);
        tap(screen, R.id.lnBonolonCard);
        next(screen, 6);
        ((TextView) screen.findViewById(R.id.txtDebitPasswd)).setText("4826");
        ((TextView) screen.findViewById(R.id.txtDebitPasswdConf)).setText("4826");
        next(screen, 7);
        next(screen, 8);

        // the user reads the card positions from the two pictures and types the card's numbers there;
        // a wrong second number is refused, and the right ones for the same pictures then go through
        String first = cardNumber(DebitCardForm.getInstance().getKanaName());
        String second = cardNumber(DebitCardForm.getInstance().getSecondaryName());
        ((TextView) screen.findViewById(R.id.txtDebitCheckNumber1)).setText(first);
        ((TextView) screen.findViewById(R.id.txtDebitCheckNumber2)).setText(String.format("%02d", (Integer.parseInt(second) + 1) % 100));
        screen.findViewById(R.id.tvOk).performClick();
        waitFor(() -> {
            android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return shown != null && shown.isShowing() && !(shown instanceof jp.co.obvotra.money.utils.LoadingDialog) ? shown : null;
        }).dismiss();
        assertEquals(8, DebitCardForm.getInstance().fragments.size());
        ((TextView) screen.findViewById(R.id.txtDebitCheckNumber2)).setText(second);
        next(screen, 9);
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.frameView) instanceof FragmentDebitComplete);
        assertEquals(DebitCardForm.CardDesign.DebitCardDesign2, DebitCardForm.getInstance().getCardDesign());
        assertFalse(((TextView) screen.findViewById(R.id.receptionDateText)).getText().toString().isEmpty());
    }

    /** The screen rebuilt on the name step (a rotation, say): the name typed then is taken as before. */
    @Test
    public void nameStepGoesOnAfterTheScreenIsRebuilt() {
        ActivityController<DebitChangeActivity> controller = Robolectric.buildActivity(DebitChangeActivity.class,
                new Intent(app, DebitChangeActivity.class)).setup();
        run();
        ((CheckBox) controller.get().findViewById(R.id.ckCheck)).setChecked(true);
        next(controller.get(), 2);
        next(controller.get(), 3);
        DebitChangeActivity screen = controller.recreate().get();
        run();
        ((TextView) screen.findViewById(R.id.etInputName)).setText("yuki ito");
        screen.findViewById(R.id.tvOk).performClick();
        run();
        assertEquals(4, DebitCardForm.getInstance().fragments.size());
        assertEquals("YUKI ITO", DebitCardForm.getInstance().getAlphabetName());
    }

    private static String cardNumber(String pictureUrl) {
        int position = Integer.parseInt(pictureUrl.substring(pictureUrl.length() - 6, pictureUrl.length() - 4));
        return CARD.substring(position * 2 - 2, position * 2);
    }

    /** Taps OK (enabled) and waits until the wizard reaches the given step. */
    private static void next(DebitChangeActivity screen, int step) {
        run();
        View ok = screen.findViewById(R.id.tvOk);
        assertTrue("OK disabled before step " + step, ok.isEnabled());
        ok.performClick();
        waitFor(() -> DebitCardForm.getInstance().fragments.size() == step);
        run();
    }

    private static void pressDialogButton() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        dialog.dismiss();
        run();
    }
}
