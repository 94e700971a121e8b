/*
 * Response model that reads two strings, expires_in and expired_at, out of a raw JSON string and
 * can pass between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the fields in the same order.
 */
package jp.co.obvotra.money.api_new.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInheritStatusResponse extends BaseResponse implements Parcelable {
    @SerializedName("expires_in")
    private String expires_in;

    @SerializedName("expired_at")
    private String expired_at;

    public AccountInheritStatusResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optString yields an empty string for a missing key, so both fields are non-null
            // after a successful parse; only invalid JSON leaves them null.
            expires_in = jsonObject.optString("expires_in");
            expired_at = jsonObject.optString("expired_at");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getExpired_at() {
        return expired_at;
    }

    public String getExpires_in() {
        return expires_in;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in the Parcel constructor; the inherited BaseResponse
        // fields are not written, so a rebuilt instance has them as null and 0.
        dest.writeString(this.expires_in);
        dest.writeString(this.expired_at);
    }

    protected AccountInheritStatusResponse(Parcel in) {
        this.expires_in = in.readString();
        this.expired_at = in.readString();
    }

    public static final Creator<AccountInheritStatusResponse> CREATOR = new Creator<AccountInheritStatusResponse>() {
        @Override
        public AccountInheritStatusResponse createFromParcel(Parcel source) {
            return new AccountInheritStatusResponse(source);
        }

        @Override
        public AccountInheritStatusResponse[] newArray(int size) {
            return new AccountInheritStatusResponse[size];
        }
    };
}
