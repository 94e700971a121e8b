/*
 * Parses an authorization block from a JSONObject into three strings and an optional
 * DataObjectDetails, and carries it through Android Parcels. DataArrayDetails builds it from its
 * "authorization_details" key and nests it inside its own parcel. The field order used here is
 * therefore read back from within that outer parcel.
 */
package jp.co.obvotra.money.api_new.response.data.key;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class DataAuthorizationDetails implements Parcelable {
    public DataAuthorizationDetails(JSONObject obj) {
        // With a null obj, all fields stay null. Otherwise a missing string key gives an empty
        // string, and details is built only when "details" holds an object.
        if (obj != null) {
            this.func_name = obj.optString("func_name");
            this.receive_date = obj.optString("receive_date");
            this.expires_in = obj.optString("expires_in");
            JSONObject objDetails = obj.optJSONObject("details");
            if (objDetails != null) {
                this.details = new DataObjectDetails(objDetails);
            }
        }
    }


    private String func_name ;
    private String receive_date ;
    private String expires_in ;
    private DataObjectDetails details ;

    public DataObjectDetails getDetails() {
        return details;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getFunc_name() {
        return func_name;
    }

    public String getReceive_date() {
        return receive_date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor below. The nested details may be null and is
        // restored as null.
        dest.writeString(this.func_name);
        dest.writeString(this.receive_date);
        dest.writeString(this.expires_in);
        dest.writeParcelable(this.details, flags);
    }

    protected DataAuthorizationDetails(Parcel in) {
        this.func_name = in.readString();
        this.receive_date = in.readString();
        this.expires_in = in.readString();
        this.details = in.readParcelable(DataObjectDetails.class.getClassLoader());
    }

    public static final Creator<DataAuthorizationDetails> CREATOR = new Creator<DataAuthorizationDetails>() {
        @Override
        public DataAuthorizationDetails createFromParcel(Parcel source) {
            return new DataAuthorizationDetails(source);
        }

        @Override
        public DataAuthorizationDetails[] newArray(int size) {
            return new DataAuthorizationDetails[size];
        }
    };
}
