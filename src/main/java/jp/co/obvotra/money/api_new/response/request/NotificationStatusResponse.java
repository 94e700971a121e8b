/*
 * Parses a JSON string with org.json into a flag for a pending approval request and a transaction
 * id, which the two getters return.
 */
package jp.co.obvotra.money.api_new.response.request;

import com.google.gson.annotations.SerializedName;

import jp.co.obvotra.money.api_new.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationStatusResponse extends BaseResponse {

    @SerializedName("has_approval_request")
    private boolean has_approval_request;
    @SerializedName("transaction_id")
    private String transaction_id;

    /**
     * Keys are read by literal strings rather than through the annotations. A missing key gives
     * false or an empty string. Malformed JSON prints a stack trace and leaves the defaults, false
     * and null.
     */
    public  NotificationStatusResponse(String json){
        try {
            JSONObject obj = new JSONObject(json);
            this.has_approval_request = obj.optBoolean("has_approval_request");
            this.transaction_id = obj.optString("transaction_id");
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public boolean isHas_approval_request() {
        return has_approval_request;
    }
}
