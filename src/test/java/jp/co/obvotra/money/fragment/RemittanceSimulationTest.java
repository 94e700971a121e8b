package jp.co.obvotra.money.fragment;

import static jp.co.obvotra.money.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.Screens;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.DebugFlags;

/**
 * Job 4, the remittance simulation opened from the home screen, for a user sending to the
 * Philippines (PHP 0.3862 a yen at the stand-in), and the fee and limit rules it applies.
 */
@RunWith(RobolectricTestRunner.class)
public class RemittanceSimulationTest {

    private MainActivity main;

    @Before
    public void openHome() {
        // The simulation's input side as a fresh process has it.
        DebugFlags.receivedAmountIsInput = true;
        DebugFlags.savedReceivedAmountIsInput = true;
        main = Screens.home("PH", "PHP");
    }

    /** BDO tab: an amount to receive back into yen, then 50,000 yen into pesos, with the cash and account fees. */
    @Test
    public void simulatesBothWaysWithTheBdoFees() {
        open();
        type("5000");
        assertEquals("5000", text(R.id.edtReceived));
        assertEquals("12946", text(R.id.edtTransfer)); // 5000 / 0.3862, rounded down for BDO
        assertEquals("Fee 600 yen", text(R.id.tvSendCharge)); // cash pick-up, 1 to 50,000 yen
        assertEquals("Total 13,546 yen", text(R.id.tvTotalMoney));
        assertEquals("Fee 460 yen~", text(R.id.tvSendChargeD2b)); // account deposit
        assertEquals("Total 13,406 yen~", text(R.id.tvTotalMoneyD2b));

        switchToYen();
        main.findViewById(R.id.btnAc).performClick();
        type("50000");
        assertEquals("19310.00", text(R.id.edtReceived));
        assertEquals("Total 50,600 yen", text(R.id.tvTotalMoney));
        assertEquals("Total 50,460 yen~", text(R.id.tvTotalMoneyD2b));
        type("0");
        assertEquals("Fee 1,200 yen", text(R.id.tvSendCharge));

        // 500,001 yen is over the largest amount of the cash table: the limit dialog, and no key taken.
        main.findViewById(R.id.btnAc).performClick();
        type("500001");
        assertEquals("50000", text(R.id.edtTransfer));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(new ParserJson(main, "en").getData().simulate_warning_message_bdo.getText(),
                ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
    }

    /** WU tab: the fee of the country's charge table by amount, and the 1,000,000 yen limit. */
    @Test
    public void westernUnionFeesAndLimit() {
        main.findViewById(R.id.imgWU).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOK).performClick();
        open();
        switchToYen();
        type("100000");
        assertEquals("38620.000", text(R.id.edtReceived));
        assertEquals("Fee 880 yen", text(R.id.tvSendCharge));
        type("0");
        assertEquals("Fee 1,780 yen", text(R.id.tvSendCharge));
        assertEquals("Total 1,001,780 yen", text(R.id.tvTotalMoney));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type("0");
        assertEquals("1000000", text(R.id.edtTransfer));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the simulation from the home screen and waits for its rate and its opening slide. */
    private void open() {
        main.findViewById(R.id.btnSimulation).performClick();
        waitFor(() -> main.findViewById(R.id.keyboard) != null
                && ((TextView) main.findViewById(R.id.movieSupportTextAfterNumber)).length() > 0);
        View received = main.findViewById(R.id.lnAmountReceived);
        waitFor(() -> received.getY() == 0); // the screen opens on the amount to be received
    }

    private void switchToYen() {
        main.findViewById(R.id.imgSwitch).performClick();
        waitFor(() -> main.findViewById(R.id.lnAmountTransfer).getY() == 0);
    }

    private void type(String keys) {
        for (char key : keys.toCharArray()) {
            int id = new int[]{R.id.btnZero, R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour, R.id.btnFive,
                    R.id.btnSix, R.id.btnSeven, R.id.btnEight, R.id.btnNine}[key - '0'];
            main.findViewById(id).performClick();
        }
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
