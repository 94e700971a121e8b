package jp.co.obvotra.money.bdo.selectreceiver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.config.AzureManager;
import app.dialog.TransferDialog;
import app.receiver.ConfirmTransferFragment;
import config.AppConfig;
import app.config.SessionCallback;
import app.model2.AuthRequest;
import app.model2.Beneficiary;
import app.network.AccountResponse;
import app.network.LogonApi;
import app.network.RequestStatus;
import app.session2.DeviceSettings;
import app.session2.PrimarySplitStore;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.Screens;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.bdo.SBBDOMenuActivity;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import jp.co.obvotra.money.activity.StartRegisterActivity;
import jp.co.obvotra.money.activity.ATMFirstTimeSettingFragment;
import jp.co.obvotra.money.activity.AccountInforFragment;
import jp.co.obvotra.money.activity.QRCodeReadingFragment;
import jp.co.obvotra.money.pincode.BlurLockView;
import standin.AuthApi;
import standin.StandInServer;

/**
 * Job 15: from the BDO menu, a logged-on user (device registered, passcode set) picks a receiver,
 * agrees, gives the receiving method, the amount and the purpose; the confirmation shows the rate,
 * fee and total that the stand-in computed; an amount over the per-remittance limit is refused with
 * the app's message. Each remittance goes on through the passcode, the bank's payment pages and the
 * approval in the app to the finish screen with its reference number.
 */
@RunWith(RobolectricTestRunner.class)
public class SendRemittanceTest {

    private Context app;

    @Before
    public void setUp() {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        ObvoTraUtils.setLanguageFlag(app, true);
        ObvoTraUtils.setLanguageFile(app, "en");
        ObvoTraUtils.setCountryCode(app, "PH");
        ((CommonApplication) app).setOptLanguage("en");
        // the program's start, up to its home screen (the cloud user it registers reads the fee tables)
        AppConfig.CHECK_ROOTED_DEVICE = false;
        assertEquals(MainActivity.class, Screens.next(Screens.launch(null), 20000).getClass());
        registerDevice();
        // what the password logon left on this device, and the remittance logon the home screen made
        Activity any = Robolectric.buildActivity(Activity.class).get();
        PrimarySplitStore.getInstance().saveValue(any, "lopez05");
        PrimarySplitStore.getInstance().setCachedValue("lopez05");
        DeviceSettings.getInstance().saveValue(any, "Lopez2025");
        DeviceSettings.getInstance().setCachedValue("Lopez2025");
        LogonApi.clearLocalSession();
        new AppPreferences2(app).setAppLogon(true);
        AtomicReference<Object> logon = new AtomicReference<>();
        AzureManager.remittanceAuthentication(new AuthRequest("term-1", "fcm-1"), new SessionCallback() {
            public void OnSuccess(String response) { logon.set(response); }
            public void onWSError(RequestStatus error) { logon.set(error); }
        });
        Screens.waitFor(() -> logon.get() != null);
        assertTrue(String.valueOf(logon.get()), logon.get() instanceof String);
    }

    @Test
    public void bankAccountRemittanceIsConfirmedAndPaid() {
        SBSelectReceiverContainerActivity send = openSendFlow("MARIA LOPEZ");
        // step 1: the receiver's own bank account is filled in
        assertEquals("1234567890", Screens.text(send, R.id.etAccountNumber));
        next(send);

        // step 2: an amount over the per-remittance limit (200,000 yen) is refused as it is typed
        Screens.waitFor(() -> send.findViewById(R.id.edtTransfer) != null && !loading());
        Screens.keys(send, "250000");
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(refused), refused instanceof TransferDialog && refused.isShowing());
        String message = Screens.texts(refused.getWindow().getDecorView());
        assertTrue(message, message.contains("200,000"));
        refused.dismiss();
        Screens.keys(send, "ac");
        Screens.keys(send, "30000");
        Screens.keys(send, "ok");
        next(send);

        // step 3: the purpose
        Screens.tap(send, R.id.lnResidentialRemittance);
        next(send);

        // step 4: the confirmation, as the stand-in computed it (rate 0.3850, fee band up to 100,000 yen: 880)
        Screens.waitFor(() -> send.findViewById(R.id.bdo_total_money_item_value) != null);
        assertEquals("30,000 YEN", Screens.text(send, R.id.bdo_money_amount_item_value));
        assertEquals("880 YEN", Screens.text(send, R.id.bdo_charge_item_value));
        assertEquals("30,880 YEN", Screens.text(send, R.id.bdo_total_money_item_value));
        assertTrue(Screens.text(send, R.id.bdo_rate_item_value).startsWith("0.385"));
        assertEquals("1234567890", Screens.text(send, R.id.bdo_bank_account_number_confirm_value));
        payAndFinish(send, 30880);
    }

    /**
     * The passcode, the bank's payment pages with the approval in the app and its one-time code, and
     * the finish screen with its reference number; the bank's balance drops by the confirmed total.
     */
    private static void payAndFinish(SBSelectReceiverContainerActivity send, long total) {
        double before = ObvoTraUtils.parseAmountToDouble(bankBalance());
        while (shadowOf(send).getNextStartedActivity() != null) {
            // screens started before are not part of this step
        }
        View send4 = send.getSupportFragmentManager().findFragmentByTag(ConfirmTransferFragment.class.toString()).getView().findViewById(R.id.tvOk);
        Screens.waitFor(send4::isEnabled);
        send4.performClick();
        Activity passcode = nextScreen(send);
        assertEquals(PassCodeLogonActivity.class, passcode.getClass());
        typePasscode(passcode.findViewById(R.id.blurlockview), "2580");
        assertEquals(Activity.RESULT_OK, shadowOf(passcode).getResultCode());
        shadowOf(send).receiveResult(passcode.getIntent(), Activity.RESULT_OK, null);
        Activity finish = nextScreen(send);
        assertEquals(SBFinishActivity.class, finish.getClass());
        assertTrue(Screens.text(finish, R.id.tvRefsNo).matches("\\d+"));
        assertEquals(before - total, ObvoTraUtils.parseAmountToDouble(bankBalance()), 0);
    }

    /** A settlement the bank refused: the finish screen shows the code the send screen passed it. */
    @Test
    public void refusedSettlementShowsItsOwnCode() {
        Intent failed = new Intent(app, SBFinishActivity.class);
        failed.putExtra("isSuccess", false);
        failed.putExtra("networkErrorCode", "ERROR_222");
        Activity finish = Robolectric.buildActivity(SBFinishActivity.class, failed).setup().get();
        assertEquals("ERROR_222", Screens.text(finish, R.id.bdo_send_finish_error4_label));
    }

    /** The balance on the bank's transfer page, as the home screen reads it (logging on first if needed). */
    private static String bankBalance() {
        for (int attempt = 0; attempt < 2; attempt++) {
            AtomicReference<AccountResponse> page = new AtomicReference<>();
            LogonApi.getTransfer(page::set);
            Screens.waitFor(() -> page.get() != null);
            if (page.get().getAccountInfo() != null) {
                return page.get().getAccountInfo().getBalance();
            }
        }
        throw new AssertionError("no balance shown");
    }

    @Test
    public void cashPickUpRemittanceIsConfirmedAndPaid() {
        SBSelectReceiverContainerActivity send = openSendFlow("PEDRO LOPEZ");
        // step 1: the pick-up place goes on to the amount at once
        Screens.waitFor(() -> send.findViewById(R.id.btnCebuana) != null);
        send.findViewById(R.id.btnCebuana).performClick();
        Screens.waitFor(() -> send.findViewById(R.id.edtTransfer) != null && !loading());
        Screens.keys(send, "5000");
        Screens.keys(send, "ok");
        next(send);
        Screens.tap(send, R.id.lnGift);
        next(send);

        // the stand-in's fee band up to 10,000 yen is 460
        Screens.waitFor(() -> send.findViewById(R.id.bdo_total_money_item_value) != null);
        assertEquals("5,000 YEN", Screens.text(send, R.id.bdo_money_amount_item_value));
        assertEquals("460 YEN", Screens.text(send, R.id.bdo_charge_item_value));
        assertEquals("5,460 YEN", Screens.text(send, R.id.bdo_total_money_item_value));
        assertEquals("1,925.00 Peso", Screens.text(send, R.id.bdo_received_amount_item_value));
        assertEquals(View.VISIBLE, send.findViewById(R.id.lnbdo_location_item_label).getVisibility());
        payAndFinish(send, 5460);
    }

    /**
     * The device registration that the logon menu opens (branch, account and cash-card
     * PIN, then the QR code the ATM shows), and the passcode set after it.
     */
    private void registerDevice() {
        StartRegisterActivity register = Robolectric.buildActivity(StartRegisterActivity.class,
                new Intent(app, StartRegisterActivity.class)).setup().get();
        register.findViewById(R.id.btnNext).performClick();
        Screens.waitFor(() -> register.getSupportFragmentManager().findFragmentByTag(AccountInforFragment.class.getName()) != null);
        AccountInforFragment info = (AccountInforFragment) register.getSupportFragmentManager().findFragmentByTag(AccountInforFragment.class.getName());
        Screens.waitFor(() -> info.getView() != null && info.getView().findViewById(R.id.spinnerBranchNo) != null);
        View form = info.getView();
        android.widget.Spinner branches = form.findViewById(R.id.spinnerBranchNo);
        for (int i = 0; i < branches.getCount(); i++) {
            if (branches.getItemAtPosition(i).toString().startsWith("101 ")) {
                branches.setSelection(i);
            }
        }
        form.findViewById(R.id.edtAccountNumber).performClick();
        Screens.keys(register, "5678901");
        form.findViewById(R.id.edtPin1).performClick();
        Screens.keys(register, "5566");
        form.findViewById(R.id.tvOk).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOK).performClick();
        Screens.waitFor(() -> info.getChildFragmentManager().findFragmentByTag(ATMFirstTimeSettingFragment.class.toString()) != null);
        ATMFirstTimeSettingFragment guide = (ATMFirstTimeSettingFragment) info.getChildFragmentManager().findFragmentByTag(ATMFirstTimeSettingFragment.class.toString());
        Screens.waitFor(() -> guide.getView() != null);
        guide.getView().findViewById(R.id.tvOk).performClick();
        Screens.waitFor(() -> register.getSupportFragmentManager().findFragmentByTag(QRCodeReadingFragment.class.getName()) != null);
        QRCodeReadingFragment reader = (QRCodeReadingFragment) register.getSupportFragmentManager().findFragmentByTag(QRCodeReadingFragment.class.getName());
        Screens.waitFor(() -> reader.getView() != null);
        try {
            java.lang.reflect.Field callback = BarcodeView.class.getDeclaredField("callback");
            callback.setAccessible(true);
            ((BarcodeCallback) callback.get(reader.getView().findViewById(R.id.qr_code_view))).barcodeResult(new BarcodeResult(
                    new Result(AuthApi.atmQrCode("5678901"), null, null, BarcodeFormat.QR_CODE), null));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Activity passcode = nextScreen(register);
        typePasscode(passcode.findViewById(R.id.blurlockview), "2580");
        Activity confirm = nextScreen(passcode);
        typePasscode(confirm.findViewById(R.id.blurlockview), "2580");
        confirm.findViewById(R.id.btnOk).performClick();
        Activity touch = nextScreen(confirm);
        touch.findViewById(R.id.logon_setting_application_passcode_complete_button).performClick();
        Screens.run();
    }

    /** The next screen of this app that {@code from} starts (a page opened in another app is skipped). */
    private static Activity nextScreen(Activity from) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                try {
                    return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                            .asSubclass(Activity.class), started).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            Screens.run();
        }
        throw new AssertionError("no screen opened");
    }

    /** Taps the digits on the app's passcode pad. */
    private static void typePasscode(BlurLockView pad, String code) {
        for (char digit : code.toCharArray()) {
            key(pad, String.valueOf(digit)).performClick();
        }
        Screens.run();
    }

    private static View key(View view, String label) {
        if (view instanceof android.widget.Button && label.contentEquals(((android.widget.Button) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = key(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The BDO menu as the home screen opens it, its send button, a receiver, and the agreement. */
    private SBSelectReceiverContainerActivity openSendFlow(String receiverName) {
        SBBDOMenuActivity menu = Robolectric.buildActivity(SBBDOMenuActivity.class,
                new Intent(app, SBBDOMenuActivity.class).putExtra("isMain", true)).setup().get();
        while (shadowOf(menu).getNextStartedActivity() != null) {
            // what the home screen started before is not part of this flow
        }
        menu.findViewById(R.id.rlSendMoney).performClick();
        Activity list = Screens.next(menu, 15000);
        assertEquals(SBListSelectReceiverActivty.class, list.getClass());
        ListView rows = list.findViewById(R.id.lsvReceiver);
        int row = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Beneficiary receiver = (Beneficiary) rows.getAdapter().getItem(i);
            if ((receiver.getRcvrFirstName() + " " + receiver.getRcvrLastName()).equals(receiverName)) {
                row = i;
            }
        }
        assertTrue(receiverName + " not listed", row >= 0);
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        Activity agree = Screens.next(list, 5000);
        assertEquals(SBAgreeReceiverActivity.class, agree.getClass());
        // the agreement page has loaded in its web view
        WebView page = webView(agree.findViewById(R.id.wvAgree));
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        CheckBox box = agree.findViewById(R.id.cbConfirm);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
        Screens.tap(agree, R.id.tvOk);
        Activity send = Screens.next(agree, 5000);
        assertNotNull(send);
        Screens.run();
        return (SBSelectReceiverContainerActivity) send;
    }

    /** Whether the screen still shows its loading dialog. */
    private static boolean loading() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof LoadingDialog && latest.isShowing();
    }

    private static void next(Activity send) {
        Screens.waitFor(() -> send.findViewById(R.id.tvOk).isEnabled());
        Screens.tap(send, R.id.tvOk);
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
