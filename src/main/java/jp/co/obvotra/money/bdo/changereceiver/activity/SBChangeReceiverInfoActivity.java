/*
 * Runs a numbered, multi-screen form that builds a remittance receiver, swapping one fragment at a
 * time into the frameView container each time the submit button is pressed. The int fragmentIndex
 * is the shared state. onClick validates and saves the current step's fragment, moves the index on
 * by one or two, and shows the next fragment. onBackPressed walks the index back the same way and
 * pops the back stack, and updateStepIndicator turns a number into the four-step header. flagSelf,
 * the country code and flagCurrency decide which steps are skipped, and the amount step ends in a
 * chain of ReceiverApi requests whose connection errors lead to the pass-code screen and then a
 * transfer status check.
 */
package jp.co.obvotra.money.bdo.changereceiver.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;

import constants.AppConstants;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.bdo.selectreceiver.activity.PassCodeLogonActivity;
import jp.co.obvotra.money.customview.CustomKeyboardDBS;
import jp.co.obvotra.money.customview.KeyboardInputAlphabet;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.view.SBAReceiver;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.MasterFileLoader;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

import app.api.TransferFlow;

import app.dialog.AlertDialog2;

import app.receiver.fragment.ReceiverAddressFragment;
import app.receiver.fragment.ReceiverBankFragment;
import app.receiver.fragment.ReceiverCountryFragment;
import app.receiver.fragment.ReceiverCountryFragment2;
import app.receiver.fragment.ReceiverCurrencyFragment;
import app.receiver.fragment.ReceiverFrequencyFragment;
import app.receiver.fragment.ReceiverNameFragment;
import app.receiver.fragment.ReceiverPurposeFragment;
import app.receiver.fragment.ReceiverRegisterFragment;
import app.receiver.fragment.ReceiverStateFragment;
import app.receiver.fragment.RelationshipFragment;
import app.receiver.fragment.TransactionFragment;

import app.network.AccountResponse;
import app.network.ApiResult;
import app.network.ErrorCodes;
import app.network.ReceiverApi;
import app.network.ResponseCallback;
import app.network.ServiceResponse;

/**
 * Handles the submit button as a View.OnClickListener and the navigation bar's icons as a
 * NavigationListener, so both kinds of click arrive at methods of this one activity.
 */
public class SBChangeReceiverInfoActivity extends BaseFragmentActivity implements NavigationListener, View.OnClickListener {

    private static final String TAG = SBChangeReceiverInfoActivity.class.getName();
    public TextView idScreenLabel;
    private CommonApplication application;

    private NavigationBar navigationBar;
    private ParserJson parser;
    private TextView step1Label;
    private TextView step2Label;
    private TextView step3Label;
    private TextView step4Label;
    private TextView doneStep1Label;

    private TextView doneStep2Label;
    private TextView doneStep3Label;
    private TextView doneStep4Label;
    private Button submitButton;
    /**
     * Number of the screen on view, starting at 1 before any fragment is shown. Values 2 to 13
     * stand for ReceiverNameFragment, RelationshipFragment, ReceiverCountryFragment,
     * ReceiverAddressFragment, ReceiverCountryFragment2, ReceiverStateFragment,
     * ReceiverCurrencyFragment, ReceiverBankFragment, ReceiverPurposeFragment,
     * ReceiverFrequencyFragment, TransactionFragment and ReceiverRegisterFragment, in that order.
     * onClick, onBackPressed, the language toggle and onSaveInstanceState all rely on this
     * numbering.
     */
    private int fragmentIndex = 1;
    private CustomKeyboardDBS keyboard;
    /**
     * Value 0 sends step 3 to the country screen (4). Any other value skips 4 and goes straight to
     * the address screen (5). Going back from 5 skips 4 again only when the value is exactly 1.
     */
    private int flagSelf = 0;
    /**
     * Value 1 makes step 8 empty the receiver's phone, account and bank fields and jump past the
     * bank screen (9) to 10. Going back from 10 then returns to 8.
     */
    private int flagCurrency = 0;

    private String countryId = "";
    /**
     * Returned by getCountryName. "US" or "MX" sends step 6 to the state screen (7), and any other
     * code skips to 8.
     */
    private String countryCode = "";
    private String countryName = "";
    /**
     * Receiver being built. It is created empty on a fresh start or restored from the saved
     * Parcelable; step 8 may clear fields on it and step 12 sends it with the entry request.
     */
    public SBAReceiver receiver;
    private KeyboardInputAlphabet keyboardAlphabet;
    /**
     * The step fragment fields are named differently from their classes, and each holds the
     * instance shown for one number of fragmentIndex. For example, this one is
     * ReceiverAddressFragment, step 5, and bankSelectFragment is ReceiverCountryFragment, step 4.
     */
    private ReceiverAddressFragment locationFragment;
    private ReceiverRegisterFragment confirmFragment;
    private ReceiverCountryFragment bankSelectFragment;
    private ReceiverStateFragment stateFragment;
    private ReceiverCountryFragment2 addressFragment;
    private ReceiverCurrencyFragment phoneFragment;
    private ReceiverFrequencyFragment purposeFragment;
    /**
     * Shown when step 12 starts its requests. It is dismissed inside the runOnUiThread blocks that
     * end the request chain.
     */
    private LoadingDialog loadingDialog;
    private ReceiverNameFragment nameFragment;
    private RelationshipFragment inputFragment;
    private ReceiverPurposeFragment accountNumberFragment;
    private TransactionFragment summaryFragment;
    private ReceiverBankFragment bankFragment;

    /**
     * Hides the soft keyboard for the view that holds focus. When nothing is focused,
     * getCurrentFocus returns null and the resulting exception is caught along with any other, so
     * the call then does nothing.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Fills every step field through findOrNewFragment. After recreation the fields therefore
     * point at the fragments the FragmentManager restored under the same tags, not at fresh copies
     * that are off screen. Must run after onCreate has read the saved index and before any back or
     * submit handling, because both dereference these fields directly.
     */
    private void initFragments() {
        locationFragment = findOrNewFragment(ReceiverAddressFragment.class);
        confirmFragment = findOrNewFragment(ReceiverRegisterFragment.class);
        bankSelectFragment = findOrNewFragment(ReceiverCountryFragment.class);
        stateFragment = findOrNewFragment(ReceiverStateFragment.class);
        addressFragment = findOrNewFragment(ReceiverCountryFragment2.class);
        phoneFragment = findOrNewFragment(ReceiverCurrencyFragment.class);
        purposeFragment = findOrNewFragment(ReceiverFrequencyFragment.class);
        nameFragment = findOrNewFragment(ReceiverNameFragment.class);
        inputFragment = findOrNewFragment(RelationshipFragment.class);
        accountNumberFragment = findOrNewFragment(ReceiverPurposeFragment.class);
        summaryFragment = findOrNewFragment(TransactionFragment.class);
        bankFragment = findOrNewFragment(ReceiverBankFragment.class);
        // Only a fresh start, with index 1 or less, puts the name screen in the container and
        // moves to step 2. A restored index above 1 leaves the restored screen in place.
        if(fragmentIndex <= 1){
            // Added under its class string as tag, the same tag findOrNewFragment looks up.
            ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(),nameFragment,
                    ReceiverNameFragment.class.toString(),R.id.frameView);
            fragmentIndex = 2;
        }
    }

    /**
     * Builds a new ParserJson for the language the application holds now, then sets the title, the
     * step 1 label and the submit button text from it. Because the parser is rebuilt here, the
     * language toggle in initUI picks up the new language. This also replaces the parser read
     * later by updateStepIndicator and showTimeoutDialog.
     */
    private void bindLabels() {
        parser = new ParserJson(this, application.getOptLanguage());

        ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(), parser.getData().sba_receiver_select_add);
        ObvoTraUtils.setViewText(step1Label, parser.getData().receiver_header_step1_label);
        ObvoTraUtils.setViewText(submitButton, parser.getData().ok);
    }

    /**
     * Closes the timeout dialog and opens PassCodeLogonActivity with request code 1006, passing
     * FROM set to CHANGE_RECEIVER_LIST as an extra. onActivityResult then checks the transfer
     * status on RESULT_OK, or returns to the main screen on any other result.
     */
    private void goToPassCodeLogon(AlertDialog2 dialog) {
        dialog.dismiss();
        Intent intent = new Intent(this, PassCodeLogonActivity.class);
        intent.putExtra("FROM", "CHANGE_RECEIVER_LIST");
        startActivityForResult(intent,1006);
    }

    /**
     * Used after a connection error in any of the step 12 requests. Its confirm listener leads to
     * the pass-code screen, which goes through goToPassCodeLogon.
     */
    private void showTimeoutDialog() {
        CommonObject messageTimeout = parser.getData().receiver_timeout_message;
        AlertDialog2 alertDialog2 = new AlertDialog2(this, messageTimeout, parser.getData().ok);
        alertDialog2.setConfirmListener(() -> goToPassCodeLogon(alertDialog2));
        alertDialog2.show();
    }


    /**
     * Gets the CommonApplication first, because bindLabels, the language toggle and the help link
     * all read the language from it.
     */
    private void initData() {
        application = (CommonApplication) getApplication();
        parser = new ParserJson(this, application.getOptLanguage());
    }

    /**
     * Must run before initUI, which attaches the language toggle to this bar's title view. The
     * activity is registered as the bar's listener, and its callbacks here are OnCloseClick and
     * OnSlideClick.
     */
    private void initNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.nvBar);
        navigationBar.initView();
        navigationBar.setIcon(R.drawable.back_black);
        navigationBar.setIconRight(R.drawable.ic_question_green);
        navigationBar.setINavigationOnClick(this);
    }

    /**
     * Looks up the custom keyboards, the submit button and the eight step header views. These must
     * exist before onCreate calls updateStepIndicator and before the first back or submit press.
     */
    private void initUI() {
        loadingDialog = new LoadingDialog(this);
        keyboard = (CustomKeyboardDBS) findViewById(R.id.keyboard);
        keyboardAlphabet = (KeyboardInputAlphabet) findViewById(R.id.keyboardAlphabet);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(this);
        step1Label = (TextView) findViewById(R.id.tvStep1);
        step2Label = (TextView) findViewById(R.id.tvStep2);
        step3Label = (TextView) findViewById(R.id.tvStep3);
        step4Label = (TextView) findViewById(R.id.tvStep4);

        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);

        doneStep1Label = (TextView) findViewById(R.id.tvDoneStep1);
        doneStep2Label = (TextView) findViewById(R.id.tvDoneStep2);
        doneStep3Label = (TextView) findViewById(R.id.tvDoneStep3);
        doneStep4Label = (TextView) findViewById(R.id.tvDoneStep4);
        
        idScreenLabel = (TextView) findViewById(R.id.tvIdScreen);
        RelativeLayout lnlBottom = (RelativeLayout) findViewById(R.id.lnlBottom);

        // Outside production, tapping the title switches the display language and reloads all texts
        if (!"production".equalsIgnoreCase(AppConstants.ENVIRONMENT)) {
            navigationBar.getTextViewTiltle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObvoTraUtils.cycleOptLanguage(application);
                    bindLabels();
                    updateStepIndicator(fragmentIndex);

                    // fragmentIndex names the screen on view, so each case reloads the texts of
                    // that screen's fragment. Cases 4, 7 and 9 choose by the same flag or country
                    // code that chose the screen on the way forward; for example, index 7 with
                    // "US" reloads the state screen.
                    switch (fragmentIndex) {
                        case 2:
                            nameFragment.reLoadText();
                            break;
                        case 3:
                            inputFragment.reLoadText();
                            break;
                        case 4:
                            if (getFlagSelf() == 0) {
                                bankSelectFragment.reLoadText();
                            } else {
                                locationFragment.reLoadText();
                            }
                            break;
                        case 5:
                            locationFragment.reLoadText();
                            break;
                        case 6:
                            addressFragment.reLoadText();
                            break;
                        case 7:
                            if (getCountryName().equals("US") || getCountryName().equals("MX")) {
                                stateFragment.reLoadText();
                            } else {
                                phoneFragment.reLoadText();
                            }
                            break;
                        case 8:
                            phoneFragment.reLoadText();
                            break;
                        case 9:
                            if (getFlagCurrency() == 1) {
                                accountNumberFragment.reLoadText();
                            } else {
                                bankFragment.reLoadText();
                            }
                            break;
                        case 10:
                            accountNumberFragment.reLoadText();
                            break;
                        case 11:
                            purposeFragment.reLoadText();
                            break;
                        case 12:
                            summaryFragment.reLoadText();
                            break;
                        case 13:
                            confirmFragment.reLoadText();
                            break;
                        default:
                            break;
                    }
                }
            });
        }

    }

    /**
     * Marks the app as logged off in AppPreferences2 and starts MainActivity with IS_PUSH_SHOW
     * set. NEW_TASK together with CLEAR_TASK removes this flow and everything under it from the
     * task. It ends by clearing CommonApplication's observers. It is the exit for each failing
     * outcome of the transfer status check and for a pass-code screen that returns without
     * RESULT_OK.
     */
    private void goToMainScreen(){
        AppPreferences2 appPreferences2 = new AppPreferences2(this);
        appPreferences2.setAppLogon(false);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("IS_PUSH_SHOW", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);
        CommonApplication.clearObserver();
    }
    /**
     * Maps a number to the four-circle header: below 5 is header step 1, 5 to 7 is step 2, 8 to 12
     * is step 3, and 13 or more is step 4. Circles before the current one get the checkmark
     * drawable and no text, while the current and later circles keep their number on
     * bg_step_debit. Only the current step's label gets text. Callers pass the number of the step
     * being left: submitting step 4 calls this with 4, giving header 1, even though screen 5
     * appears next.
     */
    private void updateStepIndicator(int index) {

        // Reset to visible on every call, so going back from 13 shows the button again. Only the
        // last branch hides it.
        submitButton.setVisibility(View.VISIBLE);

        if (index < 5) {
            ObvoTraUtils.setViewText(step1Label, parser.getData().receiver_header_step1_label);
            step2Label.setText("");
            step3Label.setText("");
            step4Label.setText("");
            doneStep1Label.setText("1");
            doneStep2Label.setText("2");
            doneStep3Label.setText("3");
            doneStep4Label.setText("4");
            doneStep1Label.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
            doneStep2Label.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
            doneStep3Label.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
            doneStep4Label.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
        } else if (index < 8) {
            step1Label.setText("");
            ObvoTraUtils.setViewText(step2Label, parser.getData().receiver_header_step2_label);
            step3Label.setText("");
            step4Label.setText("");
            doneStep1Label.setText("");
            doneStep2Label.setText("2");
            doneStep3Label.setText("3");
            doneStep4Label.setText("4");
            doneStep1Label.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
            doneStep2Label.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
            doneStep3Label.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
            doneStep4Label.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
        } else if (index <= 11) {
            step1Label.setText("");
            step2Label.setText("");
            ObvoTraUtils.setViewText(step3Label, parser.getData().receiver_header_step3_label);
            step4Label.setText("");
            doneStep1Label.setText("");
            doneStep2Label.setText("");
            doneStep3Label.setText("3");
            doneStep4Label.setText("4");
            doneStep1Label.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
            doneStep2Label.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
            doneStep3Label.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
            doneStep4Label.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
        } else if (index <= 12){
            step1Label.setText("");
            step2Label.setText("");
            ObvoTraUtils.setViewText(step3Label, parser.getData().receiver_header_step3_label);
            step4Label.setText("");
            doneStep1Label.setText("");
            doneStep2Label.setText("");
            doneStep3Label.setText("3");
            doneStep4Label.setText("4");
            doneStep1Label.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
            doneStep2Label.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
            doneStep3Label.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
            doneStep4Label.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
        } else {
            // Hidden from 13 on, where the register screen is shown and onClick has no matching
            // case.
            submitButton.setVisibility(View.GONE);
            step1Label.setText("");
            step2Label.setText("");
            step3Label.setText("");
            ObvoTraUtils.setViewText(step4Label, parser.getData().receiver_header_step4_label);
            doneStep1Label.setText("");
            doneStep2Label.setText("");
            doneStep3Label.setText("");
            doneStep4Label.setText("4");
            doneStep1Label.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
            doneStep2Label.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
            doneStep3Label.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
            doneStep4Label.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
        }
    }

    /**
     * Called only from onActivityResult after the pass-code screen returns RESULT_OK. An error, an
     * empty response or a timeout sends the user to the main screen with logon cleared. An OK
     * response dismisses the shared loading dialog and finishes this activity with RESULT_OK for
     * its caller. The other listener callbacks take no action here.
     */
    private void checkTransferStatus() {
        new TransferFlow(this, new TransferFlow.TransferListener() {

            @Override
            public void transferResponseIsError(AccountResponse response) {
                goToMainScreen();
            }

            @Override
            public void transferResponseIsNull() {
                goToMainScreen();
            }

            @Override
            public void transferResponseIsOk(AccountResponse response) {
                DialogUtil.dismissLoading();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void transferIsMyNumberError() {

            }

            @Override
            public void transferTimeOut() {
                goToMainScreen();
            }

            @Override
            public void isGetTransferTopData() {

            }

            @Override
            public void pollingStatusMyNumberError() {

            }
        }).checkTransferStatus();
    }

    /**
     * Looks up a fragment by clazz.toString(), the same tag every replaceFragmentSlideInContainer
     * call in this class passes, so a fragment restored after recreation is reused. If none is
     * found, a new instance is made through the no-argument constructor. When that reflection
     * fails, the error is logged and null is returned. The unchecked cast holds because each tag
     * here is used for one class only.
     */
    private <T extends Fragment> T findOrNewFragment(Class<T> clazz) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(clazz.toString());
        if (fragment == null) {
            try {
                return clazz.newInstance();
            } catch (InstantiationException e) {
                AppLog.logError("findOrNewFragment", e.toString());
            } catch (IllegalAccessException e) {
                AppLog.logError("findOrNewFragment", e.toString());
            }
        }
        return (T) fragment;
    }


    public String getCountryId() {
        return countryId;
    }

    public KeyboardInputAlphabet getKeyboardAlphabet() {
        return keyboardAlphabet;
    }

    public int getFlagCurrency() {
        return flagCurrency;
    }

    public int getFlagSelf() {
        return flagSelf;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setFlagCurrency(int flagCurrency) {
        this.flagCurrency = flagCurrency;
    }

    public void setFlagSelf(int flagSelf) {
        this.flagSelf = flagSelf;
    }

    /**
     * Gives any view that is not an EditText a touch listener that hides the soft keyboard.
     * Returning false leaves the touch unconsumed, so the view's own touch handling still runs
     * afterwards. EditText views get no listener, so touching them does not hide the keyboard.
     */
    public void setHideKeyboardOnTouch(final View view, final Activity activity) {
        try {
            if (!(view instanceof EditText)) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        hideKeyboard(activity);
                        return false;
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sends analytics button event 3603, then opens the question URL for the current language with
     * an ACTION_VIEW intent.
     */
    @Override
    public void OnCloseClick() {
        AnalyticsHelper.sendButtonEvent(3603, 0L);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CommonApplication.getUrlQuestion(application.getOptLanguage())));
        startActivity(intent);
    }

    /**
     * Hides the system keyboard and both custom keyboards, then handles the tap exactly like the
     * system back button.
     */
    @Override
    public void OnSlideClick() {
        hideKeyboard(this);
        keyboard.setVisibility(View.GONE);
        keyboardAlphabet.setVisibility(View.GONE);
        onBackPressed();
    }

    public CustomKeyboardDBS getKeyboard() {
        return keyboard;
    }

    /**
     * Request 1003 returning RESULT_OK jumps straight to the register screen as step 13, the same
     * end state the step 12 request chain reaches. Request 1006 is the pass-code screen opened
     * from the timeout dialog: RESULT_OK checks the transfer status, and any other result, cancel
     * included, goes to the main screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1003) {
            if (resultCode == RESULT_OK) {
                fragmentIndex = 13;
                updateStepIndicator(fragmentIndex);
                ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(),confirmFragment,
                        ReceiverRegisterFragment.class.toString(),R.id.frameView);
            }
        } else if (requestCode == 1006) {
            if (resultCode == RESULT_OK) {
                checkTransferStatus();
            } else {
                goToMainScreen();
            }
        }
    }

    /**
     * Hides both custom keyboards and clears the focus flags on the address, state and country
     * fragments before leaving any screen. With one back-stack entry or fewer, the activity
     * finishes with a slide animation. Otherwise fragmentIndex steps back and one back-stack entry
     * is popped.
     */
    @Override
    public void onBackPressed() {
        keyboard.setVisibility(View.GONE);
        keyboardAlphabet.setVisibility(View.GONE);
        // These three fragments are touched on every back press, whichever screen is on view, so
        // initFragments must already have set their fields.
        locationFragment.setFocusFlag(false);
        stateFragment.setHasFocus(false);
        bankSelectFragment.setFocusEnabled(false);
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            super.onBackPressed();
            finish();
            overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
        } else {
            // Steps skipped on the way forward are skipped on the way back as well
            if((fragmentIndex == 5 && getFlagSelf() == 1)
                    || (fragmentIndex == 8 && !(getCountryName().equals("US") || getCountryName().equals("MX")))
                    || (fragmentIndex == 10 && getFlagCurrency() == 1)){
                // On screen 8 with country code "JP", step 6 went straight from 6 to 8, so the
                // index drops by two to 6. With "US" it drops by one to 7, the state screen.
                fragmentIndex = fragmentIndex - 2;
            } else {
                fragmentIndex = fragmentIndex - 1;
            }

            AppLog.logError("indexFragment ", " -- "+fragmentIndex);
            // Passes the index minus one, the same number onClick passed when it moved forward
            // onto this screen, so the header looks as it did then. For example, going back to 5
            // gives updateStepIndicator(4), which is header step 1.
            updateStepIndicator(fragmentIndex-1);
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Only the submit button is handled. Each case validates the fragment for the current number
     * and, only when that passes, saves its input, updates the header with the current number,
     * advances fragmentIndex and shows the next fragment under its class tag. A failed validation
     * leaves the index and the screen unchanged.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            hideKeyboard(this);
            switch (fragmentIndex) {
                // Reached only while fragmentIndex is 1, and it shows the name screen just as
                // initFragments does on a fresh start.
                case 1:
                    updateStepIndicator(fragmentIndex);
                    fragmentIndex = 2;
                    ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction()
                            ,nameFragment,ReceiverNameFragment.class.toString(),R.id.frameView);
                    break;
                case 2:
                    if (nameFragment.validate()) {
                        nameFragment.saveName();
                        nameFragment.setFocusing(false);
                        updateStepIndicator(fragmentIndex);
                        ++fragmentIndex;
                        ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(),inputFragment,
                                RelationshipFragment.class.toString(),R.id.frameView);
                    }
                    break;
                case 3:
                    if (inputFragment.validateRelationship()) {
                        inputFragment.saveRelationship();
                        updateStepIndicator(fragmentIndex);
                            ++fragmentIndex;
                        // With flagSelf 0 the index goes from 3 to 4 and the country screen shows.
                        // With any other value, a second increment makes it 5 and the address
                        // screen shows, skipping 4.
                        if (getFlagSelf() == 0) {
                            ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(),bankSelectFragment,
                                    ReceiverCountryFragment.class.toString(),R.id.frameView);
                        } else {
                            ++fragmentIndex;
                            ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(),locationFragment,
                                    ReceiverAddressFragment.class.toString(),R.id.frameView);
                        }
                    }
                    break;
                case 4:
                    if (bankSelectFragment.validateCountry()) {
                        bankSelectFragment.setFocusEnabled(false);
                        // saveCountry runs only when flagSelf is 0. The country check and the
                        // focus reset run either way.
                        if (getFlagSelf() == 0) {
                            bankSelectFragment.saveCountry();
                        }
                        updateStepIndicator(fragmentIndex);
                        ++fragmentIndex;
                        locationFragment.setFocusFlag(false);
                        ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(),locationFragment,
                                ReceiverAddressFragment.class.toString(),R.id.frameView);
                    }
                    break;
                case 5:
                    if (locationFragment.validateInput()) {
                        locationFragment.saveResidenceAddress();
                        updateStepIndicator(fragmentIndex);
                        ++fragmentIndex;
                        locationFragment.setFocusFlag(false);
                        ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(),addressFragment,
                                ReceiverCountryFragment2.class.toString(),R.id.frameView);
                    }
                    break;
                case 6:

                    if (addressFragment.validateCountry()) {
                        addressFragment.applyCountry();
                        updateStepIndicator(fragmentIndex);
                        ++fragmentIndex;
                        // "US" or "MX" leads to the state screen as 7. Any other code adds a
                        // second increment and shows the currency screen as 8.
                        if (getCountryName().equals("US") || getCountryName().equals("MX")) {
                            stateFragment.setHasFocus(false);
                            ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(),stateFragment,
                                    ReceiverStateFragment.class.toString(),R.id.frameView);
                        } else {
                            ++fragmentIndex;
                            ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(),phoneFragment,
                                    ReceiverCurrencyFragment.class.toString(),R.id.frameView);
                        }
                    }
                    break;
                case 7:
                    if (stateFragment.validateInput()) {
                        // Validation runs in every case, but the state is copied to the receiver
                        // only for "US" or "MX".
                        if (getCountryName().equals("US") || getCountryName().equals("MX")) {
                            stateFragment.applyToReceiver();
                        }
                        updateStepIndicator(fragmentIndex);
                        ++fragmentIndex;
                        stateFragment.setHasFocus(false);
                        ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(),phoneFragment,
                                ReceiverCurrencyFragment.class.toString(),R.id.frameView);
                    }
                    break;
                case 8:
                    if (phoneFragment.validateSelection()) {
                        phoneFragment.saveSelection();
                        updateStepIndicator(fragmentIndex);
                        ++fragmentIndex;
                        // With flagCurrency 1, the bank screen (9) is skipped. The receiver's
                        // phone, account number and bank code, name and digit limits are set to
                        // empty strings, the index goes from 8 to 10, and the purpose screen
                        // shows.
                        if (getFlagCurrency() == 1) {
                            receiver.setPhone("");
                            receiver.setAccountNumber("");
                            receiver.setBankCode("");
                            receiver.setBankName("");
                            receiver.setBankMaxDigit("");
                            receiver.setBankMinDigit("");
                            ++fragmentIndex;
                            ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(),accountNumberFragment,
                                    ReceiverPurposeFragment.class.toString(),R.id.frameView);
                        } else {
                            // A new ReceiverBankFragment replaces the field each time this branch
                            // runs, so the bank screen opens from a fresh instance, not the one
                            // findOrNewFragment gave initFragments.
                            bankFragment = new ReceiverBankFragment();
                            ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(),bankFragment,
                                    ReceiverBankFragment.class.toString(),R.id.frameView);
                        }

                    }
                    break;
                case 9:
                    // Checks the bank form on the instance shown at step 9. Its saved values are
                    // what the step 12 entry request later carries in the receiver.
                    if (bankFragment.validateForm()) {
                        bankFragment.saveToReceiver();
                        updateStepIndicator(fragmentIndex);
                        ++fragmentIndex;
                        ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(),accountNumberFragment,
                                ReceiverPurposeFragment.class.toString(),R.id.frameView);
                    }
                    break;
                case 10:
                    if (accountNumberFragment.validatePurpose()) {
                        accountNumberFragment.savePurpose();
                        updateStepIndicator(fragmentIndex);
                        ++fragmentIndex;
                        ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(),purposeFragment,
                                ReceiverFrequencyFragment.class.toString(),R.id.frameView);
                    }
                    break;
                case 11:
                    if (purposeFragment.validateFrequency()) {
                        purposeFragment.saveFrequency();
                        updateStepIndicator(fragmentIndex);
                        ++fragmentIndex;
                        ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(),summaryFragment,
                                TransactionFragment.class.toString(),R.id.frameView);
                    }
                    break;
                case 12:
                    if (summaryFragment.validateAmount()) {
                        summaryFragment.saveAmount();
                        // Kept in a local so the nested callbacks all read and send this same
                        // receiver object.
                        SBAReceiver receiverData = receiver;
                        loadingDialog.show();
                        // Register the receiver: remit method, confirm, country list, then entry (abort on failure)
                        ReceiverApi.postReceiverAddWithRemitMethod2(receiverData.getReceiverCurrency().getRemittanceMethodCode(), new ResponseCallback() {
                            @Override
                            public void onResponse(ApiResult resultData) {
                                if (resultData.isConnectionError()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingDialog.dismiss();
                                            showTimeoutDialog();
                                        }
                                    });
                                    return;
                                }

                                if (resultData.isSuccess()) {
                                    ReceiverApi.postReceiverAddConfirm2(new ResponseCallback() {
                                        @Override
                                        public void onResponse(ApiResult polResult) {
                                            if (polResult.isConnectionError()) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        loadingDialog.dismiss();
                                                        showTimeoutDialog();
                                                    }
                                                });
                                                return;
                                            }
                                            if (polResult.isSuccess()) {
                                                // The remittance method code from the receiver's
                                                // currency selection is sent here, just as it was in
                                                // the first request.
                                                ReceiverApi.getReceiverCountryList(receiverData.getReceiverCurrency().getRemittanceMethodCode(), new ResponseCallback() {
                                                    @Override
                                                    public void onResponse(ApiResult result) {

                                                        if (result.isConnectionError()) {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    loadingDialog.dismiss();
                                                                    showTimeoutDialog();
                                                                }
                                                            });
                                                            return;
                                                        }

                                                        if (result.isSuccess()) {
                                                            ServiceResponse serviceResponse = (ServiceResponse) result;
                                                            JsonObject jsonObject = serviceResponse.getJson();
                                                            try {
                                                                // Only this literal return code lets the flow go on
                                                                // to the entry request with the Data array; any
                                                                // other code shows ErrorCodes.errorCode1001040. If
                                                                // ReturnCode is missing or Data is not a JSON array,
                                                                // an exception is thrown and only logged by the
                                                                // catch below.
                                                                String returnCode = jsonObject.getAsJsonPrimitive("ReturnCode").getAsString();
                                                                if (returnCode.equals("00000000")) {
                                                                    JsonArray jsonArray = (JsonArray) jsonObject.get("Data");
                                                                    // Sends the receiver together with the Data array
                                                                    // taken from the country list response.
                                                                    ReceiverApi.postReceiverEntry2(receiverData, jsonArray, new ResponseCallback() {
                                                                        @Override
                                                                        public void onResponse(ApiResult apiResult) {
                                                                            if (apiResult.isConnectionError()) {
                                                                                runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        loadingDialog.dismiss();
                                                                                        showTimeoutDialog();
                                                                                    }
                                                                                });
                                                                                return;
                                                                            }
                                                                            if (apiResult.isSuccess()) {
                                                                                runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        loadingDialog.dismiss();
                                                                                        // Success sets the index straight to 13 and shows
                                                                                        // the register screen, and updateStepIndicator hides
                                                                                        // the submit button for it.
                                                                                        fragmentIndex = 13;
                                                                                        updateStepIndicator(fragmentIndex);
                                                                                        ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(),confirmFragment,
                                                                                                ReceiverRegisterFragment.class.toString(),R.id.frameView);
                                                                                    }
                                                                                });
                                                                                return;
                                                                            } else {
                                                                                // On a failure that is not a connection error, an
                                                                                // abort request is sent with the same receiver and
                                                                                // Data array. The entry result's error is shown at
                                                                                // once, without waiting for the abort reply. A
                                                                                // connection error on the abort still brings up the
                                                                                // timeout dialog.
                                                                                ReceiverApi.postReceiverEntryAbort2(receiverData, jsonArray, new ResponseCallback() {
                                                                                    @Override
                                                                                    public void onResponse(ApiResult result) {
                                                                                        if (result.isConnectionError()) {
                                                                                            runOnUiThread(new Runnable() {
                                                                                                @Override
                                                                                                public void run() {
                                                                                                    loadingDialog.dismiss();
                                                                                                    showTimeoutDialog();
                                                                                                }
                                                                                            });
                                                                                            return;
                                                                                        }
                                                                                        result.isSuccess();
                                                                                    }
                                                                                });

                                                                                runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        loadingDialog.dismiss();
                                                                                        apiResult.showError(SBChangeReceiverInfoActivity.this, false);
                                                                                    }
                                                                                });
                                                                            }
                                                                        }
                                                                    });
                                                                } else {
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            loadingDialog.dismiss();
                                                                            new ServiceResponse(false, ErrorCodes.errorCode1001040).showError(SBChangeReceiverInfoActivity.this, false);
                                                                        }
                                                                    });
                                                                }
                                                            } catch (Exception e) {
                                                                AppLog.logInfo("", e.getMessage());
                                                            }
                                                        } else {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    loadingDialog.dismiss();
                                                                    result.showError(SBChangeReceiverInfoActivity.this, false);
                                                                }
                                                            });
                                                        }
                                                    }
                                                });

                                            } else {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        loadingDialog.dismiss();
                                                        polResult.showError(SBChangeReceiverInfoActivity.this, false);
                                                    }
                                                });
                                            }
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingDialog.dismiss();
                                            resultData.showError(SBChangeReceiverInfoActivity.this, false);
                                        }
                                    });
                                }
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Restores state before initFragments, because the restored index decides whether the name
     * screen is added again. The keys must match onSaveInstanceState exactly, "_flagCurency"
     * included. Without saved state, an empty SBAReceiver is created. The init calls keep this
     * order because initUI needs the navigation bar and bindLabels needs the application from
     * initData. The five master file downloads start on every creation, recreation included.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_receiver_info);

        if (savedInstanceState != null) {
            fragmentIndex = savedInstanceState.getInt("indexFragment");
            flagSelf = savedInstanceState.getInt("_flagSelf");
            flagCurrency = savedInstanceState.getInt("_flagCurency");
            countryId = savedInstanceState.getString("countryId");
            countryCode = savedInstanceState.getString("countryCode");
            countryName = savedInstanceState.getString("countryName");
            receiver = savedInstanceState.getParcelable("sbaReceiver");
            // Puts back into ReceiverApi the parameter map saved in onSaveInstanceState, so
            // requests made after recreation use the same values.
            ReceiverApi.setParams((HashMap<String, String>) savedInstanceState.getSerializable("logOnParam"));
        } else{
            receiver = new SBAReceiver();
        }
        initData();
        initFragments();
        initNavigationBar();
        initUI();
        bindLabels();
        updateStepIndicator(fragmentIndex);

        MasterFileLoader.downloadCountryTsv(this);
        MasterFileLoader.downloadCurrencyTsv(this);
        MasterFileLoader.downloadCountryCurrencyTsv(this);
        MasterFileLoader.downloadBankTsv(this);
        MasterFileLoader.downloadStateTsv(this);
    }

    /**
     * Request 101 is the fine location permission. If granted, the address fragment opens the map.
     * If denied and shouldShowRequestPermissionRationale returns false, for example after the user
     * chose not to be asked again, a dialog asks the user to enable the permission in settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationFragment.openMaps();
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ObvoTraUtils.showPermissionDialog(this, "Go to setting and enable location permission");
                }
            }
        }
    }

    /**
     * Writes the same keys onCreate reads back. The receiver is stored as a Parcelable, and
     * ReceiverApi's parameters are stored as the map getParamsCopy returns.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLog.logInfo(TAG, "onSaveInstanceState");
        outState.putInt("indexFragment", fragmentIndex);
        outState.putInt("_flagSelf", flagSelf);
        outState.putInt("_flagCurency", flagCurrency);
        outState.putString("countryId", countryId);
        outState.putString("countryCode", countryCode);
        outState.putString("countryName", countryName);
        outState.putParcelable("sbaReceiver", receiver);
        outState.putSerializable("logOnParam",ReceiverApi.getParamsCopy());
    }

    /**
     * Returns the value set through setCountryCode, not the countryName field. The flow compares
     * it with "US" and "MX" at steps 6 and 7, when going back from 8 and in the language toggle.
     */
    public String getCountryName() {
        return countryCode;
    }
}
