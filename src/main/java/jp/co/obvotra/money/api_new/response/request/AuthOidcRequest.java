/*
 * Holds four values that are sent as one JSON request body, under the keys named in the
 * @SerializedName annotations. The constructor sets all four fields, and afterwards only the
 * transaction id and the auth code can be read or replaced.
 */
package jp.co.obvotra.money.api_new.response.request;

import com.google.gson.annotations.SerializedName;

public class AuthOidcRequest {

    @SerializedName("ssn_id")
    private String ssn_id;
    @SerializedName("transaction_id")
    private String transaction_id;
    @SerializedName("auth_cd")
    private String auth_cd;
    @SerializedName("appType")
    private String appType;

    /**
     * Arguments are stored as given with no checks, so a null argument stays null in the request.
     */
    public AuthOidcRequest(String ssn_id, String transaction_id, String auth_cd, String appType) {
        this.ssn_id =ssn_id;
        this.transaction_id = transaction_id;
        this.auth_cd = auth_cd;
        this.appType = appType;
    }

    public String getAuth_cd() {
        return auth_cd;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setAuth_cd(String auth_cd) {
        this.auth_cd = auth_cd;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }
}
