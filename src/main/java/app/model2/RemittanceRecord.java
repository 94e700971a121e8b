/*
 * Turns one remittance transaction, given as a JSON object, into a record of display-ready
 * strings. The record covers settlement and status data, sender and receiver names, destination,
 * bank account and amounts. The JSON constructor reads values with org.json's opt methods, so
 * missing keys yield defaults rather than exceptions, and hands each value to a setter. Money
 * amounts and the exchange rate are formatted with DecimalFormat first, and status timestamps are
 * reshaped from compact character strings into slash-and-colon form. The no-argument constructor
 * leaves fields null for callers that fill the record through setters.
 */
package app.model2;

import java.io.Serializable;
import java.text.DecimalFormat;

import org.json.JSONObject;

public class RemittanceRecord implements Serializable {
    private String settlementDate;
    private String corresId;
    private String refNo;
    private String responseCode;
    private String remitSts;
    private String sndrFirstName;
    private String sndrLastName;
    private String remitteeNo;
    private String waysToRcvCd;
    private String rcvrFirstName;
    private String rcvrLastName;
    private String rcvCtryCd;
    private String rcvCtryNm;
    private String rcvCcyCd;
    private String rcvBankName;
    private String rcvAccountNo;
    private String purposeCd;
    private String locationCd;
    private String inputCcyCd;
    /**
     * total, amount and fee hold grouped text such as "1,234,567", not numbers, so any arithmetic
     * must strip the grouping first.
     */
    private String total;
    private String amount;
    private String fee;
    /**
     * custFxRate holds four-decimal text and landedAmt holds two-decimal text, both produced in
     * the JSON constructor.
     */
    private String custFxRate;
    private String landedAmt;
    private String paidDateLt;

    /**
     * Leaves every field null, whereas the JSON constructor passes an empty string to a setter
     * when a text key is missing.
     */
    public RemittanceRecord() {
    }

    // Constructor
    public RemittanceRecord(JSONObject decryptedResponse) {
        // 決済日	 ： setlDt
        setSetlDt(decryptedResponse.optString("setlDt"));
        // 相手先登録番号	 ： corresID
        acceptCorresId(decryptedResponse.optString("corresID"));
        // 送金先登録番号	 ： refNo
        setRefNo(decryptedResponse.optString("refNo"));
        // 変換コード	 ： responseCode
        setResponseCode(decryptedResponse.optString("responseCode"));
        // 取引状況	 ： remitSts
        setRemitSts(decryptedResponse.optString("remitSts"));

        // 状況更新日付(Local Time)	 ： stsUpdDateLt
        String stsUpdDateLt = decryptedResponse.optString("stsUpdDateLt");
        // Only an input of exactly eight characters is split 4/2/2 into year, month and day, so
        // "12345678" becomes "1234/56/78". Any other length, including the empty string for a
        // missing key, becomes an empty string. The characters are not checked to be digits.
        if (stsUpdDateLt.length() == 8) {
            stsUpdDateLt = stsUpdDateLt.substring(0, 4) + "/" + stsUpdDateLt.substring(4, 6) + "/" + stsUpdDateLt.substring(6, 8);
        } else {
            stsUpdDateLt = "";
        }
        setStsUpdDate(stsUpdDateLt);

        // 状況更新日時	 ： stsUpdRoundDt
        String stsUpdRoundDt = decryptedResponse.optString("stsUpdRoundDt");
        // Twelve or more characters are cut 4/2/2/2/2, so "123456789012" becomes "1234/56/78
        // 90:12". Characters after the twelfth are dropped, and shorter input becomes an empty
        // string.
        if (stsUpdRoundDt.length() >= 12) {
            stsUpdRoundDt = stsUpdRoundDt.substring(0, 4) + "/" + stsUpdRoundDt.substring(4, 6) + "/" + stsUpdRoundDt.substring(6, 8) +
                    " " + stsUpdRoundDt.substring(8, 10) + ":" + stsUpdRoundDt.substring(10, 12);
        } else {
            stsUpdRoundDt = "";
        }
        setStsUpdRoundDt(stsUpdRoundDt);

        // 送金者情報

        // 送金者名		： sndrFirstNm
        setSndrFirstName(decryptedResponse.optString("sndrFirstNm"));
        // 送金者氏名	： sndrLastNm
        setSndrLastName(decryptedResponse.optString("sndrLastNm"));

        // 受取人情報

        // 受取人番号	： remitteeNo
        setRemitteeNo(decryptedResponse.optString("remitteeNo"));
        // 受取の選択	： waysToRcvCd
        setWaysToRcvCd(decryptedResponse.optString("waysToRcvCd"));
        // 受取人名		： rcvrFirstNm
        setRcvrFirstName(decryptedResponse.optString("rcvrFirstNm"));
        // 受取人氏名	： rcvrLastNm
        setRcvrLastName(decryptedResponse.optString("rcvrLastNm"));
        // 送金先国		： rcvrAddrCtryNm
        setRcvrAddrCountryName(decryptedResponse.optString("rcvrAddrCtryNm"));
        // 受取人住所	： rcvrAddrState
        setRcvrAddrState(decryptedResponse.optString("rcvrAddrState"));
        // 受取人住所所在地	： rcvrAddrCity
        setRcvrAddrCity(decryptedResponse.optString("rcvrAddrCity"));
        // 受取人住所			： rcvrAddrStrt
        setRcvrAddrStreet(decryptedResponse.optString("rcvrAddrStrt"));
        // 受取人携帯電話	： rcvrMobileNo
        setRcvrMobileNo(decryptedResponse.optString("rcvrMobileNo"));
        // ローカル送金先国情報 ： rcvCtryCd
        setRcvCtryCd(decryptedResponse.optString("rcvCtryCd"));
        // 送金先国		： rcvCtryNm
        setRcvCtryNm(decryptedResponse.optString("rcvCtryNm"));
        // 送金通貨		： rcvCcyCd
        setRcvCcyCd(decryptedResponse.optString("rcvCcyCd"));
        // 受取銀行コード	： rcvBankCd
        setRcvBankCode(decryptedResponse.optString("rcvBankCd"));
        // 受取銀行名		： rcvBankNm
        setRcvBankName(decryptedResponse.optString("rcvBankNm"));
        // 支店コード		： rcvBrnchCd
        setRcvBranchCode(decryptedResponse.optString("rcvBrnchCd"));
        // 受取人口座番号	： rcvAcntNo
        setRcvAccountNo(decryptedResponse.optString("rcvAcntNo"));

        // 取引情報
        // 送金目的	： purposeCd
        setPurposeCd(decryptedResponse.optString("purposeCd"));
        // 送金場所	： locationCd
        setLocationCd(decryptedResponse.optString("locationCd"));
        // 指定金額通貨	： inputCcyCd
        setInputCcyCd(decryptedResponse.optString("inputCcyCd"));
        // 支払い合計金額	： total
        DecimalFormat inputCcyCdCodeFormatter = new DecimalFormat("#,###");
        // optLong gives 0 for a missing or non-numeric key, so a missing total shows as "0", and a
        // fractional number such as 1234.9 is truncated to 1234. The #,### pattern groups
        // thousands with no decimals, so 1234567 becomes "1,234,567". The grouping symbol comes
        // from the default locale.
        String totalf = inputCcyCdCodeFormatter.format(decryptedResponse.optLong("total"));
        setTotal(totalf);
        // 送金金額	： amt
        String amtf = inputCcyCdCodeFormatter.format(decryptedResponse.optLong("amt"));
        setAmount(amtf);
        // 手数料	： fee
        String feef = inputCcyCdCodeFormatter.format(decryptedResponse.optLong("fee"));
        setFee(feef);

        // お客様為替レート	： custFxRate
        DecimalFormat custFxRateFormatter = new DecimalFormat("0.0000");
        // optDouble returns NaN for a missing or non-numeric key. The 0.0000 pattern always prints
        // four decimals and at least one integer digit, so 1.5 becomes "1.5000". Under
        // DecimalFormat's default half-even rounding, 0.123456 becomes "0.1235".
        String custFxRatef = custFxRateFormatter.format(decryptedResponse.optDouble("custFxRate"));
        setCustFxRate(custFxRatef);

        // 支払金額	： landedAmt
        DecimalFormat landedAmtFormatter = new DecimalFormat("#,###.00");
        // The #,###.00 pattern groups thousands and forces two decimals, so 1234.5 becomes
        // "1,234.50". It requires no integer digit, so 0.5 becomes ".50". A missing key gives NaN
        // from optDouble.
        String landedAmtf = landedAmtFormatter.format(decryptedResponse.optDouble("landedAmt"));
        setLandedAmt(landedAmtf);

        // 送金日付	： paidDateLt
        setPaidDateLt(decryptedResponse.optString("paidDateLt"));
    }

    public void setCustFxRate(String custFxRate) {
        this.custFxRate = custFxRate;
    }
    public void setFee(String fee) {
        this.fee = fee;
    }
    public void setInputCcyCd(String inputCcyCd) {
        this.inputCcyCd = inputCcyCd;
    }
    public void setCorresId(String corresId) {
        this.corresId = corresId;
    }
    public void setLandedAmt(String landedAmt) {
        this.landedAmt = landedAmt;
    }
    public void setLocationCd(String locationCd) {
        this.locationCd = locationCd;
    }
    public void setPaidDateLt(String paidDateLt) {
        this.paidDateLt = paidDateLt;
    }
    public void setPurposeCd(String purposeCd) {
        this.purposeCd = purposeCd;
    }
    public void setRcvAccountNo(String rcvAccountNo) {
        this.rcvAccountNo = rcvAccountNo;
    }
    public void setRcvBankName(String rcvBankName) {
        this.rcvBankName = rcvBankName;
    }
    public void setRcvCcyCd(String rcvCcyCd) {
        this.rcvCcyCd = rcvCcyCd;
    }
    public void setRcvCtryCd(String rcvCtryCd) {
        this.rcvCtryCd = rcvCtryCd;
    }
    public void setRcvCtryNm(String rcvCtryNm) {
        this.rcvCtryNm = rcvCtryNm;
    }
    public void setRcvrFirstName(String rcvrFirstName) {
        this.rcvrFirstName = rcvrFirstName;
    }
    public void setRcvrLastName(String rcvrLastName) {
        this.rcvrLastName = rcvrLastName;
    }
    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }
    public void setRemitSts(String remitSts) {
        this.remitSts = remitSts;
    }
    public void setRemitteeNo(String remitteeNo) {
        this.remitteeNo = remitteeNo;
    }
    /**
     * Stores into settlementDate, while the JSON key setlDt and the getter getSetlDt use the short
     * name.
     */
    public void setSetlDt(String settlementDate) {
        this.settlementDate = settlementDate;
    }
    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }
    public void setSndrFirstName(String sndrFirstName) {
        this.sndrFirstName = sndrFirstName;
    }
    public void setSndrLastName(String sndrLastName) {
        this.sndrLastName = sndrLastName;
    }
    public void setStsUpdDate(String s) {
    }
    public void setStsUpdRoundDt(String s) {
    }
    public void setTotal(String total) {
        this.total = total;
    }
    public void setWaysToRcvCd(String waysToRcvCd) {
        this.waysToRcvCd = waysToRcvCd;

    }

    /**
     * Each getter returns the stored string unchanged, already formatted wherever the constructor
     * formatted it.
     */
    public String getAmount() { return amount; }
    public String getCustFxRate() { return custFxRate; }
    public String getFee() { return fee; }
    public String getInputCcyCd() { return inputCcyCd; }
    public String getCorresId() { return corresId; }
    public String getLandedAmt() { return landedAmt; }
    public String getLocationCd() { return locationCd; }
    public String getPaidDateLt() { return paidDateLt; }
    public String getPurposeCd() { return purposeCd; }
    public String getRcvAccountNo() { return rcvAccountNo; }
    public String getRcvBankName() { return rcvBankName; }
    public String getRcvCcyCd() { return rcvCcyCd; }
    public String getRcvCtryCd() { return rcvCtryCd; }
    public String getRcvCtryNm() { return rcvCtryNm; }
    public String getRcvrFirstName() { return rcvrFirstName; }
    public String getRcvrLastName() { return rcvrLastName; }
    public String getRefNo() { return refNo; }
    public String getRemitSts() { return remitSts; }
    public String getRemitteeNo() { return remitteeNo; }
    public String getResponseCode() { return responseCode; }
    public String getSetlDt() { return settlementDate; }
    public String getSndrFirstName() { return sndrFirstName; }
    public String getSndrLastName() { return sndrLastName; }
    public String getTotal() { return total; }
    public String getWaysToRcvCd() { return waysToRcvCd; }

    public void setAmount(String amount) {
        this.amount = amount;
    }
    public void acceptCorresId(String s) {}
    public void setRcvBankCode(String s) {}
    public void setRcvBranchCode(String s) {}
    public void setRcvrAddrCity(String s) {}
    public void setRcvrAddrCountryName(String s) {}
    public void setRcvrAddrState(String s) {}
    public void setRcvrAddrStreet(String s) {}
    public void setRcvrMobileNo(String s) {}
}
