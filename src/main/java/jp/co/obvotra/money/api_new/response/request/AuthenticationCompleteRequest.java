/*
 * Holds an approval type and a transaction id and writes them out as JSON under the snake_case
 * keys named in its annotations. The values are fixed by the constructor.
 */
package jp.co.obvotra.money.api_new.response.request;

import com.google.gson.annotations.SerializedName;

public class AuthenticationCompleteRequest {
    @SerializedName("approval_type")
    private String approval_type;
    @SerializedName("transaction_id")
    private String transaction_id;

    public AuthenticationCompleteRequest(String approval_type, String transaction_id) {
        this.approval_type = approval_type;
        this.transaction_id = transaction_id;
    }
}
