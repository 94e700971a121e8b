/*
 * Common status fields, messageId, statusCode and message, mapped by Gson from their annotated
 * JSON keys and inherited by several response models. The subclasses that parse JSON in their
 * constructors never fill these, so they stay null and 0 unless a setter is called.
 */
package jp.co.obvotra.money.api_new.response;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    @SerializedName("messageId")
    private String messageId;
    @SerializedName("statusCode")
    private int statusCode;
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
