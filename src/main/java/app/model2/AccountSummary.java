/*
 * Holds one account-and-transfer summary as eleven nullable strings. The summary is shared
 * process-wide through a single static instance and can also be passed between Android components
 * as a Parcelable. obtain returns the shared object emptied, getInstance returns it unchanged, and
 * copyFrom overwrites it field by field from another object, such as one rebuilt from a Parcel by
 * CREATOR. Objects made by CREATOR or by the public constructor stay separate from the shared one
 * unless they are passed to copyFrom. The write order in writeToParcel and the read order in the
 * Parcel constructor must stay identical.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountSummary implements Parcelable {

    /**
     * The object behind obtain, getInstance and copyFrom. It is created lazily and never set back
     * to null, so every caller of those three methods reads and changes the same fields.
     */
    private static AccountSummary instance;
    private String accountName;
    private String branchCode;
    private String bankCode;
    private String bankName;
    private String branchName;
    private String currencyCode;
    private String purposeCode;
    private String locationCode;
    private String handleId;
    private String memo;
    private String message;

    /**
     * Starts a fresh summary. The first call creates the shared object; later calls reuse it and
     * wipe all eleven fields to null through clear. Anyone still holding the earlier reference
     * therefore sees the wipe too.
     */
    public static AccountSummary obtain() {
        if (instance == null) {
            instance = new AccountSummary();
        }
        else {
            instance.clear();
        }
        return instance;
    }

    /**
     * Copies all eleven fields, nulls included, from source onto the shared object, creating that
     * object first if needed. source must not be null. Passing the shared object itself leaves its
     * values unchanged.
     */
    public static void copyFrom(AccountSummary source){
        AccountSummary instance = getInstance();
        instance.setAccountName(source.getAccountName());
        instance.setBranchCode(source.getBranchCode());
        instance.setBankCode(source.getBankCode());
        instance.setBankName(source.getBankName());
        instance.setBranchName(source.getBranchName());
        instance.setCurrencyCode(source.getCurrencyCode());
        instance.setPurposeCode(source.getPurposeCode());
        instance.setLocationCode(source.getLocationCode());
        instance.setHandleId(source.getHandleId());
        instance.setMemo(source.getMemo());
        instance.setMessage(source.getMessage());

    }

    /**
     * Unlike obtain, this returns the shared object without clearing it, so values set earlier
     * stay visible.
     */
    public static AccountSummary getInstance() {
        if (instance == null) {
            instance = new AccountSummary();
        }
        return instance;
    }

    /**
     * Sets all eleven fields to null. The order differs from the declarations, which does not
     * matter because each setter touches only its own field.
     */
    public void clear() {
        setAccountName(null);
        setBranchCode(null);
        setBankCode(null);
        setBankName(null);
        setBranchName(null);
        setCurrencyCode(null);
        setMessage(null);
        setMemo(null);
        setPurposeCode(null);
        setLocationCode(null);
        setHandleId(null);
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getMessage() {
        return message;
    }

    public String getMemo() {
        return memo;
    }

    public String getPurposeCode() {
        return purposeCode;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public String getHandleId() {
        return handleId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setPurposeCode(String purposeCode) {
        this.purposeCode = purposeCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public void setHandleId(String handleId) {
        this.handleId = handleId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountName);
        dest.writeString(this.branchCode);
        dest.writeString(this.bankCode);
        dest.writeString(this.bankName);
        dest.writeString(this.branchName);
        dest.writeString(this.currencyCode);
        dest.writeString(this.purposeCode);
        dest.writeString(this.locationCode);
        dest.writeString(this.handleId);
        dest.writeString(this.memo);
        dest.writeString(this.message);
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Moving one read shifts every later value
     * into the wrong field.
     */
    protected AccountSummary(Parcel in) {
        this.accountName = in.readString();
        this.branchCode = in.readString();
        this.bankCode = in.readString();
        this.bankName = in.readString();
        this.branchName = in.readString();
        this.currencyCode = in.readString();
        this.purposeCode = in.readString();
        this.locationCode = in.readString();
        this.handleId = in.readString();
        this.memo = in.readString();
        this.message = in.readString();
    }

    /**
     * Each unparcelled summary is a new, independent object and leaves the shared static instance
     * alone; copyFrom can load it into the shared one.
     */
    public static final Parcelable.Creator<AccountSummary> CREATOR = new Parcelable.Creator<AccountSummary>() {
        @Override
        public AccountSummary createFromParcel(Parcel source) {
            return new AccountSummary(source);
        }

        @Override
        public AccountSummary[] newArray(int size) {
            return new AccountSummary[size];
        }
    };

    /**
     * Used by the lazy creation in obtain and getInstance; all fields start null.
     */
    public AccountSummary() {
    }
}
