/*
 * Holds one remittance history record built from a JSONObject. The constructor copies each field
 * as text through optString, and the class exposes read-only getters. Amounts, rates, dates and
 * times stay as the strings the JSON carried, so callers must parse them themselves.
 */
package app.model2;

import org.json.JSONObject;

/**
 * There are no setters, and each field is assigned once in the constructor, so a record does not
 * change after it is built.
 */
public class RemittanceRecord2 {
    private String remitSeq;

    private String remitDate;

    private String remitTime;

    private String mtcn;

    private String rcverFirstName;

    private String rcverLastName;

    private String rcvCntryName;

    private String rcvCcyCd;

    private String rcvCcyAmt;

    private String exchgRate;

    private String remitAmt;

    private String remitFee;

    private String overTimeFee;

    private String totalAmt;

    private String purposeCd;

    private String purposeJp;

    private String purposeEn;
    /**
     * optString does not return null: a missing key gives an empty string, and a number or boolean
     * is converted to its text, e.g. "remitAmt": 15000 becomes "15000".
     */
    public RemittanceRecord2(JSONObject json) {
        remitSeq = json.optString("remitSeq");
        remitDate = json.optString("remitDate");
        remitTime = json.optString("remitTime");
        mtcn = json.optString("mtcn");
        rcverFirstName = json.optString("rcverFirstName");
        rcverLastName = json.optString("rcverLastName");
        rcvCntryName = json.optString("rcvCntryName");
        rcvCcyCd = json.optString("rcvCcyCd");
        rcvCcyAmt = json.optString("rcvCcyAmt");
        exchgRate = json.optString("exchgRate");
        remitAmt = json.optString("remitAmt");
        remitFee = json.optString("remitFee");
        overTimeFee = json.optString("overTimeFee");
        totalAmt = json.optString("totalAmt");
        json.optString("tqCntry");
        purposeCd = json.optString("purposeCd");
        purposeJp = json.optString("purposeJp");
        purposeEn = json.optString("purposeEn");
    }

    /**
     * Text as read from the JSON; no numeric parsing or rounding is applied.
     */
    public String getExchgRate() {
        return exchgRate;
    }

    public String getMtcn() {
        return mtcn;
    }

    public String getOverTimeFee() {
        return overTimeFee;
    }

    public String getPurposeCd() {
        return purposeCd;
    }

    public String getPurposeEn() {
        return purposeEn;
    }

    public String getPurposeJp() {
        return purposeJp;
    }

    public String getRcvCcyAmt() {
        return rcvCcyAmt;
    }

    public String getRcvCcyCd() {
        return rcvCcyCd;
    }

    public String getRcvCntryName() {
        return rcvCntryName;
    }

    public String getRcverFirstName() {
        return rcverFirstName;
    }

    public String getRcverLastName() {
        return rcverLastName;
    }

    public String getRemitAmt() {
        return remitAmt;
    }

    public String getRemitDate() {
        return remitDate;
    }

    public String getRemitFee() {
        return remitFee;
    }

    public String getRemitSeq() {
        return remitSeq;
    }

    public String getRemitTime() {
        return remitTime;
    }

    /**
     * Returned as read, with no check against remitAmt plus the fees; empty if the key was absent.
     */
    public String getTotalAmt() {
        return totalAmt;
    }
}
