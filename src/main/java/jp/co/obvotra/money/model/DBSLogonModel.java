/*
 * Holds the text a user enters across logon and registration forms and passes it between Android
 * components as a Parcelable. That text covers branch, account and customer numbers, phone parts,
 * captcha, credentials, twelve single PIN slots, a date, two confirmation numbers, email and a
 * transfer limit. Every field starts as an empty string and is read and written through plain
 * getters and setters. The twelve PIN slots are read back in three groups of four by getTempPin,
 * getPin and getConfirmPin. writeToParcel and the private Parcel constructor must handle the same
 * 29 strings in the same order, since a Parcel carries values by position, not by name.
 */
package jp.co.obvotra.money.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DBSLogonModel implements Parcelable{
    /**
     * Empty-string defaults mean a model built with the no-argument constructor returns "" rather
     * than null from every getter until a setter or the Parcel constructor replaces the value.
     */
    private String branchNo = "", accountNo = "", customerId = "",
            phoneNumber1 = "", phoneNumber2 = "", phoneNumber3 = "", capcha = "";

    private String loginId = "", password = "", confirmPassword = "";

    /**
     * Each slot holds one entry. The three PIN getters join slots 1-4, 5-8 and 9-12 into groups,
     * so a slot left as "" simply shortens the joined string.
     */
    private String pincode1 = "", pincode2 = "", pincode3 = "", pincode4 = "",
            pincode5 = "", pincode6 = "", pincode7 = "", pincode8 = "", pincode9 = "",
            pincode10 = "", pincode11 = "", pincode12 = "";

    private String year = "", month = "", day = "";
    private String confimNumber1 = "", confimNumber2 = "";
    private String email = "", limitTranfer = "";

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format, with branchNo first and limitTranfer last. Adding,
        // removing or reordering a field needs the identical change in the Parcel constructor, or
        // every later field is read into the wrong slot.
        dest.writeString(branchNo);
        dest.writeString(accountNo);
        dest.writeString(customerId);
        dest.writeString(phoneNumber1);
        dest.writeString(phoneNumber2);
        dest.writeString(phoneNumber3);
        dest.writeString(capcha);
        dest.writeString(loginId);
        dest.writeString(password);
        dest.writeString(confirmPassword);
        dest.writeString(pincode1);
        dest.writeString(pincode2);
        dest.writeString(pincode3);
        dest.writeString(pincode4);
        dest.writeString(pincode5);
        dest.writeString(pincode6);
        dest.writeString(pincode7);
        dest.writeString(pincode8);
        dest.writeString(pincode9);
        dest.writeString(pincode10);
        dest.writeString(pincode11);
        dest.writeString(pincode12);
        dest.writeString(year);
        dest.writeString(month);
        dest.writeString(day);
        dest.writeString(confimNumber1);
        dest.writeString(confimNumber2);
        dest.writeString(email);
        dest.writeString(limitTranfer);
    }

    /**
     * Reached only through CREATOR, and reads the 29 strings back in exactly the order
     * writeToParcel wrote them. readString returns null for a value written as null, so after a
     * round trip a field is not guaranteed to be an empty string.
     */
    private DBSLogonModel(Parcel in){
        branchNo = in.readString();
        accountNo = in.readString();
        customerId = in.readString();
        phoneNumber1 = in.readString();
        phoneNumber2 = in.readString();
        phoneNumber3 = in.readString();
        capcha = in.readString();
        loginId = in.readString();
        password = in.readString();
        confirmPassword = in.readString();
        pincode1 = in.readString();
        pincode2 = in.readString();
        pincode3 = in.readString();
        pincode4 = in.readString();
        pincode5 = in.readString();
        pincode6 = in.readString();
        pincode7 = in.readString();
        pincode8 = in.readString();
        pincode9 = in.readString();
        pincode10 = in.readString();
        pincode11 = in.readString();
        pincode12 = in.readString();
        year = in.readString();
        month = in.readString();
        day = in.readString();
        confimNumber1 = in.readString();
        confimNumber2 = in.readString();
        email = in.readString();
        limitTranfer = in.readString();
    }

    /**
     * Used for a fresh form, where every field keeps its empty-string default.
     */
    public DBSLogonModel() {
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getBranchNo() {
        return branchNo;
    }

    public String getCapcha() {
        return capcha;
    }

    public String getConfimNumber1() {
        return confimNumber1;
    }

    public String getConfimNumber2() {
        return confimNumber2;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    /**
     * Joins slots 9 to 12 by string concatenation, so "5","6","7","8" gives "5678". A slot set to
     * null is appended as the text "null", so "5",null,"7","8" gives "5null78".
     */
    public String getConfirmPin() {
        String confirmPin = getPincode9()+getPincode10()+ getPincode11() + getPincode12();
        return confirmPin;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getDay() {
        return day;
    }

    public String getEmail() {
        return email;
    }

    public String getLimitTranfer() {
        return limitTranfer;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getMonth() {
        return month;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNumber1() {
        return phoneNumber1;
    }

    public String getPhoneNumber2() {
        return phoneNumber2;
    }

    public String getPhoneNumber3() {
        return phoneNumber3;
    }

    /**
     * Joins slots 5 to 8 the same way as getConfirmPin. When both groups were entered one
     * character per slot, getPin and getConfirmPin can be compared directly.
     */
    public String getPin() {
        String pin = getPincode5()+getPincode6()+ getPincode7() + getPincode8();
        return pin;
    }

    public String getPincode1() {
        return pincode1;
    }

    public String getPincode10() {
        return pincode10;
    }

    public String getPincode11() {
        return pincode11;
    }

    public String getPincode12() {
        return pincode12;
    }

    public String getPincode2() {
        return pincode2;
    }

    public String getPincode3() {
        return pincode3;
    }

    public String getPincode4() {
        return pincode4;
    }

    public String getPincode5() {
        return pincode5;
    }

    public String getPincode6() {
        return pincode6;
    }

    public String getPincode7() {
        return pincode7;
    }

    public String getPincode8() {
        return pincode8;
    }

    public String getPincode9() {
        return pincode9;
    }
    /**
     * Joins slots 1 to 4 the same way.
     */
    public String getTempPin() {
        String pin = getPincode1()+getPincode2()+ getPincode3() + getPincode4();
        return pin;
    }
    public String getYear() {
        return year;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setBranchNo(String branchNo) {
        this.branchNo = branchNo;
    }

    public void setCapcha(String capcha) {
        this.capcha = capcha;
    }

    public void setConfimNumber1(String confimNumber1) {
        this.confimNumber1 = confimNumber1;
    }

    public void setConfimNumber2(String confimNumber2) {
        this.confimNumber2 = confimNumber2;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLimitTranfer(String limitTranfer) {
        this.limitTranfer = limitTranfer;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNumber1(String phoneNumber1) {
        this.phoneNumber1 = phoneNumber1;
    }

    public void setPhoneNumber2(String phoneNumber2) {
        this.phoneNumber2 = phoneNumber2;
    }

    public void setPhoneNumber3(String phoneNumber3) {
        this.phoneNumber3 = phoneNumber3;
    }

    public void setPincode1(String pincode1) {
        this.pincode1 = pincode1;
    }

    public void setPincode10(String pincode10) {
        this.pincode10 = pincode10;
    }

    public void setPincode11(String pincode11) {
        this.pincode11 = pincode11;
    }

    public void setPincode12(String pincode12) {
        this.pincode12 = pincode12;
    }

    public void setPincode2(String pincode2) {
        this.pincode2 = pincode2;
    }

    public void setPincode3(String pincode3) {
        this.pincode3 = pincode3;
    }

    public void setPincode4(String pincode4) {
        this.pincode4 = pincode4;
    }

    public void setPincode5(String pincode5) {
        this.pincode5 = pincode5;
    }

    public void setPincode6(String pincode6) {
        this.pincode6 = pincode6;
    }

    public void setPincode7(String pincode7) {
        this.pincode7 = pincode7;
    }

    public void setPincode8(String pincode8) {
        this.pincode8 = pincode8;
    }

    public void setPincode9(String pincode9) {
        this.pincode9 = pincode9;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Parcelable requires this. The framework calls createFromParcel to rebuild an instance
     * through the private constructor and newArray to size arrays of models; newArray returns an
     * array of nulls.
     */
    public static final Creator<DBSLogonModel> CREATOR = new Creator<DBSLogonModel>() {
        @Override
        public DBSLogonModel createFromParcel(Parcel source) {
            return new DBSLogonModel(source);
        }

        @Override
        public DBSLogonModel[] newArray(int size) {
            return new DBSLogonModel[size];
        }
    };
}
