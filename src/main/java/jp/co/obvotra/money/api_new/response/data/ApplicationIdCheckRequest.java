/*
 * Gson request body that adds branch_code and account_number to the applicationid inherited from
 * ApplicationIdRequest. The fields have no getters and are set only by the constructor.
 */
package jp.co.obvotra.money.api_new.response.data;

import com.google.gson.annotations.SerializedName;

public class ApplicationIdCheckRequest extends ApplicationIdRequest{

    @SerializedName("branch_code")
    private String branch_code;

    @SerializedName("account_number")
    private String account_number;

    public ApplicationIdCheckRequest(String applicationid, String branch_code, String account_number) {
        super(applicationid);
        this.branch_code = branch_code;
        this.account_number = account_number;
    }



}
