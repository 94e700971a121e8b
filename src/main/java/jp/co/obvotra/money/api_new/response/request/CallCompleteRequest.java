/*
 * Pairs a session id with a transaction id as a JSON body with two keys; the constructor fixes
 * both values.
 */
package jp.co.obvotra.money.api_new.response.request;

import com.google.gson.annotations.SerializedName;

public class CallCompleteRequest {
    @SerializedName("ssn_id")
    private String ssn_id;

    @SerializedName("transaction_id")
    private String transaction_id;

    public CallCompleteRequest(String ssn_id, String transaction_id) {
        this.ssn_id = ssn_id;
        this.transaction_id = transaction_id;
    }
}
