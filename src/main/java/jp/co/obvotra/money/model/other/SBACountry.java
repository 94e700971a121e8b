/*
 * Carries a country code, a free-text country or region name and a selectable country name, and
 * can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order (code, free text, name), because a Parcel reads
 * values back only by position.
 */
package jp.co.obvotra.money.model.other;

import android.os.Parcel;
import android.os.Parcelable;

public class SBACountry implements Parcelable {
	private String countryCode;   
	// <!-- 国コード -->
	private String countryFreeText;
	// <!-- 国名/地域名（自由入力） -->
	private String countryName;  
	// <!-- 国名/地域名 -->
	public String getCountryCode() {
		return countryCode;
	}
	public String getCountryFreeText() {
		return countryFreeText;
	}
	public String getCountryName() {
		return countryName;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	public void setCountryFreeText(String countryFreeText) {
		this.countryFreeText = countryFreeText;
	}
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
	/**
	 * Starts all three fields as empty strings rather than null.
	 */
	public SBACountry() {
		this.countryCode = "";
		this.countryName = "";
		this.countryFreeText = "";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.countryCode);
		dest.writeString(this.countryFreeText);
		dest.writeString(this.countryName);
	}

	/**
	 * Android looks up this static field by name to rebuild instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<SBACountry> CREATOR = new Parcelable.Creator<SBACountry>() {
		public SBACountry createFromParcel(Parcel in) {
			return new SBACountry(in);
		}

		public SBACountry[] newArray(int size) {
			return new SBACountry[size];
		}
	};

	/**
	 * Reads in the same order that writeToParcel wrote; reordering either side would silently move
	 * values into the wrong fields.
	 */
	protected SBACountry(Parcel in) {
		this.countryCode = in.readString();
		this.countryFreeText = in.readString();
		this.countryName = in.readString();
	}

}
