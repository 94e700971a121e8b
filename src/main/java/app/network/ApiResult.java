/*
 * Holds the outcome of one network call: a success flag, an optional RequestStatus error and an
 * optional message. It passes the error and message to ErrorHandler2 so they can be shown on
 * screen.
 */
package app.network;

import android.content.Context;

import app.callback.ClearCallback;

public class ApiResult {
    private boolean success;
    private RequestStatus error;
    private String message;

    // Constructor
    public ApiResult(boolean success, RequestStatus error) {
        this.success = success;
        this.error = error;
    }

    public ApiResult(boolean success, RequestStatus error, String errorMessage) {
        this.success = success;
        this.error = error;
        this.message = errorMessage;
    }

    // Common getter
    public RequestStatus getError() {
        // Each call copies message into the error's label, even when message is null, so the label
        // always matches this result's message.
        if(error !=null){
            error.setLabel(message);
        }
        return error;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isConnectionError() {
        if (error == null) {
            return false;
        }
        // A null error never counts as a connection error, so any result built with a null error
        // answers false here.
        return error.getCode() == -1;
    }

    // Display error on screen
    public void showError(Context context, boolean enableReloadButton) {
        // The error is fetched through getError so its label is set before ErrorHandler2 sees it.
        ErrorHandler2.processErrorWithMessage(getError(), getMessage(), context, enableReloadButton, null);
    }

    public void showErrorWithListener(Context context, boolean enableReloadButton, ClearCallback callback) {
        ErrorHandler2.processErrorWithMessage(getError(), getMessage(), context, enableReloadButton, callback);
    }

    public void showErrorDialog(Context context, boolean enableReloadButton) {
        ErrorHandler2.processErrorWithMessage(getError(), getMessage(), context, enableReloadButton, null);
    }
}
