/*
 * Extracts the transaction id from a raw JSON string.
 */
package jp.co.obvotra.money.api_new.response;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class PinAuthIssueResponse {
    @SerializedName("transaction_id")
    private String transactionId;

    public PinAuthIssueResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getString, unlike optString, throws when the key is missing, so a response without
            // transaction_id leaves the field null instead of empty, the same as invalid JSON.
            transactionId = jsonObject.getString("transaction_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getTransactionId() {
        return transactionId;
    }
}
