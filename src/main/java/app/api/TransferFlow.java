package app.api;

import android.annotation.SuppressLint;
import android.app.Activity;

import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.api_new.response.AuthenticationCompleteResponse;
import jp.co.obvotra.money.api_new.response.AuthenticationDetailResponse;
import jp.co.obvotra.money.api_new.response.ErrorResponse;
import jp.co.obvotra.money.api_new.response.request.AuthenticationCompleteRequest;
import jp.co.obvotra.money.api_new.response.request.NotificationStatusResponse;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.ApiErrorHandler;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.DialogUtil;

import app.network.AccountResponse;
import app.network.ApprovalPollingResponse;
import app.network.FlagResponse;
import app.network.LogonApi;
import app.network.ResponseCallback;

import config.AppConfig;

public class TransferFlow {
    private Activity activity;
    private AppApiManager apiManager;
    private TransferListener listener;
    private AppPreferences2 loginStore;
    private CommonApplication application;
    private ParserJson parser;

    public TransferFlow(Activity activity, TransferListener listener) {
        this.activity = activity;
        this.listener = listener;
        apiManager = AppApiManager.getInstance(activity);
        loginStore = new AppPreferences2(CommonApplication.context);
        application = (CommonApplication) activity.getApplication();
        parser = new ParserJson(activity, application.getOptLanguage());
    }

    public void showLoading() {
        DialogUtil.showLoading(activity);
    }

    public void checkTransferStatus() {
        activity.runOnUiThread(this::showLoadingForPolling);
        LogonApi.getTransfer(accountResponseData -> handleTransferResponse(accountResponseData));
    }

    public void hideLoading() {
        DialogUtil.dismissLoading();
    }

    private void handleErrorResponse(ApprovalPollingResponse response) {
        hideLoading();
        response.showError(activity, false);
    }

    private void handleTransferResponse(AccountResponse response) {
        if (response == null) {
            activity.runOnUiThread(this::hideLoadingOnNull);
            loginStore.setAppLogon(false);
            if (listener != null)
                listener.transferResponseIsNull();
            return;
        }

        if (listener != null)
            listener.isGetTransferTopData();

        if (response.isConnectionError()) {
            activity.runOnUiThread(this::hideLoadingOnTimeout);
            if (listener != null)
                listener.transferTimeOut();
        } else if (response.isSuccess()) {
            if (response.getAccountInfo() != null && response.getAccountInfo().isMyNumberError()) {
                if (listener != null)
                    listener.transferIsMyNumberError();
                activity.runOnUiThread(this::onMyNumberError);
                return;
            }
            if (response.getCode() != null && response.getCode().length() > 0) {
                pollNotificationStatus(response.getCode());
                return;
            }
            activity.runOnUiThread(this::hideLoadingOnOk);
            if (listener != null)
                listener.transferResponseIsOk(response);
        } else {
            activity.runOnUiThread(this::hideLoadingOnError);
            if (response.getError() != null) {
                if (listener != null)
                    listener.transferResponseIsError(response);
            }
        }
    }

    private void handleCompleteResponse(ApprovalPollingResponse response) {
        if (response.isConnectionError()) {
            activity.runOnUiThread(this::hideLoadingOnPollTimeout);
            if (listener != null)
                listener.transferTimeOut();
        } else {
            if (response.getError() != null) {
                activity.runOnUiThread(() -> handleErrorResponse(response));
            } else {
                LogonApi.postLoginWaitingApproveComplete(response, new ResponseCallback<FlagResponse>() {
                    @Override
                    public void onResponse(FlagResponse flagResponse) {
                        if (flagResponse.isConnectionError()) {
                            activity.runOnUiThread(this::hideLoadingOnly);
                            if (listener != null)
                                listener.transferTimeOut();
                            return;
                        }
                        if (flagResponse.getError() != null) {
                            activity.runOnUiThread(() -> hideLoadingAndShowFlagError(flagResponse));
                            return;
                        }
                        LogonApi.getTransfer(new ResponseCallback<AccountResponse>() {
                            @Override
                            public void onResponse(AccountResponse accountResponseData) {
                                if (accountResponseData.isConnectionError()) {
                                    activity.runOnUiThread(this::hideLoadingOnly);
                                    if (listener != null)
                                        listener.transferTimeOut();
                                    return;
                                }
                                if (accountResponseData.getError() != null) {
                                    activity.runOnUiThread(() -> hideLoadingAndShowAccountError(accountResponseData));
                                    return;
                                }
                                if (accountResponseData.getAccountInfo() != null && accountResponseData.getAccountInfo().isMyNumberError()) {
                                    activity.runOnUiThread(this::hideLoadingAndShowMyNumberPopup);
                                    if (listener != null)
                                        listener.pollingStatusMyNumberError();
                                    return;
                                }
                                CommonApplication.srst = accountResponseData;
                                loginStore.setAppLogon(true);
                                CommonApplication.isLoginDBS = true;
                                CommonApplication.setAccountDbsBalance(accountResponseData.getAccountInfo().getBalance());
                                if (listener != null)
                                    listener.transferResponseIsOk(accountResponseData);
                            }

                            private void hideLoadingAndShowMyNumberPopup() {
                                hideLoading();
                                loginStore.setAppLogon(false);
                                CommonApplication.isLoginDBS = false;
                                DialogUtil.showMyNumberPopup(activity, parser);
                            }

                            private void hideLoadingAndShowAccountError(AccountResponse response) {
                                hideLoading();
                                response.showError(activity, true);
                            }

                            private void hideLoadingOnly() {
                                hideLoading();
                            }
                        });
                    }

                    private void hideLoadingAndShowFlagError(FlagResponse response) {
                        hideLoading();
                        response.showError(activity, false);
                    }

                    private void hideLoadingOnly() {
                        hideLoading();
                    }
                });
            }
        }
    }

    @SuppressLint("CheckResult")
    private void pollNotificationStatus(String bindingMessage) {
        activity.runOnUiThread(this::showLoadingForStatus);
        apiManager.requestNotificationStatus(new app.config.ResponseCallback() {
            @Override
            public void OnSuccess(String response, String message, int ota) {
                NotificationStatusResponse obj = new NotificationStatusResponse(response);
                if (obj.getTransaction_id() != null && !obj.getTransaction_id().isEmpty()) {
                    fetchTransactionDetail(obj.getTransaction_id(), bindingMessage);
                } else {
                    activity.runOnUiThread(this::hideLoadingOnly);
                    ApiErrorHandler.showDefaultError(activity, message, null);
                }
            }

            @Override
            public void onWSError(ErrorResponse error) {
                activity.runOnUiThread(() -> hideLoadingAndShowApiError(error));
            }

            private void hideLoadingOnly() {
                hideLoading();
            }

            private void hideLoadingAndShowApiError(ErrorResponse error) {
                hideLoading();
                ApiErrorHandler.showApiError(activity, error, null);
            }
        });
    }

    private void fetchTransferResult() {
        LogonApi.pollAppStatus(response -> handleCompleteResponse(response));
    }

    @SuppressLint("CheckResult")
    private void fetchTransactionDetail(String transactionId, String bindingMessage) {
        activity.runOnUiThread(this::showLoadingForDetail);
        apiManager.requestTransactionAuthenticationDetail(transactionId, new app.config.ResponseCallback() {
            @Override
            public void OnSuccess(String response, String message, int ota) {
                AuthenticationDetailResponse obj = new AuthenticationDetailResponse(response);
                if (AppConfig.skipAuthentication) {
                    completeAuthentication(new AuthenticationCompleteRequest("APPROVE", transactionId));
                } else {
                    if (bindingMessage != null && obj.getBinding_message() != null) {
                        if (obj.getBinding_message().equals(bindingMessage)) {
                            completeAuthentication(new AuthenticationCompleteRequest("APPROVE", transactionId));
                        } else {
                            activity.runOnUiThread(() -> hideLoadingAndShowDefault(message));
                        }
                    } else {
                        completeAuthentication(new AuthenticationCompleteRequest("APPROVE", transactionId));
                    }
                }
            }

            @Override
            public void onWSError(ErrorResponse error) {
                activity.runOnUiThread(() -> hideLoadingAndShowApiError(error));
            }

            private void hideLoadingAndShowDefault(String message) {
                hideLoading();
                loginStore.setAppLogon(false);
                ApiErrorHandler.showDefaultError(activity, message, null);
            }

            private void hideLoadingAndShowApiError(ErrorResponse error) {
                hideLoading();
                loginStore.setAppLogon(false);
                ApiErrorHandler.showApiError(activity, error, null);
            }
        });
    }

    @SuppressLint("CheckResult")
    private void completeAuthentication(AuthenticationCompleteRequest request) {
        activity.runOnUiThread(this::showLoadingForComplete);
        apiManager.requestAuthenticationComplete(request, new app.config.ResponseCallback() {
            @Override
            public void OnSuccess(String response, String message, int ota) {
                AuthenticationCompleteResponse obj = new AuthenticationCompleteResponse(response);
                String status = obj.getTransaction_status();
                if (status != null) {
                    if (status.equals("COMPLETED")) {
                        fetchTransferResult();
                    } else {
                        activity.runOnUiThread(() -> hideLoadingAndShowDefault(message));
                    }
                } else {
                    fetchTransferResult();
                }
            }

            @Override
            public void onWSError(ErrorResponse error) {
                activity.runOnUiThread(() -> hideLoadingAndShowApiError(error));
            }

            private void hideLoadingAndShowDefault(String message) {
                hideLoading();
                ApiErrorHandler.showDefaultError(activity, message, null);
                loginStore.setAppLogon(false);
            }

            private void hideLoadingAndShowApiError(ErrorResponse error) {
                hideLoading();
                loginStore.setAppLogon(false);
                ApiErrorHandler.showApiError(activity, error, null);
            }
        });
    }

    private void showLoadingForComplete() {
        showLoading();
    }

    private void showLoadingForDetail() {
        showLoading();
    }

    private void showLoadingForStatus() {
        showLoading();
    }

    private void showLoadingForPolling() {
        showLoading();
    }

    private void hideLoadingOnNull() {
        hideLoading();
    }

    private void onMyNumberError() {
        hideLoading();
        loginStore.setAppLogon(false);
        DialogUtil.showMyNumberPopup(activity, parser);
    }

    private void hideLoadingOnOk() {
        hideLoading();
    }

    private void hideLoadingOnPollTimeout() {
        hideLoading();
    }

    private void hideLoadingOnError() {
        hideLoading();
    }

    private void hideLoadingOnTimeout() {
        hideLoading();
    }

    public interface TransferListener {
        void transferResponseIsNull();

        void transferTimeOut();

        void pollingStatusMyNumberError();

        void transferResponseIsError(AccountResponse response);

        void transferResponseIsOk(AccountResponse response);

        void transferIsMyNumberError();

        void isGetTransferTopData();
    }
}
