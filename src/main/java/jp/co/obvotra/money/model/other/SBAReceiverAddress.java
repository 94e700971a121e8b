/*
 * Holds a receiver's state, city and street names and can be passed between Android components as
 * a Parcelable; all three start as empty strings.
 */
package jp.co.obvotra.money.model.other;

import android.os.Parcel;
import android.os.Parcelable;

public class SBAReceiverAddress implements Parcelable {
	private String cityName;         
	private String stateName;   
	private String streetName;   
	public String getCityName() {
		return cityName;
	}
public String getStateName() {
	return stateName;
}
public String getStreetName() {
	return streetName;
}
public void setCityName(String cityName) {
	this.cityName = cityName;
}
public void setStateName(String stateName) {
	this.stateName = stateName;
}
public void setStreetName(String streetName) {
	this.streetName = streetName;
}
public SBAReceiverAddress() {
	this.cityName = "";
	this.stateName = "";
	this.streetName = "";
}

@Override
public int describeContents() {
	return 0;
}

@Override
public void writeToParcel(Parcel dest, int flags) {
	// Writes state first, then city, then street, an order that differs from the field
	// declarations; the Parcel constructor must read in this same order.
	dest.writeString(this.stateName);
	dest.writeString(this.cityName);
	dest.writeString(this.streetName);
}

public static final Parcelable.Creator<SBAReceiverAddress> CREATOR = new Parcelable.Creator<SBAReceiverAddress>() {
	public SBAReceiverAddress createFromParcel(Parcel in) {
		return new SBAReceiverAddress(in);
	}

	public SBAReceiverAddress[] newArray(int size) {
		return new SBAReceiverAddress[size];
	}
};

/**
 * Reads state, city and street to match writeToParcel; because a Parcel is read by position, any
 * mismatch would put values into the wrong fields.
 */
protected SBAReceiverAddress(Parcel in) {
	this.stateName = in.readString();
	this.cityName = in.readString();
	this.streetName = in.readString();
}

}
