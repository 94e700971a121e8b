package jp.co.obvotra.money.activity;

import static jp.co.obvotra.money.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;

import java.time.Duration;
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
import jp.co.obvotra.money.api_new.response.AccountInheritStatusResponse;
import jp.co.obvotra.money.bdo.selectreceiver.activity.PassCodeLogonActivity;
import jp.co.obvotra.money.fragment.ApprovalConfirmCodeFragment;
import jp.co.obvotra.money.fragment.ApprovalRequestFragment;
import jp.co.obvotra.money.fragment.CompleteConfirmationCodeFragment;
import jp.co.obvotra.money.fragment.FirstTimeSettingCompletedFragment;
import jp.co.obvotra.money.fragment.FragmentComfirmRegistration;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.pincode.BlurLockView;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.ResourceUtil;
import standin.AuthApi;
import standin.BankPages;
import standin.RegisterPages;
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

    /**
     * Wrong passcodes are counted: a warning at the third, the lock at the sixth, which ends the
     * passcode logon and keeps later steps from asking for the passcode.
     */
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

        // the lock stays: after the ATM step of a registration no passcode screen opens, only the lock
        StartRegisterActivity register = registerWithAtm("101", "2345678", "4820", "4821");
        shownDialogWith(texts.getData().passcode_lock_error.getText());
        for (Intent started; (started = shadowOf(register).getNextStartedActivity()) != null; ) {
            // only the camera permission was asked for
            assertNull(started.getComponent());
        }
    }

    /**
     * A forgotten passcode: the passcode logon's help leads to logon with ID and password, where a
     * wrong password is refused and the right one leads to setting a new passcode, which the next
     * passcode logon takes; the menu then changes it.
     */
    @Test
    public void passwordLogonSetsThePasscodeUsedNextTime() {
        startApp();
        PassCodeLogonActivity forgotten = Robolectric.buildActivity(PassCodeLogonActivity.class,
                new Intent(app, PassCodeLogonActivity.class).putExtra("FROM", "FROM_LOGON")).setup().get();
        forgotten.findViewById(R.id.logon_passcode_help_button).performClick();
        Activity help = next(forgotten);
        help.findViewById(R.id.logon_passcode_relogon_button).performClick();
        AccountLogonActivity logon = (AccountLogonActivity) next(help);
        logon.fragmentLogon.registration_logon.setText("maria88");
        logon.fragmentLogon.registration_password1.setText("Password8");
        logon.tvOk.performClick();
        // the stand-in refuses the password; the app shows its error for that code
        Dialog refused = shownDialogWith(ResourceUtil.getFixedString("dbsError_AZ_A_AU_011001"));
        assertNull(shadowOf(logon).getNextStartedActivity());
        refused.dismiss();

        logon.fragmentLogon.registration_password1.setText("Password9");
        logon.tvOk.performClick();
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

        // the menu's passcode change: the new code typed twice replaces the old one
        Activity change = Robolectric.buildActivity(ConfirmPassCodeActivity.class,
                new Intent(app, ConfirmPassCodeActivity.class).putExtra("DOLOGIN", true)).setup().get();
        type(change.findViewById(R.id.blurlockview), "7531");
        Activity retype = next(change);
        type(retype.findViewById(R.id.blurlockview), "7531");
        retype.findViewById(R.id.btnOk).performClick();
        assertEquals(TouchActivity.class, next(retype).getClass());
        assertTrue(PassCodeManager.checkPassCode(retype, "7531"));
        assertFalse(PassCodeManager.checkPassCode(retype, "8642"));
    }

    /**
     * Registration of the bank app from the logon menu: branch, account and cash-card PIN, the
     * QR code the ATM then shows, and a new passcode; a wrong PIN is refused.
     */
    @Test
    public void registrationWithAtmQrCodeSetsThePasscode() {
        StartRegisterActivity register = registerWithAtm("102", "7654321", "2467", "2468");
        Activity passcode = next(register);
        assertEquals(PassCodeActivity.class, passcode.getClass());
        assertEquals(Activity.RESULT_OK, shadowOf(setPasscode(passcode, "5173")).getResultCode());
        assertTrue(PassCodeManager.checkPassCode(register, "5173"));
        assertFalse(PassCodeManager.checkPassCode(register, "5174"));
    }

    /**
     * Take-over to this phone from the logon menu: branch, account and PIN, then the call to the
     * number the bank gives, then a new passcode.
     */
    @Test
    public void takeOverByPhoneCallSetsThePasscode() {
        startApp();
        ActivityTopLogon menu = Robolectric.buildActivity(ActivityTopLogon.class,
                new Intent(app, ActivityTopLogon.class)).setup().get();
        menu.findViewById(R.id.btn_change_mode).performClick();
        org.robolectric.android.controller.ActivityController<TakeOverActivity> flow =
                Robolectric.buildActivity(TakeOverActivity.class, started(menu)).setup();
        TakeOverActivity takeOver = flow.get();
        takeOver.findViewById(R.id.btnNext).performClick();
        AccountInforFragment info = waitFor(() -> (AccountInforFragment) takeOver.getSupportFragmentManager()
                .findFragmentByTag(AccountInforFragment.class.getName()));
        waitFor(() -> info.getView() == null ? null : info.getView().findViewById(R.id.spinnerBranchNo));
        enterAccount(info, "101", "2345678", "4821");
        info.tvOk.performClick();

        ConfirmPhoneNumberFragment call = waitFor(() -> (ConfirmPhoneNumberFragment) info.getChildFragmentManager()
                .findFragmentByTag(ConfirmPhoneNumberFragment.class.toString()));
        TextView number = waitFor(() -> call.getView() == null ? null : (TextView) call.getView().findViewById(R.id.tvAuthTelNumber));
        waitFor(() -> number.getText().length() > 0 ? number : null);
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        number.performClick();
        Intent dial = shadowOf(takeOver).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + number.getText().toString().trim(), dial.getData().toString());

        Activity passcode = next(takeOver);
        assertEquals(PassCodeActivity.class, passcode.getClass());
        assertEquals(Activity.RESULT_OK, shadowOf(setPasscode(passcode, "3691")).getResultCode());
        assertTrue(PassCodeManager.checkPassCode(takeOver, "3691"));

        // then the authentication is done and the registration status follows; back there, once the
        // screen is rebuilt (a rotation, say), goes one screen back
        shadowOf(takeOver).receiveResult(passcode.getIntent(), Activity.RESULT_OK, null);
        shown(() -> takeOver.getSupportFragmentManager().findFragmentByTag(TakeOverAuthCompleteFragment.class.getName()))
                .findViewById(R.id.btnNext).performClick();
        waitFor(() -> takeOver.getSupportFragmentManager().getBackStackEntryCount() == 4);
        TakeOverActivity rebuilt = flow.recreate().get();
        rebuilt.onBackPressed();
        Screens.run();
        assertTrue(ObvoTraUtils.findVisibleFragment(rebuilt.getSupportFragmentManager()) instanceof TakeOverAuthCompleteFragment);
    }

    /** Opened from the take-over setting, the passcode screen takes the passcode that is set, and no other. */
    @Test
    public void takeOverSettingTakesTheSetPasscode() {
        Intent check = new Intent(app, PassCodeActivity.class)
                .putExtra(PassCodeActivity.FROM_ACTIVITY, PassCodeActivity.FROM_TAKE_OVER_SETTING);
        Activity wrong = Robolectric.buildActivity(PassCodeActivity.class, check).setup().get();
        PassCodeManager.forceSavePassCode(wrong, "2468");
        type(wrong.findViewById(R.id.blurlockview), "1357");
        assertTrue(wrong.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(wrong).getResultCode());

        Activity right = Robolectric.buildActivity(PassCodeActivity.class, check).setup().get();
        type(right.findViewById(R.id.blurlockview), "2468");
        assertTrue(right.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(right).getResultCode());
    }

    /** The terms of use opened from the menu, the screen turned, then agreed: the result still names the menu entry. */
    @Test
    public void termsAgreedAfterRecreationNameTheirEntry() {
        ParentPassCodeActivity parent = Robolectric.buildActivity(ParentPassCodeActivity.class,
                new Intent(app, ParentPassCodeActivity.class).putExtra(ParentPassCodeActivity.BUNDLE_FROM, 4))
                .setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        parent.findViewById(R.id.webView).scrollTo(0, 10);
        parent.findViewById(R.id.btnAgree).performClick();
        shadowOf(parent).receiveResult(started(parent), Activity.RESULT_OK, null);
        assertTrue(parent.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(parent).getResultCode());
        assertEquals(4, shadowOf(parent).getResultIntent().getIntExtra("FROM_ACTIVATION_MENU", 0));
    }

    /** On a registered phone the take-over switch is turned on, shows when it ends, and is turned off again. */
    @Test
    public void takeOverSwitchShowsItsEnd() {
        StartRegisterActivity register = registerWithAtm("101", "2345678", "4820", "4821");
        next(register);
        // the menu asks for the current state and hands it to the setting screen
        String[] state = new String[1];
        register.getAppApiManager().requestAccountInheritStatus(new app.config.ResponseCallback() {
            @Override
            public void OnSuccess(String response, String message, int code) {
                state[0] = response;
            }

            @Override
            public void onWSError(jp.co.obvotra.money.api_new.response.ErrorResponse error) {
                state[0] = "";
            }
        });
        waitFor(() -> state[0]);
        TakeOverSettingActivity setting = Robolectric.buildActivity(TakeOverSettingActivity.class,
                new Intent(app, TakeOverSettingActivity.class).putExtra(TakeOverSettingActivity.EXTRA_DATA,
                        new AccountInheritStatusResponse(state[0]))).setup().get();
        android.widget.ToggleButton toggle = setting.findViewById(R.id.toggBtn);
        TextView endsAt = setting.findViewById(R.id.tvExpiresAt);
        assertFalse(toggle.isChecked());

        toggle.performClick();
        waitFor(() -> endsAt.getVisibility() == View.VISIBLE && endsAt.length() > 0 ? endsAt : null);
        String tomorrow = new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
        assertTrue(endsAt.getText().toString().startsWith(tomorrow));

        toggle.performClick();
        waitFor(() -> endsAt.getVisibility() == View.INVISIBLE ? endsAt : null);
        assertFalse(toggle.isChecked());
    }

    /**
     * A customer without a logon ID registers the app at the ATM, then creates one on the bank's
     * pages from the status screen: phone, captcha (a wrong one first), seal terms, a taken ID
     * refused, password, cash-card PIN (a wrong one first) and birth date, the approval and its code, mail address and
     * daily limit; the new ID and password then log on.
     */
    @Test
    public void logonIdCreatedOnTheBankPagesLogsOn() {
        // the camera is allowed once asked, so no permission request waits for its answer
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        StartRegisterActivity register = registerWithAtm("101", "8901234", null, "5824");
        Intent passcode = started(register);
        setPasscode(Robolectric.buildActivity(PassCodeActivity.class, passcode).setup().get(), "9173");
        shadowOf(register).receiveResult(passcode, Activity.RESULT_OK, null);
        waitFor(() -> register.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FirstTimeSettingCompletedFragment && f.getView() != null).findFirst().orElse(null))
                .getView().findViewById(R.id.tvOk).performClick();
        waitFor(() -> (View) register.findViewById(R.id.btnUnregistered)).performClick();
        Activity tutorial = next(register);
        tutorial.findViewById(R.id.tvOk).performClick();
        CreateAccountLogonActivity create = (CreateAccountLogonActivity) next(tutorial);

        waitFor(() -> create.fragmentCreateClientUser.getView());
        create.tvOk.performClick();
        shown(() -> create.fragmentInputIDClient2);
        create.fragmentInputIDClient2.edtPhoneNumber.setText("080");
        create.fragmentInputIDClient2.edtPhoneNumber1.setText("9012");
        create.fragmentInputIDClient2.edtPhoneNumber2.setText("3456");
        create.tvOk.performClick();
        shown(() -> create.fragmentComfirmCapcha);
        String wrong = waitFor(() -> RegisterPages.captchaShown);
        create.fragmentComfirmCapcha.edtCapcha.setText(wrong.equals("00000") ? "11111" : "00000");
        RegisterPages.captchaShown = null;
        create.tvOk.performClick();
        // refused: the app's error, and a new picture
        shownDialogWith(ResourceUtil.getFixedString("dbsErrorMessageCommon")).dismiss();
        create.fragmentComfirmCapcha.edtCapcha.setText(waitFor(() -> RegisterPages.captchaShown));
        create.tvOk.performClick();

        shown(() -> create.fragmentComfirmTerm);
        create.fragmentComfirmTerm.cbConfirm.setChecked(true);
        create.tvOk.performClick();
        shown(() -> create.fragmentRegistrationId);
        create.fragmentRegistrationId.registration_logon_id.setText("tanaka07");
        create.tvOk.performClick();
        shownDialogWith(ResourceUtil.getFixedString("dbsErrorMessageCommon")).dismiss();
        create.fragmentRegistrationId.registration_logon_id.setText("yamada93");
        create.tvOk.performClick();
        shown(() -> create.fragmentComfirmRegistrationId);
        create.fragmentComfirmRegistrationId.registration_password1.setText("Hana2026");
        create.fragmentComfirmRegistrationId.registration_password2.setText("Hana2026");
        create.tvOk.performClick();
        shown(() -> create.fragmentComfirmRegistration);
        FragmentComfirmRegistration pin = create.fragmentComfirmRegistration;
        pin.etNumber1.setText("5");
        pin.etNumber2.setText("8");
        pin.etNumber3.setText("2");
        pin.etNumber4.setText("5");
        pin.registration_year.setText("1993");
        pin.registration_month.setText("9");
        pin.registration_day.setText("17");
        create.tvOk.performClick();
        // not the cash card's PIN: the bank refuses it
        shownDialogWith(ResourceUtil.getFixedString("dbsErrorMessageCommon")).dismiss();
        pin.etNumber4.setText("");
        pin.etNumber4.setText("4");
        create.tvOk.performClick();

        // the bank's approval is taken in the app, its code handed back: then the mail address
        shown(() -> create.fragmentRegisterEmail);
        create.fragmentRegisterEmail.registration_email.setText("hana@example.jp");
        create.tvOk.performClick();
        shown(() -> create.fragmentSetupTransferLimit);
        create.fragmentSetupTransferLimit.etTransfer.setText("20");
        create.tvOk.performClick();
        shown(() -> create.fragmentCreateComplete);
        assertEquals("yamada93", create.fragmentCreateComplete.registration_complete_logonid_label.getText().toString());

        AccountLogonActivity logon = Robolectric.buildActivity(AccountLogonActivity.class,
                new Intent(app, AccountLogonActivity.class).putExtra("isErrorPassCode", true)).setup().get();
        logon.fragmentLogon.registration_logon.setText("yamada93");
        logon.fragmentLogon.registration_password1.setText("Hana2026");
        logon.tvOk.performClick();
        assertEquals(PassCodeActivity.class, next(logon).getClass());
    }

    /**
     * With no account kept from the registration (closing the status screen forgets it), the
     * account screen is typed in; after going back to it, the account typed anew is the one checked.
     */
    @Test
    public void createLogonIdChecksTheAccountTypedAfterBack() {
        StartRegisterActivity register = registerWithAtm("101", "8901234", null, "5824");
        register.getAppApiManager().clearTokens();
        CreateAccountLogonActivity create = Robolectric.buildActivity(CreateAccountLogonActivity.class,
                new Intent(app, CreateAccountLogonActivity.class).putExtra("KEY_FROM", "FROM_REGISTRASTION")).setup().get();
        waitFor(() -> create.fragmentCreateClientUser.getView());
        create.fragmentCreateClientUser.tvBranch.setText("101");
        create.fragmentCreateClientUser.edtAccountNumber.setText("8901234");
        create.tvOk.performClick();
        shown(() -> create.fragmentInputIDClient2);

        create.onBackPressed();
        shown(() -> create.fragmentCreateClientUser.isResumed() ? create.fragmentCreateClientUser : null);
        assertTrue(create.fragmentCreateClientUser.edtAccountNumber.isEnabled());
        create.fragmentCreateClientUser.edtAccountNumber.setText("8901235");
        create.tvOk.performClick();
        assertEquals("8901235", create.dbsLogonModel.getAccountNo());
    }

    /** With the account kept from the registration the screen shows it masked; Next keeps the full number. */
    @Test
    public void createLogonIdKeepsTheSavedAccountUnmasked() {
        registerWithAtm("101", "8901234", null, "5824");
        CreateAccountLogonActivity create = Robolectric.buildActivity(CreateAccountLogonActivity.class,
                new Intent(app, CreateAccountLogonActivity.class).putExtra("KEY_FROM", "FROM_REGISTRASTION")).setup().get();
        waitFor(() -> create.fragmentCreateClientUser.getView());
        assertFalse(create.fragmentCreateClientUser.edtAccountNumber.isEnabled());
        create.tvOk.performClick();
        shown(() -> create.fragmentInputIDClient2);
        assertEquals("8901234", create.getAppApiManager().getState());
    }

    /** Leaving the account screen right after tapping the branch field closes it without the branch list. */
    @Test
    public void createLogonIdClosedRightAfterTheBranchTap() {
        StandInServer.start();
        org.robolectric.android.controller.ActivityController<CreateAccountLogonActivity> screen =
                Robolectric.buildActivity(CreateAccountLogonActivity.class,
                        new Intent(app, CreateAccountLogonActivity.class)).setup();
        CreateAccountLogonActivity create = screen.get();
        waitFor(() -> create.fragmentCreateClientUser.getView());
        create.fragmentCreateClientUser.tvBranch.performClick();
        create.onBackPressed();
        assertTrue(create.isFinishing());
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Logon ID creation opened from the home screen, rebuilt (a rotation, say) on the customer
     * number step: it takes up again from the account step, whose Next goes on as before.
     */
    @Test
    public void logonIdCreationRebuiltGoesOnFromTheAccountStep() {
        org.robolectric.android.controller.ActivityController<CreateAccountLogonActivity> flow =
                Robolectric.buildActivity(CreateAccountLogonActivity.class, new Intent(app, CreateAccountLogonActivity.class)).setup();
        flow.get().fragmentCreateClientUser.tvBranch.setText("101");
        flow.get().fragmentCreateClientUser.edtAccountNumber.setText("2345678");
        flow.get().tvOk.performClick();
        shown(() -> flow.get().fragmentInputIDClient);

        CreateAccountLogonActivity create = flow.recreate().get();
        Screens.run();
        assertTrue(create.getSupportFragmentManager().findFragmentById(R.id.frameView) instanceof jp.co.obvotra.money.fragment.FragmentCreateClientUser);
        create.fragmentCreateClientUser.tvBranch.setText("101");
        create.fragmentCreateClientUser.edtAccountNumber.setText("2345678");
        create.tvOk.performClick();
        shown(() -> create.fragmentInputIDClient);
    }

    /**
     * From the logon menu the home screen opens: registration with branch, account and PIN (a
     * wrong PIN first, when given), then the QR code the ATM shows, up to the passcode setting it opens.
     */
    private StartRegisterActivity registerWithAtm(String branch, String account, String wrongPin, String pin) {
        startApp();
        ActivityTopLogon menu = Robolectric.buildActivity(ActivityTopLogon.class,
                new Intent(app, ActivityTopLogon.class)).setup().get();
        menu.findViewById(R.id.btn_start_registration).performClick();
        StartRegisterActivity register = (StartRegisterActivity) next(menu);
        register.findViewById(R.id.btnNext).performClick();
        AccountInforFragment info = waitFor(() -> (AccountInforFragment) register.getSupportFragmentManager()
                .findFragmentByTag(AccountInforFragment.class.getName()));
        waitFor(() -> info.getView().findViewById(R.id.spinnerBranchNo));

        if (wrongPin != null) {
            String shownBefore = AuthApi.atmQrCode(account);
            enterAccount(info, branch, account, wrongPin);
            info.tvOk.performClick();
            shownDialogWith(new ParserJson(register, "en").getData().atm_authentication_guide_warning_label.getText())
                    .findViewById(R.id.btnDialogOK).performClick();
            shownDialogWith(ResourceUtil.getFixedString("dbsErrorMessage654")).dismiss();
            assertEquals(shownBefore, AuthApi.atmQrCode(account));
        }

        enterAccount(info, branch, account, pin);
        info.tvOk.performClick();
        shownDialogWith(new ParserJson(register, "en").getData().atm_authentication_guide_warning_label.getText())
                .findViewById(R.id.btnDialogOK).performClick();
        ATMFirstTimeSettingFragment guide = waitFor(() -> (ATMFirstTimeSettingFragment) info.getChildFragmentManager()
                .findFragmentByTag(ATMFirstTimeSettingFragment.class.toString()));
        waitFor(() -> guide.tvOk);
        guide.tvOk.performClick();
        QRCodeReadingFragment reader = waitFor(() -> (QRCodeReadingFragment) register.getSupportFragmentManager()
                .findFragmentByTag(QRCodeReadingFragment.class.getName()));
        waitFor(() -> reader.qrCodeView);
        scan(reader.qrCodeView, AuthApi.atmQrCode(account));

        return register;
    }

    /** An approval the bank asks for is listed and denied; another is approved with the one-time code, and then shows as approved. */
    @Test
    public void approvalRequestIsListedApprovedAndShowsApproved() {
        StartRegisterActivity register = registerWithAtm("101", "2345678", "4820", "4821");
        Activity passcode = next(register);
        assertEquals(PassCodeActivity.class, passcode.getClass());
        // a denied request is completed: the screen goes back to the list, and the bank waits no more
        BankPages.Approval denied = BankPages.requestApproval("tanaka07");
        ApprovalRequestFragment refused = openFirstRequest();
        refused.getView().findViewById(R.id.ah_detail_reject_button).performClick();
        waitFor(() -> refused.isAdded() ? null : refused);
        assertNull(BankPages.approval(denied.number));

        BankPages.Approval approval = BankPages.requestApproval("tanaka07");
        // back on a request goes back to the list, one step
        ApprovalRequestFragment left = openFirstRequest();
        Activity history = left.getActivity();
        history.onBackPressed();
        waitFor(() -> left.isAdded() ? null : left);
        assertFalse(history.isFinishing());
        ApprovalRequestFragment request = openFirstRequest();
        request.getView().findViewById(R.id.button12).performClick();
        androidx.fragment.app.FragmentManager screens = request.getActivity().getSupportFragmentManager();
        ApprovalConfirmCodeFragment code = waitFor(() -> (ApprovalConfirmCodeFragment) screens
                .findFragmentByTag(ApprovalConfirmCodeFragment.class.getName()));
        TextView shown = waitFor(() -> code.getView() == null ? null : (TextView) code.getView().findViewById(R.id.textView79));
        assertEquals(approval.code, shown.getText().toString());
        assertTrue(approval.approved);
        // the screen polls the state every five seconds until it is final
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitFor(() -> screens.findFragmentByTag(CompleteConfirmationCodeFragment.class.getName()));
    }

    /** The approval history with the one waiting request, and the request screen its row opens. */
    private ApprovalRequestFragment openFirstRequest() {
        ApprovalHistoryActivity history = Robolectric.buildActivity(ApprovalHistoryActivity.class,
                new Intent(app, ApprovalHistoryActivity.class)).setup().get();
        RecyclerView list = history.findViewById(R.id.rcv_transaction);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 ? list : null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        ApprovalRequestFragment request = waitFor(() -> (ApprovalRequestFragment) history.getSupportFragmentManager()
                .findFragmentByTag(ApprovalRequestFragment.class.getName()));
        waitFor(() -> request.getView());
        return request;
    }

    /** The view of the step that the supplier gives, once the step is there and shows it. */
    private static View shown(Supplier<androidx.fragment.app.Fragment> step) {
        return waitFor(() -> step.get() == null ? null : step.get().getView());
    }

    /** Sets the passcode on the screens that the passcode setting opens; the last one, finished. */
    private static Activity setPasscode(Activity passcode, String code) {
        type(passcode.findViewById(R.id.blurlockview), code);
        Activity confirm = next(passcode);
        type(confirm.findViewById(R.id.blurlockview), code);
        confirm.findViewById(R.id.btnOk).performClick();
        Activity touch = next(confirm);
        touch.findViewById(R.id.logon_setting_application_passcode_complete_button).performClick();
        return touch;
    }

    /** Picks the branch, and types the account number and the PIN on the screen's own keypad, as a user taps them. */
    private static void enterAccount(AccountInforFragment info, String branch, String account, String pin) {
        View screen = info.getView();
        ((android.widget.Spinner) screen.findViewById(R.id.spinnerBranchNo)).setSelection(indexOf(screen, branch));
        ((TextView) screen.findViewById(R.id.edtAccountNumber)).setText("");
        screen.findViewById(R.id.edtAccountNumber).performClick();
        keys(screen, account);
        for (int id : new int[]{R.id.edtPin1, R.id.edtPin2, R.id.edtPin3, R.id.edtPin4}) {
            ((TextView) screen.findViewById(id)).setText("");
        }
        screen.findViewById(R.id.edtPin1).performClick();
        keys(screen, pin);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int indexOf(View screen, String branch) {
        android.widget.Spinner spinner = screen.findViewById(R.id.spinnerBranchNo);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().startsWith(branch + " ")) {
                return i;
            }
        }
        throw new AssertionError("no branch " + branch);
    }

    private static void keys(View screen, String digits) {
        int[] ids = {R.id.btnZero, R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour,
                R.id.btnFive, R.id.btnSix, R.id.btnSeven, R.id.btnEight, R.id.btnNine};
        for (char digit : digits.toCharArray()) {
            screen.findViewById(ids[digit - '0']).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Hands the code to the barcode view's callback, as the scanning library does once it reads one. */
    private static void scan(BarcodeView view, String code) {
        try {
            java.lang.reflect.Field field = BarcodeView.class.getDeclaredField("callback");
            field.setAccessible(true);
            ((BarcodeCallback) field.get(view)).barcodeResult(
                    new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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
        Intent intent = started(from);
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen of this app that {@code from} starts, as an intent. */
    static Intent started(Activity from) {
        return waitFor(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            // a page opened in the browser or the phone app is no screen of this app
            return started == null || started.getComponent() == null ? null : started;
        });
    }

    /** The dialog on screen with a text that holds the given one, once it is there. */
    static Dialog shownDialogWith(String text) {
        return waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text)) {
                    return dialog;
                }
            }
            return null;
        });
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
