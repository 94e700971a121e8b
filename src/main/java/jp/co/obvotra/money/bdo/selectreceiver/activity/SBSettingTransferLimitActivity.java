/*
 * Lets the user change a transfer limit in two server steps. initData runs a transfer-status check
 * and, when it passes, loads the current limit into the limit box. The user then enters a new
 * limit and a birthday on an in-app numeric keyboard, and saveLimitAmount posts them. The reply's
 * flag, kept in limitAmountAdded, decides the second step: either an agreement checkbox and a
 * "cut" submission, or a four-digit PIN plus two two-digit confirmation entries and an "add"
 * submission. Ten focus flags route each keyboard key to one field. Six done flags and the
 * birthday watchers switch the single OK button on and off.
 */
package jp.co.obvotra.money.bdo.selectreceiver.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import constants.AppConstants;

import app.dialog.ToastDialog;
import app.dialog.TransferDialog;

import java.util.Calendar;
import java.util.Locale;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.customview.CustomCursorEditText;
import jp.co.obvotra.money.customview.CustomKeyboardDBS;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import app.callback.ClearCallback;
import listener.KeyboardClickListener;
import listener.NavigationListener;

import app.network.AccountResponse;
import app.network.ApiResult;
import app.network.DebitCardForm;
import app.network.DebitLimitApi;
import app.network.LogonApi;
import app.network.ResponseCallback;
import app.network.SettlementResultExt;

import app.api.TransferFlow;

/**
 * Takes close taps from the navigation bar, clicks from the input boxes and OK button, and key
 * events from the custom keyboard, all handled in this class.
 */
public class SBSettingTransferLimitActivity extends BaseActivity implements NavigationListener, View.OnClickListener, KeyboardClickListener {

    private CommonApplication app;
    private ParserJson languageJson;
    private LoadingDialog loadingDialog;
    /**
     * The four pin boxes each keep one digit and are joined into the four-character value
     * submitForm sends. The two confirm boxes each keep up to two characters.
     */
    private EditText pinBox1, pinBox2, pinBox3, pinBox4, confirmPinBox1, confirmPinBox2;
    private CustomCursorEditText limitInput;
    private NavigationBar navigationBar;
    private TextView bdoCurrentLimitLabel, okButton, limitUnitLabel, limitGuideLabel, cardPinLabel, birthdayLabel, confirmLabel, confirmGuideLabel, yearLabel, monthLabel, dayLabel;
    private CheckBox agreeCheckBox;
    private CustomKeyboardDBS keyboard;
    private ScrollView scrollContainer;
    private ImageView confirmImage1, confirmImage2;
    private ProgressBar confirmProgress1, confirmProgress2;
    private EditText yearInput, monthInput, dayInput;
    private LinearLayout limitLayout, birthLayout;
    /**
     * Watchers are held in fields so that each one can unregister itself before rewriting its own
     * box's text and register again afterwards. Without that, its own setText would call it back
     * while it runs.
     */
    private TextWatcher pinBox1Watcher = null;
    private TextWatcher pinBox2Watcher = null;
    private TextWatcher pinBox3Watcher = null;
    private TextWatcher pinBox4Watcher = null;
    private TextWatcher limitWatcher = null;
    private TextWatcher confirmPinBox1Watcher = null;
    private TextWatcher confirmPinBox2Watcher = null;
    /**
     * Route the custom keyboard's keys. resetFocusState clears all ten (these seven plus
     * yearFocused, monthFocused and dayFocused), and a caller then sets one. OnClear, OnAc and
     * OnNomarlButton act on the first set flag in a fixed order, so a second set flag would be
     * ignored.
     */
    private boolean pinBox1Focused;
    private boolean pinBox2Focused;
    private boolean pinBox3Focused;
    private boolean pinBox4Focused;
    private boolean limitFocused;
    private boolean confirmPinBox1Focused;
    private boolean confirmPinBox2Focused;
    /**
     * Copied from the limit-change reply's sent field. False leads to the agreement checkbox and
     * the cut request in submitForm; true leads to the PIN section and the add request. The status
     * callback resets it to false.
     */
    private boolean limitAmountAdded;

    /**
     * Holds the current year. saveLimitAmount() accepts a birth year only in
     * (currentYear - 120, currentYear].
     */
    private int currentYear;
    /**
     * Current limit as loaded: the server's detail amount divided by 10000. saveLimitAmount sends
     * nothing when the typed limit equals it.
     */
    private double beforeLimitAmount;

    /**
     * Each is set by its box's watcher when the box holds its full length: one digit for a pin
     * box, two for a confirm box. It is cleared when the box empties. updateNextButtonState needs
     * all six.
     */
    private boolean pinBox1Done = false;
    private boolean pinBox2Done = false;
    private boolean pinBox3Done = false;
    private boolean pinBox4Done = false;
    private boolean confirmPinBox1Done = false;
    private boolean confirmPinBox2Done = false;

    /**
     * Focus flags for the birthday boxes; see the routing rule on the other focus flags.
     */
    private boolean yearFocused = false;
    private boolean monthFocused = false;
    private boolean dayFocused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (CommonApplication) getApplication();

        // The layout must be set before initUI, which looks up every view by id from it.
        setContentView(R.layout.activity_setting_litmit_transfer);

        currentYear = ObvoTraUtils.getCurrentYear();

        // initUI must come before initData, because the status callback uses loadingDialog and
        // limitInput, which initUI creates and looks up.
        initUI();

        initData();

        // The keys match the ones onSaveInstanceState writes. The restore runs after initData has
        // started the status check, so a status callback that arrives later still overwrites
        // limitAmountAdded and beforeLimitAmount.
        if (savedInstanceState != null) {
            this.pinBox1Focused = savedInstanceState.getBoolean("isNumber1");
            this.pinBox2Focused = savedInstanceState.getBoolean("isNumber2");
            this.pinBox3Focused = savedInstanceState.getBoolean("isNumber3");
            this.pinBox4Focused = savedInstanceState.getBoolean("isNumber4");
            this.limitFocused = savedInstanceState.getBoolean("isLimit");
            this.confirmPinBox1Focused = savedInstanceState.getBoolean("isConfirmNumber1");
            this.confirmPinBox2Focused = savedInstanceState.getBoolean("isConfirmNumber2");
            this.limitAmountAdded = savedInstanceState.getBoolean("limitAmtAdd");
            this.pinBox1Done = savedInstanceState.getBoolean("isDone1");
            this.pinBox2Done = savedInstanceState.getBoolean("isDone2");
            this.pinBox3Done = savedInstanceState.getBoolean("isDone3");
            this.pinBox4Done = savedInstanceState.getBoolean("isDone4");
            this.confirmPinBox1Done = savedInstanceState.getBoolean("isDone5");
            this.confirmPinBox2Done = savedInstanceState.getBoolean("isDone6");
            this.beforeLimitAmount = savedInstanceState.getDouble("beforeLimitAmt");
        }
    }

    /**
     * Starts the transfer-status check. Only its success path loads the current limit; a time-out
     * logs the user out and restarts.
     */
    private void initData() {

        TransferFlow transferFlow = new TransferFlow(this, new TransferFlow.TransferListener() {

            @Override
            public void transferResponseIsOk(AccountResponse response) {
                // A passed status check always starts from the agreement path until a limit change
                // reports otherwise.
                limitAmountAdded = false;
                DebitLimitApi.getDebitLimitAmtChange(new ResponseCallback<ApiResult>() {
                    @Override
                    public void onResponse(ApiResult result) {

                        if (result.isSuccess()) {
                            SettlementResultExt rs = (SettlementResultExt) result;
                            // The server amount is scaled down by 10000 to the unit typed in the
                            // limit box, e.g. detail "1,000,000" gives 1000000 / 10000 = 100.
                            beforeLimitAmount = parseAmount(rs.detail) / 10000;

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                    // With no current limit the box is prefilled with 100;
                                    // otherwise the amount is written with no decimals, e.g. 250.0
                                    // becomes "250".
                                    if (beforeLimitAmount == 0) {
                                        limitInput.setText("100");
                                    } else {
                                        limitInput.setText(String.format("%.0f", beforeLimitAmount));
                                    }
                                    // The cursor goes to the end, and callOnClick runs onClick for
                                    // the limit box. That focuses it, highlights it and shows the
                                    // keyboard, so the next key typed edits the limit.
                                    limitInput.setSelection(limitInput.getText().length());
                                    limitInput.callOnClick();
                                }
                            });


                        } else {
                            // A failed limit lookup only shows the error. The loading dialog and
                            // the limit box stay as they were.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    result.showError(SBSettingTransferLimitActivity.this, false);
                                }

                            });
                        }
                    }
                });
            }

            // Status errors are shown without closing the screen.
            @Override
            public void transferResponseIsError(AccountResponse response) {
                response.showError(SBSettingTransferLimitActivity.this, false);
            }

            @Override
            public void transferIsMyNumberError() {

            }

            @Override
            public void pollingStatusMyNumberError() {

            }

            @Override
            public void transferTimeOut() {
                // On a time-out, ObvoTraUtils.logoutAndRestart is called with this activity.
                ObvoTraUtils.logoutAndRestart(SBSettingTransferLimitActivity.this);
            }

            @Override
            public void transferResponseIsNull() {

            }

            @Override
            public void isGetTransferTopData() {

            }

        });

        transferFlow.checkTransferStatus();
    }

    /**
     * Looks up all views, wires clicks and keyboard callbacks, and sets the first visible state:
     * only the birthday section shows, while the limit layout, checkbox and OK button stay hidden
     * until saveLimitAmount succeeds.
     */
    private void initUI() {

        loadingDialog = new LoadingDialog(this);
        navigationBar = (NavigationBar) findViewById(R.id.nvBar);
        scrollContainer = (ScrollView) findViewById(R.id.scView);
        okButton = (TextView) findViewById(R.id.tvOk);
        bdoCurrentLimitLabel = (TextView) findViewById(R.id.bdo_current_limit_label);
        limitUnitLabel = (TextView) findViewById(R.id.registration_limit_unit_label);
        limitGuideLabel = (TextView) findViewById(R.id.registration_limit_guide_label);
        cardPinLabel = (TextView) findViewById(R.id.registration_card_pin_label);
        birthdayLabel = (TextView) findViewById(R.id.registration_birthday_label);
        yearLabel = (TextView) findViewById(R.id.registration_year_label);
        monthLabel = (TextView) findViewById(R.id.registration_month_label);
        dayLabel = (TextView) findViewById(R.id.registration_day_label);
        yearInput = (EditText) findViewById(R.id.etYear);
        monthInput = (EditText) findViewById(R.id.etMonth);
        dayInput = (EditText) findViewById(R.id.etDay);
        birthLayout = (LinearLayout) findViewById(R.id.ln_birth);
        limitLayout = (LinearLayout) findViewById(R.id.lnLitmit);
        limitLayout.setVisibility(View.GONE);
        limitInput = (CustomCursorEditText) findViewById(R.id.etLimit);
        pinBox2 = (EditText) findViewById(R.id.etNumber2);
        pinBox1 = (EditText) findViewById(R.id.etNumber1);
        pinBox3 = (EditText) findViewById(R.id.etNumber3);
        pinBox4 = (EditText) findViewById(R.id.etNumber4);
        confirmPinBox2 = (EditText) findViewById(R.id.registration_confirm_number2);
        confirmPinBox1 = (EditText) findViewById(R.id.registration_confirm_number);
        pinBox1.setOnClickListener(this);
        pinBox2.setOnClickListener(this);
        pinBox3.setOnClickListener(this);
        pinBox4.setOnClickListener(this);
        confirmPinBox2.setOnClickListener(this);
        confirmPinBox1.setOnClickListener(this);
        yearInput.setOnClickListener(this);
        monthInput.setOnClickListener(this);
        dayInput.setOnClickListener(this);
        limitInput.setOnClickListener(this);
        keyboard = (CustomKeyboardDBS) findViewById(R.id.keyboard);
        keyboard.setVisibleButton(false);
        // The keyboard calls OnNomarlButton, OnClear, OnAc, OnDot, OnOk and OnSlideClick on this
        // activity.
        keyboard.setIKeyboardClick(this);
        agreeCheckBox = (CheckBox) findViewById(R.id.cbConfirm);

        // The checkbox alone decides the OK button on the agreement path. On the PIN path it is
        // hidden, and the done flags decide instead.
        agreeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreeCheckBox.isChecked()) {
                    enableNextButton();
                } else {
                    disableNextButton();
                }
            }
        });

        // Outside production, tapping the title cycles the app language and relabels the screen at
        // once.
        if (!"production".equalsIgnoreCase(AppConstants.ENVIRONMENT)) {
            navigationBar.getTextViewTiltle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObvoTraUtils.cycleOptLanguage(app);
                    setTextForLanguage();
                }
            });
        }

        okButton.setOnClickListener(this);
        // OK starts disabled; a checkbox tick, a birthday watcher or updateNextButtonState enables
        // it.
        okButton.setEnabled(false);
        navigationBar.makeIconsInvisible();
        navigationBar.setIconRight(R.drawable.close_black);
        navigationBar.setINavigationOnClick(this);

        limitLayout.setVisibility(View.GONE);
        agreeCheckBox.setVisibility(View.GONE);
        birthLayout.setVisibility(View.VISIBLE);
        birthdayLabel.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.GONE);

        confirmProgress1 = (ProgressBar) findViewById(R.id.progress_confirm_image1);
        confirmProgress2 = (ProgressBar) findViewById(R.id.progress_confirm_image2);
        confirmImage1 = (ImageView) findViewById(R.id.confirm_image1);
        confirmImage2 = (ImageView) findViewById(R.id.confirm_image2);
        confirmGuideLabel = (TextView) findViewById(R.id.registration_confirm_number_guide_label);
        confirmLabel = (TextView) findViewById(R.id.registration_confirm_number_label);

        // Watchers are bound only after every box they touch has been looked up.
        // setTextForLanguage also sets languageJson, which submitForm and showInvalidValueDialog
        // read later.
        bindTextWatchers();
        setTextForLanguage();
    }

    /**
     * Attaches one watcher per input box. Pin and confirm watchers keep the done flags and move
     * focus forward. The limit watcher normalises the number, and the birthday watchers move focus
     * and toggle the OK button.
     */
    private void bindTextWatchers() {

        this.pinBox1Watcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removed first so the setText calls below do not call this watcher again; every
                // exit path registers it again.
                pinBox1.removeTextChangedListener(pinBox1Watcher);
                String pinBox1Number = s.toString();
                // An emptied box, from OnClear or OnAc, clears its done flag. Setting "" while
                // unregistered causes no second callback.
                if (pinBox1Number.isEmpty()) {
                    pinBox1.setText("");
                    pinBox1.addTextChangedListener(pinBox1Watcher);
                    pinBox1Done = false;
                    updateNextButtonState();
                    return;
                }
                // The keyboard replaces the whole text, so the newly typed digit sits at index "before"
                char number = s.charAt(before);
                // Only the newest digit is kept. For example, "3" followed by key "7" gives "37"
                // with before = 1, so charAt(1) is '7' and the box becomes "7". The box therefore
                // always holds one character here, and focus moves to the next box.
                pinBox1.setText(String.valueOf(number));
                if (pinBox1.getText().toString().length() == 1) {
                    // Focus, flag and highlight move together to the next box, so the next key
                    // goes there without a tap.
                    pinBox2.requestFocus();
                    resetFocusState();
                    resetInputBackgrounds();
                    pinBox2.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                    pinBox2Focused = true;
                    pinBox1Done = true;
                } else {
                    pinBox1Done = false;
                }
                pinBox1.addTextChangedListener(pinBox1Watcher);
                updateNextButtonState();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        };

        this.pinBox1.addTextChangedListener(this.pinBox1Watcher);

        this.pinBox2Watcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same one-digit rule as the first box; a complete entry moves focus to the third
                // box.
                pinBox2.removeTextChangedListener(pinBox2Watcher);

                String pinBox2Number = s.toString();
                if (pinBox2Number.isEmpty()) {
                    pinBox2.setText("");
                    pinBox2.addTextChangedListener(pinBox2Watcher);
                    pinBox2Done = false;
                    updateNextButtonState();
                    return;
                }
                // The newest digit sits at index before, since OnNomarlButton rewrites the whole
                // text.
                char number = s.charAt(before);
                pinBox2.setText(String.valueOf(number));
                if (pinBox2.getText().toString().length() == 1) {
                    pinBox3.requestFocus();
                    resetFocusState();
                    resetInputBackgrounds();
                    pinBox3.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                    pinBox3Focused = true;
                    pinBox2Done = true;
                } else {
                    pinBox2Done = false;
                }
                pinBox2.addTextChangedListener(pinBox2Watcher);
                updateNextButtonState();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        };

        this.pinBox2.addTextChangedListener(this.pinBox2Watcher);

        this.pinBox3Watcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same one-digit rule; a complete entry moves focus to the fourth box.
                pinBox3.removeTextChangedListener(pinBox3Watcher);
                String pinBox3Number = s.toString();
                if (pinBox3Number.isEmpty()) {
                    pinBox3.setText("");
                    pinBox3.addTextChangedListener(pinBox3Watcher);
                    pinBox3Done = false;
                    updateNextButtonState();
                    return;
                }
                char number = s.charAt(before);
                pinBox3.setText(String.valueOf(number));
                if (pinBox3.getText().toString().length() == 1) {
                    pinBox4.requestFocus();
                    resetFocusState();
                    resetInputBackgrounds();
                    pinBox4.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                    pinBox4Focused = true;
                    pinBox3Done = true;
                } else {
                    pinBox3Done = false;
                }
                pinBox3.addTextChangedListener(pinBox3Watcher);
                updateNextButtonState();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        };
        this.pinBox3.addTextChangedListener(this.pinBox3Watcher);

        this.pinBox4Watcher = new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Last pin box: the same one-digit rule applies.
                pinBox4.removeTextChangedListener(pinBox4Watcher);
                String pinBox4Number = s.toString();
                if (pinBox4Number.isEmpty()) {
                    pinBox4.setText("");
                    pinBox4.addTextChangedListener(pinBox4Watcher);
                    pinBox4Done = false;
                    updateNextButtonState();
                    return;
                }
                char number = s.charAt(before);
                pinBox4.setText(String.valueOf(number));
                if (pinBox4.getText().toString().length() == 1) {
                    // Instead of moving on, the last pin box clears all focus and hides the
                    // keyboard. The user taps a confirm box next.
                    resetFocusState();
                    resetInputBackgrounds();
                    keyboard.setVisibility(View.GONE);
                    pinBox4Done = true;
                } else {
                    pinBox4Done = false;
                }
                pinBox4.addTextChangedListener(pinBox4Watcher);
                updateNextButtonState();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        };
        this.pinBox4.addTextChangedListener(this.pinBox4Watcher);

        this.limitWatcher = new TextWatcher() {

            // Keeps the limit box a plain integer with no leading zeros. An empty box becomes "0".
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                limitInput.removeTextChangedListener(limitWatcher);
                if (s.length() > 0) {
                    // Reparsing drops leading zeros. For example, after OnAc the box reads "0",
                    // key "5" gives "05", and it is rewritten as "5". OnNomarlButton caps the text
                    // at five digits, so the value always fits in an int.
                    String limitText = String.valueOf(Integer.parseInt(limitInput.getText().toString()));
                    limitInput.setText(limitText);
                    limitInput.addTextChangedListener(limitWatcher);
                } else {
                    // Clearing the limit from the keyboard leaves "0", not an empty box.
                    limitInput.setText("0");
                    limitInput.addTextChangedListener(limitWatcher);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // A four-character limit such as "1000" moves focus on to the year box.
                if (s.length() == 4) {
                    yearInput.requestFocus();
                    resetFocusState();
                    resetInputBackgrounds();
                    yearInput.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                    yearFocused = true;
                }
            }
        };
        this.limitInput.addTextChangedListener(this.limitWatcher);

        // Each confirmation box needs two digits. At two it moves on, and the first box's done
        // flag follows the length. Emptying a box here clears its done flag.
        this.confirmPinBox1Watcher = new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmPinBox1.removeTextChangedListener(confirmPinBox1Watcher);
                String pinBox1Number = s.toString();
                if (pinBox1Number.isEmpty()) {
                    confirmPinBox1.setText("");
                    confirmPinBox1.addTextChangedListener(confirmPinBox1Watcher);
                    confirmPinBox1Done = false;
                    updateNextButtonState();
                    return;
                }
                // Unlike the pin boxes, the text is kept as typed; OnNomarlButton stops it at two
                // characters.
                if (confirmPinBox1.getText().toString().length() == 2) {
                    confirmPinBox2.requestFocus();
                    resetFocusState();
                    resetInputBackgrounds();
                    confirmPinBox2.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                    confirmPinBox2Focused = true;
                    confirmPinBox1Done = true;
                } else {
                    confirmPinBox1Done = false;
                }
                confirmPinBox1.addTextChangedListener(confirmPinBox1Watcher);
                updateNextButtonState();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        };
        this.confirmPinBox1.addTextChangedListener(this.confirmPinBox1Watcher);

        this.confirmPinBox2Watcher = new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmPinBox2.removeTextChangedListener(confirmPinBox2Watcher);

                String pinBox2Number = s.toString();
                if (pinBox2Number.isEmpty()) {
                    confirmPinBox2.setText("");
                    confirmPinBox2.addTextChangedListener(confirmPinBox2Watcher);
                    confirmPinBox2Done = false;
                    updateNextButtonState();
                    return;
                }
                // Last confirm box: once full it clears focus and hides the keyboard rather than
                // moving on.
                if (confirmPinBox2.getText().toString().length() == 2) {
                    resetFocusState();
                    resetInputBackgrounds();
                    keyboard.setVisibility(View.GONE);
                    confirmPinBox2Done = true;
                } else {
                    confirmPinBox2Done = false;
                }

                confirmPinBox2.addTextChangedListener(confirmPinBox2Watcher);
                updateNextButtonState();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        };
        this.confirmPinBox2.addTextChangedListener(this.confirmPinBox2Watcher);

        // listen year changed
        this.yearInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Enables OK when year, limit and month are non-empty; the day is not checked here.
            // The month and day watchers use their own sets, so the last watcher to run decides
            // the button.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0 && limitInput.getText().toString().length() > 0 && monthInput.getText().toString().length()>0 && yearInput.getText().toString().length()>0) {
                    enableNextButton();
                } else {
                    disableNextButton();
                }

                if (s.toString() != null && !s.toString().equals("")) {
                    // A four-digit year moves focus to the month box.
                    if (s.length() == 4) {
                        monthInput.requestFocus();
                        resetFocusState();
                        resetInputBackgrounds();
                        monthInput.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                        monthFocused = true;
                    }
                }

            }
        });

        // listen month changed
        this.monthInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Here s is the month text, so the check covers month, limit and year only.
                if (s.toString().length() > 0 && limitInput.getText().toString().length() > 0 && monthInput.getText().toString().length()>0 && yearInput.getText().toString().length()>0) {
                    enableNextButton();
                } else {
                    disableNextButton();
                }

                if (s.toString() != null && !s.toString().equals("")) {
                    // Any month above 1 is already final and moves focus to the day. A "1" waits,
                    // since it may still become 10, 11 or 12.
                    int month = Integer.valueOf(s.toString());
                    if (month > 1) {
                        dayInput.requestFocus();
                        resetFocusState();
                        resetInputBackgrounds();
                        dayInput.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                        dayFocused = true;
                    }
                }

                // A day that no longer fits the new month is cleared. For example, day 31 is
                // cleared when the month changes to 4. This also runs with the day empty; clearing
                // an empty day changes nothing.
                if (isInvalidDay(yearInput.getText().toString(), monthInput.getText().toString(), dayInput.getText().toString())) {
                    dayInput.setText("");
                }
            }
        });

        // listen day changed
        this.dayInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Here s is the day text, so the check covers day, limit, month and year.
                if (s.toString().length() > 0 && limitInput.getText().toString().length() > 0 && monthInput.getText().toString().length()>0 && yearInput.getText().toString().length()>0) {
                    enableNextButton();
                } else {
                    disableNextButton();
                }
            }
        });
    }

    /**
     * Strips thousands separators before parsing, e.g. "1,500,000" gives 1500000.0. Text that is
     * not a number makes Double.parseDouble throw NumberFormatException.
     */
    private double parseAmount(String amountStr) {
        return Double.valueOf(Double.parseDouble(amountStr.replaceAll(",", "")));
    }

    /**
     * Checks whether a day fits the entered year and month. Without a year or a month, only days
     * of 32 or more fail, and an empty day also counts as invalid. With all three present, the day
     * is compared with the month's real length. With year and month but no day, the result is
     * false.
     */
    private boolean isInvalidDay(String _year, String _month, String _day) {

        Calendar calendar = Calendar.getInstance();
        if (_year.equals("")) {
            if (_day.equals("") || Integer.valueOf(_day) >= 32) {
                return true;
            }
            return false;
        }

        if (_month.equals("")) {
            if (_day.equals("") || Integer.valueOf(_day) >= 32) {
                return true;
            }
            return false;
        }

        if (!_year.equals("") && !_month.equals("") && !_day.equals("")) {
            // Calendar months are zero-based, hence the minus one. For example, month 4 with day
            // 31 gives a maximum of 30, so 31 is invalid. February gives 28 or 29 depending on the
            // year.
            calendar.set(Integer.valueOf(_year), Integer.valueOf(_month) - 1, 1);
            int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (Integer.valueOf(_day) > maxDay) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Final submission from the OK button. On the agreement path it sends the cut request with no
     * further input. On the PIN path it sends the four pin digits and both confirmation entries.
     * Either success shows a non-cancellable message, then closes the screen.
     */
    private void submitForm() {
        loadingDialog.show();

        // limitAmountAdded, set by the last saveLimitAmount reply, picks the request. The two
        // branches also send different analytics button ids.
        if (!limitAmountAdded) {
            AnalyticsHelper.sendButtonEvent(4130, 0L);
            DebitLimitApi.postDebitLimitAmtChangeCut(new ResponseCallback<ApiResult>() {
                @Override
                public void onResponse(ApiResult result) {
                    loadingDialog.dismiss();
                    if (result.isSuccess()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog cannot be cancelled, so the user must dismiss it, and
                                // that starts the close.
                                ToastDialog dlg = new ToastDialog(SBSettingTransferLimitActivity.this,
                                        languageJson.getData().bdo_limit_amount_finish_dialog);
                                dlg.setCancelable(false);
                                dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // finish runs 100 ms after the dialog closes rather than
                                        // inside the dismiss callback.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        }, 100);
                                    }
                                });
                                dlg.show();
                            }
                        });
                        // Returning here keeps the error path below from also running after a
                        // success.
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            result.showError(SBSettingTransferLimitActivity.this, false);
                        }
                    });
                }
            });
        } else {
            AnalyticsHelper.sendButtonEvent(4131, 0L);
            // Joins the four one-digit boxes, e.g. "1", "2", "3", "4" gives "1234".
            String registrationPin1 = pinBox1.getText().toString() + pinBox2.getText().toString() + pinBox3.getText().toString() + pinBox4.getText().toString();
            String registrationPin2 = confirmPinBox1.getText().toString();
            String registrationPin3 = confirmPinBox2.getText().toString();

            // The request is sent only when every part has its full length; otherwise the loading
            // dialog is just dismissed.
            if (registrationPin1.length() == 4
                    && registrationPin2.length() == 2
                    && registrationPin3.length() == 2) {

                DebitLimitApi.postDebitLimitAmtChangeAdd(registrationPin1, registrationPin2, registrationPin3, new ResponseCallback<ApiResult>() {
                    @Override
                    public void onResponse(ApiResult result) {
                        loadingDialog.dismiss();
                        if (result.isSuccess()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastDialog dlg = new ToastDialog(SBSettingTransferLimitActivity.this, languageJson.getData().bdo_limit_amount_finish_dialog);
                                    dlg.setCancelable(false);
                                    dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    finish();
                                                }
                                            }, 100);
                                        }
                                    });
                                    dlg.show();
                                }
                            });
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                result.showErrorWithListener(SBSettingTransferLimitActivity.this, false, new ClearCallback() {
                                    @Override
                                    public void onClear() {

                                        // On failure, once the error is dismissed the limit step
                                        // is run again. Setting limitFocused gets past
                                        // saveLimitAmount's guard. Clearing the six boxes makes
                                        // their watchers reset every done flag and disable OK.
                                        limitFocused = true;
                                        pinBox1.setText("");
                                        pinBox2.setText("");
                                        pinBox3.setText("");
                                        pinBox4.setText("");

                                        confirmPinBox1.setText("");
                                        confirmPinBox2.setText("");
                                        // Sends the limit change again with the limit and birthday
                                        // still on screen. The fresh reply may change
                                        // limitAmountAdded and so which section shows.
                                        saveLimitAmount();
                                    }
                                });
                            }
                        });
                    }
                });
            } else {
                // With an incomplete entry, only the spinner shown at the top of this method is
                // removed.
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Fills the two confirmation images from DebitCardForm's kana and secondary names, each with
     * its own progress bar. It is called only when the PIN section is shown.
     */
    private void loadConfirmImages() {
        LogonApi.loadImage(this, DebitCardForm.getInstance().getKanaName(), confirmImage1, confirmProgress1);
        LogonApi.loadImage(this, DebitCardForm.getInstance().getSecondaryName(), confirmImage2, confirmProgress2);
    }

    /**
     * Validates the limit and birthday and posts the limit change. It runs from OnOk and after a
     * failed add request. Its reply sets limitAmountAdded and switches to the agreement or PIN
     * section.
     */
    private void saveLimitAmount() {
        // Does nothing unless the keyboard was last on the limit or a birthday box. OnOk calls
        // this before resetFocusState for that reason.
        if (!limitFocused && !yearFocused && !monthFocused && !dayFocused) {
            return;
        }

        // With any of the four fields empty, the limit text is set again unchanged, which just
        // runs the limit watcher.
        if (!limitInput.getText().toString().isEmpty() && !yearInput.getText().toString().isEmpty() && !monthInput.getText().toString().isEmpty() && !dayInput.getText().toString().isEmpty()) {
            if (Integer.valueOf(yearInput.getText().toString()) <= this.currentYear
                    && Integer.valueOf(yearInput.getText().toString()) > this.currentYear - 120) {
                // The limit must be between 1 and 1000 inclusive. Outside that range nothing is
                // sent, and the step below hides the limit layout, checkbox and OK button without
                // a message.
                if (1 <= Integer.valueOf(limitInput.getText().toString()) && Integer.valueOf(limitInput.getText().toString()) <= 1000) {

                    double limitAmount = parseAmount(limitInput.getText().toString());

                    // An unchanged limit, e.g. 100 typed when 100 was loaded, sends nothing and
                    // hides the second-step views.
                    if (limitAmount == beforeLimitAmount) {
                        this.limitLayout.setVisibility(View.GONE);
                        this.agreeCheckBox.setVisibility(View.GONE);
                        okButton.setVisibility(View.GONE);
                        return;
                    } else {

                        loadingDialog.show();

                        String _year = yearInput.getText().toString();
                        // Month and day are zero-padded with a fixed locale, e.g. "3" becomes
                        // "03". The year is sent as typed, and the amount as a whole number.
                        String _month = String.format(Locale.US, "%02d", Integer.parseInt(monthInput.getText().toString()));
                        String _day = String.format(Locale.US, "%02d", Integer.parseInt(dayInput.getText().toString()));

                        DebitLimitApi.postDebitLimitAmtChange(String.format(Locale.US, "%.0f", limitAmount), _year, _month, _day, new ResponseCallback<ApiResult>() {
                            @Override
                            public void onResponse(ApiResult result) {
                                loadingDialog.dismiss();

                                if (result.isSuccess()) {
                                    SettlementResultExt rs = (SettlementResultExt) result;
                                    // The reply's flag picks the second step: false for the
                                    // agreement checkbox, true for the PIN section.
                                    limitAmountAdded = rs.sent;

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The birthday section is hidden after
                                            // updateLimitViewState, so it ends up hidden in both
                                            // branches even though the PIN branch shows it.
                                            updateLimitViewState();
                                            birthLayout.setVisibility(View.GONE);
                                            birthdayLabel.setVisibility(View.GONE);
                                        }
                                    });
                                    return;
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        result.showError(SBSettingTransferLimitActivity.this, false);
                                    }
                                });
                            }
                        });
                    }

                    // Skips the out-of-range handling below once a request has been sent or the
                    // limit is unchanged.
                    return;
                }

                limitLayout.setVisibility(View.GONE);
                agreeCheckBox.setVisibility(View.GONE);
                okButton.setVisibility(View.GONE);
            } else {
                // A year outside the accepted range shows the localised invalid-value dialog, and
                // nothing is sent.
                showInvalidValueDialog();
            }
        } else {
            limitInput.setText(limitInput.getText().toString());
        }
    }


    /**
     * Clears every focus flag, including the birthday ones. Callers set exactly one flag
     * afterwards, or none when the keyboard closes.
     */
    private void resetFocusState() {
        this.pinBox1Focused = false;
        this.pinBox2Focused = false;
        this.pinBox3Focused = false;
        this.pinBox4Focused = false;
        this.limitFocused = false;
        this.confirmPinBox1Focused = false;
        this.confirmPinBox2Focused = false;
        yearFocused = false;
        monthFocused = false;
        dayFocused = false;
    }

    /**
     * Shows the localised invalid-value message with one OK button that only closes the dialog.
     */
    private void showInvalidValueDialog() {
        final TransferDialog transferDialog = new TransferDialog(this,
                this.languageJson.getData().input_error_invalid_value.getText(),
                "OK",
                "");
        transferDialog.setOkListener(new TransferDialog.TransferOkListener() {
            @Override
            public void OnClickListener() {
                transferDialog.dismiss();
            }
        });
        transferDialog.show();
    }

    /**
     * Reloads the language data for the app's current language and rewrites every label and hint.
     * It must run after initUI has found the views; it is used at start-up and on the
     * non-production title tap.
     */
    private void setTextForLanguage() {
        this.languageJson = new ParserJson(this, this.app.getOptLanguage());
        ObvoTraUtils.setViewText(this.bdoCurrentLimitLabel, this.languageJson.getData().bdo_current_limit_label);
        ObvoTraUtils.setViewText(this.limitUnitLabel, this.languageJson.getData().registration_limit_unit_label);
        ObvoTraUtils.setViewText(this.limitGuideLabel, this.languageJson.getData().bdo_limit_guide_label);
        ObvoTraUtils.setViewText(this.okButton, this.languageJson.getData().registration_next_set_button);
        ObvoTraUtils.setViewText(this.cardPinLabel, this.languageJson.getData().registration_card_pin_label);
        ObvoTraUtils.setViewText(this.confirmLabel, this.languageJson.getData().registration_confirm_number_label);
        ObvoTraUtils.setViewText(this.confirmGuideLabel, this.languageJson.getData().registration_confirm_number_guide_label);
        this.confirmPinBox2.setHint(this.languageJson.getData().registration_confirm_number_placeholder.getText());
        this.confirmPinBox1.setHint(this.languageJson.getData().registration_confirm_number_placeholder.getText());
        this.agreeCheckBox.setText(this.languageJson.getData().registration_seal_agree_label.getText());
        ObvoTraUtils.setViewText(this.navigationBar.getTextViewTiltle(), this.languageJson.getData().bdo_limit_amount_title);
        ObvoTraUtils.setViewText(this.birthdayLabel, this.languageJson.getData().registration_birthday_label);
        ObvoTraUtils.setViewText(this.yearLabel, this.languageJson.getData().registration_year_label);
        ObvoTraUtils.setViewText(this.monthLabel, this.languageJson.getData().registration_month_label);
        ObvoTraUtils.setViewText(this.dayLabel, this.languageJson.getData().registration_day_label);
        this.yearInput.setHint(this.languageJson.getData().registration_year_placeholder.getText());
        this.monthInput.setHint(this.languageJson.getData().registration_month_placeholder.getText());
        this.dayInput.setHint(this.languageJson.getData().registration_day_placeholder.getText());

    }

    /**
     * Backspace for the focused field: one character becomes empty, and longer text drops its last
     * character. For example, limit "120" becomes "12". An emptied limit box is turned into "0" by
     * its watcher.
     */
    @Override
    public void OnClear() {
        if (pinBox1Focused) {
            String pinBox1Number = pinBox1.getText().toString();
            if (pinBox1Number.length() == 1) {
                pinBox1.setText("");
            } else if (pinBox1Number.length() > 0) {
                pinBox1.setText(pinBox1Number.substring(0, pinBox1Number.length() - 1));
            }
            return;
        }

        if (pinBox2Focused) {
            String pinBox2Number = pinBox2.getText().toString();
            if (pinBox2Number.length() == 1) {
                pinBox2.setText("");
            } else if (pinBox2Number.length() > 0) {
                pinBox2.setText(pinBox2Number.substring(0, pinBox2Number.length() - 1));
            }
            return;
        }

        if (pinBox3Focused) {
            String pinBox3Number = pinBox3.getText().toString();
            if (pinBox3Number.length() == 1) {
                pinBox3.setText("");
            } else if (pinBox3Number.length() > 0) {
                pinBox3.setText(pinBox3Number.substring(0, pinBox3Number.length() - 1));
            }
            return;
        }

        if (pinBox4Focused) {
            String pinBox4Number = pinBox4.getText().toString();
            if (pinBox4Number.length() == 1) {
                pinBox4.setText("");
            } else if (pinBox4Number.length() > 0) {
                pinBox4.setText(pinBox4Number.substring(0, pinBox4Number.length() - 1));
            }
            return;
        }

        if (limitFocused) {
            String limitNumber = limitInput.getText().toString();
            if (limitNumber.length() == 1) {
                limitInput.setText("");
            } else if (limitNumber.length() > 0) {
                limitInput.setText(limitNumber.substring(0, limitNumber.length() - 1));
            }
            return;
        }

        if (confirmPinBox1Focused) {
            String confirmPinBox1Number = confirmPinBox1.getText().toString();
            if (confirmPinBox1Number.length() == 1) {
                confirmPinBox1.setText("");
            } else if (confirmPinBox1Number.length() > 0) {
                confirmPinBox1.setText(confirmPinBox1Number.substring(0, confirmPinBox1Number.length() - 1));
            }
            return;
        }

        if (confirmPinBox2Focused) {
            String confirmPinBox2Number = confirmPinBox2.getText().toString();
            if (confirmPinBox2Number.length() == 1) {
                confirmPinBox2.setText("");
            } else if (confirmPinBox2Number.length() > 0) {
                confirmPinBox2.setText(confirmPinBox2Number.substring(0, confirmPinBox2Number.length() - 1));
            }
            return;
        }

        if (yearFocused) {
            String yearNumber = yearInput.getText().toString();
            if (yearNumber.length() == 1) {
                yearInput.setText("");
            } else if (yearNumber.length() > 0) {
                yearInput.setText(yearNumber.substring(0, yearNumber.length() - 1));
            }
            return;
        }

        if (monthFocused) {
            String monthNumber = monthInput.getText().toString();
            if (monthNumber.length() == 1) {
                monthInput.setText("");
            } else if (monthNumber.length() > 0) {
                monthInput.setText(monthNumber.substring(0, monthNumber.length() - 1));
            }
            return;
        }

        if (dayFocused) {
            String dayNumber = dayInput.getText().toString();
            if (dayNumber.length() == 1) {
                dayInput.setText("");
            } else if (dayNumber.length() > 0) {
                dayInput.setText(dayNumber.substring(0, dayNumber.length() - 1));
            }
            return;
        }
    }

    /**
     * Clears the focused field completely. The box's watcher then handles the empty text, e.g. by
     * resetting a done flag or writing "0" into the limit.
     */
    @Override
    public void OnAc() {
        if (pinBox1Focused) {
            pinBox1.setText("");
            return;
        }

        if (pinBox2Focused) {
            pinBox2.setText("");
            return;
        }

        if (pinBox3Focused) {
            pinBox3.setText("");
            return;
        }

        if (pinBox4Focused) {
            pinBox4.setText("");
            return;
        }

        if (limitFocused) {
            limitInput.setText("");
            return;
        }

        if (confirmPinBox1Focused) {
            confirmPinBox1.setText("");
            return;
        }

        if (confirmPinBox2Focused) {
            confirmPinBox2.setText("");
            return;
        }

        if (yearFocused) {
            yearInput.setText("");
            return;
        }

        if (monthFocused) {
            monthInput.setText("");
            return;
        }

        if (dayFocused) {
            dayInput.setText("");
            return;
        }
    }

    /**
     * The decimal key is ignored, since every field takes whole numbers.
     */
    @Override
    public void OnDot(String input) {

    }

    /**
     * Appends a digit to the focused field. Pin and confirm boxes accept a key only below two
     * characters, and a pin box's watcher then keeps just the new digit. The limit accepts up to
     * five characters. Year, month and day follow their own rules below.
     */
    @Override
    public void OnNomarlButton(String input) {

        // Allowing the second character lets a full pin box be overwritten. "5" then "8" gives
        // "58", and the watcher trims it to "8".
        if (pinBox1.getText().toString().length() < 2 && pinBox1Focused) {
            pinBox1.setText(pinBox1.getText().toString() + input);
            return;
        }

        if (pinBox2.getText().toString().length() < 2 && pinBox2Focused) {
            pinBox2.setText(pinBox2.getText().toString() + input);
            return;
        }

        if (pinBox3.getText().toString().length() < 2 && pinBox3Focused) {
            pinBox3.setText(pinBox3.getText().toString() + input);
            return;
        }

        if (pinBox4.getText().toString().length() < 2 && pinBox4Focused) {
            pinBox4.setText(pinBox4.getText().toString() + input);
            return;
        }

        if (limitInput.getText().toString().length() < 5 && limitFocused) {
            limitInput.setText(limitInput.getText().toString() + input);
            return;
        }

        if (confirmPinBox1.getText().toString().length() < 2 && confirmPinBox1Focused) {
            confirmPinBox1.setText(confirmPinBox1.getText().toString() + input);
            return;
        }

        if (confirmPinBox2.getText().toString().length() < 2 && confirmPinBox2Focused) {
            confirmPinBox2.setText(confirmPinBox2.getText().toString() + input);
            return;
        }

        // The year grows from one to four digits. An empty or already four-digit year restarts
        // with the new key, e.g. "1987" then "2" gives "2". A "0" as the first digit clears the
        // box, so a year never starts with zero.
        if (yearFocused) {
            if (yearInput.getText().toString().length() > 0 && yearInput.getText().toString().length() < 4) {
                yearInput.setText(yearInput.getText() + input);
            } else {
                if (!input.equals("0")) {
                    yearInput.setText(input);
                } else {
                    yearInput.setText("");
                }
            }
            return;
        }

        // Builds a month from 1 to 12 without leading zeros and moves to the day once the month
        // can grow no further.
        if (monthFocused) {
            // Current month is "1", or "0" if that ever occurs: key 3 to 9 replaces it and moves
            // to the day, e.g. "1" then "4" gives "4". Key 0, 1 or 2 appends, giving 10, 11 or 12.
            if (monthInput.getText().toString().length() == 1 && Integer.valueOf(monthInput.getText().toString()) <= 1) {
                if (Integer.valueOf(monthInput.getText().toString()) < 1 && input.equals("0")) {
                    return;
                }

                int month = Integer.valueOf(input);
                if (month > 2) {
                    monthInput.setText(input);

                    dayInput.requestFocus();
                    resetFocusState();
                    resetInputBackgrounds();
                    dayInput.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                    dayFocused = true;

                } else {
                    monthInput.setText(monthInput.getText().toString() + input);
                }
            } else if ((monthInput.getText().toString().length() >= 1 && Integer.valueOf(monthInput.getText().toString()) > 1 && !input.equals("0"))) {
                // A month above 1 is final, so a non-zero key starts a new month, e.g. "12" then
                // "5" gives "5" and focus moves to the day. Key "1" stays on the month so 10 to 12
                // can still follow.
                monthInput.setText(input);

                if (Integer.valueOf(input) > 1) {
                    dayInput.requestFocus();
                    resetFocusState();
                    resetInputBackgrounds();
                    dayInput.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                    dayFocused = true;
                }


            } else if ((monthInput.getText().toString().length() >= 1 && Integer.valueOf(monthInput.getText().toString()) >= 1 && input.equals("0"))) {

                // Key 0 after a month of 10 or more clears the month. After a single digit from 2
                // to 9 it keeps the month and just moves to the day; for example, "5" then "0"
                // leaves "5".
                if (Integer.valueOf(monthInput.getText().toString()) >= 10) {
                    monthInput.setText("");
                    return;
                }

                dayInput.requestFocus();
                resetFocusState();
                resetInputBackgrounds();
                dayInput.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                dayFocused = true;

            } else {

                // With an empty month, a leading zero is ignored; any other digit is appended, and
                // the watcher may move focus on.
                if (monthInput.getText().toString().equals("") && input.equals("0")) {
                    return;
                }

                monthInput.setText(monthInput.getText().toString() + input);
            }
            return;
        }

        // Builds a day that fits the entered month, with no leading zero; a third digit restarts
        // the day.
        if (dayFocused) {

            if (dayInput.getText().toString().length() == 1) {
                // The two-digit result is checked first. If it does not fit, the new key starts
                // over, e.g. "3" then "5" gives "5", because 35 fails every month. A failing key
                // "0" clears the day instead.
                if (isInvalidDay(yearInput.getText().toString(), monthInput.getText().toString(), dayInput.getText().toString() + input)) {
                    if(!input.equals("0")){
                        dayInput.setText(input);
                    }else{
                        dayInput.setText("");
                    }
                    return;
                } else if (dayInput.getText().toString().equals("0") && input.equals("0")) {
                    return;
                }
            } else if (dayInput.getText().toString().length() == 2) {
                // A full two-digit day is replaced by the new key, or cleared by "0".
                if(!input.equals("0")){
                    dayInput.setText(input);
                }else{
                    dayInput.setText("");
                }
                return;
            }

            // Ignores a leading zero; otherwise the digit is appended.
            if (dayInput.getText().toString().equals("") && input.equals("0")) {
                return;
            }


            dayInput.setText(dayInput.getText().toString() + input);
            return;
        }
    }

    /**
     * Removes the focus highlight from every box. The limit box returns to white, the others to
     * the shared background colour.
     */
    public void resetInputBackgrounds() {

        pinBox1.setBackgroundResource(R.color.color_background);
        pinBox2.setBackgroundResource(R.color.color_background);
        pinBox3.setBackgroundResource(R.color.color_background);
        pinBox4.setBackgroundResource(R.color.color_background);
        confirmPinBox1.setBackgroundResource(R.color.color_background);
        confirmPinBox2.setBackgroundResource(R.color.color_background);
        yearInput.setBackgroundResource(R.color.color_background);
        monthInput.setBackgroundResource(R.color.color_background);
        dayInput.setBackgroundResource(R.color.color_background);
        limitInput.setBackgroundResource(R.color.color_white);
    }

    /**
     * Shows OK as disabled (grey background and disabled text colour) and stops it taking clicks.
     */
    public void disableNextButton() {
        okButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_gray_logon));
        okButton.setEnabled(false);
        okButton.setTextColor(getResources().getColor(R.color.text_color_button_next_disable));
    }

    /**
     * Shows OK as active with a blue background and white text.
     */
    public void enableNextButton() {
        okButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_blue_logon));
        okButton.setEnabled(true);
        okButton.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * PIN-path rule: OK is enabled only when all four pin boxes and both confirm boxes are
     * complete.
     */
    private void updateNextButtonState() {
        if (pinBox1Done && pinBox2Done && pinBox3Done && pinBox4Done && confirmPinBox1Done && confirmPinBox2Done) {
            enableNextButton();
        } else {
            disableNextButton();
        }
    }

    // Switches between the agreement checkbox and the PIN confirmation section
    private void updateLimitViewState() {
        // Agreement path: checkbox and OK show, while the limit layout and birthday stay hidden.
        // PIN path: it loads the confirmation images, shows the limit layout, OK and birthday, and
        // resets OK from the done flags.
        if (!limitAmountAdded) {
            limitLayout.setVisibility(View.GONE);
            agreeCheckBox.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.VISIBLE);
            birthLayout.setVisibility(View.GONE);
            birthdayLabel.setVisibility(View.GONE);
        } else {
            loadConfirmImages();
            limitLayout.setVisibility(View.VISIBLE);
            agreeCheckBox.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);
            birthLayout.setVisibility(View.VISIBLE);
            birthdayLabel.setVisibility(View.VISIBLE);
            // OK is disabled again until the six boxes are complete, even if a birthday watcher
            // enabled it earlier.
            updateNextButtonState();
        }
    }

    /**
     * Keyboard OK key: it hides the keyboard, then submits the limit step. saveLimitAmount must
     * run before resetFocusState, because its guard reads the focus flags.
     */
    @Override
    public void OnOk() {
        limitInput.setBackgroundResource(R.color.color_white);
        this.keyboard.setVisibility(View.GONE);
        saveLimitAmount();
        resetFocusState();
        resetInputBackgrounds();
    }

    @Override
    public void OnSlideClick() {

    }

    /**
     * Every click first clears all focus and highlights. The clicked box then gets the focus flag,
     * highlight and keyboard, and the OK button starts submitForm.
     */
    @Override
    public void onClick(View v) {

        resetFocusState();
        resetInputBackgrounds();

        switch (v.getId()) {
            case R.id.registration_confirm_number2:
                this.keyboard.setVisibility(View.VISIBLE);
                confirmPinBox2.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                confirmPinBox2Focused = true;
                // The scroll is posted so that it runs after the keyboard has become visible and
                // the layout has been updated; the confirm boxes sit at the bottom.
                scrollContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollContainer.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                break;
            case R.id.registration_confirm_number:
                this.keyboard.setVisibility(View.VISIBLE);
                confirmPinBox1.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                confirmPinBox1Focused = true;
                scrollContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollContainer.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                break;
            case R.id.etNumber1:
                this.keyboard.setVisibility(View.VISIBLE);
                pinBox1.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                pinBox1Focused = true;
                break;
            case R.id.etNumber2:
                this.keyboard.setVisibility(View.VISIBLE);
                pinBox2.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                pinBox2Focused = true;
                break;
            case R.id.etNumber3:
                this.keyboard.setVisibility(View.VISIBLE);
                pinBox3.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                pinBox3Focused = true;
                break;
            case R.id.etNumber4:
                this.keyboard.setVisibility(View.VISIBLE);
                pinBox4.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                this.pinBox4Focused = true;
                break;
            case R.id.etLimit:
                this.keyboard.setVisibility(View.VISIBLE);
                limitInput.setBackgroundResource(R.drawable.background_radius_blue_edittext_nopading);
                limitFocused = true;
                break;
            case R.id.etYear:
                this.keyboard.setVisibility(View.VISIBLE);
                yearInput.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                yearFocused = true;
                break;
            case R.id.etMonth:
                this.keyboard.setVisibility(View.VISIBLE);
                monthInput.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                monthFocused = true;
                break;
            case R.id.etDay:
                this.keyboard.setVisibility(View.VISIBLE);
                dayInput.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                dayFocused = true;
                break;
            case R.id.tvOk:
                this.submitForm();
                break;
        }
    }

    @Override
    public void OnCloseClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closing plays a slide-down exit animation instead of the default one.
        overridePendingTransition(0, R.anim.fragment_in_down);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a page view on every resume, including returns from other screens.
        AnalyticsHelper.trackPageView("BDO Settings Limit of Amount");
    }

    /**
     * Saves the focus flags, the done flags, limitAmountAdded and the loaded limit under the keys
     * onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putBoolean("isNumber1", this.pinBox1Focused);
        outState.putBoolean("isNumber2", this.pinBox2Focused);
        outState.putBoolean("isNumber3", this.pinBox3Focused);
        outState.putBoolean("isNumber4", this.pinBox4Focused);
        outState.putBoolean("isLimit", this.limitFocused);
        outState.putBoolean("isConfirmNumber1", this.confirmPinBox1Focused);
        outState.putBoolean("isConfirmNumber2", this.confirmPinBox2Focused);
        outState.putBoolean("limitAmtAdd", limitAmountAdded);
        outState.putBoolean("isDone1", this.pinBox1Done);
        outState.putBoolean("isDone2", this.pinBox2Done);
        outState.putBoolean("isDone3", this.pinBox3Done);
        outState.putBoolean("isDone4", this.pinBox4Done);
        outState.putBoolean("isDone5", this.confirmPinBox1Done);
        outState.putBoolean("isDone6", this.confirmPinBox2Done);
        outState.putDouble("beforeLimitAmt", this.beforeLimitAmount);
    }
}
