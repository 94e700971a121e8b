package jp.co.obvotra.money.api_new.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the application ID check: whether the device's application ID may be used for the
 * account ("status").
 */
public class ApplicationIdCheckResponse extends BaseResponse {
    public static final String STATUS_USABLE = "USABLE";
    public static final String STATUS_UNAVAILABLE = "UNAVAILABLE";

    private String status;

    /**
     * A missing key or malformed JSON leaves status null.
     */
    public ApplicationIdCheckResponse(String result) {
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
