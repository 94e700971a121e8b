package jp.co.obvotra.money.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.adapter.RefreshablePagerAdapter;
import app.dialog.AccessTokenDialog;
import app.dialog.AlertDialog2;
import app.dialog.ApprovingRequestDialog;
import app.dialog.DisplayDialog;
import app.dialog.DisplayDialog2;
import app.model2.RemittanceProfile;
import app.network.ApiResult;
import app.network.DebitApi;
import app.network.DebitFirstLoginCallback;
import app.network.ErrorDialogInfo;
import app.network.ErrorHandler2;
import app.network.LogonApi;
import app.network.RequestStatus;
import network.ResultCallback;
import app.config.AzureLogonManager;
import app.config.AzureManager;
import service.ResponseCallback;
import app.config.SessionCallback;
import app.session2.DeviceSettings;
import app.session2.PrimarySplitStore;
import app.session2.SessionTokenManager;

import java.util.ArrayList;
import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.AccountLogonActivity;
import jp.co.obvotra.money.activity.ApprovalHistoryActivity;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.activity.ParentPassCodeActivity;
import jp.co.obvotra.money.activity.PassCodeLogonFragment;
import jp.co.obvotra.money.api_new.response.ApplicationIdCheckResponse;
import jp.co.obvotra.money.api_new.response.AuthenticationDetailResponse;
import jp.co.obvotra.money.api_new.response.ErrorResponse;
import jp.co.obvotra.money.api_new.response.TransactionAuthorizationResponse;
import jp.co.obvotra.money.api_new.response.data.ApplicationIdCheckRequest;
import jp.co.obvotra.money.api_new.response.data.DataArrayDetails;
import jp.co.obvotra.money.bdo.changereceiver.activity.SBChangeReceiverListActivity;
import jp.co.obvotra.money.bdo.selectreceiver.activity.SBSettingTransferLimitActivity;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.sao.AppInformationSAO;
import jp.co.obvotra.money.sao.InformationSAO;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.ApiErrorHandler;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.AppInfoCallback;
import listener.AppInfoLoader;
import listener.CurrentFXListDownloadListener;
import listener.InformationListener;
import listener.NavigationListener;
import listener.ReadXmlListener;
import listener.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends Fragment implements AppInfoLoader, View.OnClickListener, NavigationListener,
        DisplayDialog.DisplayListener, InformationListener, AppInfoCallback, ResponseListener, DebitFirstLoginCallback, ReadXmlListener, CurrentFXListDownloadListener, SimulationFragmentChange.IBackFragment {
    public static String TAG = MainFragment.class.getSimpleName();

    private Dialog alertDialog;
    private MainActivity main;
    private boolean isSupportBDO = false;

    private ParserJson parserJson;
    private AppPreferences2 sharePreferenceUtils;

    /**
     * Calls the application ID check API and continues the access token flow when the ID is usable.
     */

    private void callApiApplicationIDCheck(String applicationID, String branchCode, String accountNumber, final int keyFrom) {
        main.getAppApiManager().checkApplicationId(new ApplicationIdCheckRequest(applicationID, branchCode, accountNumber), new ResponseCallback() {
            @Override
            public void OnSuccess(String messageResponse, String codeResponse, int statusCode) {
                ApplicationIdCheckResponse applicationIdCheckResponse = new ApplicationIdCheckResponse(messageResponse);
                if (applicationIdCheckResponse.getStatus() != null) {
                    if (applicationIdCheckResponse.getStatus().equals(ApplicationIdCheckResponse.STATUS_USABLE)) {
                        if (keyFrom == 1) {
                            // The split values are written to storage only after the server
                            // reports the ID as usable, only when keyFrom is 1, and only as a
                            // pair. If either one is null or empty, neither is saved. After
                            // saving, both in-memory copies are set to empty.
                            String ssnIdSplit = PrimarySplitStore.getInstance().getCachedOrLoad();
                            String deviceIdSplit = DeviceSettings.getInstance().getCachedOrLoad();

                            if (!JapaneseStringUtils.isNullOrEmpty(ssnIdSplit) && !JapaneseStringUtils.isNullOrEmpty(deviceIdSplit)) {
                                PrimarySplitStore.getInstance().saveValue(main, ssnIdSplit);
                                DeviceSettings.getInstance().saveValue(main, deviceIdSplit);
                                PrimarySplitStore.getInstance().setCachedValue("");
                                DeviceSettings.getInstance().setCachedValue("");
                            }
                        }
                        // keyFrom is passed on unchanged. callLogon passes 2, so the split-store
                        // save above is skipped on that path; checkAccessToken enters
                        // handleFlowCheckAccessToken directly with -1.
                        handleFlowCheckAccessToken(keyFrom);
                    } else {
                        main.hideLoading();
                        // Show error with action go to login case status not USABLE
                        main.handleDisplayAsvError(200, applicationIdCheckResponse.getStatus(), codeResponse, () -> openAccountLogonWithErrorPassCode(applicationIdCheckResponse));

                    }
                } else {
                    // case response error
                    main.hideLoading();
                    // A reply with no status at all falls back to the common error with the
                    // response code.
                    main.showCommonError(codeResponse, null);

                }
            }

            @Override
            public void onWSError(ErrorResponse errorCode) {
                // The pressed button is released before loading is hidden, so the user can retry
                // after the error dialog.
                clearClickButton();
                main.hideLoading();
                ApiErrorHandler.showApiError(main, errorCode, null);
            }

            /**
             * Open account logon case status not available
             */

            private void openAccountLogonWithErrorPassCode(ApplicationIdCheckResponse applicationIdCheckResponse) {
                // Without a stored branch and account number, confirming the dialog does nothing.
                if (main.getAppApiManager().hasBranchNumber() && main.getAppApiManager().hasAccountNumber()) {
                    if (applicationIdCheckResponse.getStatus().equals(ApplicationIdCheckResponse.STATUS_UNAVAILABLE)) {
                        Intent intent = new Intent(main, AccountLogonActivity.class);
                        intent.putExtra("isErrorPassCode", true);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Check a new approval request arrives when logged in or reauthentication.
     */

    private void callApiTransactionAuthentication() {
        // When the app is logged on and logOffIfLoggedOn() returns true, no request is sent. The
        // user is logged out and returned to main instead.
        if (new AppPreferences2(CommonApplication.context).isAppLogon() && AzureLogonManager.logOffIfLoggedOn()) {
            ObvoTraUtils.logoutAndReturnToMain(main);
        } else {
            main.getAppApiManager().getTransactionAuthorizations("", new ResponseCallback() {
                @Override
                public void OnSuccess(String messageResponse, String codeResponse, int statusCode) {
                    TransactionAuthorizationResponse transactionAuthorizationResponse = new TransactionAuthorizationResponse(messageResponse);
                    List<DataArrayDetails> listDetails = transactionAuthorizationResponse.getDetails();

                    // Only the first detail entry is inspected. Loading stays visible only when
                    // the detail request is actually sent, because that request hides it on both
                    // success and error. Every other path must hide it here.
                    if (listDetails != null && listDetails.size() > 0) {
                        boolean isCallAuthentication = false;
                        DataArrayDetails item = listDetails.get(0);

                        if (item != null) {
                            String status = item.getStatus();
                            if (status != null && status.equals("APPLYING")) {
                                callAuthenticationDetailHistory(item.getTransaction_id(), item.getStatus());
                                isCallAuthentication = true;
                            }
                        }

                        if (!isCallAuthentication) {
                            main.hideLoading();
                        }
                    } else {
                        main.hideLoading();
                    }
                }

                @Override
                public void onWSError(ErrorResponse errorCode) {
                    main.hideLoading();

                    // A 404 with S0112 means there is no pending request, so it is swallowed
                    // silently rather than shown as an error.
                    if (!checkNoHistory(errorCode)) {
                        ApiErrorHandler.showApiError(main, errorCode, null);
                    }
                }
            });
        }
    }

    /**
     * Get detail a new approval history.
     */

    private void callAuthenticationDetailHistory(String transactionId, final String status) {
        // Same logon guard as the list request, because this call can run after a delay.
        if (new AppPreferences2(CommonApplication.context).isAppLogon() && AzureLogonManager.logOffIfLoggedOn()) {
            ObvoTraUtils.logoutAndReturnToMain(main);
        } else {
            main.getAppApiManager().getAuthenticationDetail(transactionId, new ResponseCallback() {
                @Override
                public void OnSuccess(String messageResponse, String codeResponse, int statusCode) {
                    main.hideLoading();
                    final AuthenticationDetailResponse response = new AuthenticationDetailResponse(messageResponse);

                    // Stays empty when the response has no authorization details, so the dialog
                    // shows a blank reception date.
                    String receiverDateTime = "";

                    if (response.getAuthorization_details() != null) {
                        receiverDateTime = ObvoTraUtils.formatIsoDateTime(response.getAuthorization_details().getReceive_date());
                    }

                    // Show dialog and go to the approval history details.

                    ApprovingRequestDialog dialog = new ApprovingRequestDialog(main,
                            parserJson.getData().applying_request_alert_title,
                            parserJson.getData().applying_request_alert_text,
                            parserJson.getData().ah_detail_procedure_label,
                            ObvoTraUtils.getAhLabelByKey(response.getTransaction_type(), parserJson),
                            parserJson.getData().ah_detail_binding_message_label,
                            response.getBinding_message(),
                            parserJson.getData().ah_detail_reception_date_label, receiverDateTime,
                            parserJson.getData().applying_request_alert_check_button,
                            parserJson.getData().logon_help_close_button, new ApprovingRequestDialog.ApprovalListener() {
                        @Override
                        public void OnClickNoListener() {
                            AnalyticsHelper.sendButtonEvent(5101, 0L);
                        }

                        @Override
                        public void OnClickYesListener() {
                            // Setting this flag makes the next checkCallAuthentication skip one
                            // approval check and clear the flag. This avoids prompting again right
                            // after returning from the history screen.
                            main.isCallAuthentication = true;

                            Intent intent = new Intent(main, ApprovalHistoryActivity.class);
                            Bundle bundle = new Bundle();
                            // ApprovalHistoryActivity reads these keys from the nested
                            // "BUNDLE_EXTRA" bundle. "FROM_TOP" marks the entry point.
                            bundle.putParcelable("BUNDLE_DATA", response);
                            bundle.putString("BUNDLE_STATUS", status);
                            bundle.putString("BUNDLE_FROM", "FROM_TOP");
                            intent.putExtra("BUNDLE_EXTRA", bundle);
                            main.startActivity(intent);

                            AnalyticsHelper.sendButtonEvent(5100, 0L);
                        }
                    });
                    dialog.show();
                }

                @Override
                public void onWSError(ErrorResponse errorCode) {
                    main.hideLoading();
                    if (!checkNoHistory(errorCode)) {
                        ApiErrorHandler.showApiError(main, errorCode, null);
                    }
                }
            });
        }
    }

    private void callLogon(boolean checkFromApprovalHistory) {
        main.showLoading();
        AzureLogonManager.getInstance().logOn(main, new AzureLogonManager.LogonListener() {
            @Override
            public void azureLogonManagerDidLogOnSuccess(AzureLogonManager manager) {
                // The account must be set before the hasBranchNumber/hasAccountNumber checks
                // below, which read it back from the API manager.
                main.getAppApiManager().setAccount(manager.getBranchNumber(), manager.getAccountNumber());

                sharePreferenceUtils.setCustKanaName(manager.getDisplayKanaName());

                // From approval history, the passcode screen is opened for a result with request
                // code 1005. The result is delivered to MainActivity, not to this fragment.
                if (checkFromApprovalHistory) {
                    main.hideLoading();
                    Intent intent = new Intent(main, ParentPassCodeActivity.class);
                    intent.putExtra("BUNDLE_FROM_LOGON", 7);
                    main.startActivityForResult(intent, 1005);
                } else {
                    SessionTokenManager sessionToken = SessionTokenManager.getInstance(main);

                    if (main.getAppApiManager().hasBranchNumber() && main.getAppApiManager().hasAccountNumber()) {
                        main.getAppApiManager().setSsnId(sessionToken.getSsnId());
                        main.getAppApiManager().setAccessToken(sessionToken.getAccessToken());
                        // keyFrom 2 marks the logon path. The session's SSN id and access token
                        // are set first so the ID check request carries them.
                        callApiApplicationIDCheck(sessionToken.getApplicationId(), manager.getBranchNumber(), manager.getAccountNumber(), 2);
                    } else {
                        // If the account is missing after logon, the loading is hidden and the
                        // flow stops silently.
                        main.hideLoading();
                    }

                }
            }

            @Override
            public void azureLogonManagerDidLogOnAuthFail(AzureLogonManager manager, RequestStatus error) {
                main.hideLoading();
                // A null error only hides loading; nothing is shown.
                if (error != null) {
                    // Only these two labels get the dialog that leads back to account logon. If no
                    // message is found for them, they fall through to the generic error handling
                    // like any other label.
                    if (error.getLabel().equals("AZ_A_CO_001002") ||
                            error.getLabel().equals("U_CO_0020001")) {
                        ErrorDialogInfo errorDialogInfo = getMessageError(error.getLabel());
                        if (errorDialogInfo != null) {
                            DialogUtil.showCommonDialog(
                                    main,
                                    errorDialogInfo.message,
                                    "(" + errorDialogInfo.code + ")",
                                    parserJson.getData().btn_goto_logon,
                                    parserJson.getData().logon_help_close_button,
                                    () -> openAccountLogonForError()
                            );
                        } else {
                            clearClickButton();
                            ErrorHandler2.processError(error, main, true);
                        }
                    } else {
                        clearClickButton();
                        ErrorHandler2.processError(error, main, true);
                    }
                }
            }

            /**
             * Opens AccountLogonActivity after the relogin dialog is confirmed.
             */

            private void openAccountLogonForError() {
                Intent intent = new Intent(main, AccountLogonActivity.class);
                intent.putExtra("isErrorPassCode", true);
                main.startActivity(intent);
                AnalyticsHelper.sendButtonEvent(5104, 0L);
            }
        });
    }

    /* Asks to continue to internet banking and starts the access token flow when confirmed. */
    private void checkAccessToken() {
        new AccessTokenDialog(main, parserJson.getData().continue_internet_banking_title,
                parserJson.getData().continue_internet_banking_message, parserJson.getData().btn_goto_registration,
                parserJson.getData().logon_help_close_button, new AccessTokenDialog.DialogListener() {
            @Override
            public void OnClickNoListener() {
                AnalyticsHelper.sendButtonEvent(5103, 0L);
            }

            @Override
            public void OnClickYesListener() {
                // The dialog can be confirmed after the fragment is detached. The flow only starts
                // while it is still added.
                if (isAdded()) {
                    handleFlowCheckAccessToken(-1);
                    AnalyticsHelper.sendButtonEvent(5102, 0L);
                }
            }
        }).show();
    }

    /* Loads the remittance profile and opens the BDO flow when a daily limit is set. */
    private void checkBDO() {
        // The pending send-money click is consumed before the request, so it runs at most once.
        CommonApplication.isClickSendMoney = false;
        main.showLoading();
        AzureManager.getRemittanceData(new SessionCallback() {
            @Override
            public void OnSuccess(String response) {
                // The callback may arrive off the UI thread, so hiding the loading is posted to
                // the UI thread.
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        main.hideLoading();
                    }
                });

                try {
                    JSONObject objectResponse = new JSONObject(response);
                    JSONObject objectData = objectResponse.getJSONObject("data");
                    RemittanceProfile rofile = new RemittanceProfile();
                    rofile.populateFromJson(objectData);

                    // save remittanceprofile
                    CommonApplication.lmtPayAmtPerDay = ObvoTraUtils.parseAmountToInt(rofile.getLimitPayAmtPerDay());

                    if (CommonApplication.lmtPayAmtPerDay <= 0) {

                        // Show dialog display BDO limit zero

                        CommonObject bdoNoLimitAmt = parserJson.getData().bdo_no_limit_amt_error_dialog;
                        CommonObject acceptButton = parserJson.getData().bdo_limit_amt_dialog_button;
                        CommonObject cancelButton = parserJson.getData().cancel;

                        // Entries are added as message, accept button, cancel button, and
                        // DisplayDialog2 receives them in that order.
                        List<CommonObject> commonObjectListTest = new ArrayList<>();
                        commonObjectListTest.add(bdoNoLimitAmt);
                        commonObjectListTest.add(acceptButton);
                        commonObjectListTest.add(cancelButton);
                        DisplayDialog2 dialog = new DisplayDialog2(main, commonObjectListTest, TAG, true);
                        dialog.setCancelable(false);
                        dialog.setOkListener(new DisplayDialog2.OkListener() {
                            @Override
                            public void OnClickListener() {
                                // check is DBS logon
                                if (sharePreferenceUtils.isDbsLogon() && !LogonApi.handleForcedLogoff()) {
                                    MainActivity.flagLimitAtmChange = 1;
                                    // Open screen DBS change limt
                                    Intent intent = new Intent(main, SBSettingTransferLimitActivity.class);
                                    main.startActivity(intent);
                                    main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                                } else {
                                    // Once the passcode is locked, the lock dialog replaces the
                                    // passcode logon screen. In both cases isClickBDOLimitAmt
                                    // records the pending limit action.
                                    if (checkCountErrorPassword()) {
                                        clickAble(true);
                                    } else {
                                        // move screen pass code logon
                                        PassCodeLogonFragment fragment = new PassCodeLogonFragment();
                                        ObvoTraUtils.addFragmentFadeUp(main.getSupportFragmentManager(), main.getSupportFragmentManager().beginTransaction(), fragment, PassCodeLogonFragment.class.getName());
                                    }
                                    CommonApplication.isClickBDOLimitAmt = true;
                                }
                            }
                        });
                        dialog.show();
                        // Buttons are re-enabled as soon as the dialog is shown, not when it is
                        // closed.
                        clickAble(true);
                    } else {
                        // Open flow BDO
                        openFlowBDO();
                    }

                } catch (JSONException e) {
                    // A malformed response is only logged. Loading is already hidden, and the
                    // buttons are released so the user can retry.
                    AppLog.logInfo("", e.getMessage());
                    clickAble(true);
                }
            }


            @Override
            public void onWSError(final RequestStatus error) {
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        main.hideLoading();
                        clickAble(true);
                        // Code -1 is treated as an expired session: local logout, logon button and
                        // balance refresh. Any other error is shown and Azure is logged off. Both
                        // branches clear the app logon flag.
                        if (error.getCode() == -1) {
                            // Logout if session expire
                            ObvoTraUtils.logoutNoRestart(main);
                            sharePreferenceUtils.setAppLogon(false);
                            setLogonButton();
                            refreshBalanceAccount();
                        } else {
                            ErrorHandler2.processError(error, main, true);
                            // Logout Azure if service error
                            sharePreferenceUtils.setAppLogon(false);
                            AzureLogonManager.logOff();
                        }
                    }
                });
            }

        });
    }

    /* Checks the debit account and shows the debit guide or the already-done dialog. */
    private void checkDebit() {
        CommonApplication.isClickDebit = false;
        DebitApi.checkDebitSwitchAccount(new ResultCallback<ApiResult>() {
            @Override
            public void onResponse(final ApiResult response) {
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The approval check runs on every debit response, before the result is
                        // handled.
                        checkCallAuthentication();

                        // A connection error logs the user out locally rather than showing an
                        // error.
                        if (response.isConnectionError()) {
                            ObvoTraUtils.logoutNoRestart(main);
                            sharePreferenceUtils.setAppLogon(false);
                            setLogonButton();
                            refreshBalanceAccount();
                            clickAble(true);
                        } else if (!response.isSuccess()) {

                            // Case display dialog error
                            if (response.getMessage() != null) {
                                response.showError(main, true);
                            } else {
                                DebitGuideFragment fragment = new DebitGuideFragment();
                                ObvoTraUtils.replaceFragmentSlideRight(main.getSupportFragmentManager().beginTransaction(), fragment, DebitGuideFragment.class.getName());
                                clickAble(true);
                            }
                        } else {
                            // Success means debit is already set up, so the terms-of-use flag is
                            // stored as accepted.
                            sharePreferenceUtils.setTermOfUseDebit(true);
                            CommonObject alreadyDoneDialog = parserJson.getData().debit_already_done_dialog;
                            final AlertDialog2 alertDialog = new AlertDialog2(main, alreadyDoneDialog, parserJson.getData().ok);
                            alertDialog.setConfirmListener(new AlertDialog2.ConfirmListener() {
                                @Override
                                public void onClick() {
                                    alertDialog.dismiss();
                                    // enable button add user
                                    clickAble(true);
                                }
                            });
                            // Buttons stay disabled until this dialog is confirmed.
                            if (!main.isFinishing()) {
                                alertDialog.show();
                            }
                        }
                    }
                });
            }
        });
    }

    /* Opens the add user screen, or logs out when no session is stored. */
    private void checkAddUser() {
        checkCallAuthentication();
        CommonApplication.isClickAddUser = false;
        // With no stored session, the logon flag is cleared immediately. The local logout runs
        // without waiting for the logout reply.
        if (CommonApplication.srst == null) {
            clickAble(true);
            sharePreferenceUtils.setAppLogon(false);
            LogonApi.getLogout(new ResultCallback<ApiResult>() {
                @Override
                public void onResponse(ApiResult result) {
                    LogonApi.clearLocalSession();
                    AzureLogonManager.logOff();
                }
            });
            ObvoTraUtils.logoutNoRestart(main);
            setLogonButton();
            refreshBalanceAccount();
        } else if (CommonApplication.srst.getAccountInfo() == null) {
            clickAble(true);
            LogonApi.getLogout(new ResultCallback<ApiResult>() {
                @Override
                public void onResponse(ApiResult result) {
                    sharePreferenceUtils.setAppLogon(false);
                    LogonApi.clearLocalSession();
                    AzureLogonManager.logOff();
                }
            });
            ObvoTraUtils.logoutNoRestart(main);
            setLogonButton();
            refreshBalanceAccount();
        } else {
            // Check store and display add user
            if (CommonApplication.srst.getAccountInfo().isAddUserAllowed()) {
                Intent intent = new Intent(main, SBChangeReceiverListActivity.class).putExtra("isClickAddUser", true);
                main.startActivity(intent);
                main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                clickAble(true);
            } else {
                final RequestStatus status = new RequestStatus(1000000, "U_OR_0050025");
                status.setLabel("U_OR_0050025");
                ErrorHandler2.processError(status, main, false);
                clickAble(true);
            }
        }
    }

    /* Load AppInfo. */
    private void checkAppInfo() {
        // Check if activity finish
        if (main != null && !main.isFinishing()) {
            main.showLoading();
        }

        AppInformationSAO appInformationSAO = new AppInformationSAO(this);
        appInformationSAO.loadAppInfo();
    }

    private void checkLastDate() {
        InformationSAO informationSAO = new InformationSAO(this);
        informationSAO.loadLastDate();
    }

    /* Call Api transaction authentication. */
    private void checkCallAuthentication() {
        // The flag is consumed once: one skipped check, then normal behaviour resumes.
        if (main.isCallAuthentication) {
            main.isCallAuthentication = false;
            main.hideLoading();
        } else {
            // Pending approvals are fetched only while logged on, on tab 1, and when BDO is
            // supported. In every other case loading is simply hidden.
            if (sharePreferenceUtils.isAppLogon() && main.getPositionTab() == 1 && isSupportBDO) {
                callApiTransactionAuthentication();
            } else {
                main.hideLoading();
            }
        }
    }

    /*Show dialog pass code locked*/
    private boolean checkCountErrorPassword() {
        boolean isCheckErrorPassCode = false;
        // if error pass code >= 6 count showDialog error locked.
        if (sharePreferenceUtils.getErrorPassCodeCount() >= 6) {
            showDialogLockPassCode();
            isCheckErrorPassCode = true;
        }
        return isCheckErrorPassCode;
    }

    /* Passes a pending menu button action to the menu tab when it is shown. */
    private boolean checkChangePassCodeTab() {
        boolean isCheckChangePassCode = false;
        // A non-zero isClickButtonMenu is a pending menu action, handled only while tab 0 is
        // visible. The adapter's first page is cast to MenuFragment. The pending value is not
        // reset here.
        if (CommonApplication.isClickButtonMenu != 0 && main.getPositionTab() == 0) {
            RefreshablePagerAdapter adapter = (RefreshablePagerAdapter) main.homeFragment.viewPager.getAdapter();
            MenuFragment fragment = (MenuFragment) adapter.getFragmentAt(0);
            fragment.checkCallBackFlowAccessToken(CommonApplication.isClickButtonMenu);
            isCheckChangePassCode = true;
        }
        return isCheckChangePassCode;
    }

    /* Returns true when the error means there is no approval history (404 / S0112). */
    private boolean checkNoHistory(ErrorResponse response) {
        // Both the 404 status and the S0112 code are required; a null response counts as a real
        // error.
        boolean isNoHistory = false;
        if (response != null) {
            String errorCode = response.getErrorCode();
            if (response.getStatusCode() == 404 && errorCode != null && errorCode.equals("S0112")) {
                isNoHistory = true;
            }
        }
        return isNoHistory;
    }
}
