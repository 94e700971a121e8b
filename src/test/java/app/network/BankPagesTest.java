package app.network;

import static jp.co.obvotra.money.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import app.session2.DeviceSettings;
import app.session2.PrimarySplitStore;
import standin.StandInServer;

/**
 * Logon, receivers, transfer limit and debit card, through the app's own APIs against the
 * stand-in's bank pages.
 */
@RunWith(RobolectricTestRunner.class)
public class BankPagesTest {

    private Activity activity;

    @Before
    public void setUp() {
        StandInServer.start();
        HttpManager.clearAllCookies();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void logonThenReceiverListShowsTheUsersReceivers() {
        assertTrue(logon("suzuki01", "Taro2024").isSuccess());

        AtomicReference<ApiResult> list = new AtomicReference<>();
        ReceiverApi.getReceiverList(list::set);
        ServiceResponse response = (ServiceResponse) await(list);

        assertTrue(response.isSuccess());
        List<String> rows = new ArrayList<>();
        for (DialogInfo row : response.items) {
            rows.add(row.getUrl() + " " + row.getLabel() + " " + row.getText() + " " + row.isEnabled());
        }
        assertEquals("[0001 JUAN DELA CRUZ Philippines true, 0002 ANA REYES Philippines false]", rows.toString());
    }

    @Test
    public void wrongPasswordIsRefusedAndLeavesNoSession() {
        AccountResponse refused = logon("suzuki01", "wrong-password");

        assertFalse(refused.isSuccess());
        assertEquals(ErrorCodes.errorCode1000009.getCode(), refused.getError().getCode());
        assertFalse(LogonApi.hasSession());
    }

    @Test
    public void lowerTransferLimitIsConfirmedAndApplied() {
        assertTrue(logon("maria88", "Password9").isSuccess());
        assertEquals("300000", limitShown());

        // The app sends the new limit in units of 10,000 yen (its screen takes 1 to 1000).
        SettlementResultExt confirm = (SettlementResultExt) call(cb -> DebitLimitApi.postDebitLimitAmtChange("12", "1990", "11", "2", cb));
        // A lower limit needs only the confirmation box, not the security card.
        assertTrue(confirm.isSuccess());
        assertFalse(confirm.sent);
        assertTrue(call(DebitLimitApi::postDebitLimitAmtChangeCut).isSuccess());
        assertEquals("120000", limitShown());
    }

    @Test
    public void debitCardApplicationAnswersTheSecurityCard() {
        assertTrue(logon("suzuki01", "Taro2024").isSuccess());
        assertTrue(call(DebitApi::loadVariousProcedures).isSuccess());
        assertTrue(call(DebitApi::submitDebitAgree).isSuccess());
        assertTrue(call(DebitApi::submitDebitAgreeConfirm).isSuccess());

        DebitCardForm form = DebitCardForm.getInstance();
        form.setAlphabetName("TARO SUZUKI");
        form.setDebitPassword("4321");
        form.setDebitPasswordConfirm("4321");
        // No nanaco card is tied to this one.
        form.setTiedNanacoNum1("");
        form.setTiedNanacoNum2("");
        form.setTiedNanacoNum3("");
        form.setTiedNanacoNum4("");
        assertTrue(call(cb -> DebitApi.submitDebitSwitching(form, cb)).isSuccess());
        // The pictures name the card positions asked for; the answers are the seeded card's numbers there.
        form.setCheckNumber1(securityCard(form.getKanaName()));
        form.setCheckNumber2(securityCard(form.getSecondaryName()));
        assertTrue(call(cb -> DebitApi.submitDebitConfirmNumber(form, cb)).isSuccess());
        assertFalse(form.getCardNumber().isEmpty());
        assertTrue(call(DebitApi::submitDebitComplete).isSuccess());
    }

    private static String securityCard(String pictureUrl) {
        int position = Integer.parseInt(pictureUrl.substring(pictureUrl.length() - 6, pictureUrl.length() - 4));
        return "7301946285113750628849206157348260917543".substring(position * 2 - 2, position * 2);
    }

    private String limitShown() {
        SettlementResultExt shown = (SettlementResultExt) call(DebitLimitApi::getDebitLimitAmtChange);
        assertTrue(shown.isSuccess());
        return shown.detail;
    }

    /** Sends one request of the app and waits for its answer. */
    private static ApiResult call(Consumer<ResponseCallback<ApiResult>> request) {
        AtomicReference<ApiResult> result = new AtomicReference<>();
        request.accept(result::set);
        return await(result);
    }

    private AccountResponse logon(String logonId, String password) {
        PrimarySplitStore.getInstance().saveValue(activity, logonId);
        DeviceSettings.getInstance().saveValue(activity, password);
        AtomicReference<AccountResponse> result = new AtomicReference<>();
        LogonApi.getTransfer(result::set);
        return await(result);
    }
}
