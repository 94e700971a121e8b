/*
 * Holds a remittance confirmation as nine strings: amount, rate, fee, landed amount, date, shop,
 * total, transaction id and type id. populateFromJson fills them from a JSON response. One lazily
 * created static instance is shared: obtain clears and returns it, getInstance returns it as is,
 * and copyFrom overwrites it from another object. The Parcel write and read orders must match
 * exactly, and CREATOR builds separate objects that do not replace the shared one.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RemitConfirmation implements Parcelable {
    private static RemitConfirmation instance;
    private String amt;
    private String custFxRate;
    private String fee;
    private String landedAmt;
    private String remitConfDate;
    private String shopId;
    private String total;
    private String tranId;
    private String typeId;

    /**
     * The first call creates the shared object. Later calls null out its nine fields through
     * clear, and every earlier holder of the reference sees this.
     */
    public static RemitConfirmation obtain() {
        if (instance == null) {
            instance = new RemitConfirmation();
        }
        else {
            instance.clear();
        }
        return instance;
    }

    /**
     * Overwrites each of the nine fields on the shared object with source's value, nulls included.
     * source must not be null.
     */
    public static void copyFrom(RemitConfirmation source){
        RemitConfirmation remitConfirmation = getInstance();
        remitConfirmation.setAmt(source.getAmt());
        remitConfirmation.setCustFxRate(source.getCustFxRate());
        remitConfirmation.setFee(source.getFee());
        remitConfirmation.setLandedAmt(source.getLandedAmt());
        remitConfirmation.setRemitConfDate(source.getRemitConfDate());
        remitConfirmation.setShopId(source.getShopId());
        remitConfirmation.setTotal(source.getTotal());
        remitConfirmation.setTranId(source.getTranId());
        remitConfirmation.setTypeId(source.getTypeId());
    }

    /**
     * Returns the shared object without clearing it, so earlier values remain.
     */
    public static RemitConfirmation getInstance() {
        if (instance == null) {
            instance = new RemitConfirmation();
        }
        return instance;
    }

    public void clear() {
        setAmt(null);
        setCustFxRate(null);
        setFee(null);
        setLandedAmt(null);
        setRemitConfDate(null);
        setShopId(null);
        setTotal(null);
        setTranId(null);
        setTypeId(null);
    }

    public String getAmt() {
        return amt;
    }

    public String getCustFxRate() {
        return custFxRate;
    }

    public String getFee() {
        return fee;
    }

    public String getLandedAmt() {
        return landedAmt;
    }

    public String getRemitConfDate() {
        return remitConfDate;
    }

    public String getShopId() {
        return shopId;
    }

    public String getTotal() {
        return total;
    }

    public String getTranId() {
        return tranId;
    }

    public String getTypeId() {
        return typeId;
    }

    /**
     * Overwrites all nine fields from the response. optString gives an empty string for a missing
     * key, so missing values end up empty rather than null. Non-string values are turned into
     * text; for example, a numeric fee of 500 becomes "500". The date comes from the key
     * remitConfDtJst, and the three ids come from shopID, tranID and typeID.
     */
    public void populateFromJson(JSONObject jsonObject) {
        setAmt(jsonObject.optString("amt"));
        setCustFxRate(jsonObject.optString("custFxRate"));
        setFee(jsonObject.optString("fee"));
        setLandedAmt(jsonObject.optString("landedAmt"));
        setRemitConfDate(jsonObject.optString("remitConfDtJst"));
        setShopId(jsonObject.optString("shopID"));
        setTotal(jsonObject.optString("total"));
        setTranId(jsonObject.optString("tranID"));
        setTypeId(jsonObject.optString("typeID"));
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setCustFxRate(String custFxRate) {
        this.custFxRate = custFxRate;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setLandedAmt(String landedAmt) {
        this.landedAmt = landedAmt;
    }

    public void setRemitConfDate(String remitConfDate) {
        this.remitConfDate = remitConfDate;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTranId(String tranId) {
        this.tranId = tranId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nine strings in declaration order; the Parcel constructor must read them in
        // the same order.
        dest.writeString(this.amt);
        dest.writeString(this.custFxRate);
        dest.writeString(this.fee);
        dest.writeString(this.landedAmt);
        dest.writeString(this.remitConfDate);
        dest.writeString(this.shopId);
        dest.writeString(this.total);
        dest.writeString(this.tranId);
        dest.writeString(this.typeId);
    }

    /**
     * Mirrors writeToParcel field for field. Changing one method without the other shifts values
     * into the wrong fields.
     */
    protected RemitConfirmation(Parcel in) {
        this.amt = in.readString();
        this.custFxRate = in.readString();
        this.fee = in.readString();
        this.landedAmt = in.readString();
        this.remitConfDate = in.readString();
        this.shopId = in.readString();
        this.total = in.readString();
        this.tranId = in.readString();
        this.typeId = in.readString();
    }

    /**
     * Each unparcelled object is new and separate from the shared instance; copyFrom can load it
     * into the shared one.
     */
    public static final Parcelable.Creator<RemitConfirmation> CREATOR = new Parcelable.Creator<RemitConfirmation>() {
        @Override
        public RemitConfirmation createFromParcel(Parcel source) {
            return new RemitConfirmation(source);
        }

        @Override
        public RemitConfirmation[] newArray(int size) {
            return new RemitConfirmation[size];
        }
    };

    public RemitConfirmation() {
    }
}
