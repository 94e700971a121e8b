/*
 * Copies seventeen same-named string keys from a JSONObject into fields, exposes each through a
 * getter, and carries them through Android Parcels. DataArrayDetails and DataAuthorizationDetails
 * each build one from their "details" key and nest it in their own parcels. Every value, including
 * amounts and dates, stays a String exactly as read, with no parsing or checks. isEmpty reports
 * whether a fixed subset of the fields is all null, which is the state a null JSONObject leaves
 * behind.
 */
package jp.co.obvotra.money.api_new.response.data.key;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class DataObjectDetails implements Parcelable {
    public DataObjectDetails(JSONObject obj) {
        // A null obj skips every assignment, so all seventeen fields stay null. A non-null obj
        // gives every field a non-null string, because optString returns an empty string for a
        // missing key rather than null.
        if (obj != null) {
            this.pay_client_name = obj.optString("pay_client_name");
            this.pay_to_fina_name = obj.optString("pay_to_fina_name");
            this.pay_to_fina_no = obj.optString("pay_to_fina_no");
            this.pay_to_fina_brnch_name = obj.optString("pay_to_fina_brnch_name");
            this.pay_to_fina_brnch_no = obj.optString("pay_to_fina_brnch_no");
            this.pay_to_type_name = obj.optString("pay_to_type_name");
            this.pay_to_acnt_no = obj.optString("pay_to_acnt_no");
            this.pay_to_rcver_name = obj.optString("pay_to_rcver_name");
            // tran_amt, pay_fee and sum_amt are kept as raw strings. Nothing here checks that
            // sum_amt agrees with the other two.
            this.tran_amt = obj.optString("tran_amt");
            this.pay_fee = obj.optString("pay_fee");
            this.sum_amt = obj.optString("sum_amt");
            this.tran_date = obj.optString("tran_date");
            this.memo = obj.optString("memo");
            this.mbr_shop_tran_no = obj.optString("mbr_shop_tran_no");
            this.holiday_flg = obj.optString("holiday_flg");
            this.first_pay_date = obj.optString("first_pay_date");
            this.end_date = obj.optString("end_date");
        }
    }


    private String pay_client_name ;
    private String pay_to_fina_name ;
    private String pay_to_fina_no ;
    private String pay_to_fina_brnch_name ;
    private String pay_to_fina_brnch_no ;
    private String pay_to_type_name ;
    private String pay_to_acnt_no ;
    private String pay_to_rcver_name ;
    private String tran_amt ;
    private String pay_fee ;
    private String sum_amt ;
    private String tran_date ;
    private String memo ;
    private String mbr_shop_tran_no ;
    private String holiday_flg ;
    private String first_pay_date ;
    private String end_date ;

    public String getEnd_date() {
        return end_date;
    }

    public String getFirst_pay_date() {
        return first_pay_date;
    }

    public String getHoliday_flg() {
        return holiday_flg;
    }

    public String getMbr_shop_tran_no() {
        return mbr_shop_tran_no;
    }

    public String getMemo() {
        return memo;
    }

    public String getPay_client_name() {
        return pay_client_name;
    }

    public String getPay_fee() {
        return pay_fee;
    }

    public String getPay_to_acnt_no() {
        return pay_to_acnt_no;
    }

    public String getPay_to_fina_brnch_name() {
        return pay_to_fina_brnch_name;
    }

    public String getPay_to_fina_brnch_no() {
        return pay_to_fina_brnch_no;
    }

    public String getPay_to_fina_name() {
        return pay_to_fina_name;
    }

    public String getPay_to_fina_no() {
        return pay_to_fina_no;
    }

    public String getPay_to_rcver_name() {
        return pay_to_rcver_name;
    }

    public String getPay_to_type_name() {
        return pay_to_type_name;
    }

    public String getSum_amt() {
        return sum_amt;
    }

    public String getTran_amt() {
        return tran_amt;
    }

    public String getTran_date() {
        return tran_date;
    }

    /**
     * Returns true only when the thirteen fields from pay_client_name through memo are all null;
     * mbr_shop_tran_no, holiday_flg, first_pay_date and end_date are not examined. The JSON
     * constructor fills every field whenever obj is non-null, so a JSON-built instance is empty
     * only if obj was null. A parcel-built instance is empty only if those thirteen fields were
     * written as null.
     */
    public boolean isEmpty(){
        return   this.pay_client_name ==null && this.pay_to_fina_name ==null && this.pay_to_fina_no ==null && this.pay_to_fina_brnch_name ==null &&
                this.pay_to_fina_brnch_no ==null && this.pay_to_type_name ==null && this.pay_to_acnt_no ==null && this.pay_to_rcver_name ==null&&
                this.tran_amt ==null && this.pay_fee ==null && this.sum_amt ==null && this.tran_date ==null && this.memo ==null;
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seventeen writeString calls in declaration order. The Parcel constructor must read them
        // in this same order, since a Parcel stores values by position. Inserting, removing or
        // reordering a field on one side shifts every later value on the other.
        dest.writeString(this.pay_client_name);
        dest.writeString(this.pay_to_fina_name);
        dest.writeString(this.pay_to_fina_no);
        dest.writeString(this.pay_to_fina_brnch_name);
        dest.writeString(this.pay_to_fina_brnch_no);
        dest.writeString(this.pay_to_type_name);
        dest.writeString(this.pay_to_acnt_no);
        dest.writeString(this.pay_to_rcver_name);
        dest.writeString(this.tran_amt);
        dest.writeString(this.pay_fee);
        dest.writeString(this.sum_amt);
        dest.writeString(this.tran_date);
        dest.writeString(this.memo);
        dest.writeString(this.mbr_shop_tran_no);
        dest.writeString(this.holiday_flg);
        dest.writeString(this.first_pay_date);
        dest.writeString(this.end_date);
    }

    /**
     * Called by CREATOR. It reads the seventeen strings back in the order writeToParcel wrote
     * them, so a field written as null comes back as null.
     */
    protected DataObjectDetails(Parcel in) {
        this.pay_client_name = in.readString();
        this.pay_to_fina_name = in.readString();
        this.pay_to_fina_no = in.readString();
        this.pay_to_fina_brnch_name = in.readString();
        this.pay_to_fina_brnch_no = in.readString();
        this.pay_to_type_name = in.readString();
        this.pay_to_acnt_no = in.readString();
        this.pay_to_rcver_name = in.readString();
        this.tran_amt = in.readString();
        this.pay_fee = in.readString();
        this.sum_amt = in.readString();
        this.tran_date = in.readString();
        this.memo = in.readString();
        this.mbr_shop_tran_no = in.readString();
        this.holiday_flg = in.readString();
        this.first_pay_date = in.readString();
        this.end_date = in.readString();
    }

    /**
     * The framework looks up this public static CREATOR field to rebuild instances, including the
     * nested ones read by the outer classes' readParcelable. newArray returns an array of nulls of
     * the requested size.
     */
    public static final Creator<DataObjectDetails> CREATOR = new Creator<DataObjectDetails>() {
        @Override
        public DataObjectDetails createFromParcel(Parcel source) {
            return new DataObjectDetails(source);
        }

        @Override
        public DataObjectDetails[] newArray(int size) {
            return new DataObjectDetails[size];
        }
    };
}
