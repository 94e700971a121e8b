/*
 * Packs a branch code, an account number and a list of phone numbers into a JSON body, where the
 * list becomes a JSON array.
 */
package jp.co.obvotra.money.api_new.response.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CallAuthenticationRequest {

    @SerializedName("branch_code")
    private String branch_code;
    @SerializedName("account_number")
    private String account_number;
    @SerializedName("tel_number")
    private List<String> tel_number;

    /**
     * The list is kept by reference, so changes made to it before serialization show up in the
     * output.
     */
    public CallAuthenticationRequest(String branch_code, String account_number, List<String> tel_number) {
        this.branch_code = branch_code;
        this.account_number = account_number;
        this.tel_number = tel_number;
    }
}
