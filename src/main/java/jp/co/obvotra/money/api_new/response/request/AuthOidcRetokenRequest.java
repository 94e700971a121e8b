/*
 * Carries a session id, an ID token and a nonce as a JSON body. The class has no getters or
 * setters, so its values are fixed once it is constructed.
 */
package jp.co.obvotra.money.api_new.response.request;

import com.google.gson.annotations.SerializedName;

public class AuthOidcRetokenRequest {

    @SerializedName("ssn_id")
    private String ssn_id;
    @SerializedName("id_token")
    private String id_token;
    @SerializedName("nonce")
    private String nonce;

    public AuthOidcRetokenRequest(String ssn_id, String id_token, String nonce) {
        this.ssn_id = ssn_id;
        this.id_token = id_token;
        this.nonce = nonce;
    }
}
