/*
 * Holds one transaction record parsed from a JSONObject, with two optional nested objects, and
 * lets it travel between Android components as a Parcelable. The JSON constructor copies seven
 * string keys and builds DataAuthorizationDetails and DataObjectDetails only when their keys hold
 * objects. writeToParcel and the Parcel constructor then carry the same nine fields in one fixed
 * order, and CREATOR connects the Parcel constructor to the framework.
 */
package jp.co.obvotra.money.api_new.response.data;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.obvotra.money.api_new.response.data.key.DataAuthorizationDetails;
import jp.co.obvotra.money.api_new.response.data.key.DataObjectDetails;

import org.json.JSONObject;

public class DataArrayDetails implements Parcelable {
    public DataArrayDetails(JSONObject obj) {
        // A null obj leaves every field null. A non-null obj gives each string field a non-null
        // value, because optString substitutes an empty string for a missing key.
        if (obj != null) {
            this.transaction_id = obj.optString("transaction_id");
            this.receive_date = obj.optString("receive_date");
            this.id = obj.optString("id");
            this.transaction_type = obj.optString("transaction_type");
            this.binding_message = obj.optString("binding_message");
            this.additional_authentication = obj.optString("additional_authentication");
            this.status = obj.optString("status");
            // Despite the local variable names, the object under "authorization_details" becomes
            // authorization_details and the one under "details" becomes details. A missing key or
            // a non-object value leaves that field null.
            JSONObject objDetails = obj.optJSONObject("authorization_details");
            if (objDetails != null) {
                authorization_details = new DataAuthorizationDetails(objDetails);
            }

            JSONObject objAuthDetails = obj.optJSONObject("details");
            if (objAuthDetails != null) {
                details = new DataObjectDetails(objAuthDetails);
            }
        }
    }

    private String transaction_id ;
    private String receive_date ;
    private String id ;
    private String transaction_type ;
    private String binding_message ;
    private String additional_authentication ;
    private String status ;
    private DataAuthorizationDetails authorization_details ;
    private DataObjectDetails details ;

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

    public String getStatus() {
        return status;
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
        // The write order must match the read order in the Parcel constructor exactly, because a
        // Parcel holds values by position and not by name. A new field has to be added at the same
        // spot on both sides.
        dest.writeString(this.transaction_id);
        dest.writeString(this.receive_date);
        dest.writeString(this.id);
        dest.writeString(this.transaction_type);
        dest.writeString(this.binding_message);
        dest.writeString(this.additional_authentication);
        dest.writeString(this.status);
        // writeParcelable accepts null, so a nested object that was never built round-trips as
        // null.
        dest.writeParcelable(this.authorization_details, flags);
        dest.writeParcelable(this.details, flags);
    }

    protected DataArrayDetails(Parcel in) {
        this.transaction_id = in.readString();
        this.receive_date = in.readString();
        this.id = in.readString();
        this.transaction_type = in.readString();
        this.binding_message = in.readString();
        this.additional_authentication = in.readString();
        this.status = in.readString();
        // Each nested type's class loader is passed so the framework can find that type's CREATOR
        // when rebuilding it.
        this.authorization_details = in.readParcelable(DataAuthorizationDetails.class.getClassLoader());
        this.details = in.readParcelable(DataObjectDetails.class.getClassLoader());
    }

    public static final Creator<DataArrayDetails> CREATOR = new Creator<DataArrayDetails>() {
        @Override
        public DataArrayDetails createFromParcel(Parcel source) {
            return new DataArrayDetails(source);
        }

        @Override
        public DataArrayDetails[] newArray(int size) {
            return new DataArrayDetails[size];
        }
    };
}
