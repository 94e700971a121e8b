/*
 * Carries a session id, a transaction id, an app type and a customer phone number as a JSON body.
 * The key here is app_type, whereas AuthOidcRequest in this package uses appType.
 */
package jp.co.obvotra.money.api_new.response.request;

import com.google.gson.annotations.SerializedName;

public class TelReceiveRequest {

    @SerializedName("ssn_id")
    private String ssn_id;
    @SerializedName("transaction_id")
    private String transaction_id;
    @SerializedName("app_type")
    private String app_type;
    @SerializedName("cust_tel")
    private String cust_tel;

    public TelReceiveRequest(String ssn_id, String transaction_id, String app_type, String cust_tel) {
        this.ssn_id = ssn_id;
        this.transaction_id = transaction_id;
        this.app_type = app_type;
        this.cust_tel = cust_tel;
    }
}
