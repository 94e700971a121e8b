package jp.co.obvotra.money.api_new.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the authentication status poll ("status", e.g. ACCEPTING or COMPLETED).
 */
public class AuthenticationStatusResponse extends BaseResponse {
    private String status;

    /**
     * A missing key or malformed JSON leaves status null.
     */
    public AuthenticationStatusResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            status = jsonObject.optString("status", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getStatus() {
        return status;
    }
}
