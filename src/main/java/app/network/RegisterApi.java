/*
 * Drives a multi-page registration flow by replaying HTML forms. A step takes the form fields
 * saved from the last page in the singleton's formData, adds or removes the keys its own post
 * needs, and sends them through an ApiClient call. It then parses the returned HTML with
 * FormParser and picks the outcome from which fields or text the page holds. Most steps replace
 * formData with the new page's fields, so the steps must run in page order and each depends on
 * what the previous one stored. Results reach the caller only through the callback, and failures
 * are logged by logResponse.
 */
package app.network;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.dom.DOMResult;

import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;

public class RegisterApi {
    /**
     * Class.toString yields the word class followed by the qualified name, and that is used as the
     * log tag.
     */
    private static String tag = RegisterApi.class.toString();
    private static RegisterApi instance = null;
    /**
     * Form fields of the most recent page, carried from one step to the next; null until a step
     * sets it. Steps mutate it in place before posting and usually replace it with the next page's
     * fields afterwards.
     */
    private Map<String, String> formData;

    private RegisterApi() {
    }

    /**
     * 再会①のGETアクセス（img取得処理ページ）
     */
    public static void fetchFirstRegisterImage(final ResponseCallback<TextResponse> callback) {
        // When the API is bypassed, reports success with no text and leaves formData untouched.
        if (config.AppConfig.bypassApi) {
            callback.onResponse(new TextResponse(true, null));
            return;
        }
        // The returned page must hold a form and an image URL; each failed check reports its own
        // error code and numbered log line.
        ApiClient.loadDepositLimit(new ErrorHandler() {
            @Override
            public void handle(String responseString, RequestStatus status) {
                // A non-null status means the request itself failed. The empty map set here and at
                // the other failure exits is not null, so later steps pass their null check and
                // post only the fields they add themselves.
                if (status != null) {
                    AppLog.logInfo(tag, "getFirstRegisterImage --------------- 1 ");
                    getInstance().formData = new HashMap<>();
                    TextResponse response = new TextResponse(false, status);
                    logResponse("getFirstRegisterImage", response);
                    callback.onResponse(response);
                } else {
                    DOMResult resultNode = FormParser.parseHtml(responseString);

                    if (FormParser.isResultEmpty(resultNode)) {
                        AppLog.logInfo(tag, "getFirstRegisterImage --------------- 2 ");
                        getInstance().formData = new HashMap<>();
                        TextResponse response = new TextResponse(false, ErrorCodes.errorCode1001002);
                        logResponse("getFirstRegisterImage", response);
                        callback.onResponse(response);
                        return;
                    }

                    // Saved before the image check, so the page's form fields survive only when an
                    // image URL is also found; otherwise they are cleared again below.
                    getInstance().formData = FormParser.extractFormParams(resultNode);

                    String imageUrl = ConfirmPageParser2.parseImageUrl(resultNode);

                    if (TextUtils.isEmpty(imageUrl)) {
                        getInstance().formData = new HashMap<>();
                        AppLog.logInfo(tag, "getFirstRegisterImage --------------- 3 ");
                        TextResponse response = new TextResponse(false, ErrorCodes.errorCode1002004);
                        logResponse("getFirstRegisterImage", response);
                        callback.onResponse(response);
                        return;
                    }

                    //末尾の1文字を除き、その手前18文字をURLエンコードする
                    try {
                        // Requires at least 19 characters, or substring throws, and the catch
                        // handles only the encoding error. Worked example: for a 30-character URL,
                        // characters 0 to 10 stay as they are and characters 11 to 28 are
                        // percent-encoded as UTF-8; character 29 is not part of the result.
                        imageUrl = imageUrl.substring(0, imageUrl.length() - 19) + URLEncoder.encode(imageUrl.substring(imageUrl.length() - 19, imageUrl.length() - 1), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        AppLog.logInfo(tag, "getFirstRegisterImage --------------- 4 ");
                        TextResponse response = new TextResponse(false, ErrorCodes.errorCode1002004);
                        logResponse("getFirstRegisterImage", response);
                        callback.onResponse(response);
                        return;
                    }
                    TextResponse response = new TextResponse(true, null);
                    // A success event carries an empty label and value 0, while failures go
                    // through logResponse with their error instead.
                    AnalyticsHelper.sendEvent("API", "getFirstRegisterImage", "", 0l);
                    // The caller receives the adjusted image URL as the response text.
                    response.setText(imageUrl);
                    callback.onResponse(response);
                }
            }
        });
    }


    /**
     * Merges the user's entries into the stored form and posts it. The reply is judged by
     * handleRegister1Response, which postAuthSeal shares, so both steps accept the same pages.
     */
    public static void postDataForRegister1(DebitLimitForm debitLimitForm, final ResponseCallback<CredentialsResponse> callback) {
        if (config.AppConfig.bypassApi) {
            callback.onResponse(new CredentialsResponse(true, null));
            return;
        }
        // A missing form is started empty here instead of failing, so this step can run even when
        // fetchFirstRegisterImage never stored a page.
        if (getInstance().formData == null) {
            getInstance().formData = new HashMap<>();
        }
        // The map that putFormFields returns is what gets posted.
        Map<String, String> map = debitLimitForm.putFormFields(getInstance().formData);
        // Drops any entry under the empty key before posting.
        map.remove("");
        ApiClient.postAccountNumberCheck(map, new ErrorHandler() {
            @Override
            public void handle(String responseString, RequestStatus status) {
                if (status != null) {
                    CredentialsResponse response = new CredentialsResponse(false, status);
                    logResponse("postDataForRegister1", response);
                    callback.onResponse(response);
                    return;
                }

                handleRegister1Response(responseString, callback);
            }
        });
    }

    /*
    登録①の応答HTMLを解析して結果を通知する
     */
    private static void handleRegister1Response(String responseString, final ResponseCallback<CredentialsResponse> callback) {
        // Branches are tried in order, so a page showing the direct-banking text is handled as
        // that case even if it also has an agree button. Failures here are logged under
        // postDataForRegister1 whichever caller started the post.
        DOMResult resultNode = FormParser.parseHtml(responseString);

        // An empty parse is reported as failure 1001012.
        if (FormParser.isResultEmpty(resultNode)) {
            CredentialsResponse response = new CredentialsResponse(false, ErrorCodes.errorCode1001012);
            logResponse("postDataForRegister1", response);
            callback.onResponse(response);

        } else if (ConfirmPageParser2.hasDirectBankingText(resultNode)) {
            Map<String, String> params = FormParser.extractFormParams(resultNode);
            // A null parse keeps the previous formData rather than clearing it.
            if (params != null) {
                getInstance().formData = params;
            }
            AnalyticsHelper.sendEvent("API", "postDataForRegister1", "", 0l);
            CredentialsResponse response = new CredentialsResponse(true, null);
            // Locked is true when the page holds the password-number field.
            response.setLocked(ConfirmPageParser2.hasPasswordNumberField(resultNode));
            // The confirmation number images are read from the raw page text, as in DebitApi.
            response.setConfirmImageUrls(
                    ApiClient.rootPath() + cardNumberImagePath() + ConfirmPageParser2.parseConfirmNumber1(responseString) + ".gif",
                    ApiClient.rootPath() + cardNumberImagePath() + ConfirmPageParser2.parseConfirmNumber2(responseString) + ".gif");
            callback.onResponse(response);

        } else if (ConfirmPageParser2.hasAgreeButton(resultNode)) {
            // The agree page counts as success only when its form parses; the caller then sees
            // setEnabled(true) instead of confirmation image URLs.
            Map<String, String> params = FormParser.extractFormParams(resultNode);
            if (params != null) {
                getInstance().formData = params;
                CredentialsResponse response = new CredentialsResponse(true, null);
                AnalyticsHelper.sendEvent("API", "postDataForRegister1", "", 0l);
                response.setEnabled(true);
                callback.onResponse(response);
                return;
            }
            // Failure carries the page's common error text, which may be empty.
            CredentialsResponse response = new CredentialsResponse(false, ErrorCodes.errorCode1002007, ResponseChecker.getCommonError(resultNode));
            logResponse("postDataForRegister1", response);
            callback.onResponse(response);

        } else {
            CredentialsResponse response = new CredentialsResponse(false, ErrorCodes.errorCode1002007, ResponseChecker.getCommonError(resultNode));
            logResponse("postDataForRegister1", response);
            callback.onResponse(response);
        }
    }

    /**
     * Posts the mail address on the stored form; success means the reply offers the daily-limit
     * field that postDataForLimitAmt fills next.
     */
    public static void postDataForEmailConfirm(final String mailaddress, final ResponseCallback<ApiResult> callback) {
        if (config.AppConfig.bypassApi) {
            callback.onResponse(new ApiResult(true, null));
            return;
        }

        // Unlike postDataForRegister1, a missing form is an error here, 1003028, and nothing is
        // posted.
        if (getInstance().formData == null) {
            ApiResult response = new ApiResult(false, ErrorCodes.errorCode1003028);
            logResponse("postDataForEmailConfirm", response);
            callback.onResponse(response);
            return;
        }

        // The two event keys are posted empty; most posts in this class reset the same pair the
        // same way first.
        getInstance().formData.put(eventTargetField(), "");
        getInstance().formData.put(eventArgumentField(), "");
        getInstance().formData.remove("");
        getInstance().formData.put(mailAddressField(), mailaddress);

        // The HTML-mail radio key gets a fixed literal value.
        getInstance().formData.put(htmlYnField(), "HtmlYN");


        ApiClient.postAmountCheck(getInstance().formData, new ErrorHandler() {
            @Override
            public void handle(String responseString, RequestStatus status) {
                if (status != null) {
                    ApiResult response = new ApiResult(false, status);
                    logResponse("postDataForEmailConfirm", response);
                    callback.onResponse(response);
                    return;
                }

                DOMResult resultNode = FormParser.parseHtml(responseString);

                if (FormParser.isResultEmpty(resultNode)) {
                    ApiResult response = new ApiResult(false, ErrorCodes.errorCode1001008);
                    logResponse("postDataForEmailConfirm", response);
                    callback.onResponse(response);
                    return;
                } else if (ConfirmPageParser2.hasDayPayLimitField(resultNode)) {
                    getInstance().formData = FormParser.extractFormParams(resultNode);
                    AnalyticsHelper.sendEvent("API", "postDataForEmailConfirm", "", 0l);
                    ApiResult response = new ApiResult(true, null);
                    callback.onResponse(response);
                    return;
                } else {
                    // On failure the error page's fields still replace formData, so a retry posts
                    // from that page.
                    getInstance().formData = FormParser.extractFormParams(resultNode);
                    String errmsg = ResponseChecker.getCommonError(resultNode);
                    if (!TextUtils.isEmpty(errmsg)) {
                        // A LoginStatusResponse can reach this ApiResult callback only because it
                        // is a subtype; the message is attached only when the page shows one.
                        LoginStatusResponse response = new LoginStatusResponse(false, ErrorCodes.errorCode1002008, errmsg);
                        logResponse("postDataForEmailConfirm", response);
                        callback.onResponse(response);
                        return;
                    } else {
                        LoginStatusResponse response = new LoginStatusResponse(false, ErrorCodes.errorCode1002008);
                        logResponse("postDataForEmailConfirm", response);
                        callback.onResponse(response);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Posts the one-time password with the limit-setting button key. There is no bypass check, so
     * the call ends in the null-form error or a network post. Two pages count as success and tell
     * the caller where to go: a mail-address field gives MailConfirm, for postDataForEmailConfirm,
     * and a daily-limit field gives Normal, for postDataForLimitAmt.
     */
    public static void postDataForRegisterOTP(final String otp, final ResponseCallback<LoginStatusResponse> callback) {
        if (getInstance().formData == null) {
            LoginStatusResponse response = new LoginStatusResponse(false, ErrorCodes.errorCode1003008);
            logResponse("postDataForRegisterOTP", response);
            callback.onResponse(response);
            return;
        }

        getInstance().formData.put(eventTargetField(), "");
        getInstance().formData.put(eventArgumentField(), "");
        getInstance().formData.put(otpField(), otp);
        getInstance().formData.put(setLimitButtonField(), "To Set Transfer Limit");

        ApiClient.postIncomingTransferComplete(getInstance().formData, new ErrorHandler() {
            @Override
            public void handle(String responseString, RequestStatus status) {
                if (status != null) {
                    LoginStatusResponse response = new LoginStatusResponse(false, status);
                    logResponse("postDataForRegisterOTP", response);
                    callback.onResponse(response);
                    return;
                }

                DOMResult resultNode = FormParser.parseHtml(responseString);

                if (FormParser.isResultEmpty(resultNode)) {
                    LoginStatusResponse response = new LoginStatusResponse(false, ErrorCodes.errorCode1001012);
                    logResponse("postDataForRegisterOTP", response);
                    callback.onResponse(response);
                    return;
                } else if (ConfirmPageParser2.hasMailAddressField(resultNode)) {
                    getInstance().formData = FormParser.extractFormParams(resultNode);
                    AnalyticsHelper.sendEvent("API", "postDataForRegisterOTP", "", 0l);
                    LoginStatusResponse loginStatusResponse = new LoginStatusResponse(true, null, LoginStatusResponse.ConfirmMode.MailConfirm);
                    callback.onResponse(loginStatusResponse);
                    return;
                } else if (ConfirmPageParser2.hasDayPayLimitField(resultNode)) {
                    getInstance().formData = FormParser.extractFormParams(resultNode);
                    AnalyticsHelper.sendEvent("API", "postDataForRegisterOTP", "", 0l);
                    LoginStatusResponse loginStatusResponse = new LoginStatusResponse(true, null, LoginStatusResponse.ConfirmMode.Normal);
                    callback.onResponse(loginStatusResponse);
                    return;
                } else {
                    getInstance().formData = FormParser.extractFormParams(resultNode);
                    String errmsg = ResponseChecker.getCommonError(resultNode);
                    if (!TextUtils.isEmpty(errmsg)) {
                        LoginStatusResponse response = new LoginStatusResponse(false, ErrorCodes.errorCode1002012, errmsg);
                        logResponse("postDataForRegisterOTP", response);
                        callback.onResponse(response);
                        return;
                    } else {
                        LoginStatusResponse response = new LoginStatusResponse(false, ErrorCodes.errorCode1002012);
                        logResponse("postDataForRegisterOTP", response);
                        callback.onResponse(response);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Posts the daily limit. When the reply offers the confirmation checkbox it chains straight
     * into postLimitAmtConfirm with the same callback, so the caller gets a single result from
     * whichever step ends the chain.
     */
    public static void postDataForLimitAmt(final String limitAmt, final ResponseCallback<ApiResult> callback) {
        if (config.AppConfig.bypassApi) {
            callback.onResponse(new ApiResult(true, null));
            return;
        }

        // The null-form error is a CredentialsResponse handed to an ApiResult callback.
        if (getInstance().formData == null) {
            CredentialsResponse response = new CredentialsResponse(false, ErrorCodes.errorCode1003031);
            logResponse("postDataForLimitAmt", response);
            callback.onResponse(response);
            return;
        }

        getInstance().formData.put(eventTargetField(), "");
        getInstance().formData.put(eventArgumentField(), "");
        // The key comes from ConfirmPageParser2, the same class that detected the field on the
        // earlier page.
        getInstance().formData.put(ConfirmPageParser2.dayPayLimitFieldName(), limitAmt);
        ApiClient.postDepositAmount(getInstance().formData, new ErrorHandler() {
            @Override
            public void handle(String responseString, RequestStatus status) {
                if (status != null) {
                    ApiResult response = new ApiResult(false, status);
                    logResponse("postDataForLimitAmt", response);
                    callback.onResponse(response);
                    return;
                }

                DOMResult resultNode = FormParser.parseHtml(responseString);

                if (FormParser.isResultEmpty(resultNode)) {
                    ApiResult response = new ApiResult(false, ErrorCodes.errorCode1001028);
                    logResponse("postDataForLimitAmt", response);
                    callback.onResponse(response);
                    return;
                } else {
                    if (ConfirmPageParser2.hasCheckConfField(resultNode)) {
                        getInstance().formData = FormParser.extractFormParams(resultNode);
                        postLimitAmtConfirm(callback);
                        return;
                    } else {
                        // Without the checkbox the page is an error, yet its fields still replace
                        // formData.
                        getInstance().formData = FormParser.extractFormParams(resultNode);
                        ApiResult response = new ApiResult(false, ErrorCodes.errorCode1002008Alt);
                        logResponse("postDataForLimitAmt", response);
                        callback.onResponse(response);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Ticks the confirmation checkbox and posts. Two replies count as success: a page with the
     * direct-banking field, or one with the before-using text. No bypass check is made here; under
     * bypass, postDataForLimitAmt returns before it can chain to this call.
     */
    public static void postLimitAmtConfirm(final ResponseCallback<ApiResult> callback) {
        if (getInstance().formData == null) {
            CredentialsResponse response = new CredentialsResponse(false, ErrorCodes.errorCode1003031);
            logResponse("postDataForLimitAmtConfirm", response);
            callback.onResponse(response);
            return;
        }

        getInstance().formData.put(eventTargetField(), "");
        getInstance().formData.put(eventArgumentField(), "");
        // The value on is what an HTML form sends for a ticked checkbox.
        getInstance().formData.put(ConfirmPageParser2.checkConfFieldName(), "on");
        ApiClient.postDepositConfirm(getInstance().formData, new ErrorHandler() {
            @Override
            public void handle(String responseString, RequestStatus status) {
                if (status != null) {
                    ApiResult response = new ApiResult(false, status);
                    logResponse("postDataForLimitAmtConfirm", response);
                    callback.onResponse(response);
                    return;
                }

                DOMResult resultNode = FormParser.parseHtml(responseString);

                if (FormParser.isResultEmpty(resultNode)) {
                    ApiResult response = new ApiResult(false, ErrorCodes.errorCode1001028);
                    logResponse("postDataForLimitAmtConfirm", response);
                    callback.onResponse(response);
                    return;
                } else if (ConfirmPageParser2.hasDirectBankingField(resultNode)) {
                    getInstance().formData = FormParser.extractFormParams(resultNode);
                    AnalyticsHelper.sendEvent("API", "postDataForLimitAmtConfirm", "", 0l);
                    ApiResult response = new ApiResult(true, null);
                    callback.onResponse(response);
                    return;
                } else if (ConfirmPageParser2.hasBeforeUsingText(resultNode)) {

                    // On the before-using page, an active registration keeps the new form;
                    // otherwise the API host's cookies are cleared and formData stays as it was
                    // posted. Both paths report success.
                    if (PageParser.parseRegistrationStatus(resultNode).isActive()) {
                        getInstance().formData = FormParser.extractFormParams(resultNode);
                    } else {
                        HttpManager.clearCookies(URI.create(ApiClient.apiBase()));
                    }

                    AnalyticsHelper.sendEvent("API", "postDataForLimitAmtConfirm", "", 0l);
                    ApiResult response = new ApiResult(true, null);
                    callback.onResponse(response);
                    return;
                } else {
                    getInstance().formData = FormParser.extractFormParams(resultNode);
                    ApiResult response = new ApiResult(false, ErrorCodes.errorCode1002008Alt);
                    logResponse("postDataForLimitAmtConfirm", response);
                    callback.onResponse(response);
                    return;
                }
            }
        });

    }


    /**
     * 再会②の初回のPOSTアクセス
     */
    public static void postRegister2(final LogonFormParams logonFormParams, final ResponseCallback<ExtendedResponse> callback) {
        if (config.AppConfig.bypassApi) {
            callback.onResponse(new ExtendedResponse(true, null));
            return;
        }
        // Needs a stored form; otherwise it fails with 1003008 without posting.
        if (getInstance().formData == null) {
            ExtendedResponse response = new ExtendedResponse(false, ErrorCodes.errorCode1003008);
            logResponse("postDataForRegister2", response);
            callback.onResponse(response);
            return;
        }

        getInstance().formData.put(eventTargetField(), "");
        getInstance().formData.put(eventArgumentField(), "");
        getInstance().formData.remove("");
        // Posts with the app-approve button key present and the logon-ID-identical key absent.
        // postRegister2LogOnIdCheck does the reverse, so each of the two posts carries only one of
        // the two button keys.
        getInstance().formData.put(appApproveButtonField(), "");
        getInstance().formData.remove(logonIdIdenticalButtonField());

        // populateRequestMap adds the user's logon fields to the stored form, and the map it
        // returns is posted.
        ApiClient.postIncomingTransferConfirm(logonFormParams.populateRequestMap(getInstance().formData), new ErrorHandler() {
            @Override
            public void handle(String responseString, RequestStatus status) {
                if (status != null) {
                    ExtendedResponse response = new ExtendedResponse(false, status);
                    logResponse("postDataForRegister2", response);
                    callback.onResponse(response);
                    return;
                }

                DOMResult resultNode = FormParser.parseHtml(responseString);

                if (FormParser.isResultEmpty(resultNode)) {
                    ExtendedResponse response = new ExtendedResponse(false, ErrorCodes.errorCode1001012);
                    logResponse("postDataForRegister2", response);
                    callback.onResponse(response);
                    return;
                }

                // A non-empty result text is the sign of success and is handed to the caller as
                // the extra value; null or empty falls through to the error branch.
                String regNumber = LogonPageParser.extractResultText(resultNode);
                if (regNumber != null && regNumber.length() > 0) {
                    ExtendedResponse response = new ExtendedResponse(true, null);
                    AnalyticsHelper.sendEvent("API", "postDataForRegister2", "", 0l);
                    response.setExtra(regNumber);
                    getInstance().formData = FormParser.extractFormParams(resultNode);
                    callback.onResponse(response);
                    return;
                } else {

                    // The reply page's fields replace formData on both success and failure.
                    getInstance().formData = FormParser.extractFormParams(resultNode);
                    String errmsg = ResponseChecker.getCommonError(resultNode);
                    if (!TextUtils.isEmpty(errmsg)) {
                        ExtendedResponse response = new ExtendedResponse(false, ErrorCodes.errorCode1002012, errmsg);
                        logResponse("postDataForRegister2", response);
                        callback.onResponse(response);
                        return;
                    } else {
                        ExtendedResponse response = new ExtendedResponse(false, ErrorCodes.errorCode1002012);
                        logResponse("postDataForRegister2", response);
                        callback.onResponse(response);
                        return;
                    }
                }
            }
        });
    }


    /**
     * Reports a failure twice: an analytics event with the message and the error code as its
     * value, and a non-fatal exception recorded in Crashlytics labelled with the step name. It
     * reads getError().getCode(), so it needs a response holding an error; every call here passes
     * a failed result built with a status or error code.
     */
    private static void logResponse(String functionName, ApiResult response) {
        AnalyticsHelper.sendEvent("API", functionName, response.getMessage(), (long) response.getError().getCode());
        FirebaseCrashlytics.getInstance().recordException(new RuntimeException(functionName + ":" + response.getMessage()));
    }

//再会②ログオンIDを使用する、のチェックボックスON
    public static void postRegister2LogOnIdCheck(final LogonFormParams logonFormParams, final ResponseCallback callback) {
        if (config.AppConfig.bypassApi) {
            callback.onResponse(new ApiResult(true, null));
            return;
        }

        // The callback is a raw ResponseCallback, so its result type goes unchecked; a missing
        // form fails with 1003013.
        if (getInstance().formData == null) {
            ApiResult response = new ApiResult(false, ErrorCodes.errorCode1003013);
            logResponse("postDataForRegister2LogOnIdCheck", response);
            callback.onResponse(response);
            return;
        }

        // Counts fields before this method adds the event keys or swaps the button keys, and the
        // reply is later compared against this count. Example: a stored form of 12 fields passes
        // only if the reply page also yields 12.
        final int paramSize = getInstance().formData.size();

        getInstance().formData.put(eventTargetField(), "");
        getInstance().formData.put(eventArgumentField(), "");
        getInstance().formData.remove("");
        // The reverse of postRegister2: the approve key is dropped and the logon-ID-identical key
        // is posted empty.
        getInstance().formData.remove(appApproveButtonField());
        getInstance().formData.put(logonIdIdenticalButtonField(), "");

        ApiClient.postIncomingTransferConfirm(logonFormParams.populateRequestMap(getInstance().formData), new ErrorHandler() {
            @Override
            public void handle(String responseString, RequestStatus status) {
                if (status != null) {
                    ApiResult response = new ApiResult(false, status);
                    logResponse("postDataForRegister2LogOnIdCheck", response);
                    callback.onResponse(response);
                    return;
                }

                DOMResult resultNode = FormParser.parseHtml(responseString);

                if (FormParser.isResultEmpty(resultNode)) {
                    ApiResult response = new ApiResult(false, ErrorCodes.errorCode1001013);
                    logResponse("postDataForRegister2LogOnIdCheck", response);
                    callback.onResponse(response);
                    return;
                }

                // An explicit error message on the page is checked first, and in that case the
                // page's fields replace formData.
                String errmsg = ConfirmPageParser2.parseErrorMessage(resultNode);
                if (!TextUtils.isEmpty(errmsg)) {
                    getInstance().formData = FormParser.extractFormParams(resultNode);
                    ApiResult response = new ApiResult(false, ErrorCodes.errorCode1002013, errmsg);
                    logResponse("postDataForRegister2LogOnIdCheck", response);
                    callback.onResponse(response);
                    return;
                } else {

                    //フォーム項目数が送信前と同じであれば成功とみなす
                    Map<String, String> params = FormParser.extractFormParams(resultNode);
                    // When the count differs or the form fails to parse, formData keeps the map
                    // that was just posted and the caller gets 1002013 with the common error text.
                    if (params != null && paramSize == params.size()) {

                        getInstance().formData = params;
                        AnalyticsHelper.sendEvent("API", "postDataForRegister2LogOnIdCheck", "", 0l);
                        callback.onResponse(new ApiResult(true, null));
                        return;
                    }

                    ApiResult response = new ApiResult(false, ErrorCodes.errorCode1002013, ResponseChecker.getCommonError(resultNode));
                    logResponse("postDataForRegister2LogOnIdCheck", response);
                    callback.onResponse(response);
                    return;
                }
            }
        });
    }

    /**
     * Field-name helpers build a new String from a fixed char array on each call; these two event
     * keys are public, the rest are private to this class.
     */
    public static final String eventTargetField() {
        return new String(new char[]{'_', '_', 'E', 'V', 'E', 'N', 'T', 'T', 'A', 'R', 'G', 'E', 'T'});
    }

    public static final String eventArgumentField() {
        return new String(new char[]{'_', '_', 'E', 'V', 'E', 'N', 'T', 'A', 'R', 'G', 'U', 'M', 'E', 'N', 'T'});
    }

    /**
     * Used only by postRegisterWaitingApprove, together with appPollingResultField, idTokenField
     * and exceptionMethodField.
     */
    private static final String accessTokenField() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'h', 'i', 'd', 'A', 'c', 'c', 'e', 's', 's', 'T', 'o', 'k', 'e', 'n'});
    }

    /**
     * Used only by postDataForEmailConfirm.
     */
    private static final String mailAddressField() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 't', 'x', 't', 'M', 'a', 'i', 'l', 'A', 'd', 'd', 'r', 'e', 's', 's'});
    }

    private static final String appApproveButtonField() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'b', 't', 'n', 'A', 'p', 'p', 'A', 'p', 'p', 'r', 'o', 'v', 'e'});
    }

    private static final String logonIdIdenticalButtonField() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'b', 't', 'n', 'L', 'o', 'g', 'o', 'n', 'I', 'd', 'I', 'd', 'e', 'n', 't', 'i', 'c', 'a', 'l'});
    }

    private static final String appPollingResultField() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'h', 'i', 'd', 'A', 'p', 'p', 'P', 'o', 'l', 'l', 'i', 'n', 'g', 'R', 'e', 's', 'u', 'l', 't'});
    }

    private static final String idTokenField() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'h', 'i', 'd', 'I', 'd', 'T', 'o', 'k', 'e', 'n'});
    }

    private static final String exceptionMethodField() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'E', 'x', 'c', 'T', 'r', 'a', 'n', 'O', 'r', 'N', 'o', 't', 'M', 'e', 't', 'h', 'd'});
    }

    /**
     * Used only by postDataForRegisterOTP, alongside setLimitButtonField.
     */
    private static final String otpField() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 't', 'x', 't', 'O', 'T', 'P'});
    }

    private static final String setLimitButtonField() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'b', 't', 'n', 'P', 'a', 'y', 'L', 'm', 't', 'A', 'm', 't', 'S', 'e', 't'});
    }

    private static final String htmlYnField() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'l', 's', 'v', 'H', 't', 'm', 'l', 'Y', 'N', '$', 'c', 't', 'r', 'l', '1', '$', 'r', 'a', 'd', 'H', 't', 'm', 'l', 'Y', 'N'});
    }

    /**
     * Ticked with on by postAuthSeal.
     */
    private static final String agreeCheckboxField() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'c', 'h', 'k', 'A', 'g', 'r', 'e', 'e'});
    }

    /**
     * Path segment between ApiClient.rootPath() and the parsed confirmation number in the image
     * URLs built by handleRegister1Response; public so other classes can build the same URLs.
     */
    public static final String cardNumberImagePath() {
        return new String(new char[]{'/', 'S', 'B', '/', 'c', 'o', 'm', 'm', 'o', 'n', '/', 'i', 'm', 'g', '/', 'i', 'm', 'g', '_', 'c', 'a', 'r', 'd', '_', 'n', 'u', 'm', 'b', 'e', 'r', '_'});
    }

    /**
     * Creates the single instance on first use, and all formData reads and writes go through it.
     */
    public static RegisterApi getInstance() {
        if (instance == null) {
            instance = new RegisterApi();
        }
        return instance;
    }

    /**
     * 再会② 本人認証シール通知
     */
    public static void postAuthSeal(final ResponseCallback<CredentialsResponse> callback) {
        // No bypass check here. Needs a stored form; otherwise it fails with 1003031, the same
        // code the limit steps use.
        if (getInstance().formData == null) {
            CredentialsResponse response = new CredentialsResponse(false, ErrorCodes.errorCode1003031);
            logResponse("postDataForAuthSeal", response);
            callback.onResponse(response);
            return;
        }

        getInstance().formData.put(eventTargetField(), "");
        getInstance().formData.put(eventArgumentField(), "");
        // Presses the agree button with its fixed label and ticks the agree checkbox, so the reply
        // can be judged like postDataForRegister1's.
        getInstance().formData.put(ConfirmPageParser2.agreeButtonFieldName(), "次へ");
        getInstance().formData.put(agreeCheckboxField(), "on");

        ApiClient.postReturnHome(getInstance().formData, new ErrorHandler() {
            @Override
            public void handle(String responseString, RequestStatus status) {
                if (status != null) {
                    CredentialsResponse response = new CredentialsResponse(false, status);
                    logResponse("postDataForAuthSeal", response);
                    callback.onResponse(response);
                    return;
                }

                // Failures from the shared handler are logged under postDataForRegister1, not
                // postDataForAuthSeal.
                handleRegister1Response(responseString, callback);
            }
        });
    }


    /**
     * Copies the approval-polling values into the stored form and posts it; success means the
     * reply holds the OTP field that postDataForRegisterOTP fills next.
     */
    public static void postRegisterWaitingApprove(final ApprovalPollingResponse idResponse, final ResponseCallback<ApiResult> callback) {
        // No null check is made, so formData must already hold a page; with a null map the first
        // put throws NullPointerException. A polling response made with the two-argument
        // constructor supplies null values.
        Map<String, String> formData = getInstance().formData;
        formData.put(appPollingResultField(), idResponse.getAppPollingResult());
        formData.put(idTokenField(), idResponse.getIdToken());
        formData.put(accessTokenField(), idResponse.getAccessToken());
        // The exception-method key is posted empty.
        formData.put(exceptionMethodField(), "");

        ApiClient.postSecurityAnswer(formData, new ErrorHandler() {
            @Override
            public void handle(String responseString, RequestStatus status) {
                if (status != null) {
                    ApiResult response = new ApiResult(false, status);

                    logResponse("postRegisterWaitingApproveComplete", response);
                    callback.onResponse(response);
                    return;
                }

                DOMResult resultNode = FormParser.parseHtml(responseString);

                if (FormParser.isResultEmpty(resultNode)) {
                    // An empty reply also clears the API host's cookies before failing with
                    // 1001032.
                    HttpManager.clearCookies(URI.create(ApiClient.apiBase()));
                    ApiResult response = new ApiResult(false, ErrorCodes.errorCode1001032);

                    logResponse("postRegisterWaitingApproveComplete", response);
                    callback.onResponse(response);
                    return;
                } else if (ConfirmPageParser2.hasOtpField(resultNode)) {
                    getInstance().formData = FormParser.extractFormParams(resultNode);
                    AnalyticsHelper.sendEvent("API", "postRegisterWaitingApproveComplete", "", 0l);
                    ApiResult loginStatusResponse = new ApiResult(true, null);
                    callback.onResponse(loginStatusResponse);
                    return;
                } else {
                    // On this failure formData is not replaced, so it keeps the map holding the
                    // polling values.
                    ApiResult response = new ApiResult(false, ErrorCodes.errorCode1002042, ResponseChecker.getCommonError(resultNode));

                    logResponse("postRegisterWaitingApproveComplete", response);
                    callback.onResponse(response);
                    return;
                }
            }
        });
    }
}
