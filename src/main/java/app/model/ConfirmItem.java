package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the receiver confirmation list: the field's title and the value entered for it.
 * Parcelable, so the list survives in the fragment's saved state.
 */
public class ConfirmItem implements Parcelable {

    private final String name;
    private final String value;

    public ConfirmItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    public static final Creator<ConfirmItem> CREATOR = new Creator<ConfirmItem>() {
        @Override
        public ConfirmItem createFromParcel(Parcel in) {
            return new ConfirmItem(in.readString(), in.readString());
        }

        @Override
        public ConfirmItem[] newArray(int size) {
            return new ConfirmItem[size];
        }
    };
}
