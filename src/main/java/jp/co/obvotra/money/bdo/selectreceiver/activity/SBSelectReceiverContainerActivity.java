/*
 * Runs a four-step send flow inside one activity. The steps are receiver details, amount, purpose
 * and a confirmation screen, each a fragment swapped into R.id.frameView, and the size of
 * fragmentList is the current step number. The next button calls proceedByStep with that size, and
 * the steps store their inputs in the shared AccountSummary singleton, which buildTransferRequest
 * later reads back. After confirmation, a passcode screen, a parent-passcode check and a chain of
 * network calls lead to sendSettlementRequest, whose outcome opens SBFinishActivity. Passcode
 * screens report back through onActivityResult by REQUEST_ code, and onSaveInstanceState stores
 * the step list and singletons so onCreate can rebuild them.
 */
package jp.co.obvotra.money.bdo.selectreceiver.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.config.AzureLogonManager;
import app.config.AzureManager;
import app.config.SessionCallback;
import config.AppConfig;
import constants.AppConstants;
import app.dialog.AlertDialog2;
import app.dialog.DisplayDialog2;
import app.api.AuthFlow;
import app.api.TransferFlow;
import listener.NavigationListener;
import app.network.AccountResponse;
import app.network.ApiResult;
import app.network.ApprovalPollingResponse;
import app.network.ErrorHandler2;
import app.network.ExtendedResponse;
import app.network.LogonApi;
import app.network.NetSettlementApi;
import app.network.RequestStatus;
import app.network.ResponseCallback;
import app.network.SettlementResult;
import app.receiver.AuthApprovalFragment;
import app.receiver.ConfirmNumberInputFragment;
import app.receiver.ConfirmTransferFragment;
import app.receiver.ReceiverMethodFragment;
import app.receiver.RemittanceAmountFragment;
import app.receiver.SelectPurposeFragment;
import app.receiver.SmartphoneVerifyFragment;
import app.model2.AccountSummary;
import app.model2.Beneficiary;
import app.model2.PaymentRequest;
import app.model2.RemitConfirmation;
import app.model2.RemitRequest;
import app.model2.RemittanceProfile;
import app.model2.TextPair;
import app.session2.RemitteeAccountStore;

import com.brivelor.cloud.storage.KiiUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.AccountLogonActivity;
import jp.co.obvotra.money.activity.ActivityCallCenter;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.ParentPassCodeActivity;
import jp.co.obvotra.money.api_new.response.AuthenticationCompleteResponse;
import jp.co.obvotra.money.api_new.response.AuthenticationDetailResponse;
import jp.co.obvotra.money.api_new.response.ErrorResponse;
import jp.co.obvotra.money.api_new.response.request.AuthenticationCompleteRequest;
import jp.co.obvotra.money.api_new.response.request.NotificationStatusResponse;
import jp.co.obvotra.money.customview.CustomKeyboardDBS;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.ApiErrorHandler;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Container activity that hosts the step fragments of a BDO remittance
 * and drives the send flow within a single activity.
 */
public class SBSelectReceiverContainerActivity extends BaseFragmentActivity implements NavigationListener, View.OnClickListener {

    private static final String TAG = SBSelectReceiverContainerActivity.class.getSimpleName();

    /**
     * Request codes for startActivityForResult; onActivityResult tells the returning screens apart
     * by these values. SEND, CONFIRM, SETTLEMENT and TRANSFER_LIMIT go to PassCodeLogonActivity,
     * BANK_ACCOUNT goes to PassCodeBDOActivity and PARENT goes to ParentPassCodeActivity.
     */
    private static int REQUEST_PASSCODE_SEND = 1004;
    private static int REQUEST_PASSCODE_BANK_ACCOUNT = 1005;
    private static int REQUEST_PASSCODE_CONFIRM = 1006;
    private static int REQUEST_PASSCODE_SETTLEMENT = 1007;
    private static int REQUEST_PASSCODE_TRANSFER_LIMIT = 1008;
    private static int REQUEST_PARENT_PASSCODE = 1009;

    private CommonApplication application;
    private ParserJson parser;
    private CustomKeyboardDBS keyboard;
    private LoadingDialog loadingDialog;
    private ScrollView scrollView;
    private NavigationBar navigationBar;
    private RelativeLayout infoLayout;
    private RelativeLayout containerLayout;
    private LinearLayout depositLayout;
    private TextView stepOneDone;
    private TextView stepTwoDone;
    private TextView stepThreeDone;
    private TextView stepFourDone;
    private TextView stepOneLabel;
    private TextView stepTwoLabel;
    private TextView stepThreeLabel;
    private TextView stepFourLabel;
    private TextView positionText;
    private TextView accountNameText;
    private TextView accountInfoText;
    private TextView warningText;
    public TextView okButton;
    public TextView idScreenText;
    private ImageView receiverImage;
    private TextView depositBalanceLabel;
    private TextView numberYenText;
    private TextView moneyYenText;
    /**
     * One entry per step shown, in order, so its size is the current step (1 to 4) that
     * proceedByStep, onBackPressed and setStepIndicator act on. Change it only through addFragment
     * and removeFragmentAt so that arrFragmentClassNames stays aligned with it.
     */
    public ArrayList<Fragment> fragmentList;
    /**
     * Class.toString() of each fragment in fragmentList, kept at the same index. It is written to
     * the saved-state bundle and matched against the fragment-manager tags on restore, which use
     * the same toString form.
     */
    private ArrayList<String> arrFragmentClassNames = new ArrayList<String>();

    /**
     * initData picks WaysToReceiverCodeMoney when the receiver's waysToRcvCd parses to 1 and
     * WaysToReceiverCodeBank for any other number. buildTransferRequest maps the type back to "1"
     * or "2".
     */
    public enum ReceiverWayType {
        WaysToReceiverCodeNone, WaysToReceiverCodeMoney, WaysToReceiverCodeBank
    }

    private Beneficiary receiverInfo;
    public ReceiverWayType receiverWayType;

    /**
     * Wall-clock milliseconds held as doubles. timeStartBDO6 is set when the confirmation fragment
     * appears, and both fields are zeroed after a timeout. Both are saved in the instance state so
     * the expiry check still works after the activity is recreated.
     */
    private double timeStartBDO6, endTimeBdo6;
    private DisplayDialog2 dialog;
    private AppPreferences2 preferences;
    private Dialog lockDialog;

    /**
     * Send number taken from the OTP response in callAuthenticationComplate and passed to
     * createSettlementRequest. It is saved in the instance state so that a retry after relogon can
     * resend it.
     */
    private String sendNo = null;

    /**
     * Each of these fields is looked up by its class-string tag in onCreate before it is created,
     * so a fragment the system restored is reused instead of being duplicated. The last three are
     * used in this class only to rebuild the step list from saved state.
     */
    private ReceiverMethodFragment inputReceiverFragment;
    private RemittanceAmountFragment bankFragment;
    private SelectPurposeFragment purposeFragment;
    private ConfirmTransferFragment confirmFragment;
    private SmartphoneVerifyFragment remitteeFragment;
    private AuthApprovalFragment accountFragment;
    private ConfirmNumberInputFragment summaryFragment;

    /**
     * Continues the flow after a child passcode screen returned.
     */
    private void handleAuthResult(int resultCode, int requestCode) {
        // RESULT_OK continues the flow and RESULT_CANCELED sends the user to the logon screen with
        // isErrorPassCode set. Any other result code does nothing. A transfer-limit request needs
        // no relogon and goes to checkSessionTimeout, which calls checkTransferLimit for that
        // code.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PASSCODE_TRANSFER_LIMIT) {
                checkSessionTimeout(requestCode);
            } else {
                relogonThen(requestCode);
            }
        } else if (resultCode == RESULT_CANCELED) {
            Intent i = new Intent(this, AccountLogonActivity.class);
            i.putExtra("isErrorPassCode", true);
            startActivity(i);
            overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
        }
    }

    private void addFragment(Fragment f) {
        // Appends to both lists together so that index i of fragmentList and arrFragmentClassNames
        // describe the same step. The fragment itself is shown by the caller's separate
        // transaction.
        fragmentList.add(f);
        arrFragmentClassNames.add(f.getClass().toString());
    }

    /**
     * Logs on again and then repeats the request that needed the passcode.
     */
    private void relogonThen(int requestCode) {
        // Logs on again through AzureLogonManager with the loading dialog up. On failure it
        // dismisses the dialog and lets ErrorHandler2 report a non-null status. On success it
        // repeats the call that needed the passcode.
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        AzureLogonManager.getInstance().logOn(this, new AzureLogonManager.LogonListener() {
            @Override
            public void azureLogonManagerDidLogOnAuthFail(AzureLogonManager manager, RequestStatus requestStatus) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (requestStatus != null) {
                    ErrorHandler2.processError(requestStatus, SBSelectReceiverContainerActivity.this, true);
                }
            }

            @Override
            public void azureLogonManagerDidLogOnSuccess(AzureLogonManager manager) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The passcode for CONFIRM was asked for during step 3, before the confirm
                        // fragment was added, so fragmentList.size() is 3 here and the
                        // confirmation request is sent again. SETTLEMENT resends the settlement
                        // using the sendNo still held in the field.
                        if (requestCode == REQUEST_PASSCODE_CONFIRM) {
                            proceedByStep(fragmentList.size());
                        } else if (requestCode == REQUEST_PASSCODE_SETTLEMENT) {
                            sendSettlementRequest();
                        }
                    }
                });
            }
        });
    }

    private void verifyParentPassCode() {
        // AuthFlow decides what comes next. onFinish starts runAuthenticationFlow at once.
        // onNextScreen first opens ParentPassCodeActivity, and its RESULT_OK in onActivityResult
        // starts the same flow. onError leaves the screen as it is.
        AuthFlow flow = new AuthFlow(this, new AuthFlow.FlowListener() {
            @Override
            public void onFinish() {
                runAuthenticationFlow();
            }

            @Override
            public void onNextScreen() {
                Intent i = new Intent(SBSelectReceiverContainerActivity.this, ParentPassCodeActivity.class);
                i.putExtra("BUNDLE_FROM_LOGON", 8);
                startActivityForResult(i, REQUEST_PARENT_PASSCODE);
            }

            @Override
            public void onError() {

            }
        });
        flow.start();
    }

    private void clearTransferData() {
        // Called from onCreate only on a fresh start. A restored activity instead copies the saved
        // AccountSummary back in.
        AccountSummary.obtain();
    }

    private void setupConfirmDialog() {
        // Builds the certification request dialog from the parser's localized texts in the order
        // content, OK, cancel, and makes it non-cancelable so it can only be closed with its
        // buttons. Pressing OK dismisses it and re-enables the next button after setEnableNext's
        // delay.
        CommonObject contentDialog = parser.getData().bdo_send_certification_request_dialog;
        CommonObject okButton = parser.getData().ok;
        CommonObject cancelButton = parser.getData().cancel;
        List<CommonObject> objects = new ArrayList<>();
        objects.add(contentDialog);
        objects.add(okButton);
        objects.add(cancelButton);
        dialog = new DisplayDialog2(SBSelectReceiverContainerActivity.this, objects, TAG, true);
        dialog.setOkListener(new DisplayDialog2.OkListener() {
            @Override
            public void OnClickListener() {
                dialog.dismiss();
                setEnableNext();
            }
        });
        dialog.setCancelable(false);
    }

    private void checkTransferLimit() {
        // Asks TransferFlow for the current transfer status. An OK response opens the
        // transfer-limit settings screen, an error response shows its own error, and a timeout
        // logs out and returns to the main screen. The remaining callbacks are left empty and do
        // nothing.
        TransferFlow flow =
                new TransferFlow(SBSelectReceiverContainerActivity.this, new TransferFlow.TransferListener() {
                    @Override
                    public void isGetTransferTopData() {

                    }

                    @Override
                    public void transferTimeOut() {
                        ObvoTraUtils.logoutAndReturnToMain(SBSelectReceiverContainerActivity.this);
                    }

                    @Override
                    public void transferResponseIsNull() {

                    }

                    @Override
                    public void pollingStatusMyNumberError() {

                    }

                    @Override
                    public void transferIsMyNumberError() {

                    }

                    @Override
                    public void transferResponseIsError(AccountResponse object) {
                        object.showError(SBSelectReceiverContainerActivity.this, false);
                    }

                    @Override
                    public void transferResponseIsOk(AccountResponse object) {
                        Intent intent = new Intent(SBSelectReceiverContainerActivity.this, SBSettingTransferLimitActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                    }
                });
        flow.checkTransferStatus();
    }

    private void checkSessionTimeout(int requestCode) {
        // Runs after a passcode screen returns OK. For the send code it checks the confirmation
        // age a second time, because entering the passcode takes time. Example: confirm shown at
        // t, passcode done at t+200000 ms, delta 200000 >= 180000, so the timeout dialog is shown
        // instead of the parent-passcode step.
        if (requestCode == REQUEST_PASSCODE_SEND) {
            endTimeBdo6 = System.currentTimeMillis();
            double deltaTime = endTimeBdo6 - timeStartBDO6;
            // The confirmation expires three minutes after it was shown
            if (deltaTime >= 180000.0) {
                // Zeroing the start time means a later proceedByStep(4) sees a very large delta
                // and times out again until a new confirmation resets timeStartBDO6.
                endTimeBdo6 = 0;
                timeStartBDO6 = 0;
                showTimeoutDialog();
            } else {
                verifyParentPassCode();
            }
        } else if (requestCode == REQUEST_PASSCODE_TRANSFER_LIMIT) {
            checkTransferLimit();
        }
    }

    /**
     * Opens the failure screen, reporting the error key when one is given.
     */
    private void openFinishScreen(String messageId, String errorCode, String keyGa) {
        // Reports an error key only when keyGa is non-empty. The key is messageId, or "AZ_HTTP_"
        // plus errorCode when messageId is empty; for example messageId "" and errorCode "500"
        // give "AZ_HTTP_500". Callers that pass a null keyGa skip this block, so a null messageId
        // from them is never dereferenced here.
        if (keyGa != null && !keyGa.isEmpty()) {
            String errorKey = messageId.isEmpty()
                    ? "AZ_HTTP_" + errorCode
                    : messageId;
            ApiErrorHandler.logAndReport(keyGa, errorKey);
        }
        Intent successIntent = new Intent(SBSelectReceiverContainerActivity.this, SBFinishActivity.class);
        successIntent.putExtra("isSuccess", false);
        successIntent.putExtra("messageId", messageId);
        // Uses the same request code as the success path, so a RESULT_OK from the finish screen
        // closes this activity in onActivityResult, and another result returns to the current
        // step.
        startActivityForResult(successIntent, SBListSelectReceiverActivty.requestCode);
        overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
    }

    private void populateReceiverView(boolean ignoreSetStep) {

        // Fills the receiver header from receiverInfo. The argument is true when restoring from
        // saved state, in which case the first step is not added because onCreate rebuilds
        // fragmentList from the bundle.
        positionText.setText(receiverInfo.getRemitteeNo());

        accountNameText = (TextView) findViewById(R.id.tvAccountName);
        accountNameText.setText(receiverInfo.getRcvrFirstName() + " " + receiverInfo.getRcvrLastName());
        // A waysToRcvCd of 1 is cash pickup, which shows the money icon and no account text. Any
        // other value shows the bank icon and "bank name / account number". A non-numeric code
        // would make parseInt throw.
        if (Integer.parseInt(receiverInfo.getWaysToRcvCd()) == 1) {
            receiverImage.setImageResource(R.drawable.ic_receiver_money);
            accountInfoText.setText("");
        } else {
            receiverImage.setImageResource(R.drawable.ic_receiver_bank);
            accountInfoText.setText(receiverInfo.getRcvBankName() + " / " + receiverInfo.getRcvAccountNo());
        }

        // The custom keyboard starts hidden. Fragments reach it through getKeyboard, and tapping
        // the container or the next button hides it again.
        keyboard.setVisibility(View.GONE);
        keyboard.setVisibleButton(false);

        // Outside production, tapping the title switches the language
        if (!"production".equalsIgnoreCase(AppConstants.ENVIRONMENT)) {
            navigationBar.getTextViewTiltle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObvoTraUtils.cycleOptLanguage(application);
                    // The step number tells the handler which fragment type is on top, so the cast
                    // matches the order proceedByStep adds them: 1 receiver method, 2 amount, 3
                    // purpose, 4 confirm. Each case reloads the step label and title for the new
                    // language and asks the fragment to redraw its texts.
                    int step = fragmentList.size();
                    switch (step) {
                        case 1: {
                            ReceiverMethodFragment fragment = (ReceiverMethodFragment) fragmentList.get(fragmentList.size() - 1);

                            ObvoTraUtils.setViewText(stepOneLabel, parser.getData().bdo_send_header_step1_label);
                            ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(), parser.getData().bdo_send_input_receiver_title);
                            fragment.setTextForLanguage();
                            break;
                        }
                        case 2: {
                            RemittanceAmountFragment fragment = (RemittanceAmountFragment) fragmentList.get(fragmentList.size() - 1);

                            ObvoTraUtils.setViewText(stepTwoLabel, parser.getData().bdo_send_header_step2_label);
                            ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(), parser.getData().bdo_send_header_step2_label);
                            fragment.setTextForLanguage();

                            break;
                        }
                        case 3: {
                            SelectPurposeFragment fragment = (SelectPurposeFragment) fragmentList.get(fragmentList.size() - 1);

                            ObvoTraUtils.setViewText(stepThreeLabel, parser.getData().bdo_send_header_step3_label);
                            ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(), parser.getData().bdo_send_select_purpose_title);
                            fragment.setTextForLanguage();
                            break;
                        }
                        case 4: {
                            ConfirmTransferFragment fragment = (ConfirmTransferFragment) fragmentList.get(fragmentList.size() - 1);

                            ObvoTraUtils.setViewText(stepFourLabel, parser.getData().bdo_send_header_step4_label);
                            ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(), parser.getData().bdo_send_header_step4_label);
                            okButton.setText(parser.getData().bdo_send_finish_button.getText());
                            fragment.setTextForLanguage();

                            break;
                        }
                    }
                }
            });
        }

        // On a fresh start, step 1 is shown with the next button disabled, and the indicator is
        // set from the list size, which is 1.
        if (!ignoreSetStep) {
            setDisableNext();
            addFragment(inputReceiverFragment);
            ObvoTraUtils.replaceFragmentInContainer(getSupportFragmentManager().beginTransaction(), inputReceiverFragment, ReceiverMethodFragment.class.toString(), R.id.frameView);
            setNextText(getString(R.string.next));
            setStepIndicator(fragmentList.size());
        }
    }

    /**
     * The AccountSummary slots are reused for this flow. accountName holds the phone number
     * field from step 1 and memo the account number field. purposeCode, locationCode and handleId
     * hold the bank code, name and branch code. branchCode holds the cash pickup code, message the
     * purpose, bankName the JPY amount, branchName the received amount and currencyCode the
     * message to the receiver.
     */
    private RemitRequest buildTransferRequest() {
        // Assembles the confirmation request from three sources: the sender's profile singleton,
        // the selected receiver and the values the steps stored in AccountSummary. Fields stored
        // as null are left unset on the request instead of being sent as null.
        Beneficiary selectedReceiver = getReceiverInfo();
        RemittanceProfile remittanceProfile = RemittanceProfile.getInstance();
        RemitRequest in = new RemitRequest();
        in.setCorresId("PH01");
        in.setSenderFirstName(remittanceProfile.getSenderFirstName());
        in.setSenderLastName(remittanceProfile.getSenderLastName());
        in.setSenderAddrPref(remittanceProfile.getSenderAddressPref());
        in.setSenderAddrCity(remittanceProfile.getSenderAddressCity());
        in.setSenderAddrStrt(remittanceProfile.getSenderAddressStreet());
        in.setRemitteeNo(selectedReceiver.getRemitteeNo());
        // Money becomes "1" and any other type "2", the same codes initData read from the
        // receiver.
        in.setWaysToRcvCd(receiverWayType == ReceiverWayType.WaysToReceiverCodeMoney ? "1" : "2");
        in.setRcvrFirstNm(selectedReceiver.getRcvrFirstName());
        in.setRcvrLastNm(selectedReceiver.getRcvrLastName());

        // Each optional receiver address part is copied only when present, so a missing part stays
        // at whatever default RemitRequest has.
        String rcvrAddrCtryNm = selectedReceiver.getRcvrAddrCountryName();
        if (rcvrAddrCtryNm != null)
            in.setRcvrAddrCtryNm(rcvrAddrCtryNm);

        String rcvrAddrState = selectedReceiver.getRcvrAddrState();
        if (rcvrAddrState != null)
            in.setRcvrAddrState(rcvrAddrState);


        String rcvrAddrCity = selectedReceiver.getRcvrAddrCity();
        if (rcvrAddrCity != null)
            in.setRcvrAddrCity(rcvrAddrCity);

        String rcvrAddrStrt = selectedReceiver.getRcvrAddrStreet();
        if (rcvrAddrStrt != null)
            in.setRcvrAddrStrt(rcvrAddrStrt);

        String rcvrMobileNo = AccountSummary.getInstance().getAccountName();
        if (rcvrMobileNo != null)
            in.setRcvrMobileNo(rcvrMobileNo);


        in.setRcvCtryCd(selectedReceiver.getRcvCountryCode());
        in.setRcvCtryNm(selectedReceiver.getRcvCountryName());
        in.setRcvCcyCd(selectedReceiver.getRcvCurrencyCode());

        // Bank details are sent only for bank transfers. Step 1 stores them for both types, and
        // the cash pickup location further down is likewise sent only for cash.
        if (receiverWayType == ReceiverWayType.WaysToReceiverCodeBank) {

            String rcvBankCd = AccountSummary.getInstance().getPurposeCode();
            if (rcvBankCd != null)
                in.setRcvBankCd(rcvBankCd);

            String rcvBankNm = AccountSummary.getInstance().getLocationCode();
            if (rcvBankNm != null)
                in.setRcvBankNm(rcvBankNm);


            String rcvBrnchCd = AccountSummary.getInstance().getHandleId();
            if (rcvBrnchCd != null)
                in.setRcvBrnchCd(rcvBrnchCd);

            String rcvAcntNo = AccountSummary.getInstance().getMemo();
            if (rcvAcntNo != null)
                in.setRcvAcntNo(rcvAcntNo);

        }

        // Step 3 stores the selected purpose in the message slot before this builder runs. If it
        // is missing, "1" is sent.
        String purposeCd = AccountSummary.getInstance().getMessage();
        if (purposeCd != null)
            in.setPurposeCd(purposeCd);
        else in.setPurposeCd("1");

        // The branch-code slot holds the pickup location constant chosen by cashSelectedPosition
        // in step 1.
        if (ReceiverWayType.WaysToReceiverCodeMoney == receiverWayType) {
            String locationCode = AccountSummary.getInstance().getBranchCode();
            if (locationCode != null)
                in.setLocationCd(locationCode);
        }

        // Step 2 stores exactly one of the two amounts and sets the other to null, so only one of
        // these blocks runs and the input currency ends up either JPY or PHP.
        String inputJpyAmount = AccountSummary.getInstance().getBankName();
        if (inputJpyAmount != null) {
            in.setInputJpyAmt(inputJpyAmount);
            in.setInputCcyCd("JPY");
        }

        String inputPhpAmount = AccountSummary.getInstance().getBranchName();
        if (inputPhpAmount != null) {
            // The received amount is reformatted to two decimals with Locale.ENGLISH so the
            // decimal separator is a dot on any device locale; for example "1500.5" becomes
            // "1500.50". The stored text must be numeric, or parseDouble throws.
            in.setInputLandedAmt(String.format(Locale.ENGLISH, "%.02f", Double.parseDouble(inputPhpAmount)));
            in.setInputCcyCd("PHP");
        }

        String msg_to_rcvr = AccountSummary.getInstance().getCurrencyCode();
        if (msg_to_rcvr != null)
            in.setMsgToRcvr(msg_to_rcvr);

        return in;
    }

    private PaymentRequest createSettlementRequest(String sendNumKey) {
        // Combines the current KiiUser ID, the FCM token from preferences, the transaction ID that
        // RemitConfirmation took from the step-3 confirmation response, and the send number from
        // the OTP step.
        RemitConfirmation remittanceConfirm = RemitConfirmation.getInstance();
        String kiiUserId = KiiUser.getCurrentUser().getUserID();
        AppPreferences2 accountPreferences = new AppPreferences2(getApplicationContext());
        String fcmToken = accountPreferences.getFcmToken();
        return new PaymentRequest(kiiUserId, fcmToken, remittanceConfirm.getTranId(), sendNumKey);
    }

    private void sendSettlementRequest() {
        // Guards against showing the loading dialog twice, since the OTP path may already have it
        // up. Then it records the request time and posts the settlement. Whatever the outcome, the
        // next button is re-enabled before the user is routed onward.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // Second half of the timestamp pair that callAuthenticationComplate opens with setFirst.
        // It uses the device's default locale and time zone.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        CommonApplication.sbbdoNetSettlementError.setSecond(timestamp);
        PaymentRequest request = createSettlementRequest(sendNo);
        AzureManager.postRemittance(request, new SessionCallback() {
            @Override
            public void OnSuccess(String response) {
                String refNo = null;
                try {
                    JSONObject json = new JSONObject(response);
                    String messageId = json.getString("messageId");
                    // Only a messageId of "00000000" counts as success. Any other value goes to
                    // the failure screen carrying that messageId, and the method returns before
                    // reading data.
                    if (!messageId.equalsIgnoreCase("00000000")) {
                        loadingDialog.dismiss();
                        Intent failIntent = new Intent(SBSelectReceiverContainerActivity.this, SBFinishActivity.class);
                        failIntent.putExtra("isSuccess", false);
                        failIntent.putExtra("messageId", messageId);
                        startActivityForResult(failIntent, SBListSelectReceiverActivty.requestCode);
                        overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                        setEnableNext();
                        return;
                    }

                    // getJSONObject throws when data is missing, which leads to the failure screen
                    // below. optString returns an empty string instead of throwing when refNo is
                    // absent.
                    JSONObject data = json.getJSONObject(AppConstants.KEY_DATA);
                    refNo = data.optString("refNo");
                } catch (JSONException e) {
                    // A response that cannot be parsed, or lacks messageId or data, opens the
                    // failure screen with an empty messageId and logs the exception message.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            Intent failIntent = new Intent(SBSelectReceiverContainerActivity.this, SBFinishActivity.class);
                            failIntent.putExtra("isSuccess", false);
                            failIntent.putExtra("messageId", "");
                            startActivityForResult(failIntent, SBListSelectReceiverActivty.requestCode);
                            overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                            setEnableNext();
                        }
                    });
                    AppLog.logError(TAG, e.getMessage());
                    return;
                }

                // Copied into a final local because the Runnable below needs an effectively final
                // value; refNo itself is reassigned inside the try.
                final String finalRefNo = refNo;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();

                        Intent successIntent = new Intent(SBSelectReceiverContainerActivity.this, SBFinishActivity.class);
                        successIntent.putExtra("rcvNumKey", finalRefNo);
                        successIntent.putExtra(AppConstants.EXTRA_RECEIVER, receiverInfo);
                        successIntent.putExtra("isSuccess", true);
                        successIntent.putExtra("messageId", "");
                        startActivityForResult(successIntent, SBListSelectReceiverActivty.requestCode);
                        overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                        setEnableNext();
                    }
                });
            }

            @Override
            public void onWSError(RequestStatus requestStatus) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setEnableNext();
                        loadingDialog.dismiss();
                        // A code of -1 leads to a passcode screen, and its OK result runs
                        // relogonThen with SETTLEMENT to resend the settlement. Once the stored
                        // passcode error count reaches 6, the lock dialog is shown instead.
                        if (requestStatus.getCode() == -1) {
                            if (preferences.getErrorPassCodeCount() >= 6) {
                                showPasscodeLockError();
                            } else {
                                Intent intent = new Intent(SBSelectReceiverContainerActivity.this, PassCodeLogonActivity.class);
                                intent.putExtra("FROM", "CONFIRM_NET_LOGIN");
                                startActivityForResult(intent, REQUEST_PASSCODE_SETTLEMENT);
                                overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                            }
                        } else {
                            Intent failIntent = new Intent(SBSelectReceiverContainerActivity.this, SBFinishActivity.class);
                            failIntent.putExtra("isSuccess", false);
                            // When isEnabled() is true, the finish screen gets the fixed network
                            // error code ERROR_1000 and no messageId. Otherwise ErrorHandler2
                            // handles the status and its label goes to the finish screen as
                            // messageId.
                            if (requestStatus.isEnabled()) {
                                failIntent.putExtra("networkErrorCode", "ERROR_1000");
                            } else {
                                ErrorHandler2.processError(requestStatus, SBSelectReceiverContainerActivity.this, false);
                                failIntent.putExtra("messageId", requestStatus.getLabel());
                            }
                            startActivityForResult(failIntent, SBListSelectReceiverActivty.requestCode);
                            overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                        }
                    }
                });
            }
        });
    }


    private void removeFragmentAt(int position) {
        // Removes the same index from both lists. onBackPressed passes the last index so that the
        // step count drops by one.
        fragmentList.remove(position);
        arrFragmentClassNames.remove(position);
    }

    private void setNextText(final String text) {
        okButton.setText(text);
    }

    /**
     * Updates the step header and the next button for the given step.
     */
    private void setStepIndicator(int step) {
        // Steps before the given one show a checkmark with no text, the current and later steps
        // show their numbers on the step background, and only the current step's label has text.
        // For example, step 3 gives checkmarks on 1 and 2, "3" and "4" on the others, and only the
        // step-3 label. Values outside 1 to 4 change nothing.
        switch (step) {
            case 4:
                // The next button is hidden on the confirmation step, so proceedByStep(4) is not
                // reached through onClick from this screen. The finish-button text is still set so
                // that a language switch keeps it current.
                okButton.setVisibility(View.GONE);
                infoLayout.setVisibility(View.VISIBLE);
                ObvoTraUtils.setViewText(stepFourLabel, parser.getData().bdo_send_header_step4_label);
                ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(), parser.getData().bdo_send_header_step4_label);
                okButton.setText(parser.getData().bdo_send_finish_button.getText());

                stepThreeLabel.setText("");
                stepOneDone.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));

                stepOneLabel.setText("");
                stepTwoLabel.setText("");
                stepOneDone.setText("");
                stepTwoDone.setText("");
                stepThreeDone.setText("");
                stepFourDone.setText("4");
                stepThreeDone.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
                stepTwoDone.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
                stepFourDone.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
                break;
            case 3:
                okButton.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.VISIBLE);
                ObvoTraUtils.setViewText(stepThreeLabel, parser.getData().bdo_send_header_step3_label);
                ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(), parser.getData().bdo_send_select_purpose_title);

                stepOneDone.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));

                stepOneLabel.setText("");
                stepTwoLabel.setText("");
                stepFourLabel.setText("");
                stepOneDone.setText("");
                stepTwoDone.setText("");
                stepThreeDone.setText("3");
                stepFourDone.setText("4");
                stepThreeDone.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
                stepTwoDone.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
                stepFourDone.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
                okButton.setText(getString(R.string.next));
                break;
            case 2:
                // Step 2 starts with the next button disabled, whether reached forward from step 1
                // or back from step 3. onBackPressed re-enables it afterwards when the amount
                // fragment is on top.
                setDisableNext();
                okButton.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.VISIBLE);
                ObvoTraUtils.setViewText(stepTwoLabel, parser.getData().bdo_send_header_step2_label);
                ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(), parser.getData().bdo_send_header_step2_label);

                stepOneDone.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));

                stepOneLabel.setText("");
                stepThreeLabel.setText("");
                stepFourLabel.setText("");
                stepOneDone.setText("");
                stepTwoDone.setText("2");
                stepThreeDone.setText("3");
                stepFourDone.setText("4");
                stepThreeDone.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
                stepTwoDone.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
                stepFourDone.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
                okButton.setText(getString(R.string.next));
                break;
            case 1:
                okButton.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.VISIBLE);
                ObvoTraUtils.setViewText(stepOneLabel, parser.getData().bdo_send_header_step1_label);
                ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(), parser.getData().bdo_send_input_receiver_title);

                stepTwoLabel.setText("");
                stepThreeLabel.setText("");
                stepFourLabel.setText("");
                stepOneDone.setText("1");
                stepTwoDone.setText("2");
                stepThreeDone.setText("3");
                stepFourDone.setText("4");

                stepOneDone.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
                stepThreeDone.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
                stepTwoDone.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
                stepFourDone.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
                okButton.setText(getString(R.string.next));
                break;
        }
    }

    private void showPasscodeLockError() {
        // The lock dialog is built once and reused. Its primary button dismisses it and opens the
        // logon screen with isErrorPassCode set, and its other button only dismisses it.
        if (lockDialog == null) {
            lockDialog = DialogUtil.createPasscodeErrorDialog(this, parser.getData().passcode_lock_error, parser.getData().passcode_lock_btn, parser.getData().logon_help_close_button, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lockDialog.dismiss();
                    Intent logonIntent = new Intent(SBSelectReceiverContainerActivity.this, AccountLogonActivity.class);
                    logonIntent.putExtra("isErrorPassCode", true);
                    startActivity(logonIntent);
                    overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lockDialog.dismiss();
                }
            });
        }
        lockDialog.show();
    }

    /**
     * Tells the user the confirmation expired and goes back two steps.
     */
    private void showTimeoutDialog() {
        CommonObject contentDialog = parser.getData().bdo_send_confirm_timeout_dialog;
        CommonObject okButton = parser.getData().ok;
        AlertDialog2 alertDialog2 = new AlertDialog2(this, contentDialog, okButton);
        alertDialog2.setConfirmListener(new AlertDialog2.ConfirmListener() {
            @Override
            public void onClick() {
                alertDialog2.dismiss();
                // Backing twice from the confirmation step goes 4 to 3 to 2, so the user re-enters
                // the amount and the confirmation is requested again with a fresh timer.
                for (int i = 0; i < 2; i++)
                    onBackPressed();
            }
        });
        alertDialog2.show();
    }

    private void callAuthenticationComplate(AuthenticationCompleteRequest request) {
        // Sends the approval and branches on transaction_status. PENDING starts app-status
        // polling, then an OTP request whose detail becomes sendNo for the settlement. COMPLETED
        // opens the failure screen with the response code. Any other status only leaves the
        // loading indicator hidden. A network error opens the failure screen with a key built from
        // the error response.
        showLoading();
        getAppApiManager().requestAuthenticationComplete(request,
                new app.config.ResponseCallback() {

                    @Override
                    public void OnSuccess(String response, String Url, int responseCode) {
                        AuthenticationCompleteResponse authenticationDetailResponse = new AuthenticationCompleteResponse(response);
                        hideLoading();
                        String status = authenticationDetailResponse.getTransaction_status();
                        if (status.equals("PENDING")) {
                            // The OTP code is read before polling starts and is captured by the
                            // nested callbacks for requestOtp.
                            final String otpCode = authenticationDetailResponse.getAdditional_authentication().getCode();
                            showLoading();
                            LogonApi.pollAppStatus(new ResponseCallback<ApprovalPollingResponse>() {
                                @Override
                                public void onResponse(ApprovalPollingResponse pollingResponse) {
                                    if (pollingResponse.getError() != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideLoading();
                                                openFinishScreen(pollingResponse.getMessage(), "", null);
                                            }
                                        });
                                        return;
                                    }
                                    // A new timestamp pair is started for this attempt;
                                    // sendSettlementRequest fills its second half just before
                                    // posting.
                                    CommonApplication.sbbdoNetSettlementError = new TextPair();

                                    String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                                    CommonApplication.sbbdoNetSettlementError.setFirst(timestamp);
                                    NetSettlementApi.requestOtp(otpCode, new ResponseCallback<SettlementResult>() {
                                        @Override
                                        public void onResponse(SettlementResult response) {
                                            hideLoading();
                                            if (response.getError() != null) {
                                                // A response with an error and the failed flag set
                                                // goes to the finish screen with the fixed network
                                                // code ERROR_222. Any other error shows the
                                                // response's message.
                                                if (response.failed) {
                                                    Intent failIntent = new Intent(SBSelectReceiverContainerActivity.this, SBFinishActivity.class);
                                                    failIntent.putExtra("isSuccess", false);
                                                    failIntent.putExtra("networkErrorCode", "ERROR_222");
                                                    startActivityForResult(failIntent, SBListSelectReceiverActivty.requestCode);
                                                    overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                                                } else
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            hideLoading();
                                                            openFinishScreen(response.getMessage(), "", null);
                                                        }
                                                    });
                                                return;
                                            }

                                            // A response that is neither an error nor a success
                                            // stops here without a finish screen.
                                            if (response.isSuccess()) {
                                                sendNo = response.detail;
                                                sendSettlementRequest();
                                            }
                                        }
                                    });
                                }
                            });
                        } else if (status.equals("COMPLETED")) {
                            // Passes the request URL as keyGa, so the reported key is "AZ_HTTP_"
                            // plus the response code; for example a 200 response gives
                            // "AZ_HTTP_200".
                            openFinishScreen("", String.valueOf(responseCode), Url);
                            hideLoading();
                        }
                    }

                    @Override
                    public void onWSError(final ErrorResponse errorResponse) {
                        hideLoading();
                        openFinishScreen(ApiErrorHandler.buildErrorKey(errorResponse), errorResponse.getErrorCode(), errorResponse.getKeyGa());
                    }
                });
    }

    private void callAuthenticationDetail(final String transaction_id, final String userId) {
        showLoading();
        // Fetches the details of the pending transaction and approves it unless its binding
        // message is present, non-empty and differs (ignoring case) from userId, the value that
        // pay returned through runAuthenticationFlow. A mismatch opens the failure screen with the
        // response code.
        getAppApiManager().requestTransactionAuthenticationDetail(transaction_id,
                new app.config.ResponseCallback() {
                    @Override
                    public void OnSuccess(String response, String Url, int responseCode) {
                        AuthenticationDetailResponse authenticationDetailResponse = new AuthenticationDetailResponse(response);
                        // With skipAuthentication set, the binding message is not compared before
                        // approving.
                        if (AppConfig.skipAuthentication) {
                            callAuthenticationComplate(new AuthenticationCompleteRequest("APPROVE", transaction_id));
                            return;
                        }
                        // Example: binding message "ab12" with userId "AB12" matches and is
                        // approved, while "ab13" fails. An empty or null binding message is also
                        // approved.
                        if (authenticationDetailResponse.getBinding_message() != null && !authenticationDetailResponse.getBinding_message().isEmpty() && !authenticationDetailResponse.getBinding_message().equalsIgnoreCase(userId)) {
                            hideLoading();
                            openFinishScreen("", String.valueOf(responseCode), Url);
                        } else {
                            callAuthenticationComplate(new AuthenticationCompleteRequest("APPROVE", transaction_id));
                        }

                    }

                    @Override
                    public void onWSError(final ErrorResponse errorResponse) {
                        hideLoading();
                        openFinishScreen(ApiErrorHandler.buildErrorKey(errorResponse), errorResponse.getErrorCode(), errorResponse.getKeyGa());

                    }
                });
    }

    private void callNotificationStatus(final String userId) {
        showLoading();
        // Finds the transaction to authenticate. A non-empty transaction_id continues to
        // callAuthenticationDetail with the same userId, and a missing one ends on the failure
        // screen with the response code.
        getAppApiManager().requestNotificationStatus(
                new app.config.ResponseCallback() {
                    @Override
                    public void OnSuccess(String response, String Url, int responseCode) {
                        NotificationStatusResponse notificationStatusResponse = new NotificationStatusResponse(response);
                        if (notificationStatusResponse.getTransaction_id() != null && !notificationStatusResponse.getTransaction_id().isEmpty()) {
                            callAuthenticationDetail(notificationStatusResponse.getTransaction_id(), userId);
                        } else {
                            hideLoading();
                            openFinishScreen("", String.valueOf(responseCode), Url);
                        }
                    }

                    @Override
                    public void onWSError(final ErrorResponse errorResponse) {
                        hideLoading();
                        openFinishScreen(ApiErrorHandler.buildErrorKey(errorResponse), errorResponse.getErrorCode(), errorResponse.getKeyGa());
                    }
                });
    }

    /**
     * Runs logon info, logon and pay in turn, then checks the notification status.
     */
    private void runAuthenticationFlow() {
        // Each call starts only after the previous one returned without an error and with
        // isSuccess. An error ends on the failure screen with the response's message, while a
        // response that is neither just stops with the loading dialog still up.
        loadingDialog.show();
        NetSettlementApi.logonInfo(new ResponseCallback<ApiResult>() {
            @Override
            public void onResponse(ApiResult response) {
                if (response.getError() != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            openFinishScreen(response.getMessage(), "", null);
                        }
                    });
                    return;
                }

                if (response.isSuccess()) {
                    NetSettlementApi.logon(new ResponseCallback<ApiResult>() {
                        @Override
                        public void onResponse(ApiResult response) {
                            if (response.getError() != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.dismiss();
                                        openFinishScreen(response.getMessage(), "", null);
                                    }
                                });
                                return;
                            }

                            if (response.isSuccess()) {
                                NetSettlementApi.pay(new ResponseCallback<ExtendedResponse>() {
                                    @Override
                                    public void onResponse(ExtendedResponse response) {
                                        if (response.getError() != null) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    loadingDialog.dismiss();
                                                    openFinishScreen(response.getMessage(), "", null);
                                                }
                                            });
                                            return;
                                        }

                                        // The extra value of the pay response is the userId that
                                        // callAuthenticationDetail compares against the binding
                                        // message.
                                        if (response.isSuccess()) {
                                            loadingDialog.dismiss();
                                            callNotificationStatus(response.getExtra());
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    private void initData() {
        // Needs the Beneficiary passed under EXTRA_RECEIVER. The parser is built for the
        // application's current option language and supplies every localized text in this
        // activity.
        application = (CommonApplication) getApplication();
        parser = new ParserJson(this, application.getOptLanguage());
        receiverInfo = (Beneficiary) getIntent().getSerializableExtra(AppConstants.EXTRA_RECEIVER);
        // receiverWayType is set here even when restoring; onCreate later overwrites it with the
        // saved value.
        receiverWayType = Integer.parseInt(receiverInfo.getWaysToRcvCd()) == 1 ? ReceiverWayType.WaysToReceiverCodeMoney : ReceiverWayType.WaysToReceiverCodeBank;
        fragmentList = new ArrayList<>();

        // Keeps the ReceiverMethodFragment that onCreate found in the fragment manager, and
        // creates one only when none was found.
        if (inputReceiverFragment == null) {
            inputReceiverFragment = new ReceiverMethodFragment();
        }
    }

    private void initNavigationBar() {
        // Clears the default icons, then sets back on the left and help on the right. Their taps
        // come back through OnSlideClick and OnCloseClick.
        navigationBar.makeIconsInvisible();
        navigationBar.setIcon(R.drawable.back_black);
        navigationBar.setINavigationOnClick(this);
        navigationBar.setIconRight(R.drawable.ic_question_green);
    }

    private void initUI() {
        loadingDialog = new LoadingDialog(this);
        keyboard = (CustomKeyboardDBS) findViewById(R.id.keyboard);
        scrollView = (ScrollView) findViewById(R.id.scView);
        navigationBar = (NavigationBar) findViewById(R.id.nvBar);
        infoLayout = (RelativeLayout) findViewById(R.id.rlInfo);
        containerLayout = (RelativeLayout) findViewById(R.id.rlContainer);
        stepOneDone = (TextView) findViewById(R.id.tvDoneStep1);
        stepTwoDone = (TextView) findViewById(R.id.tvDoneStep2);
        stepThreeDone = (TextView) findViewById(R.id.tvDoneStep3);
        stepFourDone = (TextView) findViewById(R.id.tvDoneStep4);
        stepOneLabel = (TextView) findViewById(R.id.tvStep1);
        stepTwoLabel = (TextView) findViewById(R.id.tvStep2);
        stepThreeLabel = (TextView) findViewById(R.id.tvStep3);
        stepFourLabel = (TextView) findViewById(R.id.tvStep4);
        positionText = (TextView) findViewById(R.id.tvPosition);
        accountInfoText = (TextView) findViewById(R.id.tvAccountInfo);
        okButton = (TextView) findViewById(R.id.tvOk);
        idScreenText = (TextView) findViewById(R.id.tvIdScreen);
        warningText = (TextView) findViewById(R.id.tvWarning);
        depositBalanceLabel = (TextView) findViewById(R.id.dbs_deposit_balance_label);
        moneyYenText = (TextView) findViewById(R.id.tvMoneyYen);
        numberYenText = (TextView) findViewById(R.id.tvNumberYen);
        depositLayout = (LinearLayout) findViewById(R.id.lnDeposit);
        ObvoTraUtils.setViewTextAndColor(warningText, parser.getData().bdo_input_number_warning_label);
        ObvoTraUtils.setViewText(depositBalanceLabel, parser.getData().dbs_deposit_balance_label);
        ObvoTraUtils.setViewText(moneyYenText, parser.getData().dbs_yen_label);
        // The balance text is parsed to a double and formatted for display. Posting it through
        // runOnUiThread keeps the update on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                numberYenText.setText(ObvoTraUtils.formatDecimalNumber(ObvoTraUtils.parseAmountToDouble(CommonApplication.getAccountBalance())));
            }
        });

        warningText.setVisibility(View.GONE);
        receiverImage = (ImageView) findViewById(R.id.typeReceiverImageView);

        // The next button and the container background share this activity's onClick, which tells
        // them apart by view ID.
        okButton.setOnClickListener(this);
        containerLayout.setOnClickListener(this);
    }

    public Beneficiary getReceiverInfo() {
        return receiverInfo;
    }

    @Override
    public void OnCloseClick() {
        // The right-hand navigation icon opens the call-center screen on top of this flow.
        startActivity(new Intent(this, ActivityCallCenter.class));
    }

    @Override
    public void OnSlideClick() {
        // The back icon behaves like the system back key, stepping back one fragment or closing
        // the activity on step 1.
        onBackPressed();
    }

    public void hideDepositLayout() {
        depositLayout.setVisibility(View.GONE);
    }

    /**
     * Finishes the given step and moves on to the next one.
     */
    public void proceedByStep(int step) {
        // Finishes the step given by the current list size and moves forward; a step outside 1 to
        // 4 does nothing. Steps 1 and 2 only save inputs and show the next fragment, step 3 calls
        // the server for a confirmation, and step 4 starts passcode entry before the send.
        switch (step) {
            case 4: {
                endTimeBdo6 = System.currentTimeMillis();
                double deltaTime = endTimeBdo6 - timeStartBDO6;
                // The confirmation expires three minutes after it was shown
                if (deltaTime >= 180000.0) {
                    // The two analytics events tell a timed-out confirmation from one sent on in
                    // time; the second argument is zero for both.
                    AnalyticsHelper.sendButtonEvent(4081, 0L);
                    endTimeBdo6 = 0;
                    timeStartBDO6 = 0;
                    showTimeoutDialog();
                } else {
                    AnalyticsHelper.sendButtonEvent(4080, 0L);
                    // Six or more stored passcode errors show the lock dialog instead of the
                    // passcode screen; the same threshold is used in every passcode path here.
                    if (preferences.getErrorPassCodeCount() >= 6) {
                        showPasscodeLockError();
                    } else {
                        Intent i = new Intent(SBSelectReceiverContainerActivity.this, PassCodeLogonActivity.class);
                        i.putExtra("FROM", "CONFIRM_NET_LOGIN");
                        startActivityForResult(i, REQUEST_PASSCODE_SEND);
                        overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                    }
                }
                break;
            }
            case 3: {
                AnalyticsHelper.sendButtonEvent(4071, 0L);
                // When the session cannot proceed, the passcode is asked for first (the else
                // branch), and relogonThen then runs this step again.
                if (AzureLogonManager.getInstance().canProceed()) {
                    AccountSummary currentSummary = AccountSummary.getInstance();
                    // Stores the chosen purpose in the message slot that buildTransferRequest
                    // reads as purposeCd.
                    currentSummary.setMessage(String.valueOf(purposeFragment.purposeCode));
                    final RemitRequest transferRequest = buildTransferRequest();
                    loadingDialog.show();
                    AzureManager.postRemitteeTransferConfirmation(transferRequest, new SessionCallback() {
                        @Override
                        public void OnSuccess(String response) {
                            try {
                                JSONObject json = new JSONObject(response);
                                // obtain() is called before populating, so the confirmation shown
                                // comes from this response and not from an earlier attempt's data.
                                RemitConfirmation remittanceConfirm = RemitConfirmation.obtain();
                                AccountSummary accountSummary = AccountSummary.getInstance();
                                accountSummary.setMessage(transferRequest.getPurposeCd());
                                remittanceConfirm.populateFromJson(json.getJSONObject("data"));
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (confirmFragment == null) {
                                            confirmFragment = new ConfirmTransferFragment();
                                        }

                                        addFragment(confirmFragment);
                                        // The three-minute expiry counts from this moment, when
                                        // the confirmation fragment is added.
                                        timeStartBDO6 = System.currentTimeMillis();

                                        ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(), confirmFragment, ConfirmTransferFragment.class.toString(), R.id.frameView);
                                        setStepIndicator(4);
                                    }
                                });

                            } catch (JSONException e) {
                                AppLog.logInfo(TAG, e.getMessage());
                            }
                            // Runs on the callback thread after the UI work is queued, so the
                            // loading dialog closes even when the JSON fails to parse and no step
                            // is added.
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onWSError(final RequestStatus requestStatus) {
                            // A -1 code asks for the passcode under the CONFIRM request; its OK
                            // result logs on again and retries this step.
                            if (requestStatus.getCode() == -1) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (preferences.getErrorPassCodeCount() >= 6) {
                                            showPasscodeLockError();
                                        } else {
                                            Intent i = new Intent(SBSelectReceiverContainerActivity.this, PassCodeLogonActivity.class);
                                            i.putExtra("FROM", "CONFIRM_NET_LOGIN");
                                            startActivityForResult(i, REQUEST_PASSCODE_CONFIRM);
                                            overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                                        }
                                        loadingDialog.dismiss();
                                    }
                                });
                            } else {
                                final String labelError = requestStatus.getLabel();
                                // This one label shows a limit dialog whose OK opens the
                                // transfer-limit settings when logged on and not forced off.
                                // Otherwise it asks for a passcode under TRANSFER_LIMIT, which
                                // leads to checkTransferLimit. Other labels go to ErrorHandler2.
                                if (labelError.equalsIgnoreCase("AZ_A_OR_002031")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingDialog.dismiss();
                                            CommonObject contentDialog = parser.getData().bdo_limit_amt_error_dialog;
                                            CommonObject okButton = parser.getData().bdo_limit_amt_dialog_button;
                                            CommonObject cancelButton = parser.getData().cancel;
                                            List<CommonObject> objects = new ArrayList<>();
                                            objects.add(contentDialog);
                                            objects.add(okButton);
                                            objects.add(cancelButton);
                                            final DisplayDialog2 dialog = new DisplayDialog2(SBSelectReceiverContainerActivity.this, objects, TAG, true);
                                            dialog.setCancelable(false);
                                            dialog.setOkListener(new DisplayDialog2.OkListener() {
                                                @Override
                                                public void OnClickListener() {
                                                    AppPreferences2 appPreferences = new AppPreferences2(getApplicationContext());
                                                    if (appPreferences.isDbsLogon() && !LogonApi.handleForcedLogoff()) {
                                                        Intent intent = new Intent(SBSelectReceiverContainerActivity.this, SBSettingTransferLimitActivity.class);
                                                        startActivity(intent);
                                                        overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                                                    } else if (preferences.getErrorPassCodeCount() >= 6) {
                                                        showPasscodeLockError();
                                                    } else {
                                                        Intent i = new Intent(SBSelectReceiverContainerActivity.this, PassCodeLogonActivity.class);
                                                        i.putExtra("FROM", "CONFIRM_NET_LOGIN");
                                                        startActivityForResult(i, REQUEST_PASSCODE_TRANSFER_LIMIT);
                                                        overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                                                    }
                                                }
                                            });

                                            dialog.show();
                                        }
                                    });
                                } else
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ErrorHandler2.processError(requestStatus, SBSelectReceiverContainerActivity.this, false);
                                            loadingDialog.dismiss();
                                        }
                                    });
                            }
                        }
                    });
                } else {
                    if (preferences.getErrorPassCodeCount() >= 6) {
                        showPasscodeLockError();
                    } else {
                        Intent i = new Intent(SBSelectReceiverContainerActivity.this, PassCodeLogonActivity.class);
                        i.putExtra("FROM", "CONFIRM_NET_LOGIN");
                        startActivityForResult(i, REQUEST_PASSCODE_CONFIRM);
                        overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                    }
                }
                break;
            }

            case 2: {
                // In receive mode the amount was typed as the received amount, otherwise as the
                // JPY amount. One slot gets the text and the other is set to null so that
                // buildTransferRequest sets a single input currency.
                if (bankFragment.receiveMode) {
                    AccountSummary.getInstance().setBankName(null);
                    AccountSummary.getInstance().setBranchName(bankFragment.receivedText);
                } else {
                    AccountSummary.getInstance().setBankName(bankFragment.transferText);
                    AccountSummary.getInstance().setBranchName(null);
                }

                if (purposeFragment == null) {
                    purposeFragment = new SelectPurposeFragment();
                }
                purposeFragment = new SelectPurposeFragment();
                // The purpose step starts with the next button disabled, and the indicator moves
                // to 3.
                addFragment(purposeFragment);
                setDisableNext();
                AnalyticsHelper.sendButtonEvent(4061, 0L);
                ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(), purposeFragment, SelectPurposeFragment.class.toString(), R.id.frameView);
                setStepIndicator(3);
                break;
            }

            case 1: {
                // Save receiver's input info
                ReceiverMethodFragment fragment = (ReceiverMethodFragment) fragmentList.get(0);
                // The phone number field is stored as accountName and the account number field as
                // memo. buildTransferRequest sends them as rcvrMobileNo and rcvAcntNo
                // respectively.
                AccountSummary.getInstance().setAccountName(inputReceiverFragment.phoneNumberInput.getText().toString());
                AccountSummary.getInstance().setMemo(inputReceiverFragment.accountNumberInput.getText().toString());

                // Positions 0 to 2 map to the three pickup-location constants. Another position
                // leaves the previous branch code in AccountSummary.
                switch (inputReceiverFragment.cashSelectedPosition) {
                    case 0:
                        AccountSummary.getInstance().setBranchCode(AppConstants.LOCATION_ANYWHERE);
                        break;
                    case 1:
                        AccountSummary.getInstance().setBranchCode(AppConstants.LOCATION_CEBUANA);
                        break;
                    case 2:
                        AccountSummary.getInstance().setBranchCode(AppConstants.LOCATION_M_LHUILLIER);
                        break;
                }

                // The code, name and branch code all come from the bank option at
                // bankSelectedPosition, which must be a valid index into bankOptions. They are
                // stored in the purpose, location and handle slots.
                AccountSummary.getInstance().setPurposeCode(inputReceiverFragment.bankOptions.get(inputReceiverFragment.bankSelectedPosition).getCode());
                AccountSummary.getInstance().setLocationCode(inputReceiverFragment.bankOptions.get(inputReceiverFragment.bankSelectedPosition).getName());
                // An empty branch code is stored as null so that buildTransferRequest leaves
                // rcvBrnchCd unset.
                if(inputReceiverFragment.bankOptions.get(inputReceiverFragment.bankSelectedPosition).getBranchCode().equals("")){
                    AccountSummary.getInstance().setHandleId(null);
                }else{
                    AccountSummary.getInstance().setHandleId(inputReceiverFragment.bankOptions.get(inputReceiverFragment.bankSelectedPosition).getBranchCode());
                }
                int eventCount;
                if (receiverWayType == ReceiverWayType.WaysToReceiverCodeBank) {
                    // Bank transfers report 11 when the bank code equals "BDO" ignoring case and
                    // 12 otherwise; cash reports position + 21, so position 2 gives 23.
                    eventCount = AccountSummary.getInstance().getPurposeCode().equalsIgnoreCase("BDO") ? 11 : 12;
                } else {
                    eventCount = inputReceiverFragment.cashSelectedPosition + 1 + 20;
                }

                AnalyticsHelper.sendButtonEvent(4048, eventCount);

                if (fragment.isGotoPasscode) {
                    // An account number not saved for this remittee needs the passcode first
                    boolean isNewAccount = true;
                    // Compares the typed account number with the ones stored for this remittee,
                    // ignoring case. For example, with stored ["123","456"] and input "456", the
                    // match skips the passcode. A JSON error leaves isNewAccount true, so the
                    // passcode is still required.
                    JSONArray localAccounts = null;
                    try {
                        localAccounts = RemitteeAccountStore.getAccounts(receiverInfo.getRemitteeNo());
                        if (localAccounts != null) {
                            for (int i = 0; i < localAccounts.length(); i++) {
                                if (localAccounts.getString(i).equalsIgnoreCase(inputReceiverFragment.accountNumberInput.getText().toString())) {
                                    isNewAccount = false;
                                    break;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        AppLog.logError(TAG, e.getMessage());
                    }

                    // A new account needs PassCodeBDOActivity under BANK_ACCOUNT; on OK,
                    // onActivityResult saves the number and moves to step 2.
                    if (isNewAccount) {
                        if (preferences.getErrorPassCodeCount() >= 6) {
                            showPasscodeLockError();
                        } else {
                            Intent i = new Intent(SBSelectReceiverContainerActivity.this, PassCodeBDOActivity.class);
                            i.putExtra("FROM", "CONFIRM_BANK_ACCOUNT");
                            startActivityForResult(i, REQUEST_PASSCODE_BANK_ACCOUNT);
                            overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                        }
                    } else {
                        // Both amount texts are cleared before step 2 is shown, so the user enters
                        // a new amount each time the step is reached from step 1.
                        if (bankFragment == null) {
                            bankFragment = new RemittanceAmountFragment();
                        }
                        addFragment(bankFragment);
                        bankFragment.receivedText = "";
                        bankFragment.transferText = "";
                        ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(), bankFragment, RemittanceAmountFragment.class.toString(), R.id.frameView);
                        setStepIndicator(2);
                    }
                } else {
                    if (bankFragment == null) {
                        bankFragment = new RemittanceAmountFragment();
                    }
                    addFragment(bankFragment);
                    bankFragment.receivedText = "";
                    bankFragment.transferText = "";
                    ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(), bankFragment, RemittanceAmountFragment.class.toString(), R.id.frameView);
                    setStepIndicator(2);
                }

                break;
            }
        }
    }

    public void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }

    public void showDepositLayout() {
        depositLayout.setVisibility(View.VISIBLE);
    }

    public CustomKeyboardDBS getKeyboard() {
        return keyboard;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the request code. A send passcode re-runs the timeout check, the finish
        // screen's OK closes this flow with RESULT_OK, a bank-account passcode saves the account
        // and opens step 2, and three codes share handleAuthResult.
        if (requestCode == REQUEST_PASSCODE_SEND) {
            if (resultCode == RESULT_OK) {
                checkSessionTimeout(REQUEST_PASSCODE_SEND);
            } else if (resultCode == RESULT_CANCELED) {
                Intent i = new Intent(SBSelectReceiverContainerActivity.this, AccountLogonActivity.class);
                i.putExtra("isErrorPassCode", true);
                startActivity(i);
                overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
            }
        } else if (requestCode == SBListSelectReceiverActivty.requestCode) {
            // The finish screen's RESULT_OK is passed on to the caller of this activity. Other
            // results leave the user on the current step.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == REQUEST_PASSCODE_BANK_ACCOUNT) {
            if (resultCode == RESULT_OK) {
                // The account is stored only after the passcode succeeds, so the next use of the
                // same number skips the passcode check in step 1.
                RemitteeAccountStore.addAccount(this, getReceiverInfo().getRemitteeNo(), inputReceiverFragment.accountNumberInput.getText().toString());

                if (bankFragment == null) {
                    bankFragment = new RemittanceAmountFragment();
                }
                addFragment(bankFragment);
                bankFragment.receivedText = "";
                bankFragment.transferText = "";
                ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(), bankFragment, RemittanceAmountFragment.class.toString(), R.id.frameView);
                setStepIndicator(2);
            } else if (resultCode == RESULT_CANCELED) {
                Intent i = new Intent(SBSelectReceiverContainerActivity.this, AccountLogonActivity.class);
                i.putExtra("isErrorPassCode", true);
                startActivity(i);
                overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
            }
        } else if (requestCode == REQUEST_PASSCODE_CONFIRM) {
            handleAuthResult(resultCode, REQUEST_PASSCODE_CONFIRM);
        } else if (requestCode == REQUEST_PASSCODE_SETTLEMENT) {
            handleAuthResult(resultCode, REQUEST_PASSCODE_SETTLEMENT);
        } else if (requestCode == REQUEST_PASSCODE_TRANSFER_LIMIT) {
            handleAuthResult(resultCode, REQUEST_PASSCODE_TRANSFER_LIMIT);
        } else if (requestCode == REQUEST_PARENT_PASSCODE) {
            // A cancelled parent passcode leaves the flow where it is, without the logon redirect
            // used by the other passcode screens.
            if (resultCode == RESULT_OK) {
                runAuthenticationFlow();
            }
        }
    }

    @Override
    public void onBackPressed() {
        keyboard.setVisibility(View.GONE);
        // Past step 1, this pops one fragment, drops the last list entry and redraws the indicator
        // for the smaller size. On step 1 it closes the activity with a slide-out animation.
        if (fragmentList.size() > 1) {
            warningText.setVisibility(View.GONE);
            super.onBackPressed();
            getFragmentManager().popBackStack();
            removeFragmentAt(fragmentList.size() - 1);
            setStepIndicator(fragmentList.size());
            // Returning to the amount step re-enables next, since setStepIndicator(2) disabled it
            // and the amount entered earlier is still there.
            if (fragmentList.get(fragmentList.size() - 1).equals(bankFragment)) {
                setEnableNext();
            }

        } else {
            finish();
            overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the container background only hides the keyboard. The next button also hides the
        // warning and proceeds with the step equal to the current list size.
        if (id == R.id.rlContainer) {
            keyboard.setVisibility(View.GONE);
        } else if (id == R.id.tvOk) {
            keyboard.setVisibility(View.GONE);
            warningText.setVisibility(View.GONE);
            proceedByStep(fragmentList.size());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. Fragments are looked up by tag before initData so restored instances
        // are reused, initUI binds the views that populateReceiverView needs, and the saved state
        // is applied last so it overrides initData's defaults.
        setContentView(R.layout.activity_select_receiver_container);
        preferences = new AppPreferences2(this);
        inputReceiverFragment = (ReceiverMethodFragment) getSupportFragmentManager().findFragmentByTag(ReceiverMethodFragment.class.toString());
        bankFragment = (RemittanceAmountFragment) getSupportFragmentManager().findFragmentByTag(RemittanceAmountFragment.class.toString());
        purposeFragment = (SelectPurposeFragment) getSupportFragmentManager().findFragmentByTag(SelectPurposeFragment.class.toString());
        confirmFragment = (ConfirmTransferFragment) getSupportFragmentManager().findFragmentByTag(ConfirmTransferFragment.class.toString());
        remitteeFragment = (SmartphoneVerifyFragment) getSupportFragmentManager().findFragmentByTag(SmartphoneVerifyFragment.class.toString());
        accountFragment = (AuthApprovalFragment) getSupportFragmentManager().findFragmentByTag(AuthApprovalFragment.class.toString());
        summaryFragment = (ConfirmNumberInputFragment) getSupportFragmentManager().findFragmentByTag(ConfirmNumberInputFragment.class.toString());

        initData();
        initUI();

        // A non-null saved state means the step list is rebuilt from the bundle below, so step 1
        // is not added a second time.
        populateReceiverView(savedInstanceState != null);
        initNavigationBar();

        setupConfirmDialog();

        if (savedInstanceState != null) {
            receiverWayType = (ReceiverWayType) savedInstanceState.getSerializable("waysToReceiverCodeType");
            timeStartBDO6 = savedInstanceState.getDouble("timeStartBDO6");
            endTimeBdo6 = savedInstanceState.getDouble("timeEndBDO6");
            sendNo = savedInstanceState.getString("sendNo");

            // The three singletons are overwritten from their saved copies so that later steps and
            // the settlement see the same inputs as before recreation.
            AccountSummary.copyFrom((AccountSummary) savedInstanceState.getParcelable("BDOTransferCommonData"));
            RemittanceProfile.copyFrom((RemittanceProfile) savedInstanceState.getParcelable("BDORemitteeSenderInfo"));
            RemitConfirmation.copyFrom((RemitConfirmation) savedInstanceState.getParcelable("BDOTransferConfirm"));

            // Maps each fragment the fragment manager still holds to its class string, the same
            // form stored in arrFragmentClassNames.
            Fragment[] fragments = new Fragment[]{inputReceiverFragment, bankFragment, purposeFragment, confirmFragment, accountFragment, remitteeFragment, summaryFragment};

            Map<String, Fragment> fragmentMap = new HashMap<>();

            for (Fragment fragment : fragments) {
                if (fragment != null)
                    fragmentMap.put(fragment.getClass().toString(), fragment);
            }

            // Replays the saved class names in order through addFragment, which restores both
            // lists and therefore the current step.
            ArrayList<String> arrangedFragments = savedInstanceState.getStringArrayList("arrFragmentClassNames");

            if (arrangedFragments != null) {
                for (String className : arrangedFragments) {
                    AppLog.logInfo(TAG, className);
                    addFragment(fragmentMap.get(className));
                }
            }
            // Redraws the header for the rebuilt step count; the fragments themselves are already
            // back in the fragment manager.
            setStepIndicator(fragmentList.size());
        } else {
            // On a fresh start there is no saved data to apply, so the transfer summary is started
            // anew.
            clearTransferData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves what onCreate reads back: the receiver type, both timer values, the send number,
        // the ordered class names of the steps and the three shared singletons as parcelables.
        outState.putSerializable("waysToReceiverCodeType", receiverWayType);
        outState.putDouble("timeStartBDO6", timeStartBDO6);
        outState.putDouble("timeEndBDO6", endTimeBdo6);
        outState.putString("sendNo", sendNo);
        outState.putStringArrayList("arrFragmentClassNames", arrFragmentClassNames);
        outState.putParcelable("BDOTransferCommonData", AccountSummary.getInstance());
        outState.putParcelable("BDOTransferConfirm", RemitConfirmation.getInstance());
        outState.putParcelable("BDORemitteeSenderInfo", RemittanceProfile.getInstance());
    }

    public void scrollToBottom() {
        // Posting the scroll runs it after pending layout, so fullScroll reaches the real bottom
        // of newly added content.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    public void setDisableNext() {
        // Disabled state uses the gray background and the disabled text color. It takes effect at
        // once, unlike setEnableNext.
        okButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_gray_logon));
        okButton.setEnabled(false);
        okButton.setTextColor(getResources().getColor(R.color.text_color_button_next_disable));
    }

    public void setEnableNext() {
        // Re-enabling waits 200 ms on a Handler of the calling thread's looper, so a call to
        // setDisableNext within that time is overridden when this runnable runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                okButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_blue_logon));
                okButton.setEnabled(true);
                okButton.setTextColor(getResources().getColor(R.color.white));
            }
        }, 200);
    }
}
