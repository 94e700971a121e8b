/*
 * Turns a failed RequestStatus into one modal dialog. The public entry points optionally replace
 * the error's label and then call handleError, which asks checkEachError to pick a specific dialog
 * and shows the generic common message only when checkEachError returns true. Most specific
 * dialogs go through showCallCenterDialog and showErrorDialog, which build a DisplayDialog2 from
 * ParserJson texts; its OK button runs the action of the ErrorDialogInfo that findSevenError
 * matched from the error catalog. One 4,000,000-range code opens a cash card dialog instead; its
 * buttons post a forced transition and log out and restart on success.
 */
package app.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import app.callback.ClearCallback;
import app.dialog.AfterChangeDebitDialog;
import app.dialog.DisplayDialog2;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.ActivityCallCenter;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.BrowserUtils;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ResourceUtil;
import jp.co.obvotra.money.utils.ObvoTraUtils;

/**
 * Turns a RequestStatus into one modal dialog. Codes are grouped by million: 1,000,000–1,999,999 and
 * 5,000,000–5,999,999 (plus -10000) are looked up in the error catalog by label.
 * 2,000,000–2,999,999 always get the logon browser dialog. In 4,000,000–4,999,999 only two codes
 * are handled. Anything left unhandled gets the generic common message.
 */
public class ErrorHandler2 {
    private static String TAG = ErrorHandler2.class.toString();

    /**
     * Returns false once it has shown a dialog and true when nothing matched, so the caller shows
     * the generic message. For example, code 2500000 fails the first negated range test, is caught
     * by the second, and reaches the logon dialog at the else branch; 3500000 passes both
     * negations but is in neither the 4M nor the 5M range, so it returns true; 1500000 with an
     * empty label also returns true.
     */
    private static boolean checkEachError(RequestStatus error, Context context, boolean isSetLogon, ClearCallback callback) {

        boolean wantToProcess = true;
        AppLog.logInfo("XmlPullParserSample", "checkEachError:error.getCode():" + error.getCode());
        AppLog.logInfo("XmlPullParserSample", "checkEachError:error.getScrapingMessage():" + error.getLabel());
        // The negation sends codes in [1000000, 2000000) to the final else branch, which handles
        // them only by catalog lookup.
        if (!(2000000 > error.getCode() && error.getCode() >= 1000000)) {
            if (!(3000000 > error.getCode() && error.getCode() >= 2000000)) {
                if ((5000000 > error.getCode() && error.getCode() >= 4000000)) {

                    // Codes in the 4M range other than these two constants leave wantToProcess
                    // true and get the generic message.
                    if (error.getCode() == ErrorCodes.errorCode4011005.getCode()) {
                        CommonApplication commonApp = (CommonApplication) context.getApplicationContext();
                        String pcLanguage = commonApp.getOptLanguage();

                        // Empty leading fields with a Browser action, so the OK button opens the
                        // transfer-type page for the app's current language; the last argument
                        // supplies the OK button text.
                        ErrorDialogInfo errorInfo = new ErrorDialogInfo("", "", "", ResourceUtil.getFixedString("ex_string_6"), Action.Browser.withValue(ApiClient.buildTransferTypePath(pcLanguage)), ResourceUtil.getFixedString("exdialog_string_6"));
                        showCallCenterDialog(error.getCode(), errorInfo.message, errorInfo.callCenterText, errorInfo, context, callback);

                        wantToProcess = false;
                    } else if (error.getCode() == ErrorCodes.errorCode4013035.getCode()) {
                        showRegisterCashCardDialog(context, isSetLogon);
                        wantToProcess = false;
                    }
                } else if ((6000000 > error.getCode() && error.getCode() >= 5000000) || error.getCode() == -10000) {
                    // An empty label in this range shows nothing here and falls through to the
                    // generic message.
                    if (!TextUtils.isEmpty(error.getLabel())) {
                        // This label shows the my-number popup instead of a catalog dialog and
                        // returns at once, skipping the lookup.
                        if (error.getLabel().equalsIgnoreCase("880101S5408")) {
                            CommonApplication commonApplication = new CommonApplication();
                            ParserJson parserJson = new ParserJson(context, commonApplication.getOptLanguage());
                            DialogUtil.showMyNumberPopup((Activity) context, parserJson);
                            wantToProcess = false;
                            return wantToProcess;
                        }
                        ErrorDialogInfo errorInfo = findSevenError(context, error.getLabel());
                        if (errorInfo != null) {

                            // Replaces the catalog entry's code with the label actually received,
                            // so the log line below records the server label even when the match
                            // came from a pattern.
                            errorInfo.code = error.getLabel();

                            AppLog.logInfo(TAG, "raise error is sevenError exists --------- code:" + errorInfo.code + " displayMsg:" + errorInfo.message + " type:" + errorInfo.action);

                            // For these three actions the null call-center text makes
                            // showCallCenterDialog fall back to its default OK label.
                            if (errorInfo.action.equals(Action.Close)) {
                                errorInfo.callCenterText = null;
                            } else if (errorInfo.action.equals(Action.LogonSetting)) {
                                errorInfo.callCenterText = null;
                            } else if (errorInfo.action.equals(Action.RegisterLogonSetting)) {
                                errorInfo.callCenterText = null;
                            }

                            String displayMsg = errorInfo.message;
                            // A non-empty note is added on its own line in parentheses, for
                            // example message "A" and note "B" give "A\n(B)".
                            if (errorInfo.note.length() > 0)
                                displayMsg = errorInfo.message + "\n(" + errorInfo.note + ")";

                            showCallCenterDialog(error.getCode(), displayMsg, errorInfo.callCenterText, errorInfo, context, callback);
                        } else {
                            // A label with no catalog match gets the common message tagged
                            // ERROR_050; with a null errorInfo the dialog hides its cancel button
                            // and OK only runs the callback.
                            String displayMsg = ResourceUtil.getFixedString("dbsErrorMessageCommon") + "\n(ERROR_050)";
                            showCallCenterDialog(error.getCode(), displayMsg, null, null, context, callback);
                        }
                        wantToProcess = false;
                    }
                }
            } else {
                // Every code in the 2M range gets this dialog whatever its label; OK opens a
                // browser at the fixed URL string.
                String displayMsg = ResourceUtil.getFixedString("nanacoErrorMessageLogon");
                ErrorDialogInfo errorInfo = new ErrorDialogInfo("", "", "", displayMsg, Action.Browser.withValue(ResourceUtil.getFixedString("ex_add_0617_at_0622_string_11")), ResourceUtil.getFixedString("exx2_string_256"));
                showCallCenterDialog(error.getCode(), errorInfo.message, errorInfo.callCenterText, errorInfo, context, callback);

                wantToProcess = false;
            }
        } else {
            // Unlike the 5M branch, a missing or unmatched label here gets no ERROR_050 dialog and
            // falls through to the generic message.
            if (!TextUtils.isEmpty(error.getLabel())) {
                ErrorDialogInfo errorInfo = findSevenError(context, error.getLabel());
                if (errorInfo != null) {

                    AppLog.logInfo(TAG, "raise error is sevenError exists --------- code:" + errorInfo.code + " displayMsg:" + errorInfo.message + " type:" + errorInfo.action);

                    // Session timeout errors end the current logon session
                    if (errorInfo.message.equalsIgnoreCase("dbsErrorMessageSessionTimeOut")
                            || errorInfo.message.equalsIgnoreCase("exx2_string_168")
                            || errorInfo.pattern.equalsIgnoreCase("\u4e00\u5b9a\u6642\u9593\u4ee5\u4e0a\u64cd\u4f5c\u304c\u884c\u308f\u308c\u306a\u304b\u3063\u305f\u7b49\u306e\u7406\u7531\u306b\u3088\u308a")) {
                        // Runs before the dialog is shown, for entries whose message key is one of
                        // the two session time-out keys or whose pattern equals the fixed string
                        // above.
                        LogonApi.clearLocalSession();
                    }

                    if (errorInfo.action.equals(Action.Close)) {
                        errorInfo.callCenterText = null;
                    } else if (errorInfo.action.equals(Action.LogonSetting)) {
                        errorInfo.callCenterText = null;
                    } else if (errorInfo.action.equals(Action.RegisterLogonSetting)) {
                        errorInfo.callCenterText = null;
                    }

                    String displayMsg = errorInfo.message;
                    if (errorInfo.note.length() > 0)
                        displayMsg = errorInfo.message + "\n(" + errorInfo.note + ")";

                    showCallCenterDialog(error.getCode(), displayMsg, errorInfo.callCenterText, errorInfo, context, callback);
                    wantToProcess = false;
                }
            }
        }

        return wantToProcess;
    }

    /**
     * Searches in three passes and returns the first hit, so an earlier pass wins over a later one
     * and list order decides within a pass: exact equality with an entry's code or pattern, then
     * substring containment, then regular expressions from the pattern list. For example, a label
     * "X1 detail" misses an entry coded "X1" in the first pass but matches it in the second.
     * Returns null when no pass matches; both callers here pass a non-empty label.
     */
    public static ErrorDialogInfo findSevenError(Context context, String errorMessage) {
        for (ErrorDialogInfo errorInfo : ErrorCatalog.buildErrorList(context)) {
            if (!TextUtils.isEmpty(errorInfo.code) && errorMessage.equals(errorInfo.code)) {
                return errorInfo;
            }
            if (!TextUtils.isEmpty(errorInfo.pattern) && errorMessage.equals(errorInfo.pattern)) {
                return errorInfo;
            }
        }
        for (ErrorDialogInfo errorInfo : ErrorCatalog.buildErrorList(context)) {
            if (!TextUtils.isEmpty(errorInfo.code) && errorMessage.contains(errorInfo.code)) {
                return errorInfo;
            }
            if (!TextUtils.isEmpty(errorInfo.pattern) && errorMessage.contains(errorInfo.pattern)) {
                return errorInfo;
            }
        }
        // String.matches must cover the whole label, while codes go through
        // JapaneseStringUtils.matchesRegex.
        for (ErrorDialogInfo errorInfo : ErrorCatalog.buildPatternErrorList()) {
            if (!TextUtils.isEmpty(errorInfo.code) && JapaneseStringUtils.matchesRegex(errorMessage, errorInfo.code)) {
                return errorInfo;
            }
            if (!TextUtils.isEmpty(errorInfo.pattern) && errorMessage.matches(errorInfo.pattern)) {
                return errorInfo;
            }
        }
        return null;
    }

    /**
     * Fills three ParserJson text objects (the message, the OK button and the close button) and
     * passes them in that order to DisplayDialog2. The OK handler runs the callback first and then
     * the entry's action; the cancel handler runs the callback and dismisses.
     */
    private static void showErrorDialog(
            final Activity context,
            final Intent callCenterIntent,
            String optLanguage,
            String message,
            String okButton,
            final ErrorDialogInfo errorInfo, ClearCallback callback
    ) {
        ParserJson parserJson = new ParserJson(context, optLanguage);
        CommonObject common_custom_text = parserJson.getData().logon_help_guide_label;

        // Turns two-character backslash-n sequences in catalog text into real line breaks.
        common_custom_text.setText(message.replace("\\n", "\n"));

        CommonObject common_forget_password = parserJson.getData().logon_help_seven_web_button;

        common_forget_password.setText(okButton);

        CommonObject common_cancel = parserJson.getData().logon_help_close_button;

        List<CommonObject> data = new ArrayList<>();
        data.add(common_custom_text);
        data.add(common_forget_password);
        data.add(common_cancel);

        // The cancel button is hidden when there is no catalog entry or the action is Close, so
        // only entries with another action offer both buttons.
        Boolean hiddenCancel = errorInfo != null ? errorInfo.action == Action.Close : true;

        final DisplayDialog2 customDialog = new DisplayDialog2(context, data, "CheckVersion", hiddenCancel);
        // Back presses and outside taps cannot close it; one of the buttons must be used.
        customDialog.setCancelable(false);

        customDialog.setOkListener(new DisplayDialog2.OkListener() {

            @Override
            public void OnClickListener() {
                if (callback != null) callback.onClear();

                if (errorInfo != null) {
                    // Only Browser (when it has a non-empty URL) and Support do anything; Close,
                    // LogonSetting and RegisterLogonSetting just log.
                    switch (errorInfo.action) {
                        case Close:
                            break;
                        case Browser:
                            AppLog.logInfo("dialogWhenErrorScraping", "processForEachCommonErrorType --------- Browser error:" + String.valueOf(errorInfo) + " url:" + errorInfo.action.value);
                            if (!TextUtils.isEmpty(errorInfo.action.value))
                                BrowserUtils.openUrl(errorInfo.action.value);
                            break;
                        case LogonSetting:
                            AppLog.logInfo("dialogWhenErrorScraping", "processForEachCommonErrorType --------- LogonSetting");
                            break;
                        case RegisterLogonSetting:
                            AppLog.logInfo("dialogWhenErrorScraping", "processForEachCommonErrorType --------- RegisterLogonSetting");
                            break;
                        case Support:
                            AppLog.logInfo("dialogWhenErrorScraping", "processForEachCommonErrorType --------- Support");
                            context.startActivity(callCenterIntent);
                            break;
                    }
                }
            }
        });

        customDialog.setCancelListener(new DisplayDialog2.CancelListener() {
            @Override
            public void OnClickListener() {
                if (callback != null) callback.onClear();
                customDialog.dismiss();
            }
        });
        // An exception from show() is recorded to Crashlytics as a RuntimeException and swallowed,
        // so the caller carries on without a dialog.
        try {
            customDialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics
                    .recordException(new RuntimeException("dialogWhenErrorScraping : " + e.getMessage()));
        }
    }

    /**
     * The context must be an Activity whose application is a CommonApplication, or the casts throw
     * ClassCastException. An empty or null call-center text gives the default OK label, and the
     * Intent opens the call center screen if the entry's action is Support.
     */
    private static void showCallCenterDialog(int errorCode, String message, String callCenterText, ErrorDialogInfo errorInfo, Context context, ClearCallback callback) {

        String okButton = TextUtils.isEmpty(callCenterText) ? ResourceUtil.getFixedString("exdialog_string_1") : callCenterText;
        CommonApplication commonApp = (CommonApplication) context.getApplicationContext();
        String pcLanguage = commonApp.getOptLanguage();

        Intent intent = new Intent(context, ActivityCallCenter.class);

        showErrorDialog((Activity) context, intent, pcLanguage, message, okButton, errorInfo, callback);
    }

    public interface ErrorCallback {
    }

    public void onEvent(ErrorCallback event) {
    }

    /**
     * Logs the error, then shows the generic common message only when checkEachError did not
     * already show a dialog.
     */
    private static void handleError(RequestStatus error, Context context, boolean isSetLogon, ClearCallback callback) {

        boolean wantToProcess;
        AppLog.logInfo(TAG, "raise error ---- code:" + error.getCode() + " message:" + error.getMessage() + " ScrapingMessage:" + error.getLabel());
        wantToProcess = checkEachError(error, context, isSetLogon, callback);

        if (!wantToProcess) return;

        showCallCenterDialog(error.getCode(), ResourceUtil.getFixedString("dbsErrorMessageCommon"), null, null, context, callback);
    }

    /**
     * Builds the full-screen cash card dialog on the UI thread. Both buttons show a loading dialog
     * and post the DebitCardForm form through LogonApi.postForceTransition1; on success they close
     * both dialogs and log out and restart. They differ on failure, as noted below.
     */
    private static void showRegisterCashCardDialog(final Context context, final boolean isSetLogon) {
        CommonApplication commonApplication = new CommonApplication();
        final ParserJson parserJson = new ParserJson(context, commonApplication.getOptLanguage());
        parserJson.getData().dialog_register_cash_card_title.getText();
        parserJson.getData().dialog_register_cash_card_description.getText();
        parserJson.getData().ok.getText();
        parserJson.getData().dialog_call_telephone_center_button.getText();

        AnalyticsHelper.trackPageView("Debit Register Cash Card");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AfterChangeDebitDialog afterChangeDialog = new AfterChangeDebitDialog(context, parserJson.getData().dialog_register_cash_card_title, parserJson.getData().dialog_register_cash_card_description, parserJson.getData().ok, parserJson.getData().dialog_call_telephone_center_button);
                // requestWindowFeature has to come before setContentView, or Android throws when
                // the content is added.
                afterChangeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                afterChangeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                afterChangeDialog.setContentView(R.layout.after_change_debit_dialog);
                afterChangeDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                afterChangeDialog.setOkListener(new AfterChangeDebitDialog.OkListener() {

                    @Override
                    public void OnClickListener() {
                        final LoadingDialog loadingDialog = new LoadingDialog(context);
                        loadingDialog.show();
                        LogonApi.postForceTransition1(DebitCardForm.getInstance().formDom, new ResponseCallback<FlagResponse>() {
                            @Override
                            public void onResponse(FlagResponse response) {
                                // On failure the cash card dialog stays open; a response error is
                                // shown on the UI thread, and otherwise the form's clear callback
                                // runs if one is set.
                                if (response != null && response.isSuccess()) {
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    afterChangeDialog.dismiss();
                                    ObvoTraUtils.logoutAndRestart((Activity) context);

                                } else {
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    if (response != null && response.getError() != null) {
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                response.showError(context, false);
                                            }
                                        });
                                    } else {
                                        if (DebitCardForm.getInstance().callback != null)
                                            DebitCardForm.getInstance().callback.onClear();
                                    }
                                }
                            }
                        });
                        // Sent once postForceTransition1 returns, whatever the response is.
                        AnalyticsHelper.sendButtonEvent(3400, 0L);
                    }
                });
                afterChangeDialog.setCallCenterListener(new AfterChangeDebitDialog.CallCenterListener() {
                    @Override
                    public void OnClickListener() {
                        final LoadingDialog loadingDialog = new LoadingDialog(context);
                        loadingDialog.show();
                        LogonApi.postForceTransition1(DebitCardForm.getInstance().formDom, new ResponseCallback<FlagResponse>() {
                            @Override
                            public void onResponse(FlagResponse response) {
                                if (response != null && response.isSuccess()) {
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    afterChangeDialog.dismiss();
                                    ObvoTraUtils.logoutAndRestart((Activity) context);
                                } else {
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                        // The logon preference is set only when isSetLogon is true
                                        // and the loading dialog was still showing.
                                        if (isSetLogon) {
                                            AppPreferences2 appPreferences2 = new AppPreferences2(context);
                                            appPreferences2.setAppLogon(true);
                                        }
                                    }
                                    // Unlike the OK button, a failure here closes the cash card
                                    // dialog; with no response error it then opens the call center
                                    // with isMainScreen false.
                                    afterChangeDialog.dismiss();
                                    if (response != null && response.getError() != null) {
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                response.showError(context, false);
                                            }
                                        });
                                    } else {
                                        context.startActivity(new Intent(context, ActivityCallCenter.class)
                                                .putExtra("isMainScreen", false));
                                    }
                                }
                            }
                        });
                        AnalyticsHelper.sendButtonEvent(3401, 0L);
                    }
                });
                afterChangeDialog.show();
            }
        });
    }

    /**
     * Passes the error's own label as the message, so the label is kept as it is and no clear
     * callback is run.
     */
    public static void processError(final RequestStatus error, Context context, boolean isSetLogon) {
        processErrorWithMessage(error, error.getLabel(), context, isSetLogon, null);
    }

    /**
     * A non-empty message replaces the error's label before handling; a null or empty one keeps
     * the existing label for the catalog lookup.
     */
    public static void processErrorWithMessage(RequestStatus error, String message, Context context, boolean isSetLogon, ClearCallback callback) {
        if (!TextUtils.isEmpty(message))
            error.setLabel(message);
        handleError(error, context, isSetLogon, callback);
    }
}
