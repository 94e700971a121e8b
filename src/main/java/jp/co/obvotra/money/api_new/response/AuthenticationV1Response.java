/*
 * Parses an authorization-request description from a raw JSON string into eleven strings and
 * rebuilds part of it as a URL query through getParamQueryAuthorization. Only id_token and accept
 * can be changed after construction, through their setters.
 */
package jp.co.obvotra.money.api_new.response;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationV1Response {
    /**
     * Constant redirect URI; the query built below uses the parsed redirect_uri field, not this
     * constant.
     */
    public static final String REDIRECT_URI = "sbkmoney://authentication/verification";

    @SerializedName("id_token")
    private String id_token;
    @SerializedName("cif_no")
    private String cif_no;
    @SerializedName("response_type")
    private String response_type;
    @SerializedName("client_id")
    private String client_id;
    @SerializedName("redirect_uri")
    private String redirect_uri;
    @SerializedName("scope")
    private String scope;
    @SerializedName("code_challenge")
    private String code_challenge;
    @SerializedName("code_challenge_method")
    private String code_challenge_method;
    @SerializedName("nonce")
    private String nonce;
    @SerializedName("accept")
    private String accept;
    @SerializedName("state")
    private String state;


    /**
     * Absent keys become empty strings; invalid JSON leaves every field null.
     */
    public AuthenticationV1Response(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            id_token = jsonObject.optString("id_token");
            cif_no = jsonObject.optString("cif_no");
            response_type = jsonObject.optString("response_type");
            client_id = jsonObject.optString("client_id");
            redirect_uri = jsonObject.optString("redirect_uri");
            scope = jsonObject.optString("scope");
            code_challenge = jsonObject.optString("code_challenge");
            code_challenge_method = jsonObject.optString("code_challenge_method");
            nonce = jsonObject.optString("nonce");
            accept = jsonObject.optString("accept");
            state = jsonObject.optString("state");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getAccept() {
        return accept;
    }

    public String getCif_no() {
        return cif_no;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getCode_challenge() {
        return code_challenge;
    }

    public String getCode_challenge_method() {
        return code_challenge_method;
    }

    public String getId_token() {
        return id_token;
    }

    public String getNonce() {
        return nonce;
    }

    /**
     * Joins seven fields in a fixed order, scope, response_type, code_challenge_method,
     * redirect_uri, nonce, client_id, code_challenge, inserting each value as stored without URL
     * encoding; id_token, cif_no, accept and state are left out. For example, with scope "openid"
     * and all other keys absent the result starts
     * "scope=openid&response_type=&code_challenge_method=", while after failed parsing every value
     * is null and concatenation writes the text "null" instead.
     */
    public String getParamQueryAuthorization() {
        return "scope=" + scope + "&response_type=" + response_type + "&code_challenge_method=" + code_challenge_method + "&redirect_uri=" + redirect_uri + "&nonce=" + nonce + "&client_id=" + client_id + "&code_challenge=" + code_challenge;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public String getResponse_type() {
        return response_type;
    }

    public String getScope() {
        return scope;
    }

    public void setAccept(String accept) {
        this.accept = accept;
    }

    public void setId_token(String id_token) {
        this.id_token = id_token;
    }
}
