/*
 * Parses a raw JSON string into a transaction status string and, when present, a nested
 * DataAdditionalAuthentication built from the "additional_authentication" object.
 */
package jp.co.obvotra.money.api_new.response;

import com.google.gson.annotations.SerializedName;

import jp.co.obvotra.money.api_new.response.data.key.DataAdditionalAuthentication;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationCompleteResponse extends BaseResponse {
    @SerializedName("transaction_status")
    private String transaction_status;
    @SerializedName("additional_authentication")
    private DataAdditionalAuthentication additional_authentication;

    public AuthenticationCompleteResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            transaction_status = jsonObject.optString("transaction_status");
            JSONObject objAdditional = jsonObject.optJSONObject("additional_authentication");
            // A missing key or a non-object value leaves additional_authentication null, so
            // callers must check it; transaction_status still holds its parsed string, empty if
            // its key was absent.
            if (objAdditional != null) {
                additional_authentication = new DataAdditionalAuthentication(objAdditional);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public DataAdditionalAuthentication getAdditional_authentication() {
        return additional_authentication;
    }

    public String getTransaction_status() {
        return transaction_status;
    }

}
