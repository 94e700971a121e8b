/*
 * Runs a four-step settlement against bank web pages. logonInfo fetches the entry page with the
 * current remittance's details. logon posts the stored credentials, pay presses the app-approval
 * button, and requestOtp submits a one-time password to run the transfer. Each step parses the
 * returned HTML, stores that page's form fields in the singleton's formData, and the next step
 * posts the same map back with its own fields added, so the calls must run in this order and each
 * one depends on the previous page. Every outcome reaches the caller through the callback, and
 * every failure is also sent to analytics and recorded in Crashlytics.
 */
package app.network;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.dom.DOMResult;

import app.model2.NetSettlementAlertManager;
import app.model2.RemitConfirmation;
import app.session2.DeviceSettings;
import app.session2.PrimarySplitStore;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.utils.AnalyticsHelper;

/**
 * A single shared instance carries the page form between steps, because all four entry points are
 * static and have no other shared state.
 */
public class NetSettlementApi {
    private static NetSettlementApi instance;
    /**
     * These are the form fields of the most recently parsed page, extracted without submit
     * buttons. The field is reset to an empty map by logonInfo and becomes null when extraction
     * yields null. Later steps add their own entries to this same map object before posting it.
     */
    private Map<String, String> formData;

    static {
        // Computes the class's string form and discards it, so no state is set here.
        String unused = NetSettlementApi.class.toString();
    }

    // Names of the form fields posted to the settlement pages.
    public static final String approveButtonKey() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'b', 't', 'n', 'A', 'p', 'p', 'l', 'i', 'c', 'a', 't', 'i', 'o', 'n', 'C', 'o', 'n', 'f'});
    }

    public static final String logonButtonKey() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'b', 't', 'n', 'L', 'o', 'g', 'o', 'n'});
    }

    public static final String transferButtonKey() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'b', 't', 'n', 'T', 'r', 'a', 'n', 's', 'f', 'e', 'r'});
    }

    public static final String agreeCheckKey() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'c', 'h', 'k', 'A', 'g', 'r', 'e', 'e'});
    }

    /**
     * Creates the instance on first use. There is no locking, so the first call decides which
     * object holds formData.
     */
    public static NetSettlementApi getInstance() {
        if (instance == null) {
            instance = new NetSettlementApi();
        }
        return instance;
    }

    /**
     * This step starts the flow. formData is reset to an empty map before the request, so a form
     * left from an earlier run is discarded even when this request fails. After a transport
     * failure formData stays empty rather than null.
     */
    public static void logonInfo(final ResponseCallback callback) {
        getInstance().formData = new HashMap();
        // Reinitializes SingletonHolder before the new flow begins.
        SingletonHolder.getInstance().init();
        RemitConfirmation remitConfirmation = RemitConfirmation.getInstance();
        // The query carries the current RemitConfirmation's type, shop and transaction IDs, with
        // getTotal sent as the amount.
        HashMap<String, String> params = new HashMap<>();
        params.put("TypeID", remitConfirmation.getTypeId());
        params.put("ShopID", remitConfirmation.getShopId());
        params.put("TranID", remitConfirmation.getTranId());
        params.put("Amt", remitConfirmation.getTotal());
        NetBankIsRequests.fetchIs001Page100A(params, new ErrorHandler() {
            @Override
            public void handle(String result, RequestStatus requestStatus) {
                // A non-null requestStatus means the request itself failed. That status becomes
                // the result's error directly, and the page is never parsed.
                if (requestStatus != null) {
                    SettlementResult response = new SettlementResult(false, requestStatus);
                    AnalyticsHelper.sendEvent("API", "postNetSettlementLogonInfo", response.getMessage(), (long) response.getError().getCode());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostNetSettlementLogonInfo:" + response.getMessage()));
                    callback.onResponse(response);
                    return;
                }
                DOMResult domResult = FormParser.parseHtml(result);
                // A page that parses to nothing is reported as error 1001041.
                if (FormParser.isResultEmpty(domResult)) {
                    SettlementResult response = new SettlementResult(false, ErrorCodes.errorCode1001041);
                    AnalyticsHelper.sendEvent("API", "postNetSettlementLogonInfo", response.getMessage(), (long) response.getError().getCode());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostNetSettlementLogonInfo:" + response.getMessage()));
                    callback.onResponse(response);
                    return;
                }
                // formData is overwritten before the logon-button check. As a result, a page that
                // then fails the check still replaces whatever form was stored.
                NetSettlementApi.getInstance().formData = FormParser.extractFormParamsWithoutSubmit(domResult);
                boolean hasLogon = LogonPageParser.hasLogonButton(domResult);
                // Success needs both an extracted form and a logon button. Otherwise the code is
                // 1002041, and the page's common error text, when present, is attached as the
                // message.
                if (NetSettlementApi.getInstance().formData == null || !hasLogon) {
                    String error = ResponseChecker.getCommonError(domResult);
                    if (!TextUtils.isEmpty(error)) {
                        SettlementResult response = new SettlementResult(false, ErrorCodes.errorCode1002041, error);
                        AnalyticsHelper.sendEvent("API", "postNetSettlementLogonInfo", response.getMessage(), (long) response.getError().getCode());
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostNetSettlementLogonInfo:" + response.getMessage()));
                        callback.onResponse(response);
                        return;
                    }
                    SettlementResult response = new SettlementResult(false, ErrorCodes.errorCode1002041);
                    AnalyticsHelper.sendEvent("API", "postNetSettlementLogonInfo", response.getMessage(), (long) response.getError().getCode());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostNetSettlementLogonInfo:" + response.getMessage()));
                    callback.onResponse(response);
                    return;
                }
                // Success is logged with an empty message and code 0.
                AnalyticsHelper.sendEvent("API", "postNetSettlementLogonInfo", "", 0);
                callback.onResponse(new SettlementResult(true, null));
            }
        });
    }

    /**
     * The second step requires formData from logonInfo. When it is null, 1001041 is returned and
     * no request is sent.
     */
    public static void logon(final ResponseCallback callback) {
        if (getInstance().formData == null) {
            SettlementResult response = new SettlementResult(false, ErrorCodes.errorCode1001041);
            AnalyticsHelper.sendEvent("API", "postNetSettlementLogon", response.getMessage(), (long) response.getError().getCode());
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostNetSettlementLogon:" + response.getMessage()));
            callback.onResponse(response);
            return;
        }
        // This is the stored map itself, not a copy. The ID and password written below stay in
        // formData until the next page replaces it.
        Map<String, String> params = getInstance().formData;
        // The logon ID and the password are loaded from two separate stores through their
        // loadSplitValue methods.
        String logonId = PrimarySplitStore.getInstance().loadSplitValue();
        String logonPassword = DeviceSettings.getInstance().loadSplitValue();
        params.put(logonIdKey(), logonId);
        params.put(logonPasswordKey(), logonPassword);
        // These two entries match what a browser submits: "on" for a ticked checkbox, and the
        // button's caption for the pressed submit button.
        params.put(agreeCheckKey(), "on");
        params.put(logonButtonKey(), "ログオン");
        NetBankIsRequests.fetchIs001Page100B(params, new ErrorHandler() {
            @Override
            public void handle(String result, RequestStatus requestStatus) {
                if (requestStatus != null) {
                    SettlementResult response = new SettlementResult(false, requestStatus);
                    AnalyticsHelper.sendEvent("API", "postNetSettlementLogon", response.getMessage(), (long) response.getError().getCode());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostNetSettlementLogon:" + response.getMessage()));
                    callback.onResponse(response);
                    return;
                }
                DOMResult domResult = FormParser.parseHtml(result);
                if (FormParser.isResultEmpty(domResult)) {
                    SettlementResult response = new SettlementResult(false, ErrorCodes.errorCode1001041);
                    AnalyticsHelper.sendEvent("API", "postNetSettlementLogon", response.getMessage(), (long) response.getError().getCode());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostNetSettlementLogon:" + response.getMessage()));
                    callback.onResponse(response);
                    return;
                }
                NetSettlementApi.getInstance().formData = FormParser.extractFormParamsWithoutSubmit(domResult);
                // On this page, success means an app-approval button is present, which is the
                // button pay presses next.
                boolean hasLogon = LogonPageParser.hasAppApprovalButton(domResult);
                if (NetSettlementApi.getInstance().formData == null || !hasLogon) {
                    String error = ResponseChecker.getCommonError(domResult);
                    if (!TextUtils.isEmpty(error)) {
                        SettlementResult response = new SettlementResult(false, ErrorCodes.errorCode1002041, error);
                        AnalyticsHelper.sendEvent("API", "postNetSettlementLogon", response.getMessage(), (long) response.getError().getCode());
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostNetSettlementLogon:" + response.getMessage()));
                        callback.onResponse(response);
                        return;
                    }
                    SettlementResult response = new SettlementResult(false, ErrorCodes.errorCode1002041);
                    AnalyticsHelper.sendEvent("API", "postNetSettlementLogon", response.getMessage(), (long) response.getError().getCode());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostNetSettlementLogon:" + response.getMessage()));
                    callback.onResponse(response);
                    return;
                }
                AnalyticsHelper.sendEvent("API", "postNetSettlementLogon", "", 0);
                callback.onResponse(new SettlementResult(true, null));
            }
        });
    }

    /**
     * The third step presses the approval button. It answers with an ExtendedResponse so the text
     * read from the result page can be returned.
     */
    public static void pay(final ResponseCallback<ExtendedResponse> callback) {
        if (getInstance().formData == null) {
            ExtendedResponse response = new ExtendedResponse(false, ErrorCodes.errorCode1001041);
            AnalyticsHelper.sendEvent("API", "postNetSettlementPay", response.getMessage(), (long) response.getError().getCode());
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostNetSettlementPay:" + response.getMessage()));
            callback.onResponse(response);
            return;
        }
        Map<String, String> params = getInstance().formData;
        // Presses the approval button by posting its caption under the button's field name.
        params.put(approveButtonKey(), "アプリで承認する");
        NetBankIsRequests.fetchIs001Page800(params, new ErrorHandler() {
            @Override
            public void handle(String result, RequestStatus requestStatus) {
                ExtendedResponse response;
                if (requestStatus != null) {
                    ExtendedResponse failedResponse = new ExtendedResponse(false, requestStatus);
                    AnalyticsHelper.sendEvent("API", "postNetSettlementPay", failedResponse.getMessage(), (long) failedResponse.getError().getCode());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostNetSettlementPay:" + failedResponse.getMessage()));
                    callback.onResponse(failedResponse);
                    return;
                }
                DOMResult domResult = FormParser.parseHtml(result);
                if (FormParser.isResultEmpty(domResult)) {
                    ExtendedResponse emptyPageResponse = new ExtendedResponse(false, ErrorCodes.errorCode1001041);
                    AnalyticsHelper.sendEvent("API", "postNetSettlementPay", emptyPageResponse.getMessage(), (long) emptyPageResponse.getError().getCode());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostNetSettlementPay:" + emptyPageResponse.getMessage()));
                    callback.onResponse(emptyPageResponse);
                    return;
                }
                NetSettlementApi.getInstance().formData = FormParser.extractFormParamsWithoutSubmit(domResult);
                // The text read from the result page must be non-null and non-empty for this step
                // to succeed.
                String apr_number = LogonPageParser.extractResultText(domResult);
                // Unlike the other steps, any failure here uses code 1001041, whether or not the
                // page carries an error message.
                if (NetSettlementApi.getInstance().formData == null || apr_number == null || apr_number.length() <= 0) {
                    String error = ResponseChecker.getCommonError(domResult);
                    if (!TextUtils.isEmpty(error)) {
                        response = new ExtendedResponse(false, ErrorCodes.errorCode1001041, error);
                    } else {
                        response = new ExtendedResponse(false, ErrorCodes.errorCode1001041);
                    }
                    AnalyticsHelper.sendEvent("API", "postNetSettlementPay", response.getMessage(), (long) response.getError().getCode());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostNetSettlementPay:" + response.getMessage()));
                    callback.onResponse(response);
                    return;
                }
                AnalyticsHelper.sendEvent("API", "postNetSettlementPay", "", 0);
                // On success the extracted text is passed as the last constructor argument, and
                // there is no error or message.
                callback.onResponse(new ExtendedResponse(true, null, null, apr_number));
            }
        });
    }

    /**
     * The fourth step posts the user-entered otp with the transfer button on the form returned by
     * pay. An absent form gives 1001041 without a request.
     */
    public static void requestOtp(String otp, final ResponseCallback<SettlementResult> callback) {
        if (getInstance().formData == null) {
            SettlementResult response = new SettlementResult(false, ErrorCodes.errorCode1001041);
            AnalyticsHelper.sendEvent("API", "postNetSettlementOTP", response.getMessage(), (long) response.getError().getCode());
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostNetSettlementOTP:" + response.getMessage()));
            callback.onResponse(response);
            return;
        }
        final Map<String, String> params = getInstance().formData;
        params.put(otpFieldKey(), otp);
        params.put(transferButtonKey(), "振込を実行する");
        NetBankIsRequests.fetchIs001Page830(params, new ErrorHandler() {
            @Override
            public void handle(String result, RequestStatus requestStatus) {
                if (result == "timeout") {
                    NetSettlementAlertManager.getInstance().addAlert(CommonApplication.sbbdoNetSettlementError);
                }
                if (requestStatus != null) {
                    SettlementResult response = new SettlementResult(false, requestStatus);
                    // failed is set only for transport failures in this step, which separates them
                    // from errors read from the page.
                    response.failed = true;
                    AnalyticsHelper.sendEvent("API", "postNetSettlementOTP", response.getMessage(), (long) response.getError().getCode());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostNetSettlementOTP:" + response.getMessage()));
                    callback.onResponse(response);
                    return;
                }
                DOMResult domResult = FormParser.parseHtml(result);
                if (FormParser.isResultEmpty(domResult)) {
                    SettlementResult response = new SettlementResult(false, ErrorCodes.errorCode1001041);
                    AnalyticsHelper.sendEvent("API", "postNetSettlementOTP", response.getMessage(), (long) response.getError().getCode());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostNetSettlementOTP:" + response.getMessage()));
                    callback.onResponse(response);
                    return;
                }
                NetSettlementApi.getInstance().formData = FormParser.extractFormParamsWithoutSubmit(domResult);
                // Here success requires the transfer-complete text on the returned page.
                boolean hasLogon = LogonPageParser.hasTransferCompleteText(domResult);
                if (NetSettlementApi.getInstance().formData == null || !hasLogon) {
                    SettlementResult response;
                    String error = ResponseChecker.getCommonError(domResult);
                    if (!TextUtils.isEmpty(error)) {
                        response = new SettlementResult(false, ErrorCodes.errorCode1002041, error);
                    } else {
                        response = new SettlementResult(false, ErrorCodes.errorCode1002041);
                    }
                    AnalyticsHelper.sendEvent("API", "postNetSettlementOTP", response.getMessage(), (long) response.getError().getCode());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostNetSettlementOTP:" + response.getMessage()));
                    callback.onResponse(response);
                    return;
                }
                // Once the transfer text is found, the result text becomes the success detail. For
                // example, a non-null value such as "123" is returned as detail with no error.
                String apr_number = LogonPageParser.extractResultText(domResult);
                if (apr_number != null) {
                    AnalyticsHelper.sendEvent("API", "postNetSettlementOTP", "", 0);
                    callback.onResponse(new SettlementResult(true, null, null, apr_number));
                    return;
                }
                // The completion text was found but no result text was read. The response is then
                // built with success true yet error 1002041, with the page's common error text if
                // any and a null detail, so callers must check the error as well as the success
                // flag.
                SettlementResult response;
                String error = ResponseChecker.getCommonError(domResult);
                if (!TextUtils.isEmpty(error)) {
                    response = new SettlementResult(true, ErrorCodes.errorCode1002041, error, null);
                } else {
                    response = new SettlementResult(true, ErrorCodes.errorCode1002041, null, null);
                }
                AnalyticsHelper.sendEvent("API", "postNetSettlementOTP", response.getMessage(), (long) response.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostNetSettlementOTP:" + response.getMessage()));
                callback.onResponse(response);
            }
        });
    }

    /**
     * Field name under which logon posts the stored logon ID.
     */
    public static final String logonIdKey() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 't', 'x', 't', 'L', 'o', 'g', 'o', 'n', 'I', 'd'});
    }

    /**
     * Field name under which logon posts the stored password.
     */
    public static final String logonPasswordKey() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 't', 'x', 't', 'L', 'o', 'g', 'o', 'n', 'P', 'a', 's', 's', 'w', 'o', 'r', 'd'});
    }

    /**
     * Field name under which requestOtp posts the one-time password.
     */
    public static final String otpFieldKey() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 't', 'x', 't', 'O', 'T', 'P'});
    }
}
