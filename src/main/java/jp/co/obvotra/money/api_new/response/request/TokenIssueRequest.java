/*
 * Wraps a single app identifier and sends it under the JSON key appID.
 */
package jp.co.obvotra.money.api_new.response.request;

import com.google.gson.annotations.SerializedName;

public class TokenIssueRequest {

    @SerializedName("appID")
    private String appID;

    public TokenIssueRequest(String appID){
        this.appID = appID;
    }
}
