/*
 * Walks the bank site's debit card pages by posting HTML forms through NetBankVpRequests, parsing
 * each reply, and reporting the outcome to a ResponseCallback as an ApiResult. The single DebitApi
 * instance keeps params, the form fields of the last page read. Each submit step adds its button
 * key to that map, posts it, then replaces the map with the fields pulled from the reply, so the
 * steps only work in the order the pages link to each other. Every public flow first returns at
 * once on AppConfig.bypassApi or an expired logon, and each path ends in one callback.onResponse
 * call. Failures other than logon expiry also go through reportResult.
 */
package app.network;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.dom.DOMResult;

public class DebitApi {
    /**
     * Holds Class.toString(), for example "class app.network.DebitApi"; it is used only as the tag
     * for AppLog.logInfo.
     */
    private static String tag = DebitApi.class.toString();
    // --------------------------------------------------------------------------------------------
    // Parameters
    // --------------------------------------------------------------------------------------------
    private Map<String, String> params;

    // --------------------------------------------------------------------------------------------
    // Getting debit card stuff
    // --------------------------------------------------------------------------------------------
    public static final String keyEventTarget() { return new String(new char[]{'_', '_', 'E', 'V', 'E', 'N', 'T', 'T', 'A', 'R', 'G', 'E', 'T'}); }
    /**
     * loadVariousProcedures puts this value under keyEventTarget() so the server treats the post
     * as a click on the apply-debit-card link. Like the other key builders, it returns a new
     * String on each call, so compare keys with equals.
     */
    public static final String keyLinkApplyDebitCard() { return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'l', 'n', 'k', 'A', 'p', 'p', 'l', 'y', 'D', 'e', 'b', 'i', 't', 'C', 'a', 'r', 'd'}); }

    /**
     * Two chained requests. It fetches the first page and, only if that page offers the
     * apply-debit-card link, posts the page's form back with the link as event target. It accepts
     * the second reply only if it contains the debit card service text. On success params holds
     * that reply's form for the next step. Failures on the first request are reported as
     * getVariousProceduresScreen, and failures on the second as postApplicationChangeDebit.
     */
    public static void loadVariousProcedures(final ResponseCallback<ApiResult> callback) {
        // With bypassApi set the call succeeds at once: nothing is sent and params keeps whatever
        // it held.
        if (AppConfig.bypassApi) {
            callback.onResponse(new ApiResult(true, null));
            return;
        }
        // Is user logged on?
        if (LogonApi.logoffIfExpired()) {
            // An expired session gives errorCodeMinus1 and skips reportResult, so it reaches
            // neither analytics nor Crashlytics.
            callback.onResponse(new ApiResult(false, ErrorCodes.errorCodeMinus1));
            return;
        }

        final DebitApi api = DebitApi.getInstance();
        // params is cleared before the request, so fields from an earlier flow cannot be posted if
        // this one stops partway.
        api.params = new HashMap<String, String>();
        // This handler runs when the request finishes. A non-null error means the request failed,
        // and htmlText is then ignored.
        NetBankVpRequests.sendVp001Page(new ErrorHandler() {
            @Override
            public void handle(String htmlText, RequestStatus error) {
                if (error != null) {
                    jp.co.obvotra.money.utils.AppLog.logInfo(tag, "requestVariousProceduresScreen --------------- 1 ");
                    // Resets params to an empty map, not null. The later steps only refuse a null
                    // map, so they do not stop on this one, and hasPendingRequest reports true for
                    // it.
                    api.params = new HashMap<String, String>();
                    ApiResult result = new ApiResult(false, error);
                    reportResult("getVariousProceduresScreen", result);
                    callback.onResponse(result);
                    return;
                }

                // Parsing HTML code...
                DOMResult root = FormParser.parseHtml(htmlText);
                // A reply that parses to nothing maps to errorCode1001038. A page that parses but
                // is not the expected one gets errorCode1002038 instead.
                if (FormParser.isResultEmpty(root)) {
                    jp.co.obvotra.money.utils.AppLog.logInfo(tag, "requestVariousProceduresScreen --------------- 2 ");
                    api.params = new HashMap<String, String>();
                    ApiResult result = new ApiResult(false, ErrorCodes.errorCode1001038);
                    reportResult("getVariousProceduresScreen", result);
                    callback.onResponse(result);
                    return;
                }
                // The fields are extracted before the page check, so params reflects this page
                // even when the page is rejected below.
                api.params = FormParser.extractFormParamsWithoutSubmit(root);

                // The current page for registering debit card
                boolean isValidPage = ConfirmPageParser.hasLinkApplyDebitCard(root);

                // Both are needed: params is what gets posted next, and the link is the postback
                // target.
                if (api.params != null && isValidPage) {
                    jp.co.obvotra.money.utils.AnalyticsHelper.sendEvent("API", "getVariousProceduresScreen", "", 0);
                    // Only the event-target field is added; everything else posted is the first
                    // page's form exactly as extracted, without submit buttons.
                    api.params.put(keyEventTarget(), keyLinkApplyDebitCard());
                    NetBankVpRequests.fetchVp001Page(api.params, new ErrorHandler() {
                        @Override
                        public void handle(String htmlText, RequestStatus error) {
                            if (error != null) {
                                ApiResult result = new ApiResult(false, error);
                                reportResult("postApplicationChangeDebit", result);
                                callback.onResponse(result);
                                return;
                            }

                            // Parsing HTML code...
                            DOMResult root = FormParser.parseHtmlFixingBreaks(htmlText);
                            if (FormParser.isResultEmpty(root)) {
                                api.params = new HashMap<String, String>();
                                ApiResult result = new ApiResult(false, ErrorCodes.errorCode1001038);
                                reportResult("postApplicationChangeDebit", result);
                                callback.onResponse(result);
                                return;
                            }

                            // Identify what page is it.
                            boolean isValidPage = ConfirmPageParser.containsDebitCardServiceAbout(root);
                            api.params = FormParser.extractFormParamsWithoutSubmit(root);
                            if (api.params != null && isValidPage) {
                                jp.co.obvotra.money.utils.AnalyticsHelper.sendEvent("API", "postApplicationChangeDebit", "", 0);
                                // Success carries no error and no message; params now holds the
                                // service page's form.
                                callback.onResponse(new ApiResult(true, null));
                            } else {
                                // When the page is not recognized, any common error text on it
                                // becomes the ApiResult message, so showError can display the
                                // site's own wording. If there is none, the message stays null.
                                // The same rule is used on every failure branch below.
                                String commonErrorMessage = ResponseChecker.getCommonError(root);
                                if (!TextUtils.isEmpty(commonErrorMessage)) {
                                    ApiResult result = new ApiResult(false, ErrorCodes.errorCode1002038, commonErrorMessage);
                                    reportResult("postApplicationChangeDebit", result);
                                    callback.onResponse(result);
                                } else {
                                    ApiResult result = new ApiResult(false, ErrorCodes.errorCode1002038);
                                    reportResult("postApplicationChangeDebit", result);
                                    callback.onResponse(result);
                                }
                            }
                        }
                    });
                } else {
                    // The first page lacked the link or no form could be extracted. The failure is
                    // reported under the first request's step name.
                    String commonErrorMessage = ResponseChecker.getCommonError(root);
                        if (!TextUtils.isEmpty(commonErrorMessage)) {
                            ApiResult result = new ApiResult(false, ErrorCodes.errorCode1002038, commonErrorMessage);
                            reportResult("getVariousProceduresScreen", result);
                            callback.onResponse(result);
                        } else {
                            ApiResult result = new ApiResult(false, ErrorCodes.errorCode1002038);
                            reportResult("getVariousProceduresScreen", result);
                            callback.onResponse(result);
                        }
                }
            }
        });
    }

    // Check service applyDebitSwitch
    public static void checkDebitSwitchAccount(final ResponseCallback<ApiResult> callback) {
        // Succeeds only when the page shows the customer service text and no longer offers the
        // apply-debit-card link. A recognized page that still offers the link fails with
        // errorCode1002038, as does an unrecognized page. Unlike loadVariousProcedures, this
        // method does not clear params before the request and sends nothing after the first page.
        if (AppConfig.bypassApi) {
            callback.onResponse(new ApiResult(false, null));
            return;
        }
        // Is user logged on?
        if (LogonApi.logoffIfExpired()) {
            callback.onResponse(new ApiResult(false, ErrorCodes.errorCodeMinus1));
            return;
        }

        final DebitApi api = DebitApi.getInstance();
        NetBankVpRequests.sendVp001Page(new ErrorHandler() {
            @Override
            public void handle(String htmlText, RequestStatus error) {
                if (error != null) {
                    jp.co.obvotra.money.utils.AppLog.logInfo(tag, "requestVariousProceduresScreen --------------- 1 ");
                    // On failure params becomes an empty map, with the same effect on later steps
                    // as in loadVariousProcedures.
                    api.params = new HashMap<String, String>();
                    ApiResult result = new ApiResult(false, error);
                    reportResult("getDebitSwitchAccountCheck", result);
                    callback.onResponse(result);
                    return;
                }

                // Parsing HTML code...
                DOMResult root = FormParser.parseHtml(htmlText);
                if (FormParser.isResultEmpty(root)) {
                    jp.co.obvotra.money.utils.AppLog.logInfo(tag, "requestVariousProceduresScreen --------------- 2 ");
                    api.params = new HashMap<String, String>();
                    ApiResult result = new ApiResult(false, ErrorCodes.errorCode1001038);
                    reportResult("getDebitSwitchAccountCheck", result);
                    callback.onResponse(result);
                    return;
                }
                // params is replaced with this page's form on every path past the parse check,
                // including the failure paths.
                api.params = FormParser.extractFormParamsWithoutSubmit(root);

                boolean isValidPage = ConfirmPageParser.hasCustomerServiceText(root);
                // The common error text is read once, before branching, because three of the four
                // outcomes below use it.
                String commonErrorMessage = ResponseChecker.getCommonError(root);
                if (api.params != null && isValidPage) {
                    // The link being present counts as failure, even though the page itself was
                    // recognized.
                    if(ConfirmPageParser.hasLinkApplyDebitCard(root)){
                        if (!TextUtils.isEmpty(commonErrorMessage)) {
                            ApiResult result = new ApiResult(false, ErrorCodes.errorCode1002038, commonErrorMessage);
                            reportResult("getDebitSwitchAccountCheck", result);
                            callback.onResponse(result);
                        } else {
                            ApiResult result = new ApiResult(false, ErrorCodes.errorCode1002038);
                            reportResult("getDebitSwitchAccountCheck", result);
                            callback.onResponse(result);
                        }
                    }else{
                        jp.co.obvotra.money.utils.AnalyticsHelper.sendEvent("API", "getDebitSwitchAccountCheck", "", 0);
                        // Success is reported only when the customer service page lacks the apply
                        // link.
                        callback.onResponse(new ApiResult(true, null));
                    }
                } else {
                    if (!TextUtils.isEmpty(commonErrorMessage)) {
                        ApiResult result = new ApiResult(false, ErrorCodes.errorCode1002038, commonErrorMessage);
                        reportResult("getDebitSwitchAccountCheck", result);
                        callback.onResponse(result);
                    } else {
                        ApiResult result = new ApiResult(false, ErrorCodes.errorCode1002038);
                        reportResult("getDebitSwitchAccountCheck", result);
                        callback.onResponse(result);
                    }
                }
            }
        });
    }

    // Debit Switching
    public static void fetchDebitSwitching(final ResponseCallback<ApiResult> callback) {
        // Loads the switching entry page and succeeds only when it has the to-confirmation
        // control. params then carries that page's form for submitDebitSwitching. Failures here
        // leave params untouched until the parse succeeds, and are reported as getDebitSwitching.
        if (AppConfig.bypassApi) {
            callback.onResponse(new ApiResult(true, null));
            return;
        }
        // Is user logged on?
        if (LogonApi.logoffIfExpired()) {
            callback.onResponse(new ApiResult(false, ErrorCodes.errorCodeMinus1));
            return;
        }

        final DebitApi api = DebitApi.getInstance();
        NetBankVpRequests.sendVp024Page120(new ErrorHandler() {
            @Override
            public void handle(String htmlText, RequestStatus error) {
                if (error != null) {
                    jp.co.obvotra.money.utils.AppLog.logInfo(tag, "requestDebitSwitchingScreen --------------- 1 ");
                    ApiResult result = new ApiResult(false, error);
                    reportResult("getDebitSwitching", result);
                    callback.onResponse(result);
                    return;
                }
                // Parsing HTML code...
                DOMResult root = FormParser.parseHtml(htmlText);
                if (FormParser.isResultEmpty(root)) {
                    jp.co.obvotra.money.utils.AppLog.logInfo(tag, "requestDebitSwitchingScreen --------------- 2 ");
                    ApiResult result = new ApiResult(false, ErrorCodes.errorCode1001038);
                    reportResult("getDebitSwitching", result);
                    callback.onResponse(result);
                    return;
                }

                // Extracted before the validity branch, so a rejected page still replaces the
                // stored form.
                api.params = FormParser.extractFormParamsWithoutSubmit(root);
                boolean isValidPage = ConfirmPageParser.hasToConfirmation(root);
                // A null extraction fails here, and it also makes the next submit step refuse with
                // errorCode1003052.
                if (api.params != null && isValidPage) {
                    jp.co.obvotra.money.utils.AnalyticsHelper.sendEvent("API", "getDebitSwitching", "", 0);
                    callback.onResponse(new ApiResult(true, null));
                } else {
                    String commonErrorMessage = ResponseChecker.getCommonError(root);
                    if (!TextUtils.isEmpty(commonErrorMessage)) {
                        ApiResult result = new ApiResult(false, ErrorCodes.errorCode1002038, commonErrorMessage);
                        reportResult("getDebitSwitching", result);
                        callback.onResponse(result);
                    } else {
                        ApiResult result = new ApiResult(false, ErrorCodes.errorCode1002038);
                        reportResult("getDebitSwitching", result);
                        callback.onResponse(result);
                    }
                }
            }
        });
    }

    // --------------------------------------------------------------------------------------------
    // Singleton instance
    // --------------------------------------------------------------------------------------------
    private static DebitApi instance;

    /**
     * Creates the instance lazily on first use. Its params starts null, so hasPendingRequest is
     * false and every submit step fails with errorCode1003052 until some call stores a non-null
     * form.
     */
    public static DebitApi getInstance() {
        if (instance == null) {
            instance = new DebitApi();
        }
        return instance;
    }

    // --------------------------------------------------------------------------------------------
    // True when form parameters exist and lack the tied nanaco number field
    // --------------------------------------------------------------------------------------------
    public static boolean hasPendingRequest() {
        // This reads the shared params, so the answer changes each time a step replaces the map.
        DebitApi api = DebitApi.getInstance();
        if (api.params == null) {
            return false;
        }
        // An empty map counts as pending because it lacks the field. For example, after
        // loadVariousProcedures fails and leaves an empty map, this returns true.
        return !api.params.containsKey(ConfirmPageParser.getTiedNanacoNumField());
    }

    // --------------------------------------------------------------------------------------------
    // Error handling
    // --------------------------------------------------------------------------------------------
    private static void reportResult(String step, ApiResult result) {
        // Sends the step name, message and error code as an analytics event, then records a
        // RuntimeException whose text is step + ":" + message. With no message the text is, for
        // example, "postDebitAgree:null" by string concatenation. getError() also writes the
        // message into the error's label as a side effect.
        jp.co.obvotra.money.utils.AnalyticsHelper.sendEvent("API", step, result.getMessage(), (long) result.getError().getCode());
        FirebaseCrashlytics.getInstance().recordException(new RuntimeException(step + ":" + result.getMessage()));
    }

    // --------------------------------------------------------------------------------------------
    // Debit card flowchart
    // --------------------------------------------------------------------------------------------
    public static final String keyAgreeCheckbox() {
        // Name of the agreement checkbox that submitDebitAgree sets to "on", the value browsers
        // post for a checked box that has no value attribute.
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'c', 'h', 'k', 'D', 'e', 'b', 'i', 't', 'R', 'u', 'l', 'e', 'A', 'g', 'r', 'e', 'e'});
    }

    /**
     * Step 1 of the application. It ticks the agreement box and presses the confirm button on the
     * form held in params, then expects a page with the to-card-change-entry control. On success
     * the page's header/value pairs are saved to DebitCardForm, and params becomes that page's
     * form for submitDebitAgreeConfirm.
     */
    public static void submitDebitAgree(final ResponseCallback<ApiResult> callback) {
        if (AppConfig.bypassApi) {
            // In bypass mode DebitCardForm gets an empty field list in place of parsed page
            // values.
            ArrayList<StringPair> fields = new ArrayList<StringPair>();
            DebitCardForm.getInstance().setFormFields(fields);
            callback.onResponse(new ApiResult(true, null));
            return;
        }
        // Is user logged on?
        if (LogonApi.logoffIfExpired()) {
            callback.onResponse(new ApiResult(false, ErrorCodes.errorCodeMinus1));
            return;
        }
        // ---------------------------- Step 1 ----------------------------

        final DebitApi api = DebitApi.getInstance();
        // A null params means no form has been stored yet, or the last extraction returned null.
        // The step is refused with errorCode1003052 before anything is sent.
        if (api.params == null) {
            // The request is out of order
            ApiResult result = new ApiResult(false, ErrorCodes.errorCode1003052);
            reportResult("postDebitAgree", result);
            callback.onResponse(result);
            return;
        }

        // Add arguments and send request
        api.params.put(keyAgreeCheckbox(), "on");
        // The button text is posted as the button's value, and together with the checkbox this
        // reproduces a user agreeing and clicking. These puts change the shared map and stay in it
        // if the request fails.
        api.params.put(keyConfirmButton(), "To Confirmation Page");

        // The map is passed as-is, so every field from the previous page is posted along with the
        // two added keys.
        NetBankVpRequests.fetchVp024Page100(api.params, new ErrorHandler() {
            @Override
            public void handle(String htmlText, RequestStatus error) {
                if (error != null) {
                    ApiResult result = new ApiResult(false, error);
                    reportResult("postDebitAgree", result);
                    callback.onResponse(result);
                    return;
                }

                // Parsing HTML code...
                DOMResult root = FormParser.parseHtml(htmlText);
                if (FormParser.isResultEmpty(root)) {
                    ApiResult result = new ApiResult(false, ErrorCodes.errorCode1001038);
                    reportResult("postDebitAgree", result);
                    callback.onResponse(result);
                    return;
                }

                // Identify what page is it
                ArrayList<StringPair> values = ConfirmPageParser.parseHeaderValuePairs(root);
                boolean isValidPage = ConfirmPageParser.hasToCardChangeEntry(root);
                api.params = FormParser.extractFormParamsWithoutSubmit(root);
                if (api.params != null && isValidPage) {
                    jp.co.obvotra.money.utils.AnalyticsHelper.sendEvent("API", "postDebitAgree", "", 0);
                    // Save the parsed form fields
                    DebitCardForm.getInstance().setFormFields(values);
                    callback.onResponse(new ApiResult(true, null));
                } else {
                    String commonErrorMessage = ResponseChecker.getCommonError(root);
                    if (!TextUtils.isEmpty(commonErrorMessage)) {
                        ApiResult result = new ApiResult(false, ErrorCodes.errorCode1002038, commonErrorMessage);
                        reportResult("postDebitAgree", result);
                        callback.onResponse(result);
                    } else {
                        ApiResult result = new ApiResult(false, ErrorCodes.errorCode1002038);
                        reportResult("postDebitAgree", result);
                        callback.onResponse(result);
                    }
                }
            }
        });
    }

    public static final String keyConfirmButton() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'b', 't', 'n', 'C', 'o', 'n', 'f', 'i', 'r', 'm'});
    }

    /**
     * Step 2 posts the stored form with the registration button and accepts a reply with the
     * to-confirmation control. That reply's form stays in params for submitDebitConfirmNumber.
     */
    public static void submitDebitAgreeConfirm(final ResponseCallback<ApiResult> callback) {
        if (AppConfig.bypassApi) {
            callback.onResponse(new ApiResult(true, null));
            return;
        }
        // Is user logged on?
        if (LogonApi.logoffIfExpired()) {
            callback.onResponse(new ApiResult(false, ErrorCodes.errorCodeMinus1));
            return;
        }
        // ---------------------------- Step 2 ----------------------------

        final DebitApi api = DebitApi.getInstance();
        if (api.params == null) {
            // The request is out of order
            ApiResult result = new ApiResult(false, ErrorCodes.errorCode1003052);
            reportResult("postDebitAgreeConfirm", result);
            callback.onResponse(result);
            return;
        }

        // Add arguments and send request
        api.params.put(keyRegButton(), "To Card Change Application Entry");
        // keyRegButton is shared by steps 2 and 3 and by submitDebitSwitching; only the posted
        // text differs per page.
        NetBankVpRequests.fetchVp024Page110(api.params, new ErrorHandler() {
            @Override
            public void handle(String htmlText, RequestStatus error) {
                if (error != null) {
                    ApiResult result = new ApiResult(false, error);
                    reportResult("postDebitAgreeConfirm", result);
                    callback.onResponse(result);
                    return;
                }

                // Parsing HTML code...
                DOMResult root = FormParser.parseHtml(htmlText);
                if (FormParser.isResultEmpty(root)) {
                    ApiResult result = new ApiResult(false, ErrorCodes.errorCode1001038);
                    reportResult("postDebitAgreeConfirm", result);
                    callback.onResponse(result);
                    return;
                }

                // Identify what page is it
                boolean isValidPage = ConfirmPageParser.hasToConfirmation(root);
                api.params = FormParser.extractFormParamsWithoutSubmit(root);
                if (api.params != null && isValidPage) {
                    jp.co.obvotra.money.utils.AnalyticsHelper.sendEvent("API", "postDebitAgreeConfirm", "", 0);
                    callback.onResponse(new ApiResult(true, null));
                } else {
                    String commonErrorMessage = ResponseChecker.getCommonError(root);
                    if (!TextUtils.isEmpty(commonErrorMessage)) {
                        ApiResult result = new ApiResult(false, ErrorCodes.errorCode1002038, commonErrorMessage);
                        reportResult("postDebitAgreeConfirm", result);
                        callback.onResponse(result);
                    } else {
                        ApiResult result = new ApiResult(false, ErrorCodes.errorCode1002038);
                        reportResult("postDebitAgreeConfirm", result);
                        callback.onResponse(result);
                    }
                }
            }
        });
    }

    /**
     * Step 3 posts the form, with the given DebitCardForm's check numbers added by
     * putCheckNumbers, to Page800. A reply is accepted only if it has the return button and a
     * non-empty value for the searched header label. The trimmed value is saved as the card number
     * before that decision is made.
     */
    public static void submitDebitConfirmNumber(final DebitCardForm form, final ResponseCallback<ApiResult> callback) {
        if (AppConfig.bypassApi) {
            callback.onResponse(new ApiResult(true, null));
            return;
        }
        // Is user logged on?
        if (LogonApi.logoffIfExpired()) {
            callback.onResponse(new ApiResult(false, ErrorCodes.errorCodeMinus1));
            return;
        }
        // ---------------------------- Step 3 ----------------------------

        final DebitApi api = DebitApi.getInstance();
        if (api.params == null) {
            // The request is out of order
            ApiResult result = new ApiResult(false, ErrorCodes.errorCode1003052);
            reportResult("postDebitConfirmNumber", result);
            callback.onResponse(result);
            return;
        }

        // Add arguments and send request
        api.params.put(keyRegButton(), "Apply as above");

        // Whatever putCheckNumbers returns is sent, not params directly.
        NetBankVpRequests.fetchVp024Page800(form.putCheckNumbers(api.params), new ErrorHandler() {
            @Override
            public void handle(String htmlText, RequestStatus error) {
                if (error != null) {
                    ApiResult result = new ApiResult(false, error);
                    reportResult("postDebitConfirmNumber", result);
                    callback.onResponse(result);
                    return;
                }

                // Parsing HTML code...
                DOMResult root = FormParser.parseHtml(htmlText);
                if (FormParser.isResultEmpty(root)) {
                    ApiResult result = new ApiResult(false, ErrorCodes.errorCode1001038);
                    reportResult("postDebitConfirmNumber", result);
                    callback.onResponse(result);
                    return;
                }

                // Identify what page is it
                boolean isValidPage = ConfirmPageParser.hasReturnButton(root);
                 // Read up front because both the empty-value branch and the unrecognized-page
                 // branch use it.
                 String  commonErrorMessage = ResponseChecker.getCommonError(root);
                api.params = FormParser.extractFormParamsWithoutSubmit(root);
                if (api.params != null && isValidPage) {

                    String cardNumber = "";
                    // Scans the header/value pairs in page order and keeps the second value of the
                    // first pair whose label contains the search text. If no pair matches, or the
                    // list is null, the value stays an empty string.
                    ArrayList<StringPair> fields = ConfirmPageParser.parseHeaderValuePairs(root);
                    if (fields != null) {
                        for (StringPair pair : fields) {
                            String key = pair.getFirst();
                            if (key.contains("Date and Time of Request")) {
                                cardNumber = pair.getSecond();
                                break;
                            }
                        }
                    }

                    // Newlines are removed and the ends trimmed before saving, so "\n 1234 \n"
                    // becomes "1234". The empty check below looks at the value before this
                    // cleanup.
                    DebitCardForm.getInstance().setCardNumber(cardNumber.replaceAll("\\n", "").trim());

                    // A recognized page without the value still fails with errorCode1002038, and
                    // the empty card number has already been stored by then.
                    if(TextUtils.isEmpty(cardNumber)){
                        if (!TextUtils.isEmpty(commonErrorMessage)) {
                            ApiResult result = new ApiResult(false, ErrorCodes.errorCode1002038, commonErrorMessage);
                            reportResult("postDebitConfirmNumber", result);
                            callback.onResponse(result);
                        } else {
                            ApiResult result = new ApiResult(false, ErrorCodes.errorCode1002038);
                            reportResult("postDebitConfirmNumber", result);
                            callback.onResponse(result);
                        }
                    }else{
                        jp.co.obvotra.money.utils.AnalyticsHelper.sendEvent("API", "postDebitConfirmNumber", "", 0);
                        callback.onResponse(new ApiResult(true, null));
                    }
                } else {
                    if (!TextUtils.isEmpty(commonErrorMessage)) {
                        ApiResult result = new ApiResult(false, ErrorCodes.errorCode1002038, commonErrorMessage);
                        reportResult("postDebitConfirmNumber", result);
                        callback.onResponse(result);
                    } else {
                        ApiResult result = new ApiResult(false, ErrorCodes.errorCode1002038);
                        reportResult("postDebitConfirmNumber", result);
                        callback.onResponse(result);
                    }
                }
            }
        });
    }

    public static final String keyRegButton() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'b', 't', 'n', 'R', 'e', 'g'});
    }

    /**
     * Step 4 presses the return button on the completion page's form. It treats a reply showing
     * the customer service text as success, after which params holds that page's form.
     */
    public static void submitDebitComplete(final ResponseCallback<ApiResult> callback) {
        if (AppConfig.bypassApi) {
            callback.onResponse(new ApiResult(true, null));
            return;
        }
        // Is user logged on?
        if (LogonApi.logoffIfExpired()) {
            callback.onResponse(new ApiResult(false, ErrorCodes.errorCodeMinus1));
            return;
        }
        // ---------------------------- Step 4 ----------------------------

        final DebitApi api = DebitApi.getInstance();
        if (api.params == null) {
            // The request is out of order
            ApiResult result = new ApiResult(false, ErrorCodes.errorCode1003052);
            reportResult("postDebitComplete", result);
            callback.onResponse(result);
            return;
        }

        // Add arguments and send request
        api.params.put(keyReturnButton(), "To Top Page");
        // The button key and its text are added to the shared map just before this post, as in the
        // earlier steps.
        NetBankVpRequests.fetchVp024Page900(api.params, new ErrorHandler() {
            @Override
            public void handle(String htmlText, RequestStatus error) {
                if (error != null) {
                    ApiResult result = new ApiResult(false, error);
                    reportResult("postDebitComplete", result);
                    callback.onResponse(result);
                    return;
                }

                // Parsing HTML code...
                DOMResult root = FormParser.parseHtml(htmlText);
                if (FormParser.isResultEmpty(root)) {
                    ApiResult result = new ApiResult(false, ErrorCodes.errorCode1001038);
                    reportResult("postDebitComplete", result);
                    callback.onResponse(result);
                    return;
                }

                // Identify what page is it
                boolean isValidPage = ConfirmPageParser.hasCustomerServiceText(root);
                api.params = FormParser.extractFormParamsWithoutSubmit(root);
                if (api.params != null && isValidPage) {
                    jp.co.obvotra.money.utils.AnalyticsHelper.sendEvent("API", "postDebitComplete", "", 0);
                    callback.onResponse(new ApiResult(true, null));
                } else {
                    String commonErrorMessage = ResponseChecker.getCommonError(root);
                    if (!TextUtils.isEmpty(commonErrorMessage)) {
                        ApiResult result = new ApiResult(false, ErrorCodes.errorCode1002038, commonErrorMessage);
                        reportResult("postDebitComplete", result);
                        callback.onResponse(result);
                    } else {
                        ApiResult result = new ApiResult(false, ErrorCodes.errorCode1002038);
                        reportResult("postDebitComplete", result);
                        callback.onResponse(result);
                    }
                }
            }
        });
    }

    public static final String keyReturnButton() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'b', 't', 'n', 'R', 'e', 't', 'u', 'r', 'n'});
    }

    // Debit Switching
    public static void submitDebitSwitching(final DebitCardForm form, final ResponseCallback<ApiResult> callback) {
        // Posts the switching form, filled with the given DebitCardForm's values, and expects the
        // apply-as-above page. Two confirm numbers are read from the raw HTML, not the parsed
        // tree, and each becomes an image URL stored on DebitCardForm. Both numbers must be
        // non-empty to succeed. Failures are reported as postDebitSwitching.
        if (AppConfig.bypassApi) {
            callback.onResponse(new ApiResult(true, null));
            return;
        }
        // Is user logged on?
        if (LogonApi.logoffIfExpired()) {
            callback.onResponse(new ApiResult(false, ErrorCodes.errorCodeMinus1));
            return;
        }

        final DebitApi api = DebitApi.getInstance();
        if (api.params == null) {
            // The request is out of order
            ApiResult result = new ApiResult(false, ErrorCodes.errorCode1003052);
            reportResult("postDebitSwitching", result);
            callback.onResponse(result);
            return;
        }

        // Add arguments and send request
        api.params.put(keyRegButton(), "To Confirmation");
        // The map returned by form.putFormValues is what gets posted.
        NetBankVpRequests.fetchVp024Page120(form.putFormValues(api.params), new ErrorHandler() {
            @Override
            public void handle(String htmlText, RequestStatus error) {
                if (error != null) {
                    ApiResult result = new ApiResult(false, error);
                    reportResult("postDebitSwitching", result);
                    callback.onResponse(result);
                    return;
                }

                // Parsing HTML code ...
                DOMResult root = FormParser.parseHtml(htmlText);
                if (FormParser.isResultEmpty(root)) {
                    ApiResult result = new ApiResult(false, ErrorCodes.errorCode1001038);
                    reportResult("postDebitSwitching", result);
                    callback.onResponse(result);
                    return;
                }

                // Identify what page is it
                boolean isValidPage = ConfirmPageParser.hasApplyAsAbove(root);
                api.params = FormParser.extractFormParamsWithoutSubmit(root);
                if (api.params != null && isValidPage) {
                    // The numbers are taken from htmlText rather than root, so they come from the
                    // unparsed markup.
                    String kanaNumber = ConfirmPageParser2.parseConfirmNumber1(htmlText);
                    String kanjiNumber = ConfirmPageParser2.parseConfirmNumber2(htmlText);
                    if (!TextUtils.isEmpty(kanaNumber) && !TextUtils.isEmpty(kanjiNumber)) {
                        // For example, a number 123 gives rootPath() + cardNumberImagePath() +
                        // "123.gif"; no separator is added between the parts.
                        String kanaImageUrl = ApiClient.rootPath() + RegisterApi.cardNumberImagePath() + kanaNumber + ".gif";
                        String kanjiImageUrl = ApiClient.rootPath() + RegisterApi.cardNumberImagePath() + kanjiNumber + ".gif";
                        // The kana URL goes to setKanaName and the kanji URL to setSecondaryName,
                        // and nothing is stored unless both numbers were found.
                        DebitCardForm.getInstance().setKanaName(kanaImageUrl);
                        DebitCardForm.getInstance().setSecondaryName(kanjiImageUrl);
                        jp.co.obvotra.money.utils.AnalyticsHelper.sendEvent("API", "postDebitSwitching", "", 0);
                        callback.onResponse(new ApiResult(true, null));
                    } else {
                        // Parsing HTML code fails.  It may return error page.  Return an error.
                        ApiResult result = new ApiResult(false, ErrorCodes.errorCode1002038, ResponseChecker.getCommonError(root));
                        reportResult("postDebitSwitching", result);
                        callback.onResponse(result);
                    }
                } else {
                    String commonErrorMessage = ResponseChecker.getCommonError(root);
                    if (!TextUtils.isEmpty(commonErrorMessage)) {
                        ApiResult result = new ApiResult(false, ErrorCodes.errorCode1002038, commonErrorMessage);
                        reportResult("postDebitSwitching", result);
                        callback.onResponse(result);
                    } else {
                        ApiResult result = new ApiResult(false, ErrorCodes.errorCode1002038);
                        reportResult("postDebitSwitching", result);
                        callback.onResponse(result);
                    }
                }
            }
        });
    }
}
