/*
 * Reports a login outcome as JSON, together with session, screen, branch and account identifiers.
 * The fields are package-private, and only the session id has a getter.
 */
package jp.co.obvotra.money.api_new.response.request;

import com.google.gson.annotations.SerializedName;

public class FraudAlertRequest {

    /**
     * This is a primitive, so unlike the string fields it can never be null and always holds true
     * or false.
     */
    @SerializedName("is_login_succeed")
    boolean is_login_succeed;
    @SerializedName("session_id")
    String session_id;
    @SerializedName("screen_id")
    String screen_id;
    @SerializedName("branch_code")
    String branch_code;
    @SerializedName("account_number")
    String account_number;

    public FraudAlertRequest (boolean is_login_succeed, String session_id, String screen_id, String branch_code, String account_number){
        this.is_login_succeed = is_login_succeed;
        this.session_id = session_id;
        this.screen_id = screen_id;
        this.branch_code = branch_code;
        this.account_number = account_number;
    }

    public String getSession_id() {
        return session_id;
    }
}
