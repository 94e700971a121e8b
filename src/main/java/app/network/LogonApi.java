/*
 * Runs a logon against the API base by scraping and re-posting HTML forms, then reports typed
 * results to a ResponseCallback. The network methods fetch or post a page through ApiClient, parse
 * it with FormParser, PageParser and ResponseChecker, and log failures through logApiError. Pages
 * must come in order. logon posts credentials and keeps the returned form in the singleton's
 * sessionHeaders. pollAppStatus waits for approval, and postLoginWaitingApproveComplete posts the
 * tokens with that kept form. Session state lives in the API base's cookies and the DbsLogon
 * preference, which the logoff helpers clear together.
 */
package app.network;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.model2.AccountSummary;
import app.session2.DeviceSettings;
import app.session2.PrimarySplitStore;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.config.AzureLogonManager;
import app.image.ImageSource;
import app.imageloader.ImageLoader;

import java.net.URI;
import java.util.Map;

import javax.xml.transform.dom.DOMResult;

import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppPreferences2;

import org.json.JSONException;

public final class LogonApi {
    /**
     * Control id that buildImageUrl puts after a "#". It is assembled from a char array once, when
     * the class loads.
     */
    private static final String authImageControlId = new String(new char[]{'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '_', 'I', 'm', 'a', 'g', 'e', 'A', 'u', 't', 'h', 'C', 't', 'r', 'l', '_', 'i', 'm', 'g'});
    /**
     * Created on first use by getInstance. Its only state is sessionHeaders, which carries a
     * scraped form from logon to postLoginWaitingApproveComplete.
     */
    private static LogonApi instance;
    /**
     * Set only in logon's result-text branch, from the form on the page postLoginConfirm returns.
     * postLoginWaitingApproveComplete adds its fields to this same map and posts it, so that logon
     * branch has to run first. A later logon of that kind replaces the map.
     */
    private Map<String, String> sessionHeaders;

    /**
     * Carries the navigation action reported back through ImageCallback. loadImageOnMainThread
     * reports Next once it has started an image load.
     */
    public static final class ImageRequest {
        public ImageAction action;
        public ImageSource source;

        public enum ImageAction { Next, Other01, Other02, Back, None }

        /**
         * Delegates to the three-argument constructor with a null ApiResult.
         */
        public ImageRequest(ImageSource source, ImageAction action) {
            this(source, action, null);
        }

        public ImageRequest(ImageSource source, ImageAction action, ApiResult apiResult) {
            this.action = action;
        }
    }

    /**
     * onSuccess runs in the same main-thread task, right after the load is handed to ImageLoader.
     */
    public interface ImageCallback {
        void onSuccess(ImageRequest imageRequest);
    }

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private LogonApi() {}

    /**
     * Answers a forced-transition page. It re-posts the page's form fields and expects the card
     * delivery page back, which it hands to postForceTransition2. Any other parsed page gives
     * errorCode1002035 with the page's common error text.
     */
    public static void postForceTransition1(DOMResult dOMResult, ResponseCallback<FlagResponse> responseCallback) {
        // A true result means the session had expired and a logout has already started, so the
        // flow stops with errorCodeMinus1 instead of posting.
        if (handleForcedLogoff()) {
            responseCallback.onResponse(new FlagResponse(false, ErrorCodes.errorCodeMinus1));
            return;
        }
        // When no form parameters can be extracted, the step reports success with the active flag
        // set instead of an error, so the caller carries on.
        Map<String, String> extractFormParams = FormParser.extractFormParams(dOMResult);
        if (extractFormParams == null) {
            AnalyticsHelper.sendEvent("API", "postForceTransition1", "", 0L);
            FlagResponse flagResponse = new FlagResponse(true, null);
            flagResponse.setActive(true);
            responseCallback.onResponse(flagResponse);
            return;
        }
        // Both event fields are cleared before posting. The other scraped-form posts in this class
        // do the same, except postLoginWaitingApproveComplete, which posts sessionHeaders.
        extractFormParams.put(RegisterApi.eventTargetField(), "");
        extractFormParams.put(RegisterApi.eventArgumentField(), "");
        ApiClient.postTransferAmountConfirm(extractFormParams, new ErrorHandler() {
            @Override
            public void handle(String str, RequestStatus requestStatus) {
                // A non-null status means the request itself failed. That status becomes the
                // result's error as it is.
                if (requestStatus != null) {
                    FlagResponse flagResponse = new FlagResponse(false, requestStatus);
                    LogonApi.logApiError("postForceTransition1", flagResponse);
                    responseCallback.onResponse(flagResponse);
                    return;
                }
                DOMResult parseHtml = FormParser.parseHtml(str);
                // An empty parse result maps to errorCode1001035. It is kept apart from
                // errorCode1002035, which is used below when a page parsed but was not the
                // expected one.
                if (FormParser.isResultEmpty(parseHtml)) {
                    FlagResponse flagResponse = new FlagResponse(false, ErrorCodes.errorCode1001035);
                    LogonApi.logApiError("postForceTransition1", flagResponse);
                    responseCallback.onResponse(flagResponse);
                    return;
                }
                // Only a card delivery page continues the chain. The same callback is passed on,
                // so the caller gets a single result from the last step reached.
                if (PageParser.isCardDeliveryPage(parseHtml)) {
                    LogonApi.postForceTransition2(parseHtml, responseCallback);
                    return;
                }
                FlagResponse flagResponse = new FlagResponse(false, ErrorCodes.errorCode1002035, ResponseChecker.getCommonError(parseHtml));
                LogonApi.logApiError("postForceTransition1", flagResponse);
                responseCallback.onResponse(flagResponse);
            }
        });
    }

    /**
     * Makes the same form post as postForceTransition1, but expects the identity-verification page
     * and passes it to postForceTransitionCustomer. logon and postLoginWaitingApproveComplete call
     * it when the forced-transition page's registration status is read-only.
     */
    public static void postForceTransitionAlt(DOMResult dOMResult, ResponseCallback<FlagResponse> responseCallback) {
        if (handleForcedLogoff()) {
            responseCallback.onResponse(new FlagResponse(false, ErrorCodes.errorCodeMinus1));
            return;
        }
        Map<String, String> extractFormParams = FormParser.extractFormParams(dOMResult);
        if (extractFormParams == null) {
            AnalyticsHelper.sendEvent("API", "postForceTransition1", "", 0L);
            FlagResponse flagResponse = new FlagResponse(true, null);
            flagResponse.setActive(true);
            responseCallback.onResponse(flagResponse);
            return;
        }
        extractFormParams.put(RegisterApi.eventTargetField(), "");
        extractFormParams.put(RegisterApi.eventArgumentField(), "");
        ApiClient.postTransferAmountConfirm(extractFormParams, new ErrorHandler() {
            @Override
            public void handle(String str, RequestStatus requestStatus) {
                if (requestStatus != null) {
                    FlagResponse flagResponse = new FlagResponse(false, requestStatus);
                    LogonApi.logApiError("postForceTransition1", flagResponse);
                    responseCallback.onResponse(flagResponse);
                    return;
                }
                DOMResult parseHtml = FormParser.parseHtml(str);
                if (FormParser.isResultEmpty(parseHtml)) {
                    FlagResponse flagResponse = new FlagResponse(false, ErrorCodes.errorCode1001035);
                    LogonApi.logApiError("postForceTransition1", flagResponse);
                    responseCallback.onResponse(flagResponse);
                    return;
                }
                // Any page other than identity verification falls through to errorCode1002035 with
                // the common error text.
                if (PageParser.isIdentityVerificationPage(parseHtml)) {
                    LogonApi.postForceTransitionCustomer(parseHtml, responseCallback);
                    return;
                }
                FlagResponse flagResponse = new FlagResponse(false, ErrorCodes.errorCode1002035, ResponseChecker.getCommonError(parseHtml));
                LogonApi.logApiError("postForceTransition1", flagResponse);
                responseCallback.onResponse(flagResponse);
            }
        });
    }

    /**
     * Leaves the identity-verification page through its abort link, then judges the result page by
     * whether it carries an account summary. The abort link's name is added as a form key with an
     * empty value before posting.
     */
    private static void postForceTransitionCustomer(DOMResult dOMResult, ResponseCallback<FlagResponse> responseCallback) {
        if (handleForcedLogoff()) {
            responseCallback.onResponse(new FlagResponse(false, ErrorCodes.errorCodeMinus1));
            return;
        }
        final Map<String, String> extractFormParams = FormParser.extractFormParams(dOMResult);
        if (extractFormParams == null) {
            FlagResponse flagResponse = new FlagResponse(true, null);
            AnalyticsHelper.sendEvent("API", "postForceTransitionCustomerInfo2", "", 0L);
            flagResponse.setActive(true);
            responseCallback.onResponse(flagResponse);
            return;
        }
        extractFormParams.put(RegisterApi.eventTargetField(), "");
        extractFormParams.put(RegisterApi.eventArgumentField(), "");
        // Without an abort link there is nothing to submit, so errorCode1002036 is returned at
        // once. This path does not go through logApiError.
        String extractAbortLink = PageParser.extractAbortLink(dOMResult);
        if (TextUtils.isEmpty(extractAbortLink)) {
            responseCallback.onResponse(new FlagResponse(false, ErrorCodes.errorCode1002036));
            return;
        }
        extractFormParams.put(extractAbortLink, "");
        ApiClient.postTransferComplete(extractFormParams, new ErrorHandler() {
            @Override
            public void handle(String str, RequestStatus requestStatus) {
                if (requestStatus != null) {
                    FlagResponse flagResponse = new FlagResponse(false, requestStatus);
                    LogonApi.logApiError("postForceTransitionCustomerInfo2", flagResponse);
                    responseCallback.onResponse(flagResponse);
                } else {
                    DOMResult parseHtml = FormParser.parseHtml(str);
                    // An empty result page maps to errorCode1001036, one above the
                    // errorCode1001035 used by the step before it.
                    if (FormParser.isResultEmpty(parseHtml)) {
                        FlagResponse flagResponse = new FlagResponse(false, ErrorCodes.errorCode1001036);
                        LogonApi.logApiError("postForceTransitionCustomerInfo2", flagResponse);
                        responseCallback.onResponse(flagResponse);
                        return;
                    }
                    // A parsed account summary means success. The clearStatus and resetStatus
                    // flags are set from checks on the raw response string str, not on the parsed
                    // DOM.
                    AccountSummary parseAccountInfo = PageParser.parseAccountInfo(parseHtml);
                    if (parseAccountInfo != null) {
                        AnalyticsHelper.sendEvent("API", "postForceTransitionCustomerInfo2", "", 0L);
                        FlagResponse flagResponse = new FlagResponse(true, null, parseAccountInfo);
                        flagResponse.clearStatus(PageParser.hasMyJcbImage(str));
                        flagResponse.resetStatus(PageParser.hasCardChangeImage(str));
                        responseCallback.onResponse(flagResponse);
                        return;
                    }
                    // With no summary but a non-empty common error, the step fails with
                    // errorCode1002035Alt and that message.
                    String commonError = ResponseChecker.getCommonError(parseHtml);
                    if (!TextUtils.isEmpty(commonError)) {
                        FlagResponse flagResponse = new FlagResponse(false, ErrorCodes.errorCode1002035Alt, commonError);
                        LogonApi.logApiError("postForceTransitionCustomerInfo2", flagResponse);
                        responseCallback.onResponse(flagResponse);
                        return;
                    }
                    // With no summary and no error text the step still succeeds, so the response
                    // carries a null account summary together with the two image flags.
                    AnalyticsHelper.sendEvent("API", "postForceTransitionCustomerInfo2", "", 0L);
                    FlagResponse flagResponse = new FlagResponse(true, null, parseAccountInfo);
                    flagResponse.clearStatus(PageParser.hasMyJcbImage(str));
                    flagResponse.resetStatus(PageParser.hasCardChangeImage(str));
                    responseCallback.onResponse(flagResponse);
                }
            }
        });
    }

    /**
     * Answers the card delivery page. It adds the not-arrived link's name as an empty form key and
     * drops the confirm button field from the post. The result page is then judged as in
     * postForceTransitionCustomer.
     */
    private static void postForceTransition2(DOMResult dOMResult, ResponseCallback<FlagResponse> responseCallback) {
        if (handleForcedLogoff()) {
            responseCallback.onResponse(new FlagResponse(false, ErrorCodes.errorCodeMinus1));
            return;
        }
        final Map<String, String> extractFormParams = FormParser.extractFormParams(dOMResult);
        if (extractFormParams == null) {
            AnalyticsHelper.sendEvent("API", "postForceTransition2", "", 0L);
            FlagResponse flagResponse = new FlagResponse(true, null);
            flagResponse.setActive(true);
            responseCallback.onResponse(flagResponse);
            return;
        }
        extractFormParams.put(RegisterApi.eventTargetField(), "");
        extractFormParams.put(RegisterApi.eventArgumentField(), "");
        // A missing not-arrived link ends the chain with errorCode1002036. Here the failure is
        // also logged.
        String extractNotArrivedLink = PageParser.extractNotArrivedLink(dOMResult);
        if (TextUtils.isEmpty(extractNotArrivedLink)) {
            FlagResponse flagResponse = new FlagResponse(false, ErrorCodes.errorCode1002036);
            logApiError("postForceTransition2", flagResponse);
            responseCallback.onResponse(flagResponse);
            return;
        }
        extractFormParams.put(extractNotArrivedLink, "");
        // The confirm button key scraped from the page is removed, so the post carries the
        // not-arrived link without the button.
        extractFormParams.remove(confirmButtonField());
        ApiClient.postTransferConfirm(extractFormParams, new ErrorHandler() {
            @Override
            public void handle(String str, RequestStatus requestStatus) {
                if (requestStatus != null) {
                    FlagResponse flagResponse = new FlagResponse(false, requestStatus);
                    LogonApi.logApiError("postForceTransition2", flagResponse);
                    responseCallback.onResponse(flagResponse);
                } else {
                    DOMResult parseHtml = FormParser.parseHtml(str);
                    if (FormParser.isResultEmpty(parseHtml)) {
                        FlagResponse flagResponse = new FlagResponse(false, ErrorCodes.errorCode1001036);
                        LogonApi.logApiError("postForceTransition2", flagResponse);
                        responseCallback.onResponse(flagResponse);
                        return;
                    }
                    // Same outcome order as the customer step: summary means success, error text
                    // means errorCode1002035Alt, and neither still means success with a null
                    // summary.
                    AccountSummary parseAccountInfo = PageParser.parseAccountInfo(parseHtml);
                    if (parseAccountInfo != null) {
                        AnalyticsHelper.sendEvent("API", "postForceTransition2", "", 0L);
                        FlagResponse flagResponse = new FlagResponse(true, null, parseAccountInfo);
                        flagResponse.clearStatus(PageParser.hasMyJcbImage(str));
                        flagResponse.resetStatus(PageParser.hasCardChangeImage(str));
                        responseCallback.onResponse(flagResponse);
                        return;
                    }
                    String commonError = ResponseChecker.getCommonError(parseHtml);
                    if (!TextUtils.isEmpty(commonError)) {
                        FlagResponse flagResponse = new FlagResponse(false, ErrorCodes.errorCode1002035Alt, commonError);
                        LogonApi.logApiError("postForceTransition2", flagResponse);
                        responseCallback.onResponse(flagResponse);
                        return;
                    }
                    AnalyticsHelper.sendEvent("API", "postForceTransition2", "", 0L);
                    FlagResponse flagResponse = new FlagResponse(true, null, parseAccountInfo);
                    flagResponse.clearStatus(PageParser.hasMyJcbImage(str));
                    flagResponse.resetStatus(PageParser.hasCardChangeImage(str));
                    responseCallback.onResponse(flagResponse);
                }
            }
        });
    }

    /**
     * Two requests. First the login page is loaded to scrape its form, then the form is posted
     * with logonId and password. The answer is checked in this order: a result text, then an empty
     * common error, then a forced-transition page, then any remaining error text
     * (errorCode1002009).
     */
    private static void logon(final String logonId, final String password, final ResponseCallback<ExtendedResponse> responseCallback) {
        // With bypassApi set, no request is made and success is reported at once. The same switch
        // short-circuits pollAppStatus, getTransfer and postLoginWaitingApproveComplete.
        if (config.AppConfig.bypassApi) {
            responseCallback.onResponse(new ExtendedResponse(true, null));
            return;
        }
        if (handleForcedLogoff()) {
            responseCallback.onResponse(new ExtendedResponse(false, ErrorCodes.errorCodeMinus1));
            return;
        }
        ApiClient.loadLoginPage(new ErrorHandler() {
            @Override
            public void handle(String str, RequestStatus requestStatus) {
                // The load's requestStatus is not examined here; only the parsed body decides. An
                // empty parse gives errorCode1001005, and a page without a form gives
                // errorCode1002005.
                DOMResult parseHtml = FormParser.parseHtml(str);
                if (FormParser.isResultEmpty(parseHtml)) {
                    ExtendedResponse extendedResponse = new ExtendedResponse(false, ErrorCodes.errorCode1001005);
                    LogonApi.logApiError("getLogon", extendedResponse);
                    responseCallback.onResponse(extendedResponse);
                    return;
                }
                Map<String, String> extractFormParams = FormParser.extractFormParams(parseHtml);
                if (extractFormParams == null) {
                    ExtendedResponse extendedResponse = new ExtendedResponse(false, ErrorCodes.errorCode1002005, ResponseChecker.getCommonError(parseHtml));
                    LogonApi.logApiError("getLogon", extendedResponse);
                    responseCallback.onResponse(extendedResponse);
                    return;
                }
                extractFormParams.put(RegisterApi.eventTargetField(), "");
                extractFormParams.put(RegisterApi.eventArgumentField(), "");
                // The credentials go into the scraped form under the keys NetSettlementApi names,
                // next to the page's own hidden fields.
                extractFormParams.put(NetSettlementApi.logonIdKey(), logonId);
                extractFormParams.put(NetSettlementApi.logonPasswordKey(), password);
                ApiClient.postLoginConfirm(extractFormParams, new ErrorHandler() {
                    @Override
                    public void handle(String str, RequestStatus requestStatus) {
                        if (requestStatus != null) {
                            ExtendedResponse extendedResponse = new ExtendedResponse(false, requestStatus);
                            LogonApi.logApiError("postLogon", extendedResponse);
                            responseCallback.onResponse(extendedResponse);
                            return;
                        }
                        DOMResult parseHtml = FormParser.parseHtml(str);
                        String extractAprNumber = LogonPageParser.extractResultText(parseHtml);
                        // A non-empty result text succeeds with that text as extra. The same
                        // page's form fields are kept in sessionHeaders for
                        // postLoginWaitingApproveComplete, and getTransfer hands the extra on as
                        // its code.
                        if (!TextUtils.isEmpty(extractAprNumber)) {
                            AnalyticsHelper.sendEvent("API", "postLogon", "", 0L);
                            LogonApi.getInstance().sessionHeaders = FormParser.extractFormParams(parseHtml);
                            ExtendedResponse extendedResponse = new ExtendedResponse(true, null);
                            extendedResponse.setExtra(extractAprNumber);
                            responseCallback.onResponse(extendedResponse);
                            return;
                        }
                        AccountSummary parseAccountInfo = PageParser.parseAccountInfo(parseHtml);
                        String commonError = ResponseChecker.getCommonError(parseHtml);
                        // No error text counts as logged in even if no account summary was parsed.
                        // The summary, possibly null, is attached to the response.
                        if (commonError == null || TextUtils.isEmpty(commonError)) {
                            ExtendedResponse extendedResponse = new ExtendedResponse(true, null);
                            extendedResponse.applyAccountSummary(parseAccountInfo);
                            responseCallback.onResponse(extendedResponse);
                        } else if (ResponseChecker.hasForceTransition(parseHtml)) {
                            FlagResponse parseRegistrationStatus = PageParser.parseRegistrationStatus(parseHtml);
                            if (parseRegistrationStatus.isActive()) {
                                ExtendedResponse extendedResponse = new ExtendedResponse(false, ErrorCodes.errorCode1001033, commonError);
                                LogonApi.logApiError("postLogon", extendedResponse);
                                responseCallback.onResponse(extendedResponse);
                            } else if (parseRegistrationStatus.isReadOnly()) {
                                LogonApi.postForceTransitionAlt(parseHtml, new ResponseCallback<FlagResponse>() {
                                    @Override
                                    public void onResponse(FlagResponse flagResponse) {
                                        // Only success, error and message are copied from the
                                        // FlagResponse; its account summary and flags are not
                                        // copied here.
                                        ExtendedResponse extendedResponse = new ExtendedResponse(flagResponse.isSuccess(), flagResponse.getError(), flagResponse.getMessage());
                                        responseCallback.onResponse(extendedResponse);
                                    }
                                });
                            } else {
                                ExtendedResponse extendedResponse = new ExtendedResponse(false, ErrorCodes.errorCode4011005);
                                LogonApi.logApiError("postLogon", extendedResponse);
                                extendedResponse.setActive(true);
                                extendedResponse.setRegistered(parseRegistrationStatus.isRegistered());
                                responseCallback.onResponse(extendedResponse);
                            }
                        } else {
                            ExtendedResponse extendedResponse = new ExtendedResponse(false, ErrorCodes.errorCode1002009, commonError);
                            LogonApi.logApiError("postLogon", extendedResponse);
                            responseCallback.onResponse(extendedResponse);
                        }
                    }
                });
            }
        });
    }

    /**
     * Hidden-field names used only by postLoginWaitingApproveComplete, as are the three helpers
     * below. Each call builds a new String from a char array.
     */
    private static final String accessTokenField() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'h', 'i', 'd', 'A', 'c', 'c', 'e', 's', 's', 'T', 'o', 'k', 'e', 'n'});
    }

    private static final String appPollingResultField() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'h', 'i', 'd', 'A', 'p', 'p', 'P', 'o', 'l', 'l', 'i', 'n', 'g', 'R', 'e', 's', 'u', 'l', 't'});
    }

    private static final String excTranNotMethodField() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'E', 'x', 'c', 'T', 'r', 'a', 'n', 'O', 'r', 'N', 'o', 't', 'M', 'e', 't', 'h', 'd'});
    }

    private static final String idTokenField() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'h', 'i', 'd', 'I', 'd', 'T', 'o', 'k', 'e', 'n'});
    }

    /**
     * Polls the approval status every 5000 ms until isPollingSuccess is true. There is no attempt limit.
     * Polling stops only on success, a request error, a JSON error or a true result from
     * handleForcedLogoff, which runs again on every poll.
     */
    public static void pollAppStatus(final ResponseCallback<ApprovalPollingResponse> responseCallback) {
        // Exceptions thrown by the callback in bypass mode are swallowed here, unlike on the other
        // paths.
        if (config.AppConfig.bypassApi) {
            try {
                responseCallback.onResponse(new ApprovalPollingResponse(true, null));
            } catch (Exception unused) {
            }
        } else if (handleForcedLogoff()) {
            responseCallback.onResponse(new ApprovalPollingResponse(false, ErrorCodes.errorCodeMinus1));
        } else {
            ApiClient.loadAuthPage(new ErrorHandler() {
                @Override
                public void handle(String str, RequestStatus requestStatus) {
                    if (requestStatus != null) {
                        // A failed request clears the API base's cookies before the error is
                        // reported, which ends polling.
                        HttpManager.clearCookies(URI.create(ApiClient.apiBase()));
                        ApprovalPollingResponse approvalPollingResponse = new ApprovalPollingResponse(false, requestStatus);
                        LogonApi.logApiError("postAppPollingStatus", approvalPollingResponse);
                        responseCallback.onResponse(approvalPollingResponse);
                        return;
                    }
                    try {
                        // The response body goes into ApprovalPollingResponse. A JSONException
                        // from building or reading it ends polling with errorCode1001031 instead
                        // of retrying.
                        ApprovalPollingResponse approvalPollingResponse = new ApprovalPollingResponse(true, null, str);
                        if (approvalPollingResponse.isPollingSuccess()) {
                            AnalyticsHelper.sendEvent("API", "postAppPollingStatus", "", 0L);
                            responseCallback.onResponse(approvalPollingResponse);
                            return;
                        }
                        // Not finished yet: poll again after five seconds
                        final Handler handler = new Handler(Looper.getMainLooper());
                        Runnable pollAgain = new Runnable() {
                            @Override
                            public void run() {
                                // Each retry calls pollAppStatus afresh, so the bypass and
                                // forced-logoff checks run again and each round gets a new
                                // Handler. The callback receives only the single final result,
                                // never the pending ones.
                                LogonApi.pollAppStatus(responseCallback);
                            }
                        };
                        // Delay in milliseconds. For example, three pending answers before
                        // approval put the final callback at least 15000 ms after the first
                        // request, plus the request times.
                        handler.postDelayed(pollAgain, 5000);
                    } catch (JSONException unused) {
                        ApprovalPollingResponse approvalPollingResponse = new ApprovalPollingResponse(false, ErrorCodes.errorCode1001031);
                        LogonApi.logApiError("postAppPollingStatus", approvalPollingResponse);
                        responseCallback.onResponse(approvalPollingResponse);
                    }
                }
            });
        }
    }

    /**
     * Creates the instance on first use and returns that same instance afterward.
     */
    public static LogonApi getInstance() {
        if (instance == null) {
            instance = new LogonApi();
        }
        return instance;
    }

    /**
     * Picks one of four paths. Bypass returns fixed sample data, and a stale session returns
     * errorCodeMinus1. Without a session cookie it logs on and returns logon's extra as the code.
     * With a session it loads the main page and parses the transfer info. DbsLogon is set true on
     * bypass or a parsed main page and false on failures; a successful logon leaves it unchanged.
     */
    public static void getTransfer(final ResponseCallback<AccountResponse> responseCallback) {
        final AppPreferences2 appPreferences2 = new AppPreferences2(CommonApplication.context);
        if (config.AppConfig.bypassApi) {
            CustomerInfo customerInfo = new CustomerInfo();
            customerInfo.setAccountBalance("12345");
            customerInfo.setRegistered(true);
            AccountResponse accountResponse = new AccountResponse(true, null, customerInfo);
            accountResponse.setCode("22222");
            responseCallback.onResponse(accountResponse);
            appPreferences2.setDbsLogon(true);
        } else if (handleForcedLogoff()) {
            responseCallback.onResponse(new AccountResponse(false, ErrorCodes.errorCodeMinus1));
            appPreferences2.setDbsLogon(false);
        } else if (!hasSession()) {
            // The logon id comes from PrimarySplitStore and the password from DeviceSettings, in
            // that argument order.
            logon(PrimarySplitStore.getInstance().loadSplitValue(), DeviceSettings.getInstance().loadSplitValue(), new ResponseCallback<ExtendedResponse>() {
                @Override
                public void onResponse(ExtendedResponse extendedResponse) {
                    // A non-null error decides failure, not isSuccess. Cookies are cleared only
                    // when the response also reports not successful. A success passed through from
                    // postForceTransitionAlt has a null error and so reaches the success branch.
                    if (extendedResponse.getError() != null) {
                        if (!extendedResponse.isSuccess()) {
                            HttpManager.clearCookies(URI.create(ApiClient.apiBase()));
                        }
                        responseCallback.onResponse(new AccountResponse(false, extendedResponse.getError(), extendedResponse.getMessage()));
                        appPreferences2.setDbsLogon(false);
                        return;
                    }
                    AccountResponse accountResponse = new AccountResponse(true, null);
                    // The code is the result text that logon put in extra. On logon's
                    // direct-success path logon sets no extra.
                    accountResponse.setCode(extendedResponse.getExtra());
                    responseCallback.onResponse(accountResponse);
                }
            });
        } else {
            ApiClient.loadMainPage(new ErrorHandler() {
                @Override
                public void handle(String str, RequestStatus requestStatus) {
                    if (requestStatus != null) {
                        // Every failure on this path clears the API base's cookies, so the session
                        // is not reused after a bad main page.
                        HttpManager.clearCookies(URI.create(ApiClient.apiBase()));
                        AccountResponse accountResponse = new AccountResponse(false, requestStatus);
                        LogonApi.logApiError("getTransfer", accountResponse);
                        responseCallback.onResponse(accountResponse);
                        appPreferences2.setDbsLogon(false);
                        return;
                    }
                    DOMResult parseHtml = FormParser.parseHtml(str);
                    if (FormParser.isResultEmpty(parseHtml)) {
                        HttpManager.clearCookies(URI.create(ApiClient.apiBase()));
                        AccountResponse accountResponse = new AccountResponse(false, ErrorCodes.errorCode1001005);
                        LogonApi.logApiError("getTransfer", accountResponse);
                        responseCallback.onResponse(accountResponse);
                        appPreferences2.setDbsLogon(false);
                        return;
                    }
                    // Parsed transfer info is the only success case. Otherwise the common error
                    // text goes out with errorCode1002005.
                    CustomerInfo parseTransferInfo = PageParser.parseTransferInfo(parseHtml);
                    if (parseTransferInfo != null) {
                        AnalyticsHelper.sendEvent("API", "getTransfer", "", 0L);
                        responseCallback.onResponse(new AccountResponse(true, null, parseTransferInfo));
                        appPreferences2.setDbsLogon(true);
                        return;
                    }
                    HttpManager.clearCookies(URI.create(ApiClient.apiBase()));
                    AccountResponse accountResponse = new AccountResponse(false, ErrorCodes.errorCode1002005, ResponseChecker.getCommonError(parseHtml));
                    LogonApi.logApiError("getTransfer", accountResponse);
                    responseCallback.onResponse(accountResponse);
                    appPreferences2.setDbsLogon(false);
                }
            });
        }
    }

    /**
     * Only a null result from HttpManager counts as having no cookie for the address.
     */
    public static boolean hasCookie(String str) {
        return HttpManager.getCookies(URI.create(str)) != null;
    }

    /**
     * Session presence is judged only by a cookie for the API base. getTransfer uses it to choose
     * between logging on and loading the main page.
     */
    public static boolean hasSession() {
        return hasCookie(ApiClient.apiBase());
    }

    /**
     * Returns true when the API base's session has expired, that is when isCookieStale reports its
     * cookies stale. In that case the local session is cleared first and a logout request is sent
     * without waiting. Callers abort their own request on true.
     */
    public static boolean handleForcedLogoff() {
        // Staleness is judged by isCookieStale, while the logoff helpers below use
        // needsCookieRefresh.
        boolean isCookieStale = HttpManager.isCookieStale(URI.create(ApiClient.apiBase()));
        if (isCookieStale) {
            clearLocalSession();
            // The logout request is not awaited; the method returns before it completes. Only when
            // that request fails and checkSupportBDO is true does the handler also clear the logon
            // manager's session and broadcast the LogoffApp action locally.
            ApiClient.loadHistoryPage(new ErrorHandler() {
                @Override
                public void handle(String str, RequestStatus requestStatus) {
                    if (requestStatus != null && CommonApplication.checkSupportBDO()) {
                        AzureLogonManager.getInstance().clearSession();
                        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(CommonApplication.context);
                        Intent intent = new Intent();
                        intent.setAction("LogoffApp");
                        if (instance != null) {
                            instance.sendBroadcast(intent);
                        }
                    }
                }
            });
        }
        return isCookieStale;
    }

    /**
     * Logs out only when needsCookieRefresh reports the cookies need it. It returns whether a
     * logout was started.
     */
    public static boolean logoffIfExpired() {
        return logoffIfExpiredOrForced(false);
    }

    /**
     * Passing true forces the logout even when needsCookieRefresh reports the cookies fresh. The return
     * value tells whether a logout was started.
     */
    public static boolean logoffIfExpiredOrForced(boolean force) {
        boolean needsCookieRefresh = HttpManager.needsCookieRefresh(URI.create(ApiClient.apiBase()));
        if (needsCookieRefresh || force) {
            // Local state is cleared before the logout request goes out, so hasSession and the
            // DbsLogon preference change even if the request never completes.
            clearLocalSession();
            ApiClient.loadHistoryPage(new ErrorHandler() {
                @Override
                public void handle(String str, RequestStatus requestStatus) {
                    if (requestStatus != null && CommonApplication.checkSupportBDO()) {
                        AzureLogonManager.getInstance().clearSession();
                        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(CommonApplication.context);
                        Intent intent = new Intent();
                        intent.setAction("LogoffApp");
                        if (instance != null) {
                            instance.sendBroadcast(intent);
                        }
                    }
                }
            });
        }
        return needsCookieRefresh || force;
    }

    /**
     * Used only by postForceTransition2, which removes this key from its post.
     */
    private static final String confirmButtonField() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'b', 't', 'n', 'C', 'o', 'n', 'f', 'i', 'r', 'm'});
    }

    public static void loadImage(Context context, String str, ImageView imageView, ProgressBar progressBar) {
        // This method shows the progress bar but never hides it.
        progressBar.setVisibility(View.VISIBLE);
        // The URL string goes to ImageLoader as given, with the supplied context.
        ImageLoader.with(context).load(str).into(imageView);
    }

    /**
     * Resets both parts of the local session: the DbsLogon preference and the API base's cookies.
     * It sends no request, which is why the logoff helpers follow it with one.
     */
    public static void clearLocalSession() {
        new AppPreferences2(CommonApplication.context).setDbsLogon(false);
        HttpManager.clearCookies(URI.create(ApiClient.apiBase()));
    }

    /**
     * Unlike the logoff helpers, it clears cookies and the preference inside the handler, once the
     * logout request has finished. This happens whether the request succeeded or failed, and the
     * callback is told afterward.
     */
    public static void getLogout(final ResponseCallback<ApiResult> responseCallback) {
        ApiClient.loadHistoryPage(new ErrorHandler() {
            @Override
            public void handle(String str, RequestStatus requestStatus) {
                HttpManager.clearCookies(URI.create(ApiClient.apiBase()));
                new AppPreferences2(CommonApplication.context).setDbsLogon(false);
                if (requestStatus != null) {
                    ApiResult apiResult = new ApiResult(false, requestStatus);
                    LogonApi.logApiError("getLogout", apiResult);
                    responseCallback.onResponse(apiResult);
                    return;
                }
                AnalyticsHelper.sendEvent("API", "getLogout", "", 0L);
                responseCallback.onResponse(new ApiResult(true, null));
            }
        });
    }

    private static String buildImageUrl(ImageSource imageSource) {
        new StringBuilder().append("#").append(authImageControlId);
        throw null;
    }

    /**
     * Finishes the approval logon. It puts the polling result, id token and access token from
     * approvalPollingResponse, plus an empty fourth field, into sessionHeaders and posts that map.
     * The map is changed in place, so the added fields stay in sessionHeaders afterward.
     */
    public static void postLoginWaitingApproveComplete(ApprovalPollingResponse approvalPollingResponse, ResponseCallback<FlagResponse> responseCallback) {
        if (config.AppConfig.bypassApi) {
            responseCallback.onResponse(new FlagResponse(true, null, ""));
        } else if (handleForcedLogoff()) {
            responseCallback.onResponse(new FlagResponse(false, ErrorCodes.errorCodeMinus1));
        } else {
            Map<String, String> map = getInstance().sessionHeaders;
            map.put(appPollingResultField(), approvalPollingResponse.getAppPollingResult());
            map.put(idTokenField(), approvalPollingResponse.getIdToken());
            map.put(accessTokenField(), approvalPollingResponse.getAccessToken());
            map.put(excTranNotMethodField(), "");
            ApiClient.postLogin(map, new ErrorHandler() {
                @Override
                public void handle(String str, RequestStatus requestStatus) {
                    if (requestStatus != null) {
                        FlagResponse flagResponse = new FlagResponse(false, requestStatus);
                        LogonApi.logApiError("postLoginWaitingApproveComplete", flagResponse);
                        responseCallback.onResponse(flagResponse);
                        return;
                    }
                    DOMResult parseHtml = FormParser.parseHtml(str);
                    // An empty result page clears the cookies, so a half-finished logon is not
                    // kept, and gives errorCode1001032.
                    if (FormParser.isResultEmpty(parseHtml)) {
                        HttpManager.clearCookies(URI.create(ApiClient.apiBase()));
                        FlagResponse flagResponse = new FlagResponse(false, ErrorCodes.errorCode1001032);
                        LogonApi.logApiError("postLoginWaitingApproveComplete", flagResponse);
                        responseCallback.onResponse(flagResponse);
                        return;
                    }
                    AccountSummary parseAccountInfo = PageParser.parseAccountInfo(parseHtml);
                    String commonError = ResponseChecker.getCommonError(parseHtml);
                    // Success needs both a parsed summary and no error text. logon is looser and
                    // accepts no error text alone.
                    if (parseAccountInfo != null && (commonError == null || TextUtils.isEmpty(commonError))) {
                        AnalyticsHelper.sendEvent("API", "postLoginWaitingApproveComplete", "", 0L);
                        FlagResponse flagResponse = new FlagResponse(true, null, parseAccountInfo);
                        responseCallback.onResponse(flagResponse);
                    } else if (ResponseChecker.hasForceTransition(parseHtml)) {
                        FlagResponse parseRegistrationStatus = PageParser.parseRegistrationStatus(parseHtml);
                        if (parseRegistrationStatus.isActive()) {
                            FlagResponse flagResponse = new FlagResponse(false, ErrorCodes.errorCode1001033, commonError);
                            LogonApi.logApiError("postLoginWaitingApproveComplete", flagResponse);
                            responseCallback.onResponse(flagResponse);
                        } else if (parseRegistrationStatus.isReadOnly()) {
                            // The callback is passed straight through, since both methods report a
                            // FlagResponse.
                            LogonApi.postForceTransitionAlt(parseHtml, responseCallback);
                        } else {
                            FlagResponse flagResponse = new FlagResponse(false, ErrorCodes.errorCode4011005);
                            LogonApi.logApiError("postLoginWaitingApproveComplete", flagResponse);
                            flagResponse.setActive(true);
                            flagResponse.setRegistered(parseRegistrationStatus.isRegistered());
                            responseCallback.onResponse(flagResponse);
                        }
                    } else {
                        // A page that is neither a summary nor a forced transition gives
                        // errorCode1003028 with the page's error text.
                        FlagResponse flagResponse = new FlagResponse(false, ErrorCodes.errorCode1003028, commonError);
                        LogonApi.logApiError("postLoginWaitingApproveComplete", flagResponse);
                        responseCallback.onResponse(flagResponse);
                    }
                }
            });
        }
    }

    public static void loadImageWithCallback(ImageRequest imageRequest, Context context, ImageView imageView, ProgressBar progressBar, ImageCallback imageCallback) {
        // Only the request's source is used; its action is not read.
        loadImageOnMainThread(imageRequest.source, context, imageView, progressBar, imageCallback);
    }

    /**
     * The URL is computed on the calling thread before anything is posted. The view work and the
     * callback then run together in one main-thread task, since views may only be touched on the
     * main thread.
     */
    private static void loadImageOnMainThread(final ImageSource imageSource, final Context context, final ImageView imageView, final ProgressBar progressBar, final ImageCallback imageCallback) {
        final String buildImageUrl = buildImageUrl(imageSource);
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable loadAndReport = new Runnable() {
            @Override
            public void run() {
                LogonApi.loadImage(context, buildImageUrl, imageView, progressBar);
                imageCallback.onSuccess(new ImageRequest(imageSource, ImageRequest.ImageAction.Next));
            }
        };
        handler.post(loadAndReport);
    }

    private static void logApiError(String str, ApiResult apiResult) {
        // Sends an analytics event with the step name as action, the message as label and the
        // error code as value. It also records a RuntimeException in Crashlytics named step plus
        // ":" plus message, so a null message gives "postLogon:null". It reads
        // getError().getCode(), and each caller passes a result built with an error code or
        // request status.
        AnalyticsHelper.sendEvent("API", str, apiResult.getMessage(), (long) apiResult.getError().getCode());
        FirebaseCrashlytics.getInstance().recordException(new RuntimeException(str + ":" + apiResult.getMessage()));
    }
}
