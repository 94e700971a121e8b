/*
 * Carries an error reported by the server: Gson fills the annotated keys, including a nested
 * view_transition button and an error object holding a message id, while keyGa has no annotation,
 * so Gson would match it only by its field name. Two constructors serve different callers, one for
 * the screen-facing error fields and one for a bare status code with keyGa, and each leaves the
 * other's fields at null or 0.
 */
package jp.co.obvotra.money.api_new.response;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {

    /**
     * Non-static inner class mapping the nested "error" object, so code creating one with new
     * needs an enclosing instance, as in response.new AuthError().
     */
    public class AuthError {
        @SerializedName("messageId")
        private String messageId;

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }
    }

    /**
     * Also non-static; holds a button label and its transition target from the "view_transition"
     * object, and is created in code as response.new ViewTransaction().
     */
    public class ViewTransaction {
        @SerializedName("button_name")
        private String buttonName;
        @SerializedName("transition_url")
        private String transitionUrl;

        public String getButtonName() {
            return buttonName;
        }

        public String getTransitionUrl() {
            return transitionUrl;
        }

        public void setButtonName(String buttonName) {
            this.buttonName = buttonName;
        }

        public void setTransitionUrl(String transitionUrl) {
            this.transitionUrl = transitionUrl;
        }
    }
    @SerializedName("statusCode")
    private int statusCode;
    @SerializedName("message")
    private String message;

    @SerializedName("error_code")
    private String errorCode;
    @SerializedName("view_title")
    private String viewTitle;
    @SerializedName("view_message")
    private String viewMessage;
    @SerializedName("trace_id")
    private String traceId;
    @SerializedName("system_message")
    private String systemMessage;
    @SerializedName("view_transition")
    private ViewTransaction viewTransaction;
    @SerializedName("error")
    private AuthError error;

    private String keyGa;

    /**
     * Leaves statusCode at 0 and message, error and keyGa null; fill them with setters if needed.
     */
    public ErrorResponse(String errorCode, String viewTitle, String viewMessage, String traceId, String systemMessage, ViewTransaction viewTransaction) {
        this.errorCode = errorCode;
        this.viewTitle = viewTitle;
        this.viewMessage = viewMessage;
        this.traceId = traceId;
        this.systemMessage = systemMessage;
        this.viewTransaction = viewTransaction;
    }

    public AuthError getError() {
        return error;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getKeyGa() {
        return keyGa;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getSystemMessage() {
        return systemMessage;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getViewMessage() {
        return viewMessage;
    }

    public String getViewTitle() {
        return viewTitle;
    }

    public ViewTransaction getViewTransaction() {
        return viewTransaction;
    }

    public void setError(AuthError error) {
        this.error = error;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setKeyGa(String keyGa) {
        this.keyGa = keyGa;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setSystemMessage(String systemMessage) {
        this.systemMessage = systemMessage;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setViewMessage(String viewMessage) {
        this.viewMessage = viewMessage;
    }

    public void setViewTitle(String viewTitle) {
        this.viewTitle = viewTitle;
    }

    public void setViewTransaction(ViewTransaction viewTransaction) {
        this.viewTransaction = viewTransaction;
    }

    /**
     * Sets only the status code and keyGa; every screen-facing field, message and error stay null.
     */
    public ErrorResponse(int statusCode, String keyGa) {
        this.statusCode = statusCode;
        this.keyGa = keyGa;
    }
}
