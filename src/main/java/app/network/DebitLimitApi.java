/*
 * Drives a multi-step exchange with a bank's web forms to read and change a debit limit, parsing
 * each HTML response and carrying that page's form fields forward in the shared formData map.
 * getDebitLimitAmtChange must run first: it loads a start page, posts back with the pay-limit link
 * entry, and reports the current ceiling text. postDebitLimitAmtChange then posts the new ceiling
 * and birth date, and its result flag chooses the next call: postDebitLimitAmtChangeCut for the
 * checkbox page, or postDebitLimitAmtChangeAdd for the password and two-number page. Each step
 * replaces formData with the fields of the page it just received, so the calls must follow the
 * page order. Every path ends in one callback call, and most failures are also sent to analytics
 * and recorded in Crashlytics.
 */
package app.network;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.dom.DOMResult;

import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;

public class DebitLimitApi {
    /**
     * Used only as the tag of one info log line in getDebitLimitAmtChange.
     */
    private static String TAG = DebitLimitApi.class.toString();
    /**
     * Created on first use by getInstance; the static methods below all read and write formData
     * through this one object.
     */
    private static DebitLimitApi instance;
    /**
     * Form fields of the last page received, sent back with the next request. It is null until the
     * first fetch or after a parse that returned null, and the post methods then stop with
     * errorCode1001038.
     */
    private Map<String, String> formData;

    /**
     * Each key getter returns a '$'-separated control name used as a key in the posted form map;
     * the birth date keys are filled by postDebitLimitAmtChange.
     */
    public static final String getBirthDayKey() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'd', 'd', 'l', 'B', 'i', 'r', 't', 'h', 'D', 'a', 'y'});
    }

    public static final String getBirthMonthKey() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'd', 'd', 'l', 'B', 'i', 'r', 't', 'h', 'M', 'o', 'n', 't', 'h'});
    }

    public static final String getBirthYearKey() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'd', 'd', 'l', 'B', 'i', 'r', 't', 'h', 'Y', 'e', 'a', 'r'});
    }

    public static final String getCeilingAfterFieldKey() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 't', 'x', 't', 'C', 'h', 'a', 'n', 'g', 'e', 'C', 'e', 'i', 'l', 'i', 'n', 'g', 'A', 'f', 't'});
    }

    public static final String getCheckConfirmKey() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'C', 'h', 'k', 'C', 'o', 'n', 'f', 'i', 'r', 'm'});
    }

    public static final String getEntryConfirmKey() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'b', 't', 'n', 'C', 'o', 'n', 'f', 'i', 'r', 'm'});
    }

    /**
     * Used at the first postback as the value stored under the pay-limit link key, not as a key
     * itself.
     */
    public static final String getEventTargetKey() {
        return new String(new char[]{'_', '_', 'E', 'V', 'E', 'N', 'T', 'T', 'A', 'R', 'G', 'E', 'T'});
    }

    public static final String getLimitPayKey() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'l', 'n', 'k', 'P', 'a', 'y', 'L', 'i', 'm', 'i', 't'});
    }

    public static final String getNumber1FieldKey() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'C', 'h', 'e', 'c', 'k', 'N', 'u', 'm', 'b', 'e', 'r', 'C', 't', 'r', 'l', '$', 't', 'x', 't', 'N', 'u', 'm', 'b', 'e', 'r', '1'});
    }

    public static final String getNumber2FieldKey() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'C', 'h', 'e', 'c', 'k', 'N', 'u', 'm', 'b', 'e', 'r', 'C', 't', 'r', 'l', '$', 't', 'x', 't', 'N', 'u', 'm', 'b', 'e', 'r', '2'});
    }

    public static final String getPasswordFieldKey() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'I', 'd', 'e', 'n', 't', 'f', 'N', 'u', 'm', 'b', 'e', 'r', '$', 't', 'x', 't', 'P', 'a', 's', 's', 'w', 'd'});
    }

    public static final String getUpdateButtonKey() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'b', 't', 'n', 'C', 'o', 'n', 's', 'e', 'r', 'v', 'e'});
    }

    /**
     * Makes two chained requests. The first fetches the start page and needs the link-submit
     * marker. The second posts that page's fields and needs the current-limit message. On success
     * the callback gets a true result with the current ceiling text as its third argument.
     * Transport failures pass the request status through. Empty pages give errorCode1001039.
     * Missing fields or markers give errorCode1001039Alt, with the page's common error text as the
     * message when there is one.
     */
    public static void getDebitLimitAmtChange(final ResponseCallback<ApiResult> callback) {
        // Replaces any map left by an earlier run before the first request is sent.
        getInstance().formData = new HashMap();
        NetBankVpRequests.sendVp001Page(new ErrorHandler() {
            @Override
            public void handle(String body, RequestStatus requestStatus) {
                // A non-null status means the request failed, so the body is not parsed.
                if (requestStatus != null) {
                    ApiResult result = new SettlementResultExt(false, requestStatus);
                    AnalyticsHelper.sendEvent("API", "getDebitLimitAmtChange", result.getMessage(), result.getError().getCode());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionGetDebitLimitAmtChange:" + result.getMessage()));
                    callback.onResponse(result);
                    return;
                }
                DOMResult bodyHtml = FormParser.parseHtml(body);
                // An empty parse result means the body held no usable HTML.
                if (FormParser.isResultEmpty(bodyHtml)) {
                    AppLog.logInfo(DebitLimitApi.TAG, "requestVariousProceduresScreen --------------- 2 ");
                    ApiResult result = new SettlementResultExt(false, ErrorCodes.errorCode1001039);
                    AnalyticsHelper.sendEvent("API", "getDebitLimitAmtChange", result.getMessage(), result.getError().getCode());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionGetDebitLimitAmtChange:" + result.getMessage()));
                    callback.onResponse(result);
                    return;
                }
                // This page's fields become the parameters of the next request.
                DebitLimitApi.getInstance().formData = FormParser.extractFormParamsWithoutSubmit(bodyHtml);
                boolean isFormAvailable = TransferLimitParser.hasLinkSubmitClass(bodyHtml);
                // A null map and a missing link marker are handled the same way; only the message
                // differs, depending on whether the page shows a common error.
                if (DebitLimitApi.getInstance().formData == null || !isFormAvailable) {
                    String error = ResponseChecker.getCommonError(bodyHtml);
                    if (!TextUtils.isEmpty(error)) {
                        ApiResult result = new SettlementResultExt(false, ErrorCodes.errorCode1001039Alt, "", error);
                        AnalyticsHelper.sendEvent("API", "getDebitLimitAmtChange", result.getMessage(), result.getError().getCode());
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionGetDebitLimitAmtChange:" + result.getMessage()));
                        callback.onResponse(result);
                        return;
                    }
                    ApiResult resultNoForm = new SettlementResultExt(false, ErrorCodes.errorCode1001039Alt);
                    AnalyticsHelper.sendEvent("API", "getDebitLimitAmtChange", resultNoForm.getMessage(), resultNoForm.getError().getCode());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionGetDebitLimitAmtChange:" + resultNoForm.getMessage()));
                    callback.onResponse(resultNoForm);
                    return;
                }
                // This is the same map object as formData, so the put below also changes the
                // shared state.
                Map<String, String> requestParamsMap = DebitLimitApi.getInstance().formData;
                // Marks the postback as coming from the pay-limit link, which the server needs
                // before it returns the change page.
                requestParamsMap.put(DebitLimitApi.getLimitPayKey(), DebitLimitApi.getEventTargetKey());
                NetBankVp008Requests.fetchVp001Page(requestParamsMap, new ErrorHandler() {
                    @Override
                    public void handle(String changePageBody, RequestStatus status) {
                        if (status != null) {
                            ApiResult result = new SettlementResultExt(false, status);
                            AnalyticsHelper.sendEvent("API", "getDebitLimitAmtChange", result.getMessage(), result.getError().getCode());
                            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionGetDebitLimitAmtChange:" + result.getMessage()));
                            callback.onResponse(result);
                            return;
                        }
                        // The change page is parsed with the break-fixing variant rather than
                        // parseHtml.
                        DOMResult changePageHtml = FormParser.parseHtmlFixingBreaks(changePageBody);
                        if (FormParser.isResultEmpty(changePageHtml)) {
                            // On an empty page, formData becomes an empty map rather than null, so
                            // a later post call still passes its null check.
                            DebitLimitApi.getInstance().formData = new HashMap();
                            ApiResult result = new SettlementResultExt(false, ErrorCodes.errorCode1001039);
                            AnalyticsHelper.sendEvent("API", "getDebitLimitAmtChange", result.getMessage(), result.getError().getCode());
                            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionGetDebitLimitAmtChange:" + result.getMessage()));
                            callback.onResponse(result);
                            return;
                        }
                        DebitLimitApi.getInstance().formData = FormParser.extractFormParamsWithoutSubmit(changePageHtml);
                        // The current-limit message shows that the change form was served and not
                        // some other page.
                        boolean isLimitFormAvailable = TransferLimitParser.hasCurrentLimitMessage(changePageHtml);
                        if (DebitLimitApi.getInstance().formData == null || !isLimitFormAvailable) {
                            String error = ResponseChecker.getCommonError(changePageHtml);
                            if (!TextUtils.isEmpty(error)) {
                                ApiResult result = new SettlementResultExt(false, ErrorCodes.errorCode1001039Alt, "", error);
                                AnalyticsHelper.sendEvent("API", "getDebitLimitAmtChange", result.getMessage(), result.getError().getCode());
                                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionGetDebitLimitAmtChange:" + result.getMessage()));
                                callback.onResponse(result);
                                return;
                            }
                            ApiResult result = new SettlementResultExt(false, ErrorCodes.errorCode1001039Alt);
                            AnalyticsHelper.sendEvent("API", "getDebitLimitAmtChange", result.getMessage(), result.getError().getCode());
                            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionGetDebitLimitAmtChange:" + result.getMessage()));
                            callback.onResponse(result);
                            return;
                        }
                        // The node text read here is returned as the ceiling before the change.
                        String ceilingBefore = TransferLimitParser.extractNodeText(changePageHtml);
                        // Success events carry an empty message and code 0, unlike the failure
                        // events above.
                        AnalyticsHelper.sendEvent("API", "getDebitLimitAmtChange", "", 0L);
                        callback.onResponse(new SettlementResultExt(true, null, ceilingBefore, ""));
                    }
                });
            }
        });
    }

    /**
     * Lazily creates the single instance; callers never construct DebitLimitApi directly.
     */
    public static DebitLimitApi getInstance() {
        if (instance == null) {
            instance = new DebitLimitApi();
        }
        return instance;
    }

    /**
     * Needs formData from getDebitLimitAmtChange. It adds the new ceiling, birth year, month and
     * day and the confirm button caption, then posts them. On success the third result argument
     * tells the caller which step follows: false when a confirmation checkbox page came back, true
     * when a password page with two number images came back.
     */
    public static void postDebitLimitAmtChange(String ceilingAfter, String birthYear, String birthMonth, String birthDay, final ResponseCallback<ApiResult> callback) {
        // Without form fields from an earlier page, nothing is posted and no analytics event is
        // sent.
        if (getInstance().formData == null) {
            callback.onResponse(new ApiResult(false, ErrorCodes.errorCode1001038));
            return;
        }
        Map<String, String> requestParamsMap = getInstance().formData;
        requestParamsMap.put(getCeilingAfterFieldKey(), ceilingAfter);
        requestParamsMap.put(getBirthYearKey(), birthYear);
        requestParamsMap.put(getBirthMonthKey(), birthMonth);
        requestParamsMap.put(getBirthDayKey(), birthDay);
        // The button is submitted with its caption text as its value.
        requestParamsMap.put(getEntryConfirmKey(), "To Entry Confirmation");
        NetBankVp008Requests.fetchVp008Page100(requestParamsMap, new ErrorHandler() {
            @Override
            public void handle(String body, RequestStatus requestStatus) {
                if (requestStatus != null) {
                    // The failure results in this method are plain ApiResult where the other
                    // methods use SettlementResultExt.
                    ApiResult result = new ApiResult(false, requestStatus);
                    AnalyticsHelper.sendEvent("API", "postDebitLimitAmtChange", result.getMessage(), result.getError().getCode());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostDebitLimitAmtChange:" + result.getMessage()));
                    callback.onResponse(result);
                    return;
                }
                DOMResult bodyHtml = FormParser.parseHtml(body);
                if (FormParser.isResultEmpty(bodyHtml)) {
                    ApiResult result = new ApiResult(false, ErrorCodes.errorCode1001039);
                    AnalyticsHelper.sendEvent("API", "postDebitLimitAmtChange", result.getMessage(), result.getError().getCode());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostDebitLimitAmtChange:" + result.getMessage()));
                    callback.onResponse(result);
                    return;
                }
                // The reply's fields replace formData, so the next step posts the fields of this
                // page.
                DebitLimitApi.getInstance().formData = FormParser.extractFormParamsWithoutSubmit(bodyHtml);
                boolean isForm = TransferLimitParser.hasConfirmCheckbox(bodyHtml);
                // The checkbox page is checked first; when it matches, the flow continues with
                // postDebitLimitAmtChangeCut.
                if (DebitLimitApi.getInstance().formData != null && isForm) {
                    AnalyticsHelper.sendEvent("API", "postDebitLimitAmtChange", "", 0L);
                    callback.onResponse(new SettlementResultExt(true, null, false));
                    return;
                }
                // A null formData also falls through to here and then fails, even on a page with a
                // password input.
                boolean isImgPasswordForm = TransferLimitParser.hasPasswordInput(bodyHtml);
                // Neither the checkbox nor the password form was found, so the reply counts as a
                // failure with errorCode1002038.
                if (DebitLimitApi.getInstance().formData == null || !isImgPasswordForm) {
                    String error = ResponseChecker.getCommonError(bodyHtml);
                    if (!TextUtils.isEmpty(error)) {
                        ApiResult result = new SettlementResultExt(false, ErrorCodes.errorCode1002038, "", error);
                        AnalyticsHelper.sendEvent("API", "postDebitLimitAmtChange", result.getMessage(), result.getError().getCode());
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostDebitLimitAmtChange:" + result.getMessage()));
                        callback.onResponse(result);
                        return;
                    }
                    ApiResult result = new SettlementResultExt(false, ErrorCodes.errorCode1002038);
                    AnalyticsHelper.sendEvent("API", "postDebitLimitAmtChange", result.getMessage(), result.getError().getCode());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostDebitLimitAmtChange:" + result.getMessage()));
                    callback.onResponse(result);
                    return;
                }
                // The two numbers are read from the raw body string, not from the parsed DOM.
                String imgSrcNumber1 = ConfirmPageParser2.parseConfirmNumber1(body);
                String imgSrcNumber2 = ConfirmPageParser2.parseConfirmNumber2(body);
                // If either number is empty, this fails and passes the common error text as its
                // third argument, which may be empty.
                if (TextUtils.isEmpty(imgSrcNumber1) || TextUtils.isEmpty(imgSrcNumber2)) {
                    ApiResult result = new ApiResult(false, ErrorCodes.errorCode1002038, ResponseChecker.getCommonError(bodyHtml));
                    AnalyticsHelper.sendEvent("API", "postDebitLimitAmtChange", result.getMessage(), result.getError().getCode());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostDebitLimitAmtChange:" + result.getMessage()));
                    callback.onResponse(result);
                    return;
                }
                // Image URLs are built from the root path, the image path and the number plus
                // ".gif"; a number "7" gives rootPath() + cardNumberImagePath() + "7.gif".
                String imgSrc1 = ApiClient.rootPath() + RegisterApi.cardNumberImagePath() + imgSrcNumber1 + ".gif";
                String imgSrc2 = ApiClient.rootPath() + RegisterApi.cardNumberImagePath() + imgSrcNumber2 + ".gif";
                // The two URLs are stored on the DebitCardForm instance through setKanaName and
                // setSecondaryName, for whatever reads those fields later.
                DebitCardForm.getInstance().setKanaName(imgSrc1);
                DebitCardForm.getInstance().setSecondaryName(imgSrc2);
                DebitLimitApi.getInstance().formData = FormParser.extractFormParamsWithoutSubmit(bodyHtml);
                AnalyticsHelper.sendEvent("API", "postDebitLimitAmtChange", "", 0L);
                // A true flag tells the caller to collect the password and two numbers and then
                // call postDebitLimitAmtChangeAdd.
                callback.onResponse(new SettlementResultExt(true, null, true));
            }
        });
    }

    /**
     * Second-step submit for the password branch. It adds the password, the two number entries and
     * the update button caption to formData and posts to page 800. Success needs both a non-null
     * field map and the limit-updated message. Otherwise the result is errorCode1002038, with the
     * page's common error text when one is present.
     */
    public static void postDebitLimitAmtChangeAdd(String password, String number1, String number2, final ResponseCallback<ApiResult> callback) {
        if (getInstance().formData == null) {
            callback.onResponse(new SettlementResultExt(false, ErrorCodes.errorCode1001038));
            return;
        }
        // These puts write into the shared map in place, so the entries stay in formData even if
        // the request fails.
        getInstance().formData.put(getPasswordFieldKey(), password);
        getInstance().formData.put(getNumber1FieldKey(), number1);
        getInstance().formData.put(getNumber2FieldKey(), number2);
        getInstance().formData.put(getUpdateButtonKey(), "Update as Above");
        NetBankVp008Requests.fetchVp008Page800(getInstance().formData, new ErrorHandler() {
            @Override
            public void handle(String body, RequestStatus requestStatus) {
                if (requestStatus != null) {
                    ApiResult result = new SettlementResultExt(false, requestStatus);
                    AnalyticsHelper.sendEvent("API", "postDebitLimitAmtChangeAdd", result.getMessage(), result.getError().getCode());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostDebitLimitAmtChangeAdd:" + result.getMessage()));
                    callback.onResponse(result);
                    return;
                }
                DOMResult bodyHtml = FormParser.parseHtml(body);
                if (FormParser.isResultEmpty(bodyHtml)) {
                    ApiResult result = new SettlementResultExt(false, ErrorCodes.errorCode1001039);
                    AnalyticsHelper.sendEvent("API", "postDebitLimitAmtChangeAdd", result.getMessage(), result.getError().getCode());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostDebitLimitAmtChangeAdd:" + result.getMessage()));
                    callback.onResponse(result);
                    return;
                }
                // formData is replaced even on failure, so a retry posts the fields of the page
                // just received.
                DebitLimitApi.getInstance().formData = FormParser.extractFormParamsWithoutSubmit(bodyHtml);
                boolean isForm = TransferLimitParser.hasLimitUpdatedMessage(bodyHtml);
                // Both the field map and the updated message are needed; an updated page whose
                // form fields could not be extracted still ends as a failure.
                if (DebitLimitApi.getInstance().formData != null && isForm) {
                    AnalyticsHelper.sendEvent("API", "postDebitLimitAmtChangeAdd", "", 0L);
                    callback.onResponse(new SettlementResultExt(true, null, false));
                    return;
                }
                // Without an update message, the page's common error text, if any, becomes the
                // failure message.
                String error = ResponseChecker.getCommonError(bodyHtml);
                if (!TextUtils.isEmpty(error)) {
                    ApiResult result = new SettlementResultExt(false, ErrorCodes.errorCode1002038, "", error);
                    AnalyticsHelper.sendEvent("API", "postDebitLimitAmtChangeAdd", result.getMessage(), result.getError().getCode());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostDebitLimitAmtChangeAdd:" + result.getMessage()));
                    callback.onResponse(result);
                    return;
                }
                ApiResult result = new SettlementResultExt(false, ErrorCodes.errorCode1002038);
                AnalyticsHelper.sendEvent("API", "postDebitLimitAmtChangeAdd", result.getMessage(), result.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostDebitLimitAmtChangeAdd:" + result.getMessage()));
                callback.onResponse(result);
            }
        });
    }

    /**
     * Second-step submit for the checkbox branch. It ticks the confirm box and posts to the same
     * page 800 as postDebitLimitAmtChangeAdd, judging the reply by the same limit-updated check
     * and the same error codes.
     */
    public static void postDebitLimitAmtChangeCut(final ResponseCallback<ApiResult> callback) {
        if (getInstance().formData == null) {
            callback.onResponse(new SettlementResultExt(false, ErrorCodes.errorCode1001038));
            return;
        }
        // "on" is the value HTML sends for a checked checkbox that has no value attribute.
        getInstance().formData.put(getCheckConfirmKey(), "on");
        getInstance().formData.put(getUpdateButtonKey(), "Update as Above");
        NetBankVp008Requests.fetchVp008Page800(getInstance().formData, new ErrorHandler() {
            @Override
            public void handle(String body, RequestStatus requestStatus) {
                if (requestStatus != null) {
                    ApiResult result = new SettlementResultExt(false, requestStatus);
                    AnalyticsHelper.sendEvent("API", "postDebitLimitAmtChangeCut", result.getMessage(), result.getError().getCode());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostDebitLimitAmtChangeCut:" + result.getMessage()));
                    callback.onResponse(result);
                    return;
                }
                DOMResult bodyHtml = FormParser.parseHtml(body);
                if (FormParser.isResultEmpty(bodyHtml)) {
                    ApiResult result = new SettlementResultExt(false, ErrorCodes.errorCode1001039);
                    AnalyticsHelper.sendEvent("API", "postDebitLimitAmtChangeCut", result.getMessage(), result.getError().getCode());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostDebitLimitAmtChangeCut:" + result.getMessage()));
                    callback.onResponse(result);
                    return;
                }
                DebitLimitApi.getInstance().formData = FormParser.extractFormParamsWithoutSubmit(bodyHtml);
                boolean isForm = TransferLimitParser.hasLimitUpdatedMessage(bodyHtml);
                // Success needs a non-null map and the updated message; the false flag means no
                // further step follows.
                if (DebitLimitApi.getInstance().formData != null && isForm) {
                    AnalyticsHelper.sendEvent("API", "postDebitLimitAmtChangeCut", "", 0L);
                    callback.onResponse(new SettlementResultExt(true, null, false));
                    return;
                }
                // Failure message comes from the page's common error text when present, otherwise
                // the code's default message.
                String error = ResponseChecker.getCommonError(bodyHtml);
                if (!TextUtils.isEmpty(error)) {
                    ApiResult result = new SettlementResultExt(false, ErrorCodes.errorCode1002038, "", error);
                    AnalyticsHelper.sendEvent("API", "postDebitLimitAmtChangeCut", result.getMessage(), result.getError().getCode());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostDebitLimitAmtChangeCut:" + result.getMessage()));
                    callback.onResponse(result);
                    return;
                }
                ApiResult result = new SettlementResultExt(false, ErrorCodes.errorCode1002038);
                AnalyticsHelper.sendEvent("API", "postDebitLimitAmtChangeCut", result.getMessage(), result.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostDebitLimitAmtChangeCut:" + result.getMessage()));
                callback.onResponse(result);
            }
        });
    }
}
