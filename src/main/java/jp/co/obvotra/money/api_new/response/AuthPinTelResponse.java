/*
 * Reads a transaction id and two phone numbers from a raw JSON string; the home and mobile numbers
 * are returned by getHome_tel and getMbl_tel.
 */
package jp.co.obvotra.money.api_new.response;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthPinTelResponse extends BaseResponse {
    @SerializedName("transaction_id")
    private String transaction_id;

    @SerializedName("home_tel_no")
    private String home_tel_no;

    @SerializedName("mbl_no")
    private String mbl_no;

    public AuthPinTelResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Each missing key becomes an empty string; only invalid JSON, caught below, leaves
            // all three fields null, so callers may see either null or empty.
            transaction_id = jsonObject.optString("transaction_id");
            home_tel_no = jsonObject.optString("home_tel_no");
            mbl_no = jsonObject.optString("mbl_no");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getHome_tel() {
        return home_tel_no;
    }

    public String getMbl_tel() {
        return mbl_no;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

}
