/*
 * Holds a landline number and a mobile number, each as three string parts, and decides whether the
 * input is acceptable. validate is the only public check. With bothcheck set, at least one number
 * must be entered and every entered number must pass its format check; without bothcheck, the
 * landline is required and must pass. The private checks test lengths first, then join the parts
 * with hyphens and match the result against a regular expression. All parts start as empty
 * strings.
 */
package jp.co.obvotra.money.model.other;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SBAPhoneNumber {
	/**
	 * When true, either the landline or the mobile number may satisfy validate; when false, only
	 * the landline counts.
	 */
	private boolean bothcheck;
	private String phone1;
	private String phone2;
	private String phone3;
	private String mPhone1 ;
	private String mPhone2 ;
	private String mPhone3;

	/**
	 * Accepts only a 3-4-4 layout whose first part is 0, any digit, then 0, e.g. 090-1234-5678
	 * passes while 091-1234-5678 fails the regex. Empty input is rejected by the zero-length test
	 * before any part is examined.
	 */
	private boolean isValidMobilePhoneNumber() {
		int length = lengthMobilePhoneNumber();
		if (length == 0) {
			return false;
		}

		int mPhone1Length = mPhone1.length();
		if (mPhone1Length != 3) {
			return false;
		}

		int mPhone2Length = mPhone2.length();
		if (mPhone2Length != 4) {
			return false;
		}

		int mPhone3Length = mPhone3.length();
		if (mPhone3Length != 4) {
			return false;
		}

		String phoneNumber = mPhone1 + "-" + mPhone2 + "-" + mPhone3;
		String regex = "0\\d0-\\d{4}-\\d{4}$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(phoneNumber);
		boolean isMatche = matcher.matches();

		if (!isMatche) {
			return false;
		}

		return true;
	}

	/**
	 * Needs 10 or 11 digits in total with no part longer than 4, then checks the hyphen-joined
	 * form. For example, 03, 1234, 5678 gives 03-1234-5678 with length 10, which the second
	 * alternative matches as 0 plus 1 to 4 digits, then 1 to 4 digits, then 3 to 4 digits.
	 */
	private boolean isValidPhoneNumber() {
		int len1 = phone1.length();
		int len2 = phone2.length();
		int len3 = phone3.length();
		int length = len1 + len2 + len3;
		if (length != 10 && length != 11) {
			return false;
		}

		if (len1 > 4) {
			return false;
		}
		if (len2 > 4) {
			return false;
		}
		if (len3 > 4) {
			return false;
		}

		String phoneNumber = phone1 + "-" + phone2 + "-" + phone3;
		String regex = "0\\d{1,3}-\\d{4}$|0\\d{1,4}-\\d{1,4}-\\d{3,4}$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(phoneNumber);
		boolean isMatche = matcher.matches();
		if (!isMatche) {
			return false;
		}
		return true;
	}

	private int lengthMobilePhoneNumber() {
		return mPhone1.length() + mPhone2.length() + mPhone3.length();
	}

	private int lengthPhoneNumber() {
		return phone1.length() + phone2.length() + phone3.length();
	}

	/**
	 * Returns the hyphen-joined mobile number only when all three parts are non-empty, otherwise
	 * an empty string; the format is not checked here.
	 */
	public String getFullMobilePhoneNumber() {
		int len1 = mPhone1.length();
		int len2 = mPhone2.length();
		int len3 = mPhone3.length();
		if (len1 > 0 && len2 > 0 && len3 > 0) {
			String fullMobilePhoneNumber = mPhone1 + "-" + mPhone2 + "-"
					+ mPhone3;
			return fullMobilePhoneNumber;
		} else {
			return "";
		}

	}

	/**
	 * Uses the same rule for the landline: the parts are joined only when all three are non-empty,
	 * otherwise an empty string is returned, and validity is left to validate.
	 */
	public String getFullPhoneNumber() {
		int len1 = phone1.length();
		int len2 = phone2.length();
		int len3 = phone3.length();
		if (len1 > 0 && len2 > 0 && len3 > 0) {
			String fullPhoneNumber = phone1 + "-" + phone2 + "-" + phone3;
			return fullPhoneNumber;
		} else {
			return "";
		}
	}

	public String getPhone1() {
		return phone1;
	}

	public String getPhone2() {
		return phone2;
	}

	public String getPhone3() {
		return phone3;
	}

	public String getmPhone1() {
		return mPhone1;
	}

	public String getmPhone2() {
		return mPhone2;
	}

	public String getmPhone3() {
		return mPhone3;
	}

	public boolean isBothcheck() {
		return bothcheck;
	}

	public boolean isEmptyMobile() {
		if (lengthMobilePhoneNumber() == 0) {
			return true;
		}
		return false;
	}

	public boolean isEmptyPhone() {
		if (lengthPhoneNumber() == 0) {
			return true;
		}
		return false;
	}

	public void setBothcheck(boolean bothcheck) {
		this.bothcheck = bothcheck;
	}

	public void setPhone1(String phone1) {
		this.phone1 = phone1;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public void setPhone3(String phone3) {
		this.phone3 = phone3;
	}

	public void setmPhone1(String mPhone1) {
		this.mPhone1 = mPhone1;
	}

	public void setmPhone2(String mPhone2) {
		this.mPhone2 = mPhone2;
	}

	public void setmPhone3(String mPhone3) {
		this.mPhone3 = mPhone3;
	}

	public SBAPhoneNumber() {
		this.bothcheck = false;
		this.phone1 = "";
		this.phone2 = "";
		this.phone3 = "";
		this.mPhone1 = "";
		this.mPhone2 = "";
		this.mPhone3 = "";
	}

	// <<数字>>電話番号
	// bothcheck時：自宅電話/携帯電話いずれか。1つ以上入力し、入力されたものはすべて正しい形式であること。
	// (例)090-1234-5678（携帯電話番号の場合）
	// それ以外：自宅電話番号が必須。
	public boolean validate() {
		// For example, with mobile 090-1234-5678 and an empty landline, mLen is 11, aLen is 0 and
		// mIsValid is true, so no branch fails and the method returns true. When both numbers are
		// filled, one bad number fails the whole check.
		if (isBothcheck()) {
			int mLen = lengthMobilePhoneNumber();
			int aLen = lengthPhoneNumber();
			if (mLen == 0 && aLen == 0) {
				return false;
			}
			boolean mIsValid = isValidMobilePhoneNumber();
			boolean aIsVaild = isValidPhoneNumber();
			if (!mIsValid && mLen > 0 && aLen == 0) {
				return false;
			}
			if (!aIsVaild && aLen > 0 && mLen == 0) {
				return false;
			}
			if (mLen > 0 && aLen > 0) {
				if (!mIsValid || !aIsVaild) {
					return false;
				}
			}

		} else {

			// Without bothcheck the mobile parts are ignored entirely, even if they are filled and
			// invalid.
			int aLen = lengthPhoneNumber();
			if (aLen == 0) {
				return false;
			} else {
				boolean aIsVaild = isValidPhoneNumber();
				if (!aIsVaild) {
					return false;
				}
			}

		}
		return true;
	}
}
