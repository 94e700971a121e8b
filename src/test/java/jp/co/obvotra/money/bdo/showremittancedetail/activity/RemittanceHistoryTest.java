package jp.co.obvotra.money.bdo.showremittancedetail.activity;

import static jp.co.obvotra.money.Screens.await;
import static jp.co.obvotra.money.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.brivelor.cloud.storage.KiiUser;
import com.brivelor.cloud.storage.UserFields;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.config.AzureLogonManager;
import app.config.AzureManager;
import app.config.SessionCallback;
import app.model2.PaymentRequest;
import app.model2.RemitConfirmation;
import app.model2.RemitRequest;
import app.network.RequestStatus;
import app.session2.DeviceSettings;
import app.session2.PrimarySplitStore;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.bdo.SBBDOMenuActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import standin.StandInServer;

/**
 * Job 20: after two remittances (one paid out in cash, one to a bank account) the BDO menu's
 * history lists both from the stand-in's records, and a tapped row opens its detail with its
 * amounts and refreshed status.
 */
@RunWith(RobolectricTestRunner.class)
public class RemittanceHistoryTest {

    private CommonApplication app;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        app = (CommonApplication) RuntimeEnvironment.getApplication();
        ObvoTraUtils.setLanguageFile(app, "en");
        app.setOptLanguage("en");
        logOn();
    }

    /**
     * The remittance logon that the BDO screens need, as the app makes it: the cloud's pseudo user,
     * then AzureLogonManager with a stand-in bank user's logon ID and password.
     */
    public static void logOn() throws Exception {
        AtomicReference<Object> user = new AtomicReference<>();
        KiiUser.registerAsPseudoUser(new UserFields(), (registered, e) -> user.set(registered != null ? registered : e));
        assertTrue(await(user) instanceof KiiUser);
        new AppPreferences2(RuntimeEnvironment.getApplication()).setAppLogon(true);
        PrimarySplitStore.getInstance().setCachedValue("suzuki01");
        DeviceSettings.getInstance().setCachedValue("Taro2024");
        AtomicReference<Object> logon = new AtomicReference<>();
        AzureLogonManager.getInstance().logOn(RuntimeEnvironment.getApplication(), new AzureLogonManager.LogonListener() {
            public void azureLogonManagerDidLogOnSuccess(AzureLogonManager instance) { logon.set(instance); }
            public void azureLogonManagerDidLogOnAuthFail(AzureLogonManager instance, RequestStatus status) { logon.set(status); }
        });
        assertTrue(await(logon) instanceof AzureLogonManager);
    }

    @Test
    public void historyListsBothRemittancesAndShowsTheDetailOfOne() throws Exception {
        remit("1", "JUAN", "DELA CRUZ", "20000", null);
        remit("2", "MARIA", "SANTOS", "30000", "0012345678");

        SBBDOMenuActivity menu = Robolectric.buildActivity(SBBDOMenuActivity.class).setup().get();
        menu.findViewById(R.id.rlCheckReceiptStatus).performClick();
        Intent next = nextStarted(menu);
        assertEquals(SBListNewestRemittanceHistoryActivity.class.getName(), next.getComponent().getClassName());
        SBListNewestRemittanceHistoryActivity history = Robolectric.buildActivity(SBListNewestRemittanceHistoryActivity.class, next).setup().get();
        ListView rows = history.findViewById(R.id.lvNewestRemittance);
        assertEquals(2, rows.getAdapter().getCount());

        int account = "MARIA SANTOS".equals(rowName(rows, 0)) ? 0 : 1;
        assertEquals("MARIA SANTOS", rowName(rows, account));
        rows.performItemClick(rows.getAdapter().getView(account, null, rows), account, account);
        next = nextStarted(history);
        assertEquals(SBNewestRemittanceHistoryDetailsActivity.class.getName(), next.getComponent().getClassName());
        SBNewestRemittanceHistoryDetailsActivity detail = Robolectric.buildActivity(SBNewestRemittanceHistoryDetailsActivity.class, next).setup().get();
        assertEquals("MARIA SANTOS", text(detail, R.id.tvReceiverName));
        assertEquals("30,000 YEN", text(detail, R.id.tvSendAmount));
        assertEquals("0012345678", text(detail, R.id.tvAccountNumber));
        // a paid remittance's refreshed status, in the language's word
        assertEquals(new ParserJson(app, "en").getData().bdo_transfer_status_PAID.getText(), text(detail, R.id.tvStatus));
        assertTrue(text(detail, R.id.tvHistoryDetailConfirmDate).length() > 0);
    }

    /** Confirms and pays one remittance through AzureManager, as the send screens do. */
    public static void remit(String waysToReceive, String first, String last, String yen, String account) throws Exception {
        RemitRequest transfer = new RemitRequest();
        transfer.setCorresId("PH01");
        transfer.setSenderFirstName("TARO");
        transfer.setSenderLastName("SUZUKI");
        transfer.setSenderAddrPref("Tokyo");
        transfer.setSenderAddrCity("Shinjuku");
        transfer.setSenderAddrStrt("1-1-1");
        transfer.setRemitteeNo("0001");
        transfer.setWaysToRcvCd(waysToReceive);
        transfer.setRcvrFirstNm(first);
        transfer.setRcvrLastNm(last);
        transfer.setRcvCtryCd("PH");
        transfer.setRcvCtryNm("Philippines");
        transfer.setRcvCcyCd("PHP");
        if (account != null) {
            transfer.setRcvBankNm("BDO UNIBANK");
            transfer.setRcvAcntNo(account);
        }
        transfer.setPurposeCd("1");
        transfer.setInputCcyCd("JPY");
        transfer.setInputJpyAmt(yen);
        Object confirmed = await(call(r -> AzureManager.postRemitteeTransferConfirmation(transfer, r)));
        RemitConfirmation confirmation = RemitConfirmation.obtain();
        confirmation.populateFromJson(new JSONObject((String) confirmed).getJSONObject("data"));
        Object paid = await(call(r -> AzureManager.postRemittance(
                new PaymentRequest("term-1", "fcm-1", confirmation.getTranId(), "100001"), r)));
        assertTrue(String.valueOf(paid), paid instanceof String);
    }

    private static String rowName(ListView rows, int position) {
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(android.R.id.text1)).getText().toString();
    }

    private interface Call {
        void start(SessionCallback callback) throws Exception;
    }

    private static AtomicReference<Object> call(Call call) throws Exception {
        AtomicReference<Object> into = new AtomicReference<>();
        call.start(new SessionCallback() {
            public void OnSuccess(String response) { into.set(response); }
            public void onWSError(RequestStatus error) { into.set(error); }
        });
        return into;
    }

    public static Intent nextStarted(Activity from) {
        long end = System.currentTimeMillis() + 10000;
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            idle();
        }
        assertNotNull("no screen opened", next);
        return next;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
