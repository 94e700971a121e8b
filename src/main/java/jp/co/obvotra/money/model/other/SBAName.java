/*
 * Holds a person's or corporation's name as a katakana reading plus first, middle and last name
 * strings, along with three optional Bitmaps for the first, middle and last parts. It can be
 * passed between Android components as a Parcelable. The strings start empty and the bitmaps start
 * null. writeToParcel and the Parcel constructor must use the same order: the kana, first, middle
 * and last strings, then the first, middle and last bitmaps.
 */
package jp.co.obvotra.money.model.other;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class SBAName implements Parcelable {
	private String fullNameKana;
	// <<全角カナ>> 氏名/法人名　カナ
	private String firstName;  
	// <<全角>> 氏名(名)
	private String middleName;  
	// <<全角>> 氏名(ミドルネーム)
	private String lastName;  
	// <<全角>> 氏名(姓)/法人名
	private Bitmap firstMarkBmp;
	private Bitmap middleMarkBmp;
	private Bitmap lastMarkBmp;

	public Bitmap getFirstMarkBmp() {
		return firstMarkBmp;
	}

	public String getFirstName() {
		return firstName;
	}

	/**
	 * Joins first, middle and last with single spaces and does not skip empty parts, so "A", "",
	 * "B" gives "A  B" with two spaces. The kana reading is not included.
	 */
	public String getFullName() {
		return this.firstName + " " + this.middleName + " " + this.lastName;
	}

	public String getFullNameKana() {
		return this.fullNameKana;
	}

	public Bitmap getLastMarkBmp() {
		return lastMarkBmp;
	}

	public String getLastName() {
		return lastName;
	}

	public Bitmap getMiddleMarkBmp() {
		return middleMarkBmp;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setFirstMarkBmp(Bitmap firstMarkBmp) {
		this.firstMarkBmp = firstMarkBmp;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setFullNameKana(String fullNameKana) {
		this.fullNameKana = fullNameKana;
	}

	public void setLastMarkBmp(Bitmap lastMarkBmp) {
		this.lastMarkBmp = lastMarkBmp;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setMiddleMarkBmp(Bitmap middleMarkBmp) {
		this.middleMarkBmp = middleMarkBmp;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public SBAName() {
		this.fullNameKana = "";
		this.firstName = "";
		this.middleName = "";
		this.lastName = "";
		this.firstMarkBmp = null;
		this.middleMarkBmp = null;
		this.lastMarkBmp = null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.fullNameKana);
		dest.writeString(this.firstName);
		dest.writeString(this.middleName);
		dest.writeString(this.lastName);
		// writeParcelable records a null marker for an unset bitmap, so a null bitmap comes back
		// as null on the reading side.
		dest.writeParcelable(this.firstMarkBmp, flags);
		dest.writeParcelable(this.middleMarkBmp, flags);
		dest.writeParcelable(this.lastMarkBmp, flags);
	}

	public static final Parcelable.Creator<SBAName> CREATOR = new Parcelable.Creator<SBAName>() {
		public SBAName createFromParcel(Parcel in) {
			return new SBAName(in);
		}

		public SBAName[] newArray(int size) {
			return new SBAName[size];
		}
	};

	protected SBAName(Parcel in) {
		this.fullNameKana = in.readString();
		this.firstName = in.readString();
		this.middleName = in.readString();
		this.lastName = in.readString();
		// Reads each bitmap with Bitmap's class loader; these three reads must stay in the same
		// order as the three writes.
		this.firstMarkBmp = in.readParcelable(Bitmap.class.getClassLoader());
		this.middleMarkBmp = in.readParcelable(Bitmap.class.getClassLoader());
		this.lastMarkBmp = in.readParcelable(Bitmap.class.getClassLoader());
	}

}
