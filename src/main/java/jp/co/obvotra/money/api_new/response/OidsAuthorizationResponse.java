/*
 * Adds an "ssn_id" string, read by Gson and exposed without a setter, to the BaseResponse fields.
 */
package jp.co.obvotra.money.api_new.response;

import com.google.gson.annotations.SerializedName;

public class OidsAuthorizationResponse extends BaseResponse {
    @SerializedName("ssn_id")
    private String ssn_id;

    public String getSsn_id() {
        return ssn_id;
    }
}
