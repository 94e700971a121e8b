package app.config;

import static jp.co.obvotra.money.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.model2.AuthRequest;
import app.model2.PaymentRequest;
import app.model2.RemitConfirmation;
import app.model2.RemitRequest;
import app.network.RequestStatus;
import app.session2.DeviceSettings;
import app.session2.PrimarySplitStore;
import jp.co.obvotra.money.utils.AppPreferences2;
import standin.StandInServer;

/** Remittance logon, confirmation and payment through AzureManager against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AzureManagerTest {

    @Before
    public void setUp() {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AppPreferences2(activity).setAppLogon(true);
    }

    @Test
    public void confirmationIsComputedThenPaidOnce() throws Exception {
        assertTrue(logOn("suzuki01", "Taro2024").has("data"));

        RemitRequest transfer = new RemitRequest();
        transfer.setCorresId("PH01");
        transfer.setSenderFirstName("TARO");
        transfer.setSenderLastName("SUZUKI");
        transfer.setSenderAddrPref("Tokyo");
        transfer.setSenderAddrCity("Shinjuku");
        transfer.setSenderAddrStrt("1-1-1");
        transfer.setRemitteeNo("0001");
        transfer.setWaysToRcvCd("1");
        transfer.setRcvrFirstNm("JUAN");
        transfer.setRcvrLastNm("DELA CRUZ");
        transfer.setRcvCtryCd("PH");
        transfer.setRcvCtryNm("Philippines");
        transfer.setRcvCcyCd("PHP");
        transfer.setPurposeCd("1");
        transfer.setInputCcyCd("JPY");
        transfer.setInputJpyAmt("50000");
        AtomicReference<Object> confirmed = new AtomicReference<>();
        AzureManager.postRemitteeTransferConfirmation(transfer, callback(confirmed));
        RemitConfirmation confirmation = RemitConfirmation.obtain();
        confirmation.populateFromJson(new JSONObject((String) await(confirmed)).getJSONObject("data"));
        // 50,000 yen at 0.3850 lands 19,250.00; the fee band up to 100,000 yen is 880.
        assertEquals("19250.00", confirmation.getLandedAmt());
        assertEquals("880", confirmation.getFee());
        assertEquals("50880", confirmation.getTotal());

        AtomicReference<Object> paid = new AtomicReference<>();
        AzureManager.postRemittance(new PaymentRequest("term-1", "fcm-1", confirmation.getTranId(), "100001"), callback(paid));
        assertFalse(new JSONObject((String) await(paid)).getJSONObject("data").optString("refNo").isEmpty());

        AtomicReference<Object> again = new AtomicReference<>();
        AzureManager.postRemittance(new PaymentRequest("term-1", "fcm-1", confirmation.getTranId(), "100001"), callback(again));
        assertEquals(5000000, ((RequestStatus) await(again)).getCode());
    }

    /** A user with no registered remittees is answered, so the screen leaves its loading state. */
    @Test
    public void remitteeListWithoutRemitteesIsAnswered() throws Exception {
        logOn("tanaka07", "Kaede2024");
        AtomicReference<Object> remittees = new AtomicReference<>();
        AzureManager.getRemittanceData(callback(remittees));
        assertTrue(await(remittees) instanceof RequestStatus);
    }

    @Test
    public void wrongPasswordGetsNoToken() {
        AtomicReference<Object> result = new AtomicReference<>();
        PrimarySplitStore.getInstance().setCachedValue("suzuki01");
        DeviceSettings.getInstance().setCachedValue("wrong");
        AzureManager.remittanceAuthentication(new AuthRequest("term-1", "fcm-1"), callback(result));

        assertTrue(await(result) instanceof RequestStatus);
        assertEquals(null, AzureManager.getAuthToken());
    }

    private static JSONObject logOn(String logonId, String password) throws Exception {
        PrimarySplitStore.getInstance().setCachedValue(logonId);
        DeviceSettings.getInstance().setCachedValue(password);
        AtomicReference<Object> result = new AtomicReference<>();
        AzureManager.remittanceAuthentication(new AuthRequest("term-1", "fcm-1"), callback(result));
        Object answer = await(result);
        assertTrue(String.valueOf(answer), answer instanceof String);
        assertNotNull(AzureManager.getAuthToken());
        return new JSONObject((String) answer);
    }

    /** Puts the success body (a String) or the error (a RequestStatus) into the reference. */
    private static SessionCallback callback(AtomicReference<Object> into) {
        return new SessionCallback() {
            public void OnSuccess(String response) { into.set(response); }
            public void onWSError(RequestStatus error) { into.set(error); }
        };
    }
}
