/*
 * Extracts one URL string from a JSON response with org.json and returns it through getDBSURL.
 */
package jp.co.obvotra.money.api_new.response.request;

import com.google.gson.annotations.SerializedName;

import jp.co.obvotra.money.api_new.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenIssueResponse extends BaseResponse {

    @SerializedName("dbs_url")
    private String dbs_url;

    /**
     * A missing key yields an empty string. Malformed JSON prints a stack trace and leaves the
     * field null.
     */
    public TokenIssueResponse(String json){
        try {
            JSONObject obj = new JSONObject(json);
            this.dbs_url = obj.optString("dbs_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getDBSURL() {
        return dbs_url;
    }
}
