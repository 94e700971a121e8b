/*
 * Holds the currency code, country code and remittance method code chosen for a receiver, and can
 * be passed between Android components as a Parcelable. All three start as empty strings.
 * writeToParcel and the Parcel constructor both use the order currency, country, method.
 */
package jp.co.obvotra.money.model.other;

import android.os.Parcel;
import android.os.Parcelable;

public class SBAReceiverCurrency implements Parcelable {
	private String currencyCode;
	// <!-- 通貨コード -->
	private String countryCode;    
	// <!-- 国コード -->
	private String remittanceMethodCode; 
	// <!-- 送金方法コード -->
	public String getCountryCode() {
		return countryCode;
	}
	public String getCurrencyCode() {
		return currencyCode;
	}
	public String getRemittanceMethodCode() {
		return remittanceMethodCode;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	public void setRemittanceMethodCode(String remittanceMethodCode) {
		this.remittanceMethodCode = remittanceMethodCode;
	}
	public SBAReceiverCurrency() {
		this.currencyCode = "";
		this.countryCode = "";
		this.remittanceMethodCode ="";
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.currencyCode);
		dest.writeString(this.countryCode);
		dest.writeString(this.remittanceMethodCode);
	}
	/**
	 * Android looks up this static field by name to recreate instances from a Parcel; newArray
	 * supports creating arrays of them.
	 */
	public static final Parcelable.Creator<SBAReceiverCurrency> CREATOR = new Parcelable.Creator<SBAReceiverCurrency>() {
		public SBAReceiverCurrency createFromParcel(Parcel in) {
			return new SBAReceiverCurrency(in);
		}

		public SBAReceiverCurrency[] newArray(int size) {
			return new SBAReceiverCurrency[size];
		}
	};
	/**
	 * Must read the strings in the same order that writeToParcel writes them, because a Parcel
	 * stores values only by position; adding a field means changing both methods together.
	 */
	protected SBAReceiverCurrency(Parcel in) {
		this.currencyCode = in.readString();
		this.countryCode = in.readString();
		this.remittanceMethodCode = in.readString();
	}
}
