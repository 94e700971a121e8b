/*
 * Shows one stored receiver's details read-only and deletes that receiver once the user ticks an
 * agreement box and confirms. onCreate restores the ReceiverApi parameter map, loads the localized
 * text parser and the receiver from the intent, then builds the navigation bar, views and labels
 * in that order. The submit button leads to a confirm dialog, then to requestDeletion. Success
 * shows a completion dialog that returns to MainActivity. A connection error routes through
 * passcode logon (request 1006), whose result either refreshes transfer status through
 * TransferFlow and finishes, or resets the app to MainActivity.
 */
package jp.co.obvotra.money.bdo.changereceiver.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import app.api.TransferFlow;
import app.dialog.AlertDialog2;
import app.dialog.ConfirmDialog;
import app.dialog.DisplayDialog2;
import app.network.AccountResponse;
import app.network.ApiResult;
import app.network.DialogInfo;
import app.network.ReceiverApi;
import app.network.ResponseCallback;
import app.network.ServiceResponse;

import constants.AppConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.ActivityCallCenter;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.bdo.selectreceiver.activity.PassCodeLogonActivity;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

import jp.co.obvotra.money.utils.BaseActivity;

public class SBDeleteReceiverActivity extends BaseActivity implements NavigationListener, View.OnClickListener {

    private static final String TAG = SBDeleteReceiverActivity.class.getSimpleName();

    private NavigationBar navigationBar;
    private CommonApplication application;
    private ParserJson parser;

    private Button submitButton;
    private EditText numberEdit;
    private EditText methodEdit;
    private EditText nameEdit;
    private EditText countryEdit;
    private EditText currencyEdit;
    private TextView numberLabel;
    private TextView currencyMethodLabel;
    private TextView nameLabel;
    private TextView countryLabel;
    private TextView currencyLabel;
    private TextView guideLabel;
    private CheckBox agreeCheckBox;
    private LoadingDialog progressDialog;

    /**
     * Set in loadData from the intent extra and read without a null check in initViews, so the
     * intent must carry it; its fields fill the five read-only edit texts.
     */
    DialogInfo receiver;

    @Override
    public void OnCloseClick() {
        // Records event 3603, then opens ActivityCallCenter on top of this screen without
        // finishing it.
        AnalyticsHelper.sendButtonEvent(3603, 0L);

        Intent i = new Intent(this, ActivityCallCenter.class);
        startActivity(i);
    }

    @Override
    public void OnSlideClick() {
        // Goes through this class's onBackPressed, so the slide-out transition below also applies
        // here.
        SBDeleteReceiverActivity.this.onBackPressed();
    }

    /**
     * Marks the app as logged off before restarting MainActivity with the IS_PUSH_SHOW extra.
     * NEW_TASK plus CLEAR_TASK removes this activity and everything under it from the task. It is
     * the exit for a failed transfer-status check and for any passcode result other than OK.
     */
    private void returnToMain() {
        new AppPreferences2(this).setAppLogon(false);

        Intent i = new Intent(SBDeleteReceiverActivity.this, MainActivity.class);
        i.putExtra("IS_PUSH_SHOW", true);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);

        CommonApplication.clearObserver();
    }

    /**
     * Runs only after passcode logon succeeds. The OK response is the only outcome that dismisses
     * the shared loading indicator and finishes this screen. A null response, an error or a
     * timeout resets through returnToMain, and the other callbacks do nothing.
     */
    private void fetchTransferTopData() {
        (new TransferFlow(this, new TransferFlow.TransferListener() {
            @Override
            public void transferIsMyNumberError() {
            }

            @Override
            public void isGetTransferTopData() {
            }

            @Override
            public void transferResponseIsNull() {
                returnToMain();
            }

            @Override
            public void transferResponseIsOk(AccountResponse response) {
                DialogUtil.dismissLoading();
                SBDeleteReceiverActivity.this.finish();
            }

            @Override
            public void transferResponseIsError(AccountResponse response) {
                returnToMain();
            }

            @Override
            public void pollingStatusMyNumberError() {
            }

            @Override
            public void transferTimeOut() {
                returnToMain();
            }
        })).checkTransferStatus();
    }

    private void requestDeletion() {
        // progressDialog is dismissed first thing in the callback, so it closes whatever the
        // outcome.
        progressDialog.show();
        ReceiverApi.postReceiverDelete2(new ResponseCallback() {
            @Override
            public void onResponse(final ApiResult result) {
                // The cast runs before any outcome check, so every result delivered here must be a
                // ServiceResponse.
                final ServiceResponse response = (ServiceResponse) result;
                progressDialog.dismiss();

                // Connection errors are checked before success. The timeout alert's confirm sends
                // the user to passcode logon. Unlike the other two branches, this one builds its
                // dialog directly in the callback rather than through runOnUiThread.
                if (result.isConnectionError()) {
                    CommonObject data = parser.getData().receiver_timeout_message;
                    final AlertDialog2 alert = new AlertDialog2(SBDeleteReceiverActivity.this, data, parser.getData().ok);
                    alert.setConfirmListener(() -> goToPassCodeLogon(alert));
                    alert.show();
                } else if (result.isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCompletionDialog(response);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any non-success, non-connection result records event 3704 and lets
                            // the result show its own error.
                            AnalyticsHelper.sendButtonEvent(3704, 0L);
                            result.showError(SBDeleteReceiverActivity.this, false);
                        }
                    });
                }
            }

            // Dismisses the alert before leaving. Request code 1006 must match the check in
            // onActivityResult, or the logon result would be ignored.
            private void goToPassCodeLogon(AlertDialog2 alert) {
                alert.dismiss();

                Intent intent = new Intent(SBDeleteReceiverActivity.this, PassCodeLogonActivity.class);
                intent.putExtra("FROM", "CHANGE_RECEIVER_LIST");
                startActivityForResult(intent, 1006);
            }
        });
    }

    /**
     * Builds the completion message from the response's userId and a timestamp parsed from its
     * token field, then shows a non-cancelable dialog whose OK restarts MainActivity.
     */
    private void showCompletionDialog(ServiceResponse response) {
        final String userId = response.userId;
        final String token = response.token;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Date date = ObvoTraUtils.parseCompactDateTime(token);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);

                String thankFormat = parser.getData().sba_finish_sign_complete_append1.getText();
                // Each replaceFirst fills the next %@ in order: year (4 digits), month, day, hour
                // (24-hour), minute. Month adds 1 because Calendar months start at 0, so MONTH 2
                // becomes "03", and hour 9 becomes "09". A template with more than five %@ keeps
                // the extras, and one with fewer leaves the surplus values unused.
                String thanks = thankFormat
                        .replaceFirst("%@", String.format("%04d", cal.get(Calendar.YEAR)))
                        .replaceFirst("%@", String.format("%02d", cal.get(Calendar.MONTH) + 1))
                        .replaceFirst("%@", String.format("%02d", cal.get(Calendar.DATE)))
                        .replaceFirst("%@", String.format("%02d", cal.get(Calendar.HOUR_OF_DAY)))
                        .replaceFirst("%@", String.format("%02d", cal.get(Calendar.MINUTE)));

                // replace swaps every %@ in this template for userId, unlike the one-at-a-time
                // fill above.
                String message = parser.getData().sba_finish_sign_complete.getText().replace("%@", userId) + "\n" + thanks;

                CommonObject mess = new CommonObject();
                mess.setText(message);
                // Size is stored as a string, matching the label sizes that applyLabels parses as
                // integers.
                mess.setSize("13");

                // The dialog receives the built message, then sba_finish_sign_top, then cancel, in
                // this fixed order.
                List<CommonObject> messages = new ArrayList<>();
                messages.add(mess);
                messages.add(parser.getData().sba_finish_sign_top);
                messages.add(parser.getData().cancel);
                DisplayDialog2 dialog = new DisplayDialog2(SBDeleteReceiverActivity.this, messages, TAG, true);
                // Not cancelable, so the OK listener is the only way out of this dialog.
                dialog.setCancelable(false);
                dialog.setOkListener(new DisplayDialog2.OkListener() {
                    @Override
                    public void OnClickListener() {
                        // Records event 3703. Unlike returnToMain, this restart keeps the logon
                        // flag, adds no IS_PUSH_SHOW extra and leaves observers alone.
                        AnalyticsHelper.sendButtonEvent(3703, 0L);

                        Intent i = new Intent(SBDeleteReceiverActivity.this, MainActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * The only path to requestDeletion. It records event 3700 when opened, 3701 on OK just before
     * the request, and 3702 on cancel, which does nothing else.
     */
    private void showConfirmDialog() {
        AnalyticsHelper.sendButtonEvent(3700, 0L);

        ConfirmDialog confirmDialog = new ConfirmDialog(this, parser.getData().receiver_remove_confirm_dialog.getText().toString());
        confirmDialog.setOkListener(new ConfirmDialog.OkListener() {
            @Override
            public void onClick() {
                AnalyticsHelper.sendButtonEvent(3701, 0L);

                requestDeletion();
            }
        });
        confirmDialog.setCancelListener(new ConfirmDialog.CancelListener() {
            @Override
            public void onClick() {
                AnalyticsHelper.sendButtonEvent(3702, 0L);
            }
        });
        confirmDialog.show();
    }

    /**
     * Must run first in onCreate: initViews and applyLabels both read parser and receiver. The
     * parser is built for the language option held by the application.
     */
    private void loadData() {
        application = (CommonApplication) this.getApplication();
        String lang = application.getOptLanguage();
        parser = new ParserJson(this, lang);
        receiver = (DialogInfo) getIntent().getSerializableExtra(AppConstants.EXTRA_RECEIVER);
    }

    /**
     * Uses one font size, parsed from receiver_number_label's size, for all six labels, so a size
     * of "14" gives each label 14dip. The submit button and checkbox keep their own sizes. A
     * non-numeric size makes Integer.parseInt throw. This method needs navigationBar and
     * agreeCheckBox, which are assigned in setupNavigationBar and initViews.
     */
    private void applyLabels() {
        ParserJson parser = this.parser;
        this.navigationBar.getTextViewTiltle().setText(parser.getData().receiver_remove_title.getText());
        String str = parser.getData().receiver_number_label.getSize();
        Integer num = Integer.parseInt(str);
        ObvoTraUtils.setViewText(this.numberLabel, parser.getData().receiver_number_label);
        this.numberLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, num.intValue());
        ObvoTraUtils.setViewText(this.currencyMethodLabel, parser.getData().sba_receiver_currency_method);
        this.currencyMethodLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, num.intValue());
        ObvoTraUtils.setViewText(this.nameLabel, parser.getData().receiver_name_label);
        this.nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, num.intValue());
        ObvoTraUtils.setViewText(this.countryLabel, parser.getData().sba_receiver_country_title);
        this.countryLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, num.intValue());
        ObvoTraUtils.setViewText(this.currencyLabel, parser.getData().sba_receiver_currency_title);
        this.currencyLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, num.intValue());
        ObvoTraUtils.setViewText(this.guideLabel, parser.getData().receiver_remove_guide_label);
        this.guideLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, num.intValue());
        ObvoTraUtils.setViewText(this.submitButton, parser.getData().receiver_remove_button);
        CharSequence agreeText = parser.getData().receiver_remove_agree_button.getText();
        this.agreeCheckBox.setText(agreeText);
    }

    private void setupNavigationBar() {
        navigationBar = findViewById(R.id.nvBar);
        // Hides every icon first, so only the back icon and the right-hand question icon set below
        // are shown.
        navigationBar.makeIconsInvisible();
        navigationBar.setIcon(R.drawable.back_black);
        navigationBar.setIconRight(R.drawable.ic_question_green);
        // Registers this activity as the NavigationListener, routing bar taps to OnCloseClick and
        // OnSlideClick.
        navigationBar.setINavigationOnClick(this);
    }

    /**
     * submitButton is the only view given this activity as its OnClickListener.
     */
    private void initViews() {
        progressDialog = new LoadingDialog(this);
        submitButton = findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(this);

        numberEdit = findViewById(R.id.txtRecvNumber);
        methodEdit = findViewById(R.id.txtRecvMethod);
        nameEdit = findViewById(R.id.txtRecvName);
        countryEdit = findViewById(R.id.txtRecvCountry);
        currencyEdit = findViewById(R.id.txtRecvCurrency);
        numberLabel = findViewById(R.id.receiver_number_label);
        currencyMethodLabel = findViewById(R.id.sba_receiver_currency_method);
        nameLabel = findViewById(R.id.receiver_name_label);
        countryLabel = findViewById(R.id.sba_receiver_country_title);
        currencyLabel = findViewById(R.id.sba_receiver_currency_title);
        guideLabel = findViewById(R.id.receiver_remove_guide_label);

        // The receiver fields are display-only, so each edit text is disabled.
        numberEdit.setEnabled(false);
        methodEdit.setEnabled(false);
        nameEdit.setEnabled(false);
        countryEdit.setEnabled(false);
        currencyEdit.setEnabled(false);

        numberEdit.setText(receiver.getUrl());
        // receiver.isEnabled() picks the method text: true shows receiver_method_real_text, false
        // shows receiver_method_bank_text.
        String method = receiver.isEnabled() ?
                parser.getData().receiver_method_real_text.getText().toString() :
                parser.getData().receiver_method_bank_text.getText().toString();
        methodEdit.setText(method);
        nameEdit.setText(receiver.getLabel());
        countryEdit.setText(receiver.getText());
        String currency = receiver.getHint();
        currencyEdit.setText(currency);
        agreeCheckBox = findViewById(R.id.checkboxAgree);

        // Starts disabled before the listener is attached; after that only the checkbox state
        // toggles the button.
        disableSubmitButton();
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    enableSubmitButton();
                } else {
                    disableSubmitButton();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1006: result of the passcode logon started after a connection timeout
        if (requestCode == 1006) {
            // RESULT_OK refreshes transfer status. Any other result, including the user backing
            // out of logon, resets to MainActivity.
            if (resultCode == RESULT_OK) {
                fetchTransferTopData();
            } else {
                returnToMain();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Called after super so the transition replaces the default one for this finish.
        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }

    @Override
    public void onClick(View v) {
        // btnSubmit is the only id handled; any other id is ignored.
        switch (v.getId()) {
            case R.id.btnSubmit:
                showConfirmDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_receiver);

        // Restores the ReceiverApi parameter map saved in onSaveInstanceState before any request
        // can run from a recreated activity.
        if (savedInstanceState != null) {
            HashMap params = (HashMap) savedInstanceState.getSerializable("logOnParam");
            ReceiverApi.setParams(params);
        }

        loadData();
        setupNavigationBar();
        initViews();
        applyLabels();

        // Reuses the keyboard-hiding helper from SBChangeReceiverInfoActivity so no keyboard shows
        // over the read-only fields.
        SBChangeReceiverInfoActivity.hideKeyboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("ManageReceiver Remove");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves a copy of the ReceiverApi parameters under the same key that onCreate reads back.
        outState.putSerializable("logOnParam", ReceiverApi.getParamsCopy());
    }

    /**
     * Gray background, disabled state and disabled text color change together. Called from
     * initViews and whenever the agreement box is unchecked.
     */
    public void disableSubmitButton() {
        @SuppressLint("UseCompatLoadingForDrawables") Drawable drawable = getResources().getDrawable(R.drawable.bg_button_gray_logon);
        submitButton.setBackgroundDrawable(drawable);
        submitButton.setEnabled(false);
        submitButton.setTextColor(getResources().getColor(R.color.text_color_button_next_disable));
    }

    /**
     * Mirrors disableSubmitButton with a blue background and white text. Called only when the
     * agreement box becomes checked.
     */
    public void enableSubmitButton() {
        @SuppressLint("UseCompatLoadingForDrawables") Drawable drawable = getResources().getDrawable(R.drawable.bg_button_blue_logon);
        submitButton.setBackgroundDrawable(drawable);
        submitButton.setEnabled(true);
        submitButton.setTextColor(getResources().getColor(R.color.white));
    }
}
