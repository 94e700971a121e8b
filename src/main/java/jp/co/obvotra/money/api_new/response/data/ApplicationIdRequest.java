/*
 * Gson request body holding one applicationid field, written under that key and set only through
 * the constructor.
 */
package jp.co.obvotra.money.api_new.response.data;

import com.google.gson.annotations.SerializedName;

public class ApplicationIdRequest {
    @SerializedName("applicationid")
    private String applicationid;

    public ApplicationIdRequest(String applicationid) {
        this.applicationid = applicationid;
    }
}
