/*
 * Response model extending BaseResponse that pairs a DataAuthOidcV1 payload read from the "data"
 * key with a location string; both can also be assigned through setters.
 */
package jp.co.obvotra.money.api_new.response;

import com.google.gson.annotations.SerializedName;

import jp.co.obvotra.money.api_new.response.data.DataAuthOidcV1;

public class AuthOidcResponse extends BaseResponse{

    @SerializedName("data")
    private DataAuthOidcV1 data;

    private String location;

    public DataAuthOidcV1 getData() {
        return data;
    }

    public String getLocation() {
        return location;
    }

    public void setData(DataAuthOidcV1 data) {
        this.data = data;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
