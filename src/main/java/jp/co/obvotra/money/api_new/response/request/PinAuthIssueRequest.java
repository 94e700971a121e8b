/*
 * Bundles session, branch, account and PIN values into a JSON body. The JSON keys come from the
 * annotations, so renaming the camelCase fields does not change the keys that are sent.
 */
package jp.co.obvotra.money.api_new.response.request;

import com.google.gson.annotations.SerializedName;

public class PinAuthIssueRequest {
    @SerializedName("ssn_id")
    private String ssnId;
    @SerializedName("branch_no")
    private String branchNo;
    @SerializedName("acnt_no")
    private String acntNo;
    @SerializedName("pin")
    private String pin;

    public PinAuthIssueRequest(String ssnId, String branchNo, String acntNo, String pin) {
        this.ssnId = ssnId;
        this.branchNo = branchNo;
        this.acntNo = acntNo;
        this.pin = pin;
    }
}
