/*
 * Turns failed API responses into user-facing dialogs by looking up error keys with
 * ErrorHandler2.findSevenError, and reports each dialog it shows to analytics and Crashlytics.
 * showApiError and showErrorWithMessageId first check for a network connection. They then try a
 * key built from the response, fall back to a key built from the HTTP status alone, and finally
 * fall back to a generic message, so a miss at one level drops to the next. Every dialog path
 * except the offline one goes through logAndReport before the dialog is shown.
 */
package jp.co.obvotra.money.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.network.ErrorDialogInfo;
import app.network.ErrorHandler2;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.api_new.response.ErrorResponse;
import jp.co.obvotra.money.api_new.response.LocationDataResponse;
import jp.co.obvotra.money.model.ParserJson;

public class ApiErrorHandler {

    /**
     * The response's error string is used directly as the lookup key. Returns true whenever that
     * string is non-null, even if no entry matched and no dialog appeared; false means the
     * response carried no error.
     */
    public static boolean showLocationError(Activity activity, String gaKey, LocationDataResponse locationDataResponse, DialogUtil.OkCallback callback){
        if (locationDataResponse.getError()!=null){
            showKeyedError(activity, locationDataResponse.getError(), gaKey, callback);
            return true;
        }
        return false;
    }

    /**
     * True only when the response has an error object whose message ID equals one of the four
     * listed IDs, ignoring case; a null response or a null error gives false.
     */
    public static boolean isSessionError(ErrorResponse errorResponse) {
        return errorResponse != null && errorResponse.getError() != null &&
                (errorResponse.getError().getMessageId().equalsIgnoreCase("880101S7001") ||
                        errorResponse.getError().getMessageId().equalsIgnoreCase("880101S7153") ||
                        errorResponse.getError().getMessageId().equalsIgnoreCase("880101S7154") ||
                        errorResponse.getError().getMessageId().equalsIgnoreCase("880101S7155"));
    }

    /**
     * Returns true only after reporting and showing the dialog for a found entry; on a miss it
     * does nothing and returns false, leaving any fallback to the caller.
     */
    public static boolean showKeyedError(Activity activity, String errorCode, String gaKey, DialogUtil.OkCallback callback) {
        ErrorDialogInfo errorInfo = ErrorHandler2.findSevenError(activity, errorCode);
        if (errorInfo != null) {
            logAndReport(gaKey, errorCode);
            DialogUtil.showWebLogonError(activity, errorInfo, callback);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows an error dialog based on API error response details.
     * It logs the event and displays an appropriate error message.
     */
    public static void showApiError(Activity activity, ErrorResponse errorResponse, DialogUtil.OkCallback callback) {
        // When offline, the no-network dialog replaces the API error entirely and nothing is
        // reported.
        if (showNoNetworkIfOffline(activity)) {
            return;
        }

        // Keyed lookup first; on a miss, showHttpError tries the status-only key and then the
        // generic message.
        String errorKey = buildErrorKey(errorResponse);
        ErrorDialogInfo errorInfo = ErrorHandler2.findSevenError(activity, errorKey);
        if (errorInfo != null) {
            logAndReport(errorResponse.getKeyGa(), errorKey);
            DialogUtil.showWebLogonError(activity, errorInfo, callback);
        } else {
            showHttpError(activity, errorResponse.getStatusCode(), errorResponse.getKeyGa(), callback);
        }
    }

    public static void showErrorWithMessageId(Activity activity, ErrorResponse errorResponse, DialogUtil.OkCallback callback) {

        if (showNoNetworkIfOffline(activity)) {
            return;
        }

        if(errorResponse.getError()!=null && errorResponse.getError().getMessageId()!=null){
            ErrorDialogInfo errorDialogInfo = ErrorHandler2.findSevenError(activity, errorResponse.getError().getMessageId());
            if (errorDialogInfo != null) {
                logAndReport(errorResponse.getKeyGa(), errorResponse.getError().getMessageId());
                DialogUtil.showWebLogonError(activity, errorDialogInfo, callback);
            } else {
                // With no entry for the message ID, the server's own title and message are shown,
                // and the message text rather than the ID is reported.
                logAndReport(errorResponse.getKeyGa(), errorResponse.getMessage());
                DialogUtil.showCloseDialog(activity, errorResponse.getViewTitle(), errorResponse.getMessage(), callback);
            }
        }else{
            // A response without a message ID skips straight to the status-based fallback.
            showHttpError(activity, errorResponse.getStatusCode(), errorResponse.getKeyGa(), callback);
        }
    }
    /**
     * Builds asvError_ plus the status, then an underscore and the error code when there is one;
     * status 500 with code E12 gives asvError_500_E12, while a null or empty code gives
     * asvError_500.
     */
    public static String buildErrorKey(ErrorResponse errorResponse) {
        String errorKey = "asvError_" + errorResponse.getStatusCode();
        if (errorResponse.getErrorCode() != null && !errorResponse.getErrorCode().isEmpty()) {
            errorKey += "_" + errorResponse.getErrorCode();
        }
        return errorKey;
    }

    /**
     * Shows an error dialog based on a specific HTTP status code and error code.
     */
    public static void showStatusError(Activity activity, int statusCode, String gaLabel, String errorCode, DialogUtil.OkCallback clickListener) {
        // Unlike buildErrorKey, the error code is always appended, so for status 404 a null code
        // yields asvError_404_null and an empty one yields asvError_404_.
        String errorKey = "asvError_" + statusCode + "_" + errorCode;
        ErrorDialogInfo errorInfo = ErrorHandler2.findSevenError(activity, errorKey);
        if (errorInfo != null) {
            logAndReport(gaLabel, errorKey);
            DialogUtil.showWebLogonError(activity, errorInfo, clickListener);
        } else {
            showHttpError(activity, statusCode, gaLabel, clickListener);
        }
    }

    /**
     * Requires status 401 together with error code S0101, compared case-sensitively.
     */
    public static boolean isTokenExpired(ErrorResponse errorResponse) {
        return errorResponse != null &&
                errorResponse.getErrorCode() != null &&
                errorResponse.getStatusCode() == 401 &&
                errorResponse.getErrorCode().equals("S0101");
    }

    /**
     * A null from getActiveNetworkInfo is taken as offline. The message text comes from ParserJson
     * in the application's chosen language and is shown with an empty title and no callback.
     * Returns true so the caller stops.
     */
    private static boolean showNoNetworkIfOffline(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() == null) {
            CommonApplication app = (CommonApplication) activity.getApplication();
            String optLanguage = app.getOptLanguage();
            ParserJson parser = new ParserJson(activity, optLanguage);
            DialogUtil.showCloseDialog(activity, "", parser.getData().network_unreachable.getText(), null);
            return true;
        }
        return false;
    }

    /**
     * Sends an analytics event in category API with the label, the ID and a value of 0, and
     * records a RuntimeException named "label: id" to Crashlytics as a non-fatal report.
     */
    public static void logAndReport(String gaLabel, String id) {
        AnalyticsHelper.sendEvent("API", gaLabel, id, 0L);
        FirebaseCrashlytics.getInstance().recordException(new RuntimeException(gaLabel + ": "+id));
    }

    /**
     * Last step of the fallback chain: the common fixed message with (ERROR_050) appended on a new
     * line, reported under the resource key name rather than under the code.
     */
    public static void showDefaultError(Activity activity, String gaLabel, DialogUtil.OkCallback clickListener) {
        String errorCode = "ERROR_050";
        String messages = ResourceUtil.getFixedString("dbsErrorMessageCommon") + "\n(" + errorCode + ")";
        logAndReport(gaLabel, "dbsErrorMessageCommon");
        DialogUtil.showCloseDialog(activity, messages, "", clickListener);
    }

    /**
     * Fallback for HTTP errors, looked up by status code
     */
    public static void showHttpError(Activity activity, int statusCode, String gaLabel, DialogUtil.OkCallback clickListener) {
        // Status-only key, for example AZ_HTTP_503; a miss falls through to showDefaultError, so
        // this method always ends in some dialog.
        String errorKey = "AZ_HTTP_" + statusCode;
        ErrorDialogInfo errorInfo = ErrorHandler2.findSevenError(activity, errorKey);
        if (errorInfo != null) {
            logAndReport(gaLabel, errorKey);
            DialogUtil.showWebLogonError(activity, errorInfo, clickListener);
        } else {
            showDefaultError(activity, gaLabel, clickListener);
        }
    }
}
