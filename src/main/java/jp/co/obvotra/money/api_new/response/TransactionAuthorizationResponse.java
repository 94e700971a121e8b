/*
 * Parses a raw JSON string into the next transaction id and a list of DataArrayDetails, one per
 * object in the "details" array, and ships both through a Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order, and the list is carried with the typed-list calls
 * that rely on DataArrayDetails.CREATOR.
 */
package jp.co.obvotra.money.api_new.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import jp.co.obvotra.money.api_new.response.data.DataArrayDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionAuthorizationResponse extends BaseResponse implements Parcelable {
    @SerializedName("next_transaction_id")
    private String next_transaction_id;
    @SerializedName("details")
    private List<DataArrayDetails> details;

    public TransactionAuthorizationResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            next_transaction_id = jsonObject.optString("next_transaction_id");
            JSONArray jsonArrayDetails = jsonObject.optJSONArray("details");
            // A missing or non-array "details" leaves the list null; next_transaction_id is set
            // first, so it survives any failure below.
            if (jsonArrayDetails != null) {
                details = new ArrayList<>();
                for (int i = 0; i < jsonArrayDetails.length(); i++) {
                    // getJSONObject throws for an element that is not an object; the catch then
                    // keeps the details built so far and drops the rest.
                    details.add(new DataArrayDetails(jsonArrayDetails.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<DataArrayDetails> getDetails() {
        return details;
    }

    public String getNext_transaction_id() {
        return next_transaction_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.next_transaction_id);
        // A null list is written as a negative length marker, and createTypedArrayList reads it
        // back as null rather than an empty list.
        dest.writeTypedList(this.details);
    }

    protected TransactionAuthorizationResponse(Parcel in) {
        this.next_transaction_id = in.readString();
        this.details = in.createTypedArrayList(DataArrayDetails.CREATOR);
    }

    public static final Creator<TransactionAuthorizationResponse> CREATOR = new Creator<TransactionAuthorizationResponse>() {
        @Override
        public TransactionAuthorizationResponse createFromParcel(Parcel source) {
            return new TransactionAuthorizationResponse(source);
        }

        @Override
        public TransactionAuthorizationResponse[] newArray(int size) {
            return new TransactionAuthorizationResponse[size];
        }
    };
}
