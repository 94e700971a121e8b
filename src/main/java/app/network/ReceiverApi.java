/*
 * Runs a multi-step, form-based web flow for listing, adding, confirming and deleting receivers,
 * with all steps sharing the current page's form fields in one static map. Each post method adds
 * its own button or input fields to that map, sends the map through IbPageRequests, and parses the
 * HTML reply with FormParser. It then replaces the map with the fields extracted from the reply
 * and reports success only when ResultXmlParser finds a page-specific marker. Since each step
 * resubmits what the previous reply left in the map, steps run in page order, and getReceiverList
 * fetches a page without posting the map and so restarts the sequence. getReceiverCountryList
 * instead posts a separate JSON-style call and hands back the parsed object. With
 * AppConfig.bypassApi every method answers at once without the network, and failures go to
 * analytics, Crashlytics and a failed ServiceResponse.
 */
package app.network;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.dom.DOMResult;

import jp.co.obvotra.money.model.view.SBAReceiver;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AnalyticsHelper;

/**
 * All public members are static; the single instance only carries the params map, which every
 * method reaches through getInstance().
 */
public class ReceiverApi {

    static {
        ReceiverApi.class.toString();
    }

    /**
     * Created on the first getInstance call and never reassigned afterwards in this class.
     */
    private static ReceiverApi instance;
    /**
     * Time of the previous getReceiverList call in the AppConfig.bypassApi branch, in
     * milliseconds. 0 means there has been no call yet.
     */
    private static long lastCountryListTime;
    /**
     * Form fields of the last parsed page, keyed by field name. Each step puts its own entries in,
     * posts the whole map, then replaces it with what FormParser extracted from the reply. If that
     * extraction yields null, every later post method stops at its null check and reports
     * errorCode1001040 until getReceiverList or setParams supplies a map again.
     */
    private Map<String, String> params;

    /**
     * Lazy creation: instance is assigned first, so the inner getInstance() call returns that same
     * new object, and params starts as an empty HashMap rather than null.
     */
    public static ReceiverApi getInstance() {
        if (instance == null) {
            instance = new ReceiverApi();
            getInstance().params = new HashMap<>();
        }
        return instance;
    }

    /**
     * Returns a snapshot, so a caller can save the current page fields and restore them later with
     * setParams, unaffected by puts or replacements in between. The HashMap copy constructor
     * throws NullPointerException if params is null at that moment.
     */
    public static HashMap<String, String> getParamsCopy() {
        return new HashMap<>(getInstance().params);
    }

    /**
     * Stores a copy, so later puts made by the post methods never change the map the caller passed
     * in; a null argument throws NullPointerException from the copy constructor.
     */
    public static void setParams(HashMap<String, String> params) {
        ReceiverApi.getInstance().params = new HashMap<>(params);
    }

    /**
     * 受取人認証番号ブロックX件中のY件目(1≧Y≧X>0)の「削除」ボタンをタップ
     */
    public static void postReceiverDeleteConfirm2(DialogInfo dialogInfo,
                                                 ResponseCallback responseCallback) {
        // With AppConfig.bypassApi set, no request is sent and success is reported at once; params
        // is left untouched.
        if (AppConfig.bypassApi) {
            responseCallback.onResponse(new ServiceResponse(true, null));
            return;
        }
        // Session Timeout チェック
        if (LogonApi.logoffIfExpired()) {
            // A true result from logoffIfExpired means the session is over; errorCodeMinus1 is
            // returned before the map is checked or changed and nothing is sent.
            responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCodeMinus1));
            return;
        }
        // A null map means there are no page fields to resubmit, so nothing is sent; the event and
        // Crashlytics record are made before the callback.
        if (ReceiverApi.getInstance().params == null) {
            ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1001040);
            AnalyticsHelper.sendEvent("API", "postReceiverDeleteConfirm", errorResponse.getMessage(), errorResponse.getError().getCode());
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverDeleteConfirm(logOnParam is null):" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
            responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1001040));
            return;
        }

        // The dialog's name is used as a checkbox field name and set to "on", the value a ticked
        // HTML checkbox posts, so that row is marked for deletion.
        String inputFollowupBox = dialogInfo.getName();
        String actionName;
        // isEnabled chooses which of the two delete buttons is posted: true uses the key from
        // deleteRealButtonKey, false the key from deleteBankButtonKey.
        if (dialogInfo.isEnabled()) {
            actionName = deleteRealButtonKey();
        } else {
            actionName = deleteBankButtonKey();
        }
        ReceiverApi.getInstance().params.put(inputFollowupBox, "on");
        // Posting a button's name with its label is how the server learns which submit button was
        // pressed; both entries stay in the map if the request fails.
        ReceiverApi.getInstance().params.put(actionName, "Delete the Receiver(s) with Check Mark(s)");
        // The reply arrives in the callback; on a transport error the method returns before
        // replacing params, so the map still holds the checkbox and button entries added above.
        IbPageRequests.requestOr001Page000Alt(ReceiverApi.getInstance().params, (body, errorInfo) -> {
            if (errorInfo != null) {
                ApiResult errorResponse = new ServiceResponse(false, errorInfo);
                AnalyticsHelper.sendEvent("API", "postReceiverDeleteConfirm", errorResponse.getMessage(), errorResponse.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverDeleteConfirm" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
                responseCallback.onResponse(new ServiceResponse(false, errorInfo));
                return;
            }
            // The HTML body is parsed into a DOM; an empty result is treated as an unusable page
            // and reported as errorCode1001040 without touching params.
            DOMResult domResponse = FormParser.parseHtml(body);
            if (FormParser.isResultEmpty(domResponse)) {
                ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1001040);
                AnalyticsHelper.sendEvent("API", "postReceiverDeleteConfirm", errorResponse.getMessage(), errorResponse.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverDeleteConfirm(empty doc)" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
                responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1001040));
                return;
            }
            // params is replaced before success is judged, so even when this step fails the map
            // holds the fields of whatever page the server returned.
            ReceiverApi.getInstance().params = FormParser.extractFormParamsWithoutSubmit(domResponse);
            // Success needs both the page marker (here hasDeleteButton) and a non-null extracted
            // map; either one missing falls through to the error checks below.
            boolean success = ResultXmlParser.hasDeleteButton(domResponse);
            if (ReceiverApi.getInstance().params != null && success) {
                responseCallback.onResponse(new ServiceResponse(true, null));
                return;
            }

            // With no marker, a common error text on the page is preferred and passed as the
            // message alongside errorCode1002040.
            String error = ResponseChecker.getCommonError(domResponse);
            if (!TextUtils.isEmpty(error)) {
                ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1002040, error);
                AnalyticsHelper.sendEvent("API", "postReceiverDeleteConfirm", errorResponse.getMessage(), errorResponse.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverDeleteConfirm:" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
                responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1002040, error));
                return;
            }
            // No marker and no error text: the generic errorCode1002040 is reported with no
            // message.
            ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1002040);
            AnalyticsHelper.sendEvent("API", "postReceiverDeleteConfirm", errorResponse.getMessage(), errorResponse.getError().getCode());
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverDeleteConfirm:" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
            responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1002040));
        });
    }

    /**
     * Field name for the password input, built from a char array into a new String on each call.
     */
    public static final String identNumberPasswordKey() {
        return new String(new char[]{
                'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'I', 'd', 'e', 'n',
                't', 'f', 'N', 'u', 'm', 'b', 'e', 'r', 'C', 't', 'r', 'l', '$', 't', 'x', 't', 'P', 'a', 's', 's', 'w', 'd'
        });
    }

    /**
     * Field name of the confirm button; postReceiverConfirmNumber2 and postReceiverEntry2 both
     * post it, each with its own label.
     */
    public static final String btnConfKey() {
        return new String(new char[]{
                'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'b', 't', 'n', 'C',
                'o', 'n', 'f'
        });
    }

    /**
     * 受取人認証番号パスワードを入力して「登録」ボタンをタップ
     */
    public static void postReceiverConfirmNumber2(String identNumberPassword,
                                                 ResponseCallback responseCallback) {
        // With bypass on, success is reported with no receipt number or date, and params is left
        // as it is.
        if (AppConfig.bypassApi) {
            responseCallback.onResponse(new ServiceResponse(true, null));
            return;
        }
        // Session Timeout チェック
        if (LogonApi.logoffIfExpired()) {
            // An expired session ends the call with errorCodeMinus1; the password is not written
            // into the map in that case.
            responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCodeMinus1));
            return;
        }
        // Without page fields from an earlier step there is no form to submit the password with,
        // so the call fails with errorCode1001040.
        if (ReceiverApi.getInstance().params == null) {
            ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1001040);
            AnalyticsHelper.sendEvent("API", "postReceiverConfirmNumber", errorResponse.getMessage(), errorResponse.getError().getCode());
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverConfirmNumber(logOnParam is null):" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
            responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1001040));
            return;
        }

        // The password goes into the shared map and stays there until a non-empty reply page
        // replaces the map.
        ReceiverApi.getInstance().params.put(identNumberPasswordKey(), identNumberPassword);
        ReceiverApi.getInstance().params.put(btnConfKey(), "Register as Above");
        // The map with the password and the confirm button is posted; the reply is checked in the
        // callback.
        IbPageRequests.requestOr005Page800(ReceiverApi.getInstance().params, (body, errorInfo) -> {
            if (errorInfo != null) {
                ApiResult errorResponse = new ServiceResponse(false, errorInfo);
                AnalyticsHelper.sendEvent("API", "postReceiverConfirmNumber", errorResponse.getMessage(), errorResponse.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverConfirmNumber:" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
                responseCallback.onResponse(new ServiceResponse(false, errorInfo));
                return;
            }
            // An empty parse result is reported as errorCode1001040 and leaves the map, password
            // included, unchanged.
            DOMResult domResponse = FormParser.parseHtml(body);
            if (FormParser.isResultEmpty(domResponse)) {
                ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1001040);
                AnalyticsHelper.sendEvent("API", "postReceiverConfirmNumber", errorResponse.getMessage(), errorResponse.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverConfirmNumber(empty doc):" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
                responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1001040));
                return;
            }
            // From here on the map holds only the fields of the reply page, whether or not the
            // step succeeded.
            ReceiverApi.getInstance().params = FormParser.extractFormParamsWithoutSubmit(domResponse);

            // Acceptance is judged by isRequestAcceptedDup, not by the isRequestAccepted check
            // used in postReceiverDelete2.
            boolean success = ResultXmlParser.isRequestAcceptedDup(domResponse);
            if (ReceiverApi.getInstance().params != null && success) {
                // On acceptance the receipt number and its date/time are read from the same reply
                // DOM and passed to the four-argument ServiceResponse constructor.
                String receiptNo = ResultXmlParser.getReceiptNo(domResponse);
                String receiptDate = ResultXmlParser.getReceiptDateTime(domResponse);
                responseCallback.onResponse(new ServiceResponse(true, null, receiptNo, receiptDate));
                return;
            }

            // A page error text, when present, is sent back as the message with errorCode1002040.
            String error = ResponseChecker.getCommonError(domResponse);
            if (!TextUtils.isEmpty(error)) {
                ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1002040, error);
                AnalyticsHelper.sendEvent("API", "postReceiverConfirmNumber", errorResponse.getMessage(), errorResponse.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverConfirmNumber:" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
                responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1002040, error));
                return;
            }
            // Neither acceptance nor an error text was found, so a bare errorCode1002040 is
            // returned.
            ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1002040);
            AnalyticsHelper.sendEvent("API", "postReceiverConfirmNumber", errorResponse.getMessage(), errorResponse.getError().getCode());
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverConfirmNumber:" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
            responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1002040));
        });
    }

    /**
     * Value posted under eventTargetKey, naming the control the server should treat as the source
     * of the request in place of a submit button.
     */
    public static final String abortReturnKey() {
        return new String(new char[]{
                'c', 't', 'l', '0', '0', '$', 'm', 'p', 'h', 'e', 'a', 'd', 'e', 'r', '$', 'l', 'n', 'k', 'A', 'b', 'o',
                'r', 't', 'R', 'e', 't', 'u', 'r', 'n'
        });
    }

    /**
     * Key under which abortReturnKey's value is posted; only postReceiverEntryAbort2 uses it.
     */
    private static final String eventTargetKey() {
        return new String(new char[]{'_', '_', 'E', 'V', 'E', 'N', 'T', 'T', 'A', 'R', 'G', 'E', 'T'});
    }

    /**
     * 「登録情報に戻る」ボタンをタップ
     */
    public static void postReceiverEntryAbort2(SBAReceiver payeeData, JsonArray request,
                                              ResponseCallback responseCallback) {
        // With bypass on, success is reported with no payee list, and no network call is made.
        if (AppConfig.bypassApi) {
                responseCallback.onResponse(new ServiceResponse(true, null));
            return;
        }
        // Session Timeout チェック
        if (LogonApi.logoffIfExpired()) {
            // An expired session ends the call with errorCodeMinus1 before anything is added to
            // the map.
            responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCodeMinus1));
            return;
        }
        // Without page fields there is nothing to post; the callback always receives
        // errorCode1001040 here.
        if (ReceiverApi.getInstance().params == null) {
            ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1002040);
            AnalyticsHelper.sendEvent("API", "postReceiverEntryAbort", errorResponse.getMessage(), errorResponse.getError().getCode());
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverEntryAbort(logOnParam is null):" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
            responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1001040));
            return;
        }
        // No submit button is added here; the event-target entry alone selects the return action.
        ReceiverApi.getInstance().params.put(eventTargetKey(), abortReturnKey());

        // payeeData.postData combines the shared form fields with the request array into the data
        // posted to the same page that postReceiverEntry2 uses.
        IbPageRequests.postOr005Page110(payeeData.postData(ReceiverApi.getInstance().params, request), (body, errorInfo) -> {
            if (errorInfo != null) {
                ApiResult errorResponse = new ServiceResponse(false, errorInfo);
                AnalyticsHelper.sendEvent("API", "postReceiverEntryAbort", errorResponse.getMessage(), errorResponse.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverEntryAbort:" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
                responseCallback.onResponse(new ServiceResponse(false, errorInfo));
                return;
            }
            // An empty parse is reported as errorCode1001040 and leaves params as it was before
            // the call.
            DOMResult domResponse = FormParser.parseHtml(body);
            if (FormParser.isResultEmpty(domResponse)) {
                ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1001040);
                AnalyticsHelper.sendEvent("API", "postReceiverEntryAbort", errorResponse.getMessage(), errorResponse.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverEntryAbort(empty doc):" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
                responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1001040));
                return;
            }
            // The reply page's fields replace the map before the marker check, so a failure still
            // leaves the returned page's fields.
            ReceiverApi.getInstance().params = FormParser.extractFormParamsWithoutSubmit(domResponse);

            // Returning to the list is detected by the same add-button marker getReceiverList
            // uses, and the rows are parsed the same way.
            boolean success = ResultXmlParser.hasAddRealButton(domResponse);
            if (ReceiverApi.getInstance().params != null && success) {
                ArrayList<DialogInfo> payeeList = ConfirmPageParser.parsePayeeRows(domResponse);
                // The payee rows parsed from the reply go into the success response so the caller
                // can redraw the list.
                responseCallback.onResponse(new ServiceResponse(true, null, payeeList));
                return;
            }

            // With no add button, a page error text is preferred and returned with
            // errorCode1002040.
            String error = ResponseChecker.getCommonError(domResponse);
            if (!TextUtils.isEmpty(error)) {
                ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1002040, error);
                AnalyticsHelper.sendEvent("API", "postReceiverEntryAbort", errorResponse.getMessage(), errorResponse.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverEntryAbort:" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
                responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1002040, error));
                return;
            }
            // Neither the add button nor an error text was found, so a bare errorCode1002040 is
            // returned.
            ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1002040);
            AnalyticsHelper.sendEvent("API", "postReceiverEntryAbort", errorResponse.getMessage(), errorResponse.getError().getCode());
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverEntryAbort:" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
            responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1002040));
        });
    }

    /**
     * 「登録する」ボタンをタップ
     */
    public static void postReceiverEntry2(SBAReceiver payeeData, JsonArray request,
                                         ResponseCallback responseCallback) {
        // With bypass on, success is reported immediately and params is left unchanged.
        if (AppConfig.bypassApi) {
                responseCallback.onResponse(new ServiceResponse(true, null));
            return;
        }
        // Session Timeout チェック
        if (LogonApi.logoffIfExpired()) {
            // An expired session returns errorCodeMinus1 without adding the confirm button to the
            // map.
            responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCodeMinus1));
            return;
        }
        // A null map means no earlier page to submit from, reported as errorCode1001040.
        if (ReceiverApi.getInstance().params == null) {
            ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1001040);
            AnalyticsHelper.sendEvent("API", "postReceiverEntry", errorResponse.getMessage(), errorResponse.getError().getCode());
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverEntry(logOnParam is null):" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
            responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1001040));
            return;
        }

        // Same confirm-button key as postReceiverConfirmNumber2, but with a different label; the
        // label is the value the server receives for that button.
        ReceiverApi.getInstance().params.put(btnConfKey(), "To Entry Confirmation");
        // Entry data is merged in by payeeData.postData, so the entered receiver details and the
        // page fields go out in one post.
        IbPageRequests.postOr005Page110(payeeData.postData(ReceiverApi.getInstance().params, request), (body, errorInfo) -> {
            if (errorInfo != null) {
                ApiResult errorResponse = new ServiceResponse(false, errorInfo);
                AnalyticsHelper.sendEvent("API", "postReceiverEntry", errorResponse.getMessage(), errorResponse.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverEntry:" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
                responseCallback.onResponse(new ServiceResponse(false, errorInfo));
                return;
            }
            // An empty parse result is reported as errorCode1001040 and params keeps the entries
            // added above.
            DOMResult domResponse = FormParser.parseHtml(body);
            if (FormParser.isResultEmpty(domResponse)) {
                ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1001040);
                AnalyticsHelper.sendEvent("API", "postReceiverEntry", errorResponse.getMessage(), errorResponse.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverEntry(empty doc):" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
                responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1001040));
                return;
            }
            // The map is replaced with the reply's fields before success is known.
            ReceiverApi.getInstance().params = FormParser.extractFormParamsWithoutSubmit(domResponse);

            // Reaching the confirmation page is detected by hasRegisterAbove; that page's fields
            // then serve postReceiverConfirmNumber2.
            boolean success = ResultXmlParser.hasRegisterAbove(domResponse);
            if (ReceiverApi.getInstance().params != null && success) {
                ReceiverApi.getInstance().params = FormParser.extractFormParamsWithoutSubmit(domResponse);
                responseCallback.onResponse(new ServiceResponse(true, null));
                return;
            }

            // A page error text, when present, becomes the message returned with errorCode1002040.
            String error = ResponseChecker.getCommonError(domResponse);
            if (!TextUtils.isEmpty(error)) {
                ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1002040, error);
                AnalyticsHelper.sendEvent("API", "postReceiverEntry", errorResponse.getMessage(), errorResponse.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverEntry:" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
                responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1002040, error));
                return;
            }
            // No confirmation marker and no error text: bare errorCode1002040.
            ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1002040);
            AnalyticsHelper.sendEvent("API", "postReceiverEntry", errorResponse.getMessage(), errorResponse.getError().getCode());
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverEntry:" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
            responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1002040));
        });
    }

    /**
     * Button field posted by postReceiverAddConfirm2 to move on to the entry page.
     */
    public static final String receiverInputKey() {
        return new String(new char[]{
                'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'b', 't', 'n', 'R',
                'c', 'v', 'e', 'r', 'I', 'n', 'p', 'u', 't'
        });
    }

    /**
     * 「登録内容（確認用番号）」ボタンをタップ
     */
    public static void postReceiverAddConfirm2(ResponseCallback responseCallback) {
        // With bypass on, success is reported without any request and params is untouched.
        if (AppConfig.bypassApi) {
            responseCallback.onResponse(new ServiceResponse(true, null));
            return;
        }
        // Session Timeout チェック
        if (LogonApi.logoffIfExpired()) {
            // An expired session returns errorCodeMinus1 before the button entry is added.
            responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCodeMinus1));
            return;
        }
        // No page fields to resubmit, so the step fails with errorCode1001040.
        if (ReceiverApi.getInstance().params == null) {
            ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1001040);
            AnalyticsHelper.sendEvent("API", "postReceiverAddConfirm", errorResponse.getMessage(), errorResponse.getError().getCode());
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverAddConfirm(logOnParam is null):" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
            responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1001040));
            return;
        }

        // The button from receiverInputKey is added to the current page's fields, which are then
        // posted as they are.
        ReceiverApi.getInstance().params.put(receiverInputKey(), "To Entry Page");
        // Posted to a different page request than the entry posts; the reply is checked in the
        // callback.
        IbPageRequests.requestOr005Page100(ReceiverApi.getInstance().params, (body, errorInfo) -> {
            if (errorInfo != null) {
                ApiResult errorResponse = new ServiceResponse(false, errorInfo);
                AnalyticsHelper.sendEvent("API", "postReceiverAddConfirm", errorResponse.getMessage(), errorResponse.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverAddConfirm:" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
                responseCallback.onResponse(new ServiceResponse(false, errorInfo));
                return;
            }
            // An empty parse result is reported as errorCode1001040 without replacing the map.
            DOMResult domResponse = FormParser.parseHtml(body);
            if (FormParser.isResultEmpty(domResponse)) {
                ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1001040);
                AnalyticsHelper.sendEvent("API", "postReceiverAddConfirm", errorResponse.getMessage(), errorResponse.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverAddConfirm(empty doc):" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
                responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1001040));
                return;
            }
            // Fields of the reply page replace the map before the marker check.
            ReceiverApi.getInstance().params = FormParser.extractFormParamsWithoutSubmit(domResponse);

            // The entry page is recognised by hasEntryConfirmation; its fields are what
            // postReceiverEntry2 and postReceiverEntryAbort2 later post.
            boolean success = ResultXmlParser.hasEntryConfirmation(domResponse);
            if (ReceiverApi.getInstance().params != null && success) {
                responseCallback.onResponse(new ServiceResponse(true, null));
                return;
            }

            // A page error text, when present, becomes the message returned with errorCode1002040.
            String error = ResponseChecker.getCommonError(domResponse);
            if (!TextUtils.isEmpty(error)) {
                ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1002040, error);
                AnalyticsHelper.sendEvent("API", "postReceiverAddConfirm", errorResponse.getMessage(), errorResponse.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverAddConfirm:" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
                responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1002040, error));
                return;
            }
            // No entry-page marker and no error text: bare errorCode1002040.
            ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1002040);
            AnalyticsHelper.sendEvent("API", "postReceiverAddConfirm", errorResponse.getMessage(), errorResponse.getError().getCode());
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverAddConfirm:" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
            responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1002040));
        });
    }

    /**
     * Delete button posted by postReceiverDeleteConfirm2 when the dialog is not enabled.
     */
    public static final String deleteBankButtonKey() {
        return new String(new char[]{
                'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'b', 't', 'n', 'S',
                'e', 'l', 'e', 'c', 't', 'D', 'e', 'l', 'e', 't', 'e', '_', 'B', 'a', 'n', 'k'
        });
    }

    /**
     * Delete button posted by postReceiverDeleteConfirm2 when the dialog is enabled.
     */
    public static final String deleteRealButtonKey() {
        return new String(new char[]{
                'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'b', 't', 'n', 'S',
                'e', 'l', 'e', 'c', 't', 'D', 'e', 'l', 'e', 't', 'e', '_', 'R', 'e', 'a', 'l'
        });
    }

    /**
     * Add button posted by postReceiverAddWithRemitMethod2 when remitMethod is exactly "1".
     */
    public static final String realAddButtonKey() {
        return new String(new char[]{
                'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'b', 't', 'n', 'b',
                'R', 'c', 'v', 'e', 'r', 'A', 'd', 'd', '_', 'R', 'e', 'a', 'l'
        });
    }

    /**
     * Add button posted by postReceiverAddWithRemitMethod2 for any remitMethod other than "1".
     */
    public static final String bankAddButtonKey() {
        return new String(new char[]{
                'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'b', 't', 'n', 'b',
                'R', 'c', 'v', 'e', 'r', 'A', 'd', 'd', '_', 'B', 'a', 'n', 'k'
        });
    }

    /**
     * 送金手段に応じた「受取人の新規追加」ボタンをタップ
     */
    public static void postReceiverAddWithRemitMethod2(String remitMethod,
                                                      ResponseCallback responseCallback) {
        // With bypass on, success is reported at once, whatever remitMethod holds.
        if (AppConfig.bypassApi) {
            responseCallback.onResponse(new ServiceResponse(true, null));
            return;
        }
        // Session Timeout チェック
        if (LogonApi.logoffIfExpired()) {
            // An expired session returns errorCodeMinus1 before remitMethod is even read.
            responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCodeMinus1));
            return;
        }
        // No page fields to resubmit, so the step fails with errorCode1001040.
        if (ReceiverApi.getInstance().params == null) {
            ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1001040);
            AnalyticsHelper.sendEvent("API", "postReceiverAddWithRemitMethod", errorResponse.getMessage(), errorResponse.getError().getCode());
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverAddWithRemitMethod(logOnParam is null):" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
            responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1001040));
            return;
        }

        // Only the exact string "1" selects the first add button; "2", an empty string or any
        // other value selects the second, and a null remitMethod throws NullPointerException here.
        if (remitMethod.equals("1")) {
            ReceiverApi.getInstance().params.put(realAddButtonKey(), "Add New Receiver");
        } else {
            ReceiverApi.getInstance().params.put(bankAddButtonKey(), "Add New Receiver");
        }
        // Posted to the same page request family as the delete confirmation, since both buttons
        // sit on the receiver list page.
        IbPageRequests.requestOr001Page000(ReceiverApi.getInstance().params, (body, errorInfo) -> {
            if (errorInfo != null) {
                ApiResult errorResponse = new ServiceResponse(false, errorInfo);
                AnalyticsHelper.sendEvent("API", "postReceiverAddWithRemitMethod", errorResponse.getMessage(), errorResponse.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverAddWithRemitMethod" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
                responseCallback.onResponse(new ServiceResponse(false, errorInfo));
                return;
            }
            // An empty parse result is reported as errorCode1001040 and leaves the map unchanged.
            DOMResult domResponse = FormParser.parseHtml(body);
            if (FormParser.isResultEmpty(domResponse)) {
                ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1001040);
                AnalyticsHelper.sendEvent("API", "postReceiverAddWithRemitMethod", errorResponse.getMessage(), errorResponse.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverAddWithRemitMethod(empty doc):" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
                responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1001040));
                return;
            }
            // The reply page's fields replace the map before success is judged.
            ReceiverApi.getInstance().params = FormParser.extractFormParamsWithoutSubmit(domResponse);

            // Success means the reply shows the button that postReceiverAddConfirm2 posts next, so
            // the two calls run in that order.
            boolean success = ResultXmlParser.hasRcverInputButton(domResponse);
            if (ReceiverApi.getInstance().params != null && success) {
                responseCallback.onResponse(new ServiceResponse(true, null));
                return;
            }

            // A page error text, when present, becomes the message returned with errorCode1002040.
            String error = ResponseChecker.getCommonError(domResponse);
            if (!TextUtils.isEmpty(error)) {
                ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1002040, error);
                AnalyticsHelper.sendEvent("API", "postReceiverAddWithRemitMethod", errorResponse.getMessage(), errorResponse.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverAddWithRemitMethod:" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
                responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1002040, error));
                return;
            }
            // No button marker and no error text: bare errorCode1002040.
            ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1002040);
            AnalyticsHelper.sendEvent("API", "postReceiverAddWithRemitMethod", errorResponse.getMessage(), errorResponse.getError().getCode());
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverAddWithRemitMethod:" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
            responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1002040));
        });
    }

    /**
     * Final delete button posted by postReceiverDelete2.
     */
    public static final String deleteButtonKey() {
        return new String(new char[]{
                'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'b', 't', 'n', 'D', 'e', 'l', 'e', 't', 'e'
        });
    }

    /**
     * Agreement checkbox posted as "on" by postReceiverDelete2 together with the delete button.
     */
    public static final String checkAgreeKey() {
        return new String(new char[]{
                'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'c', 'h', 'k', 'A', 'g', 'r', 'e', 'e'
        });
    }

    /**
     * 受取人認証番号ブロック毎の「削除」ボタンをタップ
     */
    public static void postReceiverDelete2(ResponseCallback responseCallback) {
        // With bypass on, fixed userId and token values are returned, in the same fields the real
        // path fills from the reply page.
        if (AppConfig.bypassApi) {
            ServiceResponse serviceResponse = new ServiceResponse(true, null);
            serviceResponse.userId = "12345";
            serviceResponse.token = "2023/11/11 11:11";
            responseCallback.onResponse(serviceResponse);

            return;
        }
        // Session Timeout チェック
        if (LogonApi.logoffIfExpired()) {
            // An expired session returns errorCodeMinus1 before the checkbox or button is added.
            responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCodeMinus1));
            return;
        }
        // No page fields from the delete confirmation step, so the call fails with
        // errorCode1001040.
        if (ReceiverApi.getInstance().params == null) {
            ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1001040);
            AnalyticsHelper.sendEvent("API", "postReceiverDelete", errorResponse.getMessage(), errorResponse.getError().getCode());
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverDeleteConfirm(logOnParam is null):" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
            responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1001040));
            return;
        }

        // Both entries are needed together: the checkbox as a ticked "on" value and the delete
        // button with its label.
        ReceiverApi.getInstance().params.put(checkAgreeKey(), "on");
        ReceiverApi.getInstance().params.put(deleteButtonKey(), "Delete as Above");
        // The reply is examined in the callback; on a transport error the map keeps both entries
        // added above.
        IbPageRequests.requestOr006Page800(ReceiverApi.getInstance().params, (body, errorInfo) -> {
            if (errorInfo != null) {
                ApiResult errorResponse = new ServiceResponse(false, errorInfo);
                AnalyticsHelper.sendEvent("API", "postReceiverDelete", errorResponse.getMessage(), errorResponse.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverDelete:" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
                responseCallback.onResponse(new ServiceResponse(false, errorInfo));
                return;
            }
            // An empty parse result is reported as errorCode1001040 without replacing the map.
            DOMResult domResponse = FormParser.parseHtml(body);
            if (FormParser.isResultEmpty(domResponse)) {
                ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1001040);
                AnalyticsHelper.sendEvent("API", "postReceiverDelete", errorResponse.getMessage(), errorResponse.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverDelete(empty doc):" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
                responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1001040));
                return;
            }
            // The reply's fields replace the map before acceptance is checked.
            ReceiverApi.getInstance().params = FormParser.extractFormParamsWithoutSubmit(domResponse);

            // Acceptance uses isRequestAccepted, not the isRequestAcceptedDup check used by
            // postReceiverConfirmNumber2.
            boolean success = ResultXmlParser.isRequestAccepted(domResponse);
            if (ReceiverApi.getInstance().params != null && success) {
                ServiceResponse serviceResponse = new ServiceResponse(true, null);
                // The reception text is returned in userId and the date-time text in token, so
                // callers read these fields rather than a receipt pair.
                String userId = ResultXmlParser.getReceptionText(domResponse);
                serviceResponse.userId = userId;
                String dateTime = ResultXmlParser.getDateTimeText(domResponse);
                serviceResponse.token = dateTime;
                responseCallback.onResponse(serviceResponse);
                return;
            }

            // A page error text, when present, becomes the message returned with errorCode1002040.
            String error = ResponseChecker.getCommonError(domResponse);
            if (!TextUtils.isEmpty(error)) {
                ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1002040, error);
                AnalyticsHelper.sendEvent("API", "postReceiverDelete", errorResponse.getMessage(), errorResponse.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverDelete:" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
                responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1002040, error));
                return;
            }
            // Not accepted and no error text: bare errorCode1002040.
            ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1002040);
            AnalyticsHelper.sendEvent("API", "postReceiverDelete", errorResponse.getMessage(), errorResponse.getError().getCode());
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("postReceiverDelete:" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
            responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1002040));
        });
    }

    /**
     * Form key under which getReceiverCountryList posts its JSON argument text.
     */
    public static final String argsKey() {
        return new String(new char[]{'a', 'r', 'g', 's'});
    }

    /**
     * JSON object text with two string properties; it differs from remitMethod2Json only in the
     * remitMethod value.
     */
    public static final String remitMethod1Json() {
        return new String(new char[]{
                '{', '"', 'a', 'p', 'i', 'K', 'e', 'y', '"', ':', '"', '0', '0', '1', '"', ',', '"', 'r', 'e', 'm', 'i',
                't', 'M', 't', 'h', 'd', '"', ':', '"', '1', '"', '}'
        });
    }

    /**
     * Counterpart of remitMethod1Json, used for every remitMethod other than "1".
     */
    private static final String remitMethod2Json() {
        return new String(new char[]{
                '{', '"', 'a', 'p', 'i', 'K', 'e', 'y', '"', ':', '"', '0', '0', '1', '"', ',', '"', 'r', 'e', 'm', 'i',
                't', 'M', 't', 'h', 'd', '"', ':', '"', '2', '"', '}'
        });
    }

    /**
     * Form key naming the server method to call in getReceiverCountryList.
     */
    public static final String methodNameKey() {
        return new String(new char[]{'M', 'e', 't', 'h', 'o', 'd', 'N', 'a', 'm', 'e'});
    }

    /**
     * Value posted under methodNameKey to select the country list method.
     */
    public static final String countryListMethodValue() {
        return new String(new char[]{'G', 'e', 't', 'C', 'o', 'u', 'n', 't', 'r', 'y', 'M', 's', 't'});
    }

    /**
     * 送金手段を選択して「次へ」ボタンをタップ
     */
    public static void getReceiverCountryList(String remitMethod, ResponseCallback responseCallback) {
        // With bypass on, success is reported with no JSON attached, so callers get no country
        // data in that mode.
        if (AppConfig.bypassApi) {
            responseCallback.onResponse(new ServiceResponse(true, null));
            return;
        }
        // Session Timeout チェック
        if (LogonApi.logoffIfExpired()) {
            // An expired session returns errorCodeMinus1 and nothing is sent.
            responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCodeMinus1));
            return;
        }
        // A new local map is used instead of the shared params, so this call needs no earlier page
        // and leaves the form state as it was.
        HashMap<String, String> params = new HashMap<>();
        // Same rule as the add step: only the exact string "1" picks the first JSON text, any
        // other value the second, and null throws here.
        if (remitMethod.equals("1")) {
            params.put(argsKey(), remitMethod1Json());
        } else {
            params.put(argsKey(), remitMethod2Json());
        }
        params.put(methodNameKey(), countryListMethodValue());
        // The map is posted as a method call, and the reply body is expected to be JSON rather
        // than HTML.
        IbPageRequests.postSor005Page004(params, (body, errorInfo) -> {
            if (errorInfo != null) {
                ApiResult errorResponse = new ServiceResponse(false, errorInfo);
                AnalyticsHelper.sendEvent("API", "getReceiverCountryListWithRemitMethod", errorResponse.getMessage(), errorResponse.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("getReceiverCountryListWithRemitMethod:" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
                responseCallback.onResponse(new ServiceResponse(false, errorInfo));
                return;
            }

            // The raw reply body is logged before parsing.
            AppLog.logInfo("JSON ", body);

            try{
                // Gson returns null for an empty body; malformed JSON or a top-level value that is
                // not an object throws and is handled by the catch below.
                JsonObject jsonObject = new Gson().fromJson(body, JsonObject.class);

                if (jsonObject == null) {
                    ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1001040);
                    AnalyticsHelper.sendEvent("API", "getReceiverCountryListWithRemitMethod", errorResponse.getMessage(), errorResponse.getError().getCode());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("getReceiverCountryListWithRemitMethod(jsonObject is null):" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
                    responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1001040));
                    return;
                }

                // The parsed object is attached whole with setJson; no fields are checked here.
                ServiceResponse serviceResponse = new ServiceResponse(true, null);
                serviceResponse.setJson(jsonObject);
                responseCallback.onResponse(serviceResponse);
            } catch(Exception e) {
                // Exceptions carry no error code, so -1L is sent as the event value and the
                // exception text as the label.
                AnalyticsHelper.sendEvent("API", "getReceiverCountryListWithRemitMethod", e.toString(), -1L);
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("getReceiverCountryListWithRemitMethod" + e.toString()));
                AppLog.logInfo("", e.getMessage());
                // Any parse exception ends as errorCode1001040, the same code as a null parse
                // result.
                responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1001040));
            }
        });
    }

    /**
     * 「次へ」ボタンをタップ
     */
    public static void getReceiverList(ResponseCallback responseCallback) {
        // With bypass on, a one-row sample list is returned instead of fetching the page, and a
        // timer decides when to run the session check instead.
        if (AppConfig.bypassApi) {

            //ダイアログが1つの場合
            ArrayList<DialogInfo> dialogInfoList = new ArrayList<>();
            // The sample row has a label and a name; postReceiverDeleteConfirm2 uses that name as
            // a checkbox field.
            DialogInfo dialogInfo = new DialogInfo();
            dialogInfo.setLabel("dummy");
            dialogInfo.setName("12345");
            dialogInfoList.add(dialogInfo);
            ServiceResponse serviceResponse = new ServiceResponse(true, null, dialogInfoList);

            // A session check is forced only when the previous bypass call was at least 60 * 1000
            // ms = 60 s ago. For example, calls at t=0 s and t=30 s both return the list, while a
            // call at t=95 s (65 s after the last) goes to logoffIfExpiredOrForced(true). The very
            // first call, with the time still 0, always returns the list.
            if (lastCountryListTime != 0 && System.currentTimeMillis() - lastCountryListTime >= 60 * 1000) {
                // Session Timeout チェック
                if (LogonApi.logoffIfExpiredOrForced(true)) {
                    responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCodeMinus1));
                    // The timestamp is also refreshed on this early return, so the next call's gap
                    // is measured from now.
                    lastCountryListTime = System.currentTimeMillis();
                    return;
                }
            } else {
                responseCallback.onResponse(serviceResponse);
            }

            // Updated on each bypass call that reaches here, so the 60 s gap counts from the
            // previous call rather than the first.
            lastCountryListTime = System.currentTimeMillis();
            return;
        }

        // Session Timeout チェック
        if (LogonApi.logoffIfExpired()) {
            // An expired session returns errorCodeMinus1 and no request is sent.
            responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCodeMinus1));
            return;
        }
        // The list page is fetched without posting params, which makes this the step that starts
        // or restarts the form sequence for the other methods.
        IbPageRequests.requestOr001Page000En((body, errorInfo) -> {
            if (errorInfo != null) {
                ApiResult errorResponse = new ServiceResponse(false, errorInfo);
                AnalyticsHelper.sendEvent("API", "getReceiverList", errorResponse.getMessage(), errorResponse.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("getReceiverList:" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
                responseCallback.onResponse(new ServiceResponse(false, errorInfo));
                return;
            }
            // An empty parse result is reported as errorCode1001040 and the map is not replaced.
            DOMResult domResponse = FormParser.parseHtml(body);
            if (FormParser.isResultEmpty(domResponse)) {
                ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1001040);
                AnalyticsHelper.sendEvent("API", "getReceiverList", errorResponse.getMessage(), errorResponse.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("getReceiverList:" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
                responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1001040));
                return;
            }
            // The map is built fresh from this page; later steps such as adding or deleting
            // resubmit these fields.
            ReceiverApi.getInstance().params = FormParser.extractFormParamsWithoutSubmit(domResponse);

            // The list page is recognised by the add button; the rows are then parsed into
            // DialogInfo entries.
            boolean success = ResultXmlParser.hasAddRealButton(domResponse);
            if (ReceiverApi.getInstance().params != null && success) {
                ArrayList<DialogInfo> payeeList = ConfirmPageParser.parsePayeeRows(domResponse);
                ServiceResponse serviceResponse = new ServiceResponse(true, null, payeeList);
                // The succeeded flag on the response is set to whether the confirm button is
                // disabled, overriding the true passed to the constructor.
                boolean isDisabledConfButton = ResultXmlParser.isDisabledConfButton(domResponse);
                serviceResponse.setSucceeded(isDisabledConfButton);
                responseCallback.onResponse(serviceResponse);
                return;
            }

            String error = ResponseChecker.getCommonError(domResponse);
            if (!TextUtils.isEmpty(error)) {
                // When the page shows an error, the returned error response also carries the
                // confirm-button state in its succeeded flag, set after logging.
                ServiceResponse serviceResponse = new ServiceResponse(false, ErrorCodes.errorCode1002040, error);
                AnalyticsHelper.sendEvent("API", "getReceiverList", serviceResponse.getMessage(), serviceResponse.getError().getCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("getReceiverList:" + serviceResponse.getError().getCode() + ":" + serviceResponse.getMessage()));
                boolean isDisabledConfButton = ResultXmlParser.isDisabledConfButton(domResponse);
                serviceResponse.setSucceeded(isDisabledConfButton);
                responseCallback.onResponse(serviceResponse);
                return;
            }
            // No add button and no error text: bare errorCode1002040, without the confirm-button
            // state.
            ApiResult errorResponse = new ServiceResponse(false, ErrorCodes.errorCode1002040);
            AnalyticsHelper.sendEvent("API", "getReceiverList", errorResponse.getMessage(), errorResponse.getError().getCode());
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("getReceiverList:" + errorResponse.getError().getCode() + ":" + errorResponse.getMessage()));
            responseCallback.onResponse(new ServiceResponse(false, ErrorCodes.errorCode1002040));
        });
    }
}
