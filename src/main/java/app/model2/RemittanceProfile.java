/*
 * Holds a sender's remittance profile: name and address, account number and balance, and limits
 * and running totals of transaction counts and amounts per transaction, day, month and year. It
 * also holds a remittee count and a transaction date and time, all as 25 strings. populateFromJson
 * fills the fields from a response whose keys are shorter names such as sndrFirstNm or
 * lmtTranPerDay. One lazily created static instance is shared: obtain clears and returns it,
 * getInstance returns it as is, and copyFrom overwrites it from another object. The profile
 * travels between components as a Parcelable. The writeToParcel order and the Parcel constructor's
 * read order must stay identical.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RemittanceProfile implements Parcelable {
    /**
     * The object behind obtain, getInstance and copyFrom. Once created it is never set back to
     * null, so all callers of those methods share its fields.
     */
    private static RemittanceProfile instance;
    private String senderNameKanji;
    private String senderFirstName;
    private String senderLastName;
    private String senderAccountNo;
    private String senderAccountBalance;
    private String senderAddressPref;
    private String senderAddressCity;
    private String senderAddressStreet;
    /**
     * The limit and total fields hold numbers as text. populateFromJson sets them to "0" when
     * their key is missing, whereas the sender, count, date and time fields become an empty
     * string.
     */
    private String limitTransPerDay;
    private String limitTransPerMonth;
    private String limitTransPerYear;
    private String limitAmtPerTrans;
    private String limitAmtPerDay;
    private String limitAmtPerMonth;
    private String limitAmtPerYear;
    private String totalTransPerDay;
    private String totalTransPerMonth;
    private String totalTransPerYear;
    private String totalAmtPerDay;
    private String totalAmtPerMonth;
    private String totalAmtPerYear;
    private String limitPayAmtPerDay;
    private String remitteeCount;
    private String tranDate;
    private String tranTime;

    /**
     * Copies all 25 fields, nulls included, from the given profile onto the shared object,
     * creating that object first if needed. The argument must not be null. Passing the shared
     * object itself changes nothing.
     */
    public static void copyFrom(RemittanceProfile remittanceProfile){
        RemittanceProfile instance = getInstance();
        instance.setSenderNameKanji(remittanceProfile.getSenderNameKanji());
        instance.setSenderFirstName(remittanceProfile.getSenderFirstName());
        instance.setSenderLastName(remittanceProfile.getSenderLastName());
        instance.setSenderAccountNo(remittanceProfile.getSenderAccountNo());
        instance.setSenderAccountBalance(remittanceProfile.getSenderAccountBalance());
        instance.setSenderAddressPref(remittanceProfile.getSenderAddressPref());
        instance.setSenderAddressCity(remittanceProfile.getSenderAddressCity());
        instance.setSenderAddressStreet(remittanceProfile.getSenderAddressStreet());
        instance.setLimitTransPerDay(remittanceProfile.getLimitTransPerDay());
        instance.setLimitTransPerMonth(remittanceProfile.getLimitTransPerMonth());
        instance.setLimitTransPerYear(remittanceProfile.getLimitTransPerYear());
        instance.setLimitAmtPerTrans(remittanceProfile.getLimitAmtPerTrans());
        instance.setLimitAmtPerDay(remittanceProfile.getLimitAmtPerDay());
        instance.setLimitAmtPerMonth(remittanceProfile.getLimitAmtPerMonth());
        instance.setLimitAmtPerYear(remittanceProfile.getLimitAmtPerYear());
        instance.setTotalTransPerDay(remittanceProfile.getTotalTransPerDay());
        instance.setTotalTransPerMonth(remittanceProfile.getTotalTransPerMonth());
        instance.setTotalTransPerYear(remittanceProfile.getTotalTransPerYear());
        instance.setTotalAmtPerDay(remittanceProfile.getTotalAmtPerDay());
        instance.setTotalAmtPerMonth(remittanceProfile.getTotalAmtPerMonth());
        instance.setTotalAmtPerYear(remittanceProfile.getTotalAmtPerYear());
        instance.setLimitPayAmtPerDay(remittanceProfile.getLimitPayAmtPerDay());
        instance.setRemitteeCount(remittanceProfile.getRemitteeCount());
        instance.setTranDate(remittanceProfile.getTranDate());
        instance.setTranTime(remittanceProfile.getTranTime());
    }
    /**
     * The first call creates the shared object. Later calls clear all 25 fields to null through
     * clear instead of allocating, so earlier holders of the reference see empty fields.
     */
    public static RemittanceProfile obtain() {
        if (instance == null) {
            instance = new RemittanceProfile();
        }
        else {
            instance.clear();
        }
        return instance;
    }


    /**
     * Returns the shared object without clearing it, keeping whatever was loaded before.
     */
    public static RemittanceProfile getInstance() {
        if (instance == null) {
            instance = new RemittanceProfile();
        }
        return instance;
    }

    public String getTotalTransPerYear() {
        return totalTransPerYear;
    }

    /**
     * Overwrites all 25 fields from the response. optString turns non-string values into text; for
     * example, a numeric balance of 12000 becomes "12000". For a missing key it returns the given
     * default, or an empty string when none is given.
     */
    public void populateFromJson(JSONObject jsonObject) {
        setSenderNameKanji(jsonObject.optString("sndrNmKanji"));
        setSenderFirstName(jsonObject.optString("sndrFirstNm"));
        setSenderLastName(jsonObject.optString("sndrLastNm"));
        setSenderAccountNo(jsonObject.optString("sndrAcntNo"));
        setSenderAccountBalance(jsonObject.optString("sndrAcntBal"));
        setSenderAddressPref(jsonObject.optString("sndrAddrPref"));
        setSenderAddressCity(jsonObject.optString("sndrAddrCity"));
        setSenderAddressStreet(jsonObject.optString("sndrAddrStrt"));
        // The fourteen limit and total fields use "0" as their default. Example: a response
        // without lmtTranPerDay sets limitTransPerDay to "0", while one with lmtTranPerDay 10 sets
        // it to "10".
        setLimitTransPerDay(jsonObject.optString("lmtTranPerDay", "0"));
        setLimitTransPerMonth(jsonObject.optString("lmtTranPerMnth", "0"));
        setLimitTransPerYear(jsonObject.optString("lmtTranPerYear", "0"));
        setLimitAmtPerTrans(jsonObject.optString("lmtAmtPerTran", "0"));
        setLimitAmtPerDay(jsonObject.optString("lmtAmtPerDay", "0"));
        setLimitAmtPerMonth(jsonObject.optString("lmtAmtPerMnth", "0"));
        setLimitAmtPerYear(jsonObject.optString("lmtAmtPerYear", "0"));
        setTotalTransPerDay(jsonObject.optString("ttlTranPerDay", "0"));
        setTotalTransPerMonth(jsonObject.optString("ttlTranPerMnth", "0"));
        setTotalTransPerYear(jsonObject.optString("ttlTranPerYear", "0"));
        setTotalAmtPerDay(jsonObject.optString("ttlAmtPerDay", "0"));
        setTotalAmtPerMonth(jsonObject.optString("ttlAmtPerMnth", "0"));
        setTotalAmtPerYear(jsonObject.optString("ttlAmtPerYear", "0"));
        // limitPayAmtPerDay also defaults to "0", even though it is read after the totals.
        setLimitPayAmtPerDay(jsonObject.optString("lmtPayAmtPerDay", "0"));
        // remitteeCnt, tranDate and tranTime have no "0" default; a missing key gives an empty
        // string.
        setRemitteeCount(jsonObject.optString("remitteeCnt"));
        setTranDate(jsonObject.optString("tranDate"));
        setTranTime(jsonObject.optString("tranTime"));
    }

    public void setLimitAmtPerDay(String limitAmtPerDay) {
        this.limitAmtPerDay = limitAmtPerDay;
    }

    public void setLimitAmtPerMonth(String limitAmtPerMonth) {
        this.limitAmtPerMonth = limitAmtPerMonth;
    }

    public void setLimitAmtPerTrans(String limitAmtPerTrans) {
        this.limitAmtPerTrans = limitAmtPerTrans;
    }

    public void setLimitAmtPerYear(String limitAmtPerYear) {
        this.limitAmtPerYear = limitAmtPerYear;
    }

    public void setLimitPayAmtPerDay(String limitPayAmtPerDay) {
        this.limitPayAmtPerDay = limitPayAmtPerDay;
    }

    public void setLimitTransPerDay(String limitTransPerDay) {
        this.limitTransPerDay = limitTransPerDay;
    }

    public void setLimitTransPerMonth(String limitTransPerMonth) {
        this.limitTransPerMonth = limitTransPerMonth;
    }

    public void setLimitTransPerYear(String limitTransPerYear) {
        this.limitTransPerYear = limitTransPerYear;
    }

    public void setRemitteeCount(String remitteeCount) {
        this.remitteeCount = remitteeCount;
    }

    public void setSenderAccountBalance(String senderAccountBalance) {
        this.senderAccountBalance = senderAccountBalance;
    }

    public void setSenderAccountNo(String senderAccountNo) {
        this.senderAccountNo = senderAccountNo;
    }

    public void setSenderAddressCity(String senderAddressCity) {
        this.senderAddressCity = senderAddressCity;
    }

    public void setSenderAddressPref(String senderAddressPref) {
        this.senderAddressPref = senderAddressPref;
    }

    public void setSenderAddressStreet(String senderAddressStreet) {
        this.senderAddressStreet = senderAddressStreet;
    }

    public void setSenderFirstName(String senderFirstName) {
        this.senderFirstName = senderFirstName;
    }

    public void setSenderLastName(String senderLastName) {
        this.senderLastName = senderLastName;
    }

    public void setSenderNameKanji(String senderNameKanji) {
        this.senderNameKanji = senderNameKanji;
    }

    public void setTranDate(String tranDate) {
        this.tranDate = tranDate;
    }

    public void setTranTime(String tranTime) {
        this.tranTime = tranTime;
    }

    public void setTotalAmtPerDay(String totalAmtPerDay) {
        this.totalAmtPerDay = totalAmtPerDay;
    }

    public void setTotalAmtPerMonth(String totalAmtPerMonth) {
        this.totalAmtPerMonth = totalAmtPerMonth;
    }

    public void setTotalAmtPerYear(String totalAmtPerYear) {
        this.totalAmtPerYear = totalAmtPerYear;
    }

    public void setTotalTransPerDay(String totalTransPerDay) {
        this.totalTransPerDay = totalTransPerDay;
    }

    public void setTotalTransPerMonth(String totalTransPerMonth) {
        this.totalTransPerMonth = totalTransPerMonth;
    }

    public void setTotalTransPerYear(String totalTransPerYear) {
        this.totalTransPerYear = totalTransPerYear;
    }

    /**
     * Sets all 25 fields to null, including the ones populateFromJson would default to "0". After
     * obtain, the limit and total fields are therefore null rather than "0" until populateFromJson
     * or copyFrom runs.
     */
    public void clear() {
        setSenderNameKanji(null);
        setSenderFirstName(null);
        setSenderLastName(null);
        setSenderAccountNo(null);
        setSenderAccountBalance(null);
        setSenderAddressPref(null);
        setSenderAddressCity(null);
        setSenderAddressStreet(null);
        setLimitTransPerDay(null);
        setLimitTransPerMonth(null);
        setLimitTransPerYear(null);
        setLimitAmtPerTrans(null);
        setLimitAmtPerDay(null);
        setLimitAmtPerMonth(null);
        setLimitAmtPerYear(null);
        setTotalTransPerDay(null);
        setTotalTransPerMonth(null);
        setTotalTransPerYear(null);
        setTotalAmtPerDay(null);
        setTotalAmtPerMonth(null);
        setTotalAmtPerYear(null);
        setLimitPayAmtPerDay(null);
        setRemitteeCount(null);
        setTranDate(null);
        setTranTime(null);
    }

    public String getLimitAmtPerDay() {
        return limitAmtPerDay;
    }

    public String getLimitAmtPerMonth() {
        return limitAmtPerMonth;
    }


    public String getLimitAmtPerTrans() {
        return limitAmtPerTrans;
    }

    public String getLimitAmtPerYear() {
        return limitAmtPerYear;
    }

    public String getLimitPayAmtPerDay() {
        return limitPayAmtPerDay;
    }


    public String getLimitTransPerDay() {
        return limitTransPerDay;
    }

    public String getLimitTransPerMonth() {
        return limitTransPerMonth;
    }

    public String getLimitTransPerYear() {
        return limitTransPerYear;
    }

    public String getRemitteeCount() {
        return remitteeCount;
    }

    public String getSenderAccountBalance() {
        return senderAccountBalance;
    }

    public String getSenderAccountNo() {
        return senderAccountNo;
    }

    public String getSenderAddressCity() {
        return senderAddressCity;
    }

    public String getSenderAddressPref() {
        return senderAddressPref;
    }

    public String getSenderAddressStreet() {
        return senderAddressStreet;
    }

    public String getSenderFirstName() {
        return senderFirstName;
    }

    public String getSenderLastName() {
        return senderLastName;
    }

    public String getSenderNameKanji() {
        return senderNameKanji;
    }

    public String getTranDate() {
        return tranDate;
    }


    public String getTranTime() {
        return tranTime;
    }

    public String getTotalAmtPerDay() {
        return totalAmtPerDay;
    }

    public String getTotalAmtPerMonth() {
        return totalAmtPerMonth;
    }

    public String getTotalAmtPerYear() {
        return totalAmtPerYear;
    }

    public String getTotalTransPerDay() {
        return totalTransPerDay;
    }

    public String getTotalTransPerMonth() {
        return totalTransPerMonth;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flag is zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.senderNameKanji);
        dest.writeString(this.senderFirstName);
        dest.writeString(this.senderLastName);
        dest.writeString(this.senderAccountNo);
        dest.writeString(this.senderAccountBalance);
        dest.writeString(this.senderAddressPref);
        dest.writeString(this.senderAddressCity);
        dest.writeString(this.senderAddressStreet);
        dest.writeString(this.limitTransPerDay);
        dest.writeString(this.limitTransPerMonth);
        dest.writeString(this.limitTransPerYear);
        dest.writeString(this.limitAmtPerTrans);
        dest.writeString(this.limitAmtPerDay);
        dest.writeString(this.limitAmtPerMonth);
        dest.writeString(this.limitAmtPerYear);
        dest.writeString(this.totalTransPerDay);
        dest.writeString(this.totalTransPerMonth);
        dest.writeString(this.totalTransPerYear);
        dest.writeString(this.totalAmtPerDay);
        dest.writeString(this.totalAmtPerMonth);
        dest.writeString(this.totalAmtPerYear);
        dest.writeString(this.limitPayAmtPerDay);
        dest.writeString(this.remitteeCount);
        dest.writeString(this.tranDate);
        dest.writeString(this.tranTime);
    }

    /**
     * Reads the 25 strings in exactly the order writeToParcel wrote them. Adding or moving a field
     * on only one side shifts every later value into the wrong field.
     */
    protected RemittanceProfile(Parcel in) {
        this.senderNameKanji = in.readString();
        this.senderFirstName = in.readString();
        this.senderLastName = in.readString();
        this.senderAccountNo = in.readString();
        this.senderAccountBalance = in.readString();
        this.senderAddressPref = in.readString();
        this.senderAddressCity = in.readString();
        this.senderAddressStreet = in.readString();
        this.limitTransPerDay = in.readString();
        this.limitTransPerMonth = in.readString();
        this.limitTransPerYear = in.readString();
        this.limitAmtPerTrans = in.readString();
        this.limitAmtPerDay = in.readString();
        this.limitAmtPerMonth = in.readString();
        this.limitAmtPerYear = in.readString();
        this.totalTransPerDay = in.readString();
        this.totalTransPerMonth = in.readString();
        this.totalTransPerYear = in.readString();
        this.totalAmtPerDay = in.readString();
        this.totalAmtPerMonth = in.readString();
        this.totalAmtPerYear = in.readString();
        this.limitPayAmtPerDay = in.readString();
        this.remitteeCount = in.readString();
        this.tranDate = in.readString();
        this.tranTime = in.readString();
    }

    /**
     * Used by the lazy creation in obtain and getInstance; all fields start null.
     */
    public RemittanceProfile() {
    }

    /**
     * Each unparcelled profile is a new object separate from the shared instance; copyFrom can
     * make its values the shared ones.
     */
    public static final Parcelable.Creator<RemittanceProfile> CREATOR = new Parcelable.Creator<RemittanceProfile>() {
        @Override
        public RemittanceProfile createFromParcel(Parcel source) {
            return new RemittanceProfile(source);
        }

        @Override
        public RemittanceProfile[] newArray(int size) {
            return new RemittanceProfile[size];
        }
    };
}
