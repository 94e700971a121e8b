/*
 * Parses a raw JSON string into a list of customer phone numbers, one authentication phone number
 * and a flag telling whether a mobile number exists.
 */
package jp.co.obvotra.money.api_new.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallAuthenticationResponse {
    @SerializedName("customer_tel_number")
    private List<String> customer_tel_number;

    @SerializedName("auth_tel_number")
    private String auth_tel_number;

    @SerializedName("has_mobile_number")
    private boolean has_mobile_number;

    public CallAuthenticationResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray objCustomerTel = jsonObject.optJSONArray("customer_tel_number");
            // A missing or non-array key leaves the list null rather than empty.
            if (objCustomerTel != null) {
                customer_tel_number = new ArrayList<>();
                for (int i = 0; i < objCustomerTel.length(); i++) {
                    // getString can throw, and the catch then skips the reads below, so
                    // auth_tel_number stays null and has_mobile_number false while the list keeps
                    // the entries added so far.
                    customer_tel_number.add(objCustomerTel.getString(i));
                }
            }
            auth_tel_number = jsonObject.optString("auth_tel_number");
            has_mobile_number = jsonObject.optBoolean("has_mobile_number");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getAuth_tel_number() {
        return auth_tel_number;
    }

    public List<String> getCustomer_tel_number() {
        return customer_tel_number;
    }

    public boolean isHas_mobile_number() {
        return has_mobile_number;
    }
}
