/*
 * Holds the details of an authentication request, parsed from a raw JSON string into six strings
 * and two nested objects, and passed between Android components as a Parcelable. The JSON
 * constructor fills the fields once; the Parcel constructor rebuilds them from data written by
 * writeToParcel, so the two must list the fields in the same order. The inherited BaseResponse
 * fields take part in neither path.
 */
package jp.co.obvotra.money.api_new.response;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.obvotra.money.api_new.response.data.key.DataAuthorizationDetails;
import jp.co.obvotra.money.api_new.response.data.key.DataObjectDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationDetailResponse extends BaseResponse implements Parcelable {

    private String transaction_id;
    private String receive_date;
    private String id;
    private String transaction_type;
    private String binding_message;
    /**
     * Kept as a string, unlike the nested object of the same name in
     * AuthenticationCompleteResponse.
     */
    private String additional_authentication;
    private DataAuthorizationDetails authorization_details;
    private DataObjectDetails details;

    public AuthenticationDetailResponse(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            transaction_id = jsonObject.optString("transaction_id");
            receive_date = jsonObject.optString("receive_date");
            id = jsonObject.optString("id");
            transaction_type = jsonObject.optString("transaction_type");
            binding_message = jsonObject.optString("binding_message");
            additional_authentication = jsonObject.optString("additional_authentication");
            JSONObject authorizationObject = jsonObject.optJSONObject("authorization_details");
            // authorization_details and details are only built when the key holds a JSON object;
            // otherwise they stay null, while the string fields keep their parsed values, empty
            // for absent keys.
            if (authorizationObject != null) {
                authorization_details = new DataAuthorizationDetails(authorizationObject);
            }
            JSONObject detailObject = jsonObject.optJSONObject("details");
            if (detailObject != null) {
                details = new DataObjectDetails(detailObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getAdditional_authentication() {
        return additional_authentication;
    }

    public DataAuthorizationDetails getAuthorization_details() {
        return authorization_details;
    }

    public String getBinding_message() {
        return binding_message;
    }

    public DataObjectDetails getDetails() {
        return details;
    }

    public String getId() {
        return id;
    }

    public String getReceive_date() {
        return receive_date;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public String getTransaction_type() {
        return transaction_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.transaction_id);
        dest.writeString(this.receive_date);
        dest.writeString(this.id);
        dest.writeString(this.transaction_type);
        dest.writeString(this.binding_message);
        dest.writeString(this.additional_authentication);
        // writeParcelable also records the class name, and a null nested object is written as a
        // null marker that readParcelable turns back into null.
        dest.writeParcelable(this.authorization_details, flags);
        dest.writeParcelable(this.details, flags);
    }

    protected AuthenticationDetailResponse(Parcel in) {
        this.transaction_id = in.readString();
        this.receive_date = in.readString();
        this.id = in.readString();
        this.transaction_type = in.readString();
        this.binding_message = in.readString();
        this.additional_authentication = in.readString();
        // Each nested object is read with its own class loader so the Parcelable creator of its
        // class can be found; reads follow the write order exactly, six strings then two objects.
        this.authorization_details = in.readParcelable(DataAuthorizationDetails.class.getClassLoader());
        this.details = in.readParcelable(DataObjectDetails.class.getClassLoader());
    }

    /**
     * Creator required by the Parcelable contract; createFromParcel delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<AuthenticationDetailResponse> CREATOR = new Creator<AuthenticationDetailResponse>() {
        @Override
        public AuthenticationDetailResponse createFromParcel(Parcel source) {
            return new AuthenticationDetailResponse(source);
        }

        @Override
        public AuthenticationDetailResponse[] newArray(int size) {
            return new AuthenticationDetailResponse[size];
        }
    };
}
