/*
 * Reads code, expires_in and receive_date as strings from a JSONObject and exposes them through
 * getters. Unlike its sibling classes, it is not Parcelable.
 */
package jp.co.obvotra.money.api_new.response.data.key;

import org.json.JSONObject;

public class DataAdditionalAuthentication {
    private String code;
    private String expires_in;
    private String receive_date;

    public DataAdditionalAuthentication(JSONObject object) {
        // A null object throws NullPointerException on the first optString. The exception is
        // caught and printed, and all three fields stay null.
        try {
            code = object.optString("code");
            expires_in = object.optString("expires_in");
            receive_date = object.optString("receive_date");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public String getCode() {
        return code;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getReceive_date() {
        return receive_date;
    }


}
