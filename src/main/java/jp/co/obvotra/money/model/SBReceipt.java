/*
 * Holds one remittance receipt. parserData builds it from a JSON record, and it travels between
 * Android components as a Parcelable. parserData wraps the JSON in a RemittanceRecord and drops
 * records whose response code or status fail its filter. It then copies fields from the record and
 * a few raw JSON keys into a new receipt and fills the rest with fixed placeholders. writeToParcel
 * and the Parcel constructor flatten and restore every field in one shared order, CREATOR lets
 * Android rebuild receipts and arrays of them, and the getters and setters only read and write
 * fields.
 */
package jp.co.obvotra.money.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import app.model2.RemittanceRecord;

public class SBReceipt implements Parcelable {

    private int receiptId;
    private String userId;
    private String firstName;
    private String lastName;
    private String nickname;
    private String date;
    private int year;
    private String country;
    private String countryCode;
    private String bank;
    private String currency;
    private double receivedAmount;
    private double exChangeRate;
    private int sendAmount;
    private int sendCharge;
    private int atmServiceFee;
    private String addressBank;
    private String sender;
    private String purpose;
    private String adjustmentAmount;
    private String mtcNumber;
    private String receiptImage;
    private double total;
    private int colorStatus;
    private int id;
    private int bdoFlag;

    /**
     * Turns one remittance JSON object into a receipt, or returns null when the record is filtered
     * out, so callers must check for null. RemittanceRecord supplies the names, dates and codes,
     * while the amounts and rate are read straight from item keys.
     */
    public static SBReceipt parserData(JSONObject item){
        RemittanceRecord remittanceRecord = new RemittanceRecord(item);
        String responseCode = remittanceRecord.getResponseCode();
        String status = remittanceRecord.getRemitSts();
        // Keeps the record only when the response code is 00, 01, PRC or DUP in any letter case
        // and the status is not CANCELLED in any case. Both checks call equalsIgnoreCase on the
        // value, so a null response code or status throws NullPointerException.
        if ((responseCode.equalsIgnoreCase("00")
                || responseCode.equalsIgnoreCase("01")
                || responseCode.equalsIgnoreCase("PRC")
                || responseCode.equalsIgnoreCase("DUP")
        ) && !status.equalsIgnoreCase("CANCELLED")) {

            SBReceipt lastReceiptRemit = new SBReceipt();
            // Reads the settlement value's first 12 characters as yyyyMMddHHmm and rewrites them
            // as yyyy-MM-dd HH:mm. For example, 123456789012 becomes 1234-56-78 90:12. A value
            // shorter than 12 characters throws StringIndexOutOfBoundsException, and characters
            // after the 12th are ignored.
            String date
                    = remittanceRecord.getSetlDt().substring(0, 4) //Year
                    + "-"
                    + remittanceRecord.getSetlDt().substring(4, 6) //Month
                    + "-"
                    + remittanceRecord.getSetlDt().substring(6, 8) //Date
                    + " "
                    + remittanceRecord.getSetlDt().substring(8, 10) //Hour
                    + ":"
                    + remittanceRecord.getSetlDt().substring(10, 12); //Minute
            // Receiver full name is trimmed so that an empty part leaves no stray space: first
            // name A with an empty last name gives A, not "A ". A null part is concatenated as the
            // text null.
            lastReceiptRemit.setUserId((remittanceRecord.getRcvrFirstName()+" "+remittanceRecord.getRcvrLastName()).trim());
            lastReceiptRemit.setFirstName(remittanceRecord.getRcvrFirstName());
            lastReceiptRemit.setLastName(remittanceRecord.getRcvrLastName());
            lastReceiptRemit.setDate(date);
            // Year is parsed from the same first four characters, so a non-digit there throws
            // NumberFormatException.
            lastReceiptRemit.setYear(Integer.valueOf(remittanceRecord.getSetlDt().substring(0,4)));
            // optDouble yields NaN when landedAmt is missing or not numeric, and the same holds
            // for custFxRate below. The optInt calls for amt and fee yield 0 when the key is
            // missing and drop any fractional part.
            lastReceiptRemit.setReceivedAmount(item.optDouble("landedAmt"));
            lastReceiptRemit.setBank(remittanceRecord.getRcvBankName());
            lastReceiptRemit.setCurrency(remittanceRecord.getRcvCcyCd());
            lastReceiptRemit.setCountry(remittanceRecord.getRcvCtryNm());
            lastReceiptRemit.setCountryCode(remittanceRecord.getRcvCtryCd());
            lastReceiptRemit.setExChangeRate(item.optDouble("custFxRate"));
            lastReceiptRemit.setSendAmount(item.optInt("amt"));
            lastReceiptRemit.setSendCharge(item.optInt("fee"));
            // Values the record does not supply get fixed values: ATM fee 0, empty strings for
            // bank address, adjustment, mtcNumber and image, and bdoFlag 1. receiptId, id,
            // nickname, total and colorStatus are never set here and keep 0 or null.
            lastReceiptRemit.setAtmServiceFee(0);
            lastReceiptRemit.setAddressBank("");
            // Sender is joined the same way but not trimmed, so an empty last name leaves a
            // trailing space.
            lastReceiptRemit.setSender(remittanceRecord.getSndrFirstName() + " " +remittanceRecord.getSndrLastName());
            lastReceiptRemit.setPurpose(remittanceRecord.getPurposeCd());
            lastReceiptRemit.setAdjustmentAmount("");
            lastReceiptRemit.setMtcNumber("");
            lastReceiptRemit.setReceiptImage("");
            lastReceiptRemit.setBdoFlag(1);
            // Copies the reference, status, location and response code so that they travel with
            // the receipt when it is parceled.
            lastReceiptRemit.setRefNo(remittanceRecord.getRefNo());
            lastReceiptRemit.setRemitSts(remittanceRecord.getRemitSts());
            lastReceiptRemit.setLocationCD(remittanceRecord.getLocationCd());
            lastReceiptRemit.setResponseCode(remittanceRecord.getResponseCode());
            return lastReceiptRemit;
        }
        return null;
    }

    /**
     * Set only through their setters or the Parcel constructor; parserData fills them from the
     * record.
     */
    private String remitSts;
    private String refNo;
    private String locationCD;


    public String getAddressBank() {
        return addressBank;
    }

    public String getAdjustmentAmount() {
        return adjustmentAmount;
    }

    public int getAtmServiceFee() {
        return atmServiceFee;
    }

    public String getBank() {
        return bank;
    }

    public int getBdoFlag() {
        return bdoFlag;
    }

    public int getColorStatus() {
        return colorStatus;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDate() {
        return date;
    }

    public double getExChangeRate() {
        return exChangeRate;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLocationCD() {
        return locationCD;
    }

    public String getMtcNumber() {
        return mtcNumber;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPurpose() {
        return purpose;
    }

    public int getReceiptId() {
        return receiptId;
    }

    public String getReceiptImage() {
        return receiptImage;
    }

    public double getReceivedAmount() {
        return receivedAmount;
    }

    public String getRefNo() {
        return refNo;
    }

    public String getRemitSts() {
        return remitSts;
    }

    public String getResponseCode() {
        return responseCode;
    }

    private String responseCode;
    public int getSendAmount() {
        return sendAmount;
    }

    public int getSendCharge() {
        return sendCharge;
    }

    public String getSender() {
        return sender;
    }

    public double getTotal() {
        return total;
    }

    public String getUserId() {
        return userId;
    }

    public int getYear() {
        return year;
    }

    public void setAddressBank(String addressBank) {
        this.addressBank = addressBank;
    }

    public void setAdjustmentAmount(String adjustmentAmount) {
        this.adjustmentAmount = adjustmentAmount;
    }

    public void setAtmServiceFee(int atmServiceFee) {
        this.atmServiceFee = atmServiceFee;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setBdoFlag(int bdoFlag) {
        this.bdoFlag = bdoFlag;
    }

    public void setColorStatus(int colorStatus) {
        this.colorStatus = colorStatus;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setExChangeRate(double exChangeRate) {
        this.exChangeRate = exChangeRate;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLocationCD(String locationCD) {
        this.locationCD = locationCD;
    }

    public void setMtcNumber(String mtcNumber) {
        this.mtcNumber = mtcNumber;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setReceiptId(int receiptId) {
        this.receiptId = receiptId;
    }

    public void setReceiptImage(String receiptImage) {
        this.receiptImage = receiptImage;
    }

    public void setReceivedAmount(double receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public void setRemitSts(String remitSts) {
        this.remitSts = remitSts;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setSendAmount(int sendAmount) {
        this.sendAmount = sendAmount;
    }

    public void setSendCharge(int sendCharge) {
        this.sendCharge = sendCharge;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * Used by parserData; each field starts at its Java default of 0, 0.0 or null until a setter
     * runs.
     */
    public SBReceipt() {
    }

    @Override
    public int describeContents() {
        // 0 means the parceled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.receiptId);
        dest.writeString(this.userId);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.nickname);
        dest.writeString(this.date);
        dest.writeInt(this.year);
        dest.writeString(this.country);
        dest.writeString(this.countryCode);
        dest.writeString(this.bank);
        dest.writeString(this.currency);
        dest.writeDouble(this.receivedAmount);
        dest.writeDouble(this.exChangeRate);
        dest.writeInt(this.sendAmount);
        dest.writeInt(this.sendCharge);
        dest.writeInt(this.atmServiceFee);
        dest.writeString(this.addressBank);
        dest.writeString(this.sender);
        dest.writeString(this.purpose);
        dest.writeString(this.adjustmentAmount);
        dest.writeString(this.mtcNumber);
        dest.writeString(this.receiptImage);
        dest.writeDouble(this.total);
        dest.writeInt(this.colorStatus);
        dest.writeInt(this.id);
        dest.writeInt(this.bdoFlag);
        dest.writeString(this.remitSts);
        dest.writeString(this.refNo);
        dest.writeString(this.locationCD);
        dest.writeString(this.responseCode);
    }

    /**
     * Mirrors writeToParcel value for value. It is protected, so outside code rebuilds receipts
     * through CREATOR.
     */
    protected SBReceipt(Parcel in) {
        this.receiptId = in.readInt();
        this.userId = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.nickname = in.readString();
        this.date = in.readString();
        this.year = in.readInt();
        this.country = in.readString();
        this.countryCode = in.readString();
        this.bank = in.readString();
        this.currency = in.readString();
        this.receivedAmount = in.readDouble();
        this.exChangeRate = in.readDouble();
        this.sendAmount = in.readInt();
        this.sendCharge = in.readInt();
        this.atmServiceFee = in.readInt();
        this.addressBank = in.readString();
        this.sender = in.readString();
        this.purpose = in.readString();
        this.adjustmentAmount = in.readString();
        this.mtcNumber = in.readString();
        this.receiptImage = in.readString();
        this.total = in.readDouble();
        this.colorStatus = in.readInt();
        this.id = in.readInt();
        this.bdoFlag = in.readInt();
        this.remitSts = in.readString();
        this.refNo = in.readString();
        this.locationCD = in.readString();
        this.responseCode = in.readString();

    }

    /**
     * Android looks up this public static CREATOR to unparcel SBReceipt objects and arrays;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<SBReceipt> CREATOR = new Creator<SBReceipt>() {
        @Override
        public SBReceipt createFromParcel(Parcel source) {
            return new SBReceipt(source);
        }

        @Override
        public SBReceipt[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new SBReceipt[size];
        }
    };
}
