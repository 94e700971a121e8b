/*
 * Shows the BDO terms in a web view and, once the user ticks the checkbox and taps OK, records the
 * agreement and routes by the AGREE_BDO extra to remittance history, report, receiver selection or
 * the BDO menu. Each protected action checks Azure logon state first. When logon is missing, or a
 * request returns code -1, it starts PassCodeLogonActivity with request code 1005, 1006 or 1008.
 * onActivityResult passes that code to handleLogonResult, which logs on through AzureLogonManager,
 * and a successful logon replays the same action through LogonResultRunnable. A count of six or
 * more passcode errors stops the flow with a lock dialog instead.
 */
package jp.co.obvotra.money.bdo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.AccountLogonActivity;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.bdo.changereceiver.activity.SBChangeReceiverListActivity;
import jp.co.obvotra.money.bdo.exportreceipt.activity.SBBDOSelectPeriodReportActivity;
import jp.co.obvotra.money.bdo.selectreceiver.activity.PassCodeLogonActivity;
import jp.co.obvotra.money.bdo.selectreceiver.activity.SBListSelectReceiverActivty;
import jp.co.obvotra.money.bdo.showremittancedetail.activity.SBListNewestRemittanceHistoryActivity;
import jp.co.obvotra.money.customview.CommonWebView;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ResourceUtil;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;
import listener.WebViewListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.TransferFlow;

import app.config.AzureLogonManager;
import app.config.AzureManager;
import app.config.SessionCallback;

import app.network.AccountResponse;
import app.network.Action;
import app.network.ErrorDialogInfo;
import app.network.ErrorHandler2;
import app.network.RequestStatus;

import app.model2.RemittanceProfile;
import app.model2.SessionCredentials;
import app.model2.Beneficiary;

import constants.AppConstants;
import receiver.ReceiverListData;

public class SBBDOAgreeActivity extends BaseActivity implements NavigationListener, View.OnClickListener, WebViewListener {
    private static final String TAG = SBBDOAgreeActivity.class.getSimpleName();
    private NavigationBar navigationBar;
    private CommonWebView webView;
    private CheckBox agreeCheckBox;
    private TextView okButton;
    private TextView idScreenText;
    private LinearLayout bottomLayout;
    private CommonApplication app;
    private ParserJson parser;
    /**
     * Read from the isMenu extra, defaulting to false. When true, it selects the term title and
     * the back icon and hides the screen id text and the bottom layout.
     */
    private boolean isMenu = false;
    /**
     * Replaced in onCreate by getStringExtra, so it becomes null when the AGREE_BDO extra is
     * absent; onClick treats null as "open the BDO menu".
     */
    private String agreeType = "";
    private AppPreferences2 sessionManager;
    /**
     * Package-private so that AzureLogonCallbackImpl can dismiss it when a logon attempt ends.
     */
    LoadingDialog progressDialog;
    /**
     * Built on the first lock error and then reused, so repeated lock errors show the same dialog
     * instead of stacking new ones.
     */
    private Dialog lockDialog;
    /**
     * Filled by loadReceiverList from the remittance data response and handed to the receiver
     * selection screen inside ReceiverListData.
     */
    private List<Beneficiary> receiverList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sbbdo_agree);
        sessionManager = new AppPreferences2(this);
        progressDialog = new LoadingDialog(SBBDOAgreeActivity.this);
        receiverList = new ArrayList<>();
        isMenu = getIntent().getBooleanExtra("isMenu", false);

        agreeType = getIntent().getStringExtra("AGREE_BDO");
        // The order matters: initLanguage uses parser from initData, navigationBar from
        // initNavigationBar and webView from initUI, so it must run last.
        initData();
        initNavigationBar();
        initUI();
        initLanguage();
    }

    private void initData() {
        app = (CommonApplication) getApplication();
        parser = new ParserJson(SBBDOAgreeActivity.this, app.getOptLanguage());
    }

    private void initLanguage() {
        // Menu entry shows the term title; the agreement flow shows the agree title.
        if (isMenu) {
            ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(), parser.getData().bdo_send_agree_term_title);
        } else {
            ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(), parser.getData().bdo_send_agree_title);
        }
        String urlAgreement = CommonApplication.getAgreementBDO1(app.getOptLanguage());
        webView.setVisibility(View.VISIBLE);
        webView.setHideFooter(true);
        webView.setShowProgress(true);
        webView.setWebViewListener(this);
        webView.setURLWebView(urlAgreement);
        // The checkbox stays hidden until onPageFinished reveals it, so the user cannot agree
        // before the terms page has loaded.
        agreeCheckBox.setVisibility(View.GONE);
    }

    private void initNavigationBar() {
        navigationBar = findViewById(R.id.nvBar);
        navigationBar.makeIconsInvisible();
        // Menu entry gets a back icon on the left; otherwise only a close icon on the right, and
        // both route through this activity as the navigation listener.
        if (isMenu) {
            navigationBar.setIcon(R.drawable.back_black);
        } else {
            navigationBar.setIconRight(R.drawable.close_black);
        }
        navigationBar.setINavigationOnClick(this);
    }

    private void initUI() {
        webView = (CommonWebView) findViewById(R.id.wvAgree);
        agreeCheckBox = (CheckBox) findViewById(R.id.cboAgree);
        okButton = (TextView) findViewById(R.id.tvOk);
        idScreenText = (TextView) findViewById(R.id.tvIdScreen);
        bottomLayout = (LinearLayout) findViewById(R.id.lnBottom);

        if (isMenu) {
            idScreenText.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }

        okButton.setOnClickListener(this);
        // Ticking the checkbox enables and recolours the OK button, and unticking disables it
        // again.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    enableAgreeButton();
                } else {
                    disableAgreeButton();
                }
            }
        });
    }

    /**
     * @param resultCode  Result code activity
     * @param requestCode Request code activity
     */
    private void handleLogonResult(int resultCode, int requestCode) {
        // RESULT_OK with code -1 runs the transfer status check, and any other code logs on to
        // Azure so the matching action is retried. RESULT_CANCELED sends the user to
        // AccountLogonActivity flagged with isErrorPassCode. Any other result code does nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == -1) {
                checkTransferStatus();
            } else {
                logonWithAzure(requestCode);
            }
        } else if (resultCode == RESULT_CANCELED) {
            Intent intent = new Intent(SBBDOAgreeActivity.this, AccountLogonActivity.class);
            intent.putExtra("isErrorPassCode", true);
            startActivity(intent);
            overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
        }
    }

    private void logonWithAzure(int requestCode) {
        // This dialog is dismissed by AzureLogonCallbackImpl in both outcomes. On success it runs
        // LogonResultRunnable, so for example requestCode 1006 ends in a fresh call to
        // proceedToRemittanceHistory.
        if (progressDialog != null) {
            progressDialog.show();
        }
        AzureLogonManager.getInstance().logOn(SBBDOAgreeActivity.this,
                new AzureLogonCallbackImpl(SBBDOAgreeActivity.this, requestCode));
    }

    private void checkTransferStatus() {
        // Of the listener callbacks, only the OK and time-out outcomes act. OK opens the
        // change-receiver list, and a time-out logs out and returns to the main screen.
        TransferFlow transferFlow = new TransferFlow(SBBDOAgreeActivity.this, new TransferFlow.TransferListener() {
            @Override
            public void transferResponseIsOk(AccountResponse response) {
                Intent mIntent = new Intent(SBBDOAgreeActivity.this, SBChangeReceiverListActivity.class);
                startActivity(mIntent);
                overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
            }

            @Override
            public void isGetTransferTopData() {

            }

            @Override
            public void transferIsMyNumberError() {

            }

            @Override
            public void transferResponseIsNull() {

            }

            @Override
            public void transferTimeOut() {
                ObvoTraUtils.logoutAndReturnToMain(SBBDOAgreeActivity.this);
            }

            @Override
            public void transferResponseIsError(AccountResponse response) {

            }

            @Override
            public void pollingStatusMyNumberError() {

            }
        });
        transferFlow.checkTransferStatus();
    }

    /**
     * Prompts for Azure logon if needed before proceeding to the report.
     */
    final void proceedToReport() {
        // Goes straight to the report only when logOffIfLoggedOn returns false and canProceed
        // returns true. Because of the short-circuit, canProceed is not called when
        // logOffIfLoggedOn returns true. Every other case falls to the passcode prompt with
        // request code 1008.
        if (!AzureLogonManager.logOffIfLoggedOn() && AzureLogonManager.getInstance().canProceed()) {
            Intent intent = new Intent(SBBDOAgreeActivity.this, SBBDOSelectPeriodReportActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_out_up);
        } else {
            // Six or more stored passcode errors show the lock dialog instead of prompting again;
            // five or fewer still open PassCodeLogonActivity.
            if (sessionManager.getErrorPassCodeCount() >= 6) {
                showPassCodeLockError();
                return;
            } else {
                Intent intent = new Intent(this, PassCodeLogonActivity.class);
                intent.putExtra("FROM", "CONFIRM_NET_LOGIN");
                startActivityForResult(intent, 1008);
                overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                return;
            }
        }
    }


    /**
     * Prompts for Azure logon if needed before proceeding to the remittance history.
     */
    final void proceedToRemittanceHistory() {
        // With a usable Azure logon the remittance detail is fetched at once; otherwise the user
        // is sent to the passcode prompt with request code 1006.
        if (AzureLogonManager.getInstance().canProceed()) {
            progressDialog.show();

            SessionCredentials sessionCredentials = new SessionCredentials();
            SessionCredentials.setLogonId("1");
            SessionCredentials.setLogonPw("");
            AzureManager.getRemittanceDetail(sessionCredentials, new SessionCallback() {
                @Override
                public void OnSuccess(String JSON) {
                    progressDialog.dismiss();

                    Intent intent = new Intent(SBBDOAgreeActivity.this, SBListNewestRemittanceHistoryActivity.class);
                    AppPreferences2 appPreferences2 = new AppPreferences2(SBBDOAgreeActivity.this);
                    // The response JSON reaches the history screen through AppPreferences2's
                    // temporary JSON rather than an intent extra, so it is stored before
                    // startActivity.
                    appPreferences2.setTemporaryJson(JSON);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                }

                @Override
                public void onWSError(RequestStatus requestStatus) {
                    progressDialog.dismiss();

                    // Code -1 leads to a passcode prompt with request code 1006, so a successful
                    // logon re-enters this method through onActivityResult. Every other code is
                    // shown by ErrorHandler2.
                    if (requestStatus.getCode() == -1) {
                        if (sessionManager.getErrorPassCodeCount() >= 6) {
                            showPassCodeLockError();
                            return;
                        } else {
                            Intent intent = new Intent(SBBDOAgreeActivity.this, PassCodeLogonActivity.class);
                            intent.putExtra("FROM", "CONFIRM_NET_LOGIN");
                            startActivityForResult(intent, 1006);
                            overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                            return;
                        }
                    } else {
                        ErrorHandler2.processError(requestStatus, SBBDOAgreeActivity.this, false);
                    }
                }
            });
        } else {
            if (sessionManager.getErrorPassCodeCount() >= 6) {
                showPassCodeLockError();
                return;
            } else {
                Intent intent = new Intent(this, PassCodeLogonActivity.class);
                intent.putExtra("FROM", "CONFIRM_NET_LOGIN");
                startActivityForResult(intent, 1006);
                overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                return;
            }
        }
    }

    /**
     * Prompts for Azure logon if needed before proceeding to the receiver selection.
     */
    final void loadReceiverList() {
        if (AzureLogonManager.getInstance().canProceed()) {
            progressDialog.show();

            AzureManager.getRemittanceData(new SessionCallback() {

                @Override
                public void OnSuccess(String result) {

                    try {
                        // Cleared first so that a retry after logon does not append a second copy
                        // of the receivers.
                        receiverList.clear();
                        JSONObject apiData = new JSONObject(result);
                        JSONObject data = apiData.getJSONObject(AppConstants.KEY_DATA);

                        // The profile is filled from the data object before
                        // validateLimitsAndOpenReceivers reads the transaction counts and limits
                        // from RemittanceProfile.
                        RemittanceProfile.obtain().populateFromJson(data);

                        JSONArray receiverListArray = apiData.getJSONObject(AppConstants.KEY_DATA).getJSONArray(AppConstants.KEY_RECEIVER_LIST);

                        for (int i = 0; i < receiverListArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) receiverListArray.get(i);

                            Beneficiary receiver = new Beneficiary(jsonObject);

                            receiverList.add(receiver);
                        }

                        validateLimitsAndOpenReceivers();

                    } catch (JSONException je) {
                        AppLog.logInfo(TAG, je.getMessage());
                    }

                    // Runs after both the navigation path and the JSON failure path, so the dialog
                    // never stays open after a response.
                    progressDialog.dismiss();
                }

                @Override
                public void onWSError(RequestStatus requestStatus) {

                    progressDialog.dismiss();
                    // Code -1 prompts for the passcode with request code 1005, so a successful
                    // logon calls loadReceiverList again; other codes go to ErrorHandler2.
                    if (requestStatus.getCode() == -1) {

                        if (sessionManager.getErrorPassCodeCount() >= 6) {
                            showPassCodeLockError();
                            return;
                        } else {
                            Intent intent = new Intent(SBBDOAgreeActivity.this, PassCodeLogonActivity.class);
                            intent.putExtra("FROM", "CONFIRM_NET_LOGIN");
                            startActivityForResult(intent, 1005);
                            overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                            return;
                        }

                    } else {
                        ErrorHandler2.processError(requestStatus, SBBDOAgreeActivity.this, false);
                    }
                }
            });
        } else {
            if (sessionManager.getErrorPassCodeCount() >= 6) {
                showPassCodeLockError();
                return;
            } else {
                Intent intent = new Intent(this, PassCodeLogonActivity.class);
                intent.putExtra("FROM", "CONFIRM_NET_LOGIN");
                startActivityForResult(intent, 1005);
                overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                return;
            }
        }
    }


    private void showPassCodeLockError() {
        // Created lazily once. Its first button closes it and opens AccountLogonActivity with
        // isErrorPassCode set, and its second button only closes it.
        if (lockDialog == null) {
            this.lockDialog = DialogUtil.createPasscodeErrorDialog(this,
                    parser.getData().passcode_lock_error,
                    parser.getData().passcode_lock_btn,
                    parser.getData().logon_help_close_button,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            lockDialog.dismiss();
                            Intent intent = new Intent(SBBDOAgreeActivity.this, AccountLogonActivity.class);
                            intent.putExtra("isErrorPassCode", true);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);

                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            lockDialog.dismiss();
                        }
                    });
        }
        this.lockDialog.show();
    }

    private void validateLimitsAndOpenReceivers() {
        RemittanceProfile rp = RemittanceProfile.getInstance();
        // The counts and limits arrive as strings and are parsed to int before they are compared.
        int cntTransaction = Integer.parseInt(rp.getTotalTransPerDay());
        int cntTransactionMonth = Integer.parseInt(rp.getTotalTransPerMonth());
        int cntTransactionYear = Integer.parseInt(rp.getTotalTransPerYear());
        int limitTransactionDay = Integer.parseInt(rp.getLimitTransPerDay());
        int limitTransactionMonth = Integer.parseInt(rp.getLimitTransPerMonth());
        int limitTransactionYear = Integer.parseInt(rp.getLimitTransPerYear());
        // All three counts must be strictly below their limits. For example, day 2 of 3, month 10
        // of 30 and year 50 of 100 opens receiver selection, while day 3 of 3 does not.
        if (cntTransaction < limitTransactionDay && cntTransactionMonth < limitTransactionMonth && cntTransactionYear < limitTransactionYear) {
            // Limit & Count OK
            Intent intent = new Intent(SBBDOAgreeActivity.this, SBListSelectReceiverActivty.class);
            ReceiverListData receiverListData = new ReceiverListData(receiverList);
            intent.putExtra("data", receiverListData);
            // If this screen returns RESULT_OK, onActivityResult finishes this activity as well.
            startActivityForResult(intent, SBListSelectReceiverActivty.requestCode);
            overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
        } else {
            // Limit & Count exceed
            ErrorDialogInfo errorDialogInfo;
            // The checks run in the order day, month, year, and the first exceeded limit chooses
            // the error. For example, day 3 of 3 together with month 30 of 30 shows only the daily
            // error.
            if (cntTransaction >= limitTransactionDay) {
                errorDialogInfo = new ErrorDialogInfo("AZ_A_OR_002027", "ERROR_918", "",
                        ResourceUtil.getFixedString("bdoError_AZ_A_OR_002027"),
                        Action.Close, ResourceUtil.getFixedString("exdialog_string_1"));

            } else if (cntTransactionMonth >= limitTransactionMonth) {
                errorDialogInfo = new ErrorDialogInfo("AZ_A_OR_002028", "ERROR_919", "",
                        ResourceUtil.getFixedString("bdoError_AZ_A_OR_002028"),
                        Action.Close, ResourceUtil.getFixedString("exdialog_string_1"));

            } else {
                errorDialogInfo = new ErrorDialogInfo("AZ_A_OR_002029", "ERROR_920", "",
                        ResourceUtil.getFixedString("bdoError_AZ_A_OR_002029"),
                        Action.Close, ResourceUtil.getFixedString("exdialog_string_1"));

            }
            // Shows the chosen message and call-centre text, with a single Close action.
            ObvoTraUtils.showLogonHelpDialog(
                    errorDialogInfo.message,
                    errorDialogInfo.callCenterText,
                    errorDialogInfo,
                    SBBDOAgreeActivity.this,
                    TAG);
        }
    }

    @Override
    public void OnCloseClick() {
        // Routed through onBackPressed so that the close icon gets the same slide-down exit
        // animation as the back key.
        onBackPressed();
    }

    @Override
    public void OnSlideClick() {
        // Finishes directly, with a right-to-left transition instead of the back animation.
        finish();
        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each passcode request code is handed on unchanged so that handleLogonResult can replay
        // the matching action after logon.
        if (requestCode == 1005) {
            handleLogonResult(resultCode, 1005);
        }

        if (requestCode == 1006) {
            handleLogonResult(resultCode, 1006);
        }

        if (requestCode == 1008) {
            handleLogonResult(resultCode, 1008);
        }

        // A successful receiver selection also closes this agreement screen.
        if (requestCode == SBListSelectReceiverActivty.requestCode && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed so that the exit animation replaces the default one.
        overridePendingTransition(0, R.anim.fragment_in_down);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvOk) {
            // Unticked means return with nothing saved and no navigation, even if the OK button
            // happens to be enabled.
            if (agreeCheckBox.isChecked()) {
                AnalyticsHelper.sendButtonEvent(4000, 0L);
                // Stores the agreement flag and the current date as an eight-digit yyyyMMdd
                // string, taken from Calendar.getInstance's default time zone and formatted with
                // the default locale.
                sessionManager.setTermOfUseBdo(true);
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                sessionManager.setDateTermOfUseBdo(sdf.format(cal.getTime()));
            } else {
                return;
            }

            // In BDO mode a known agreeType picks the action, and an unknown non-null value does
            // nothing. A null agreeType, or non-BDO mode, opens the BDO menu.
            if (CommonApplication.isBDO) {
                if (this.agreeType != null) {
                    if (agreeType.equals("RECEIPT_STATUS")) {
                        proceedToRemittanceHistory();
                    } else if (agreeType.equals("OUTPUT")) {
                        proceedToReport();
                    } else if (agreeType.equals("SEND_MONEY")) {
                        loadReceiverList();
                    }
                } else {
                    startActivity(new Intent(this, SBBDOMenuActivity.class));
                    overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                }
            } else {
                startActivity(new Intent(this, SBBDOMenuActivity.class));
                overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("BDO Agreement");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The agreement checkbox first becomes visible here, once the terms page has finished
        // loading.
        agreeCheckBox.setVisibility(View.VISIBLE);
    }

    public void disableAgreeButton() {
        // The gray background, disabled state and disabled text colour together mark the button as
        // unusable until the box is ticked.
        okButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_gray_logon));
        okButton.setEnabled(false);
        okButton.setTextColor(getResources().getColor(R.color.text_color_button_next_disable));
    }

    public void enableAgreeButton() {
        okButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_blue_logon));
        okButton.setEnabled(true);
        okButton.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onShowPDF(WebView webView, String url) {

    }

    @Override
    public void shouldOverrideUrlLoading( WebView view, String url) {
        // Each URL passed to this callback is opened with an ACTION_VIEW intent, handing it to
        // whatever app on the device handles that link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }
}
