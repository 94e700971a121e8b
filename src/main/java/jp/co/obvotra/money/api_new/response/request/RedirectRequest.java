/*
 * Sends an ID token and a customer number as JSON, with a code included only when the
 * three-argument constructor is used.
 */
package jp.co.obvotra.money.api_new.response.request;

import com.google.gson.annotations.SerializedName;

public class RedirectRequest {
    @SerializedName("id_token")
    private String id_token;
    @SerializedName("cif_no")
    private String cif_no;
    @SerializedName("code")
    private String code;

    /**
     * The parameter order differs from the field order, with code second here. Because all three
     * are strings, swapped arguments still compile.
     */
    public RedirectRequest(String id_token, String code, String cif_no) {
        this.id_token = id_token;
        this.code = code;
        this.cif_no = cif_no;
    }

    /**
     * Leaves code null.
     */
    public RedirectRequest(String id_token, String cif_no){
        this.id_token = id_token;
        this.cif_no = cif_no;
    }
}
