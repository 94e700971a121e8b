/*
 * Holds one receiver's name, address, destination country and currency, and bank account details
 * as strings. The constructor fills these from a JSON object, and getters read them back. It
 * copies each of fifteen JSON keys into its field through the matching setter, so one call gives a
 * fully populated object, and the setters still allow later changes. Several JSON keys are
 * shortened forms that differ from the field names; for example, rcvrAddrStrt feeds rcvrAddrStreet
 * and rcvAcntNo feeds rcvAccountNo. Every field is a String, so instances can be serialized as
 * Serializable requires.
 */
package app.model2;

import java.io.Serializable;

import org.json.JSONObject;

public class Beneficiary implements Serializable {
    private String remitteeNo;
    private String waysToRcvCd;
    private String rcvrFirstName;
    private String rcvrLastName;
    /**
     * Filled from the key rcvrAddrCtryNm as part of the receiver's address. It is read separately
     * from rcvCountryName, which comes from rcvCtryNm.
     */
    private String rcvrAddrCountryName;
    private String rcvrAddrState;
    private String rcvrAddrCity;
    private String rcvrAddrStreet;
    /**
     * Comes from rcvCtryCd, while the matching name comes from rcvCtryNm. The two are read
     * independently, and nothing checks that they agree.
     */
    private String rcvCountryCode;
    private String rcvCountryName;
    private String rcvCurrencyCode;
    private String rcvBankCode;
    private String rcvBankName;
    private String rcvBranchCode;
    private String rcvAccountNo;

    /**
     * Each value is read with optString, which returns an empty string for an absent key instead
     * of null or an exception. After construction no field is null unless a setter later stores
     * null. Non-string JSON values are stored in their string form. A null decryptedResponse
     * throws NullPointerException at the first read.
     */
    public Beneficiary(JSONObject decryptedResponse){
        // 受取人番号	： remitteeNo
        setRemitteeNo(decryptedResponse.optString("remitteeNo"));
        // 受取の選択	： waysToRcvCd
        setWaysToRcvCd(decryptedResponse.optString("waysToRcvCd"));
        // 受取人名		： rcvrFirstNm
        setRcvrFirstName(decryptedResponse.optString("rcvrFirstNm"));
        // 受取人氏名		： rcvrLastNm
        setRcvrLastName(decryptedResponse.optString("rcvrLastNm"));
        // 送金先国		： rcvrAddrCtryNm
        setRcvrAddrCountryName(decryptedResponse.optString("rcvrAddrCtryNm"));
        // 受取人住所		： rcvrAddrState
        setRcvrAddrState(decryptedResponse.optString("rcvrAddrState"));
        // 受取人住所所在地	： rcvrAddrCity
        setRcvrAddrCity(decryptedResponse.optString("rcvrAddrCity"));
        // 受取人住所		： rcvrAddrStrt
        setRcvrAddrStreet(decryptedResponse.optString("rcvrAddrStrt"));
        // ローカル送金先国情報	： rcvCtryCd
        setRcvCountryCode(decryptedResponse.optString("rcvCtryCd"));
        // 送金先国		： rcvCtryNm
        setRcvCountryName(decryptedResponse.optString("rcvCtryNm"));
        // 送金通貨		： rcvCcyCd
        setRcvCurrencyCode(decryptedResponse.optString("rcvCcyCd"));
        // 受取銀行コード	： rcvBankCd
        setRcvBankCode(decryptedResponse.optString("rcvBankCd"));
        // 受取銀行名		： rcvBankNm
        setRcvBankName(decryptedResponse.optString("rcvBankNm"));
        // 支店コード		： rcvBrnchCd
        setRcvBranchCode(decryptedResponse.optString("rcvBrnchCd"));
        // 受取人口座番号	： rcvAcntNo
        setRcvAccountNo(decryptedResponse.optString("rcvAcntNo"));
    }

    public void setRcvrFirstName(String rcvrFirstName) {
        this.rcvrFirstName = rcvrFirstName;
    }

    public void setRcvrLastName(String rcvrLastName) {
        this.rcvrLastName = rcvrLastName;
    }

    public void setRemitteeNo(String remitteeNo) {
        this.remitteeNo = remitteeNo;
    }

    public void setWaysToRcvCd(String waysToRcvCd) {
        this.waysToRcvCd = waysToRcvCd;
    }

    public String getRcvAccountNo() {
        return rcvAccountNo;
    }

    public String getRcvBankCode() {
        return rcvBankCode;
    }

    public String getRcvBankName() {
        return rcvBankName;
    }

    public String getRcvBranchCode() {
        return rcvBranchCode;
    }

    public String getRcvCurrencyCode() {
        return rcvCurrencyCode;
    }

    public String getRcvCountryCode() {
        return rcvCountryCode;
    }

    public String getRcvCountryName() {
        return rcvCountryName;
    }

    public String getRcvrAddrCity() {
        return rcvrAddrCity;
    }

    public String getRcvrAddrCountryName() {
        return rcvrAddrCountryName;
    }

    public String getRcvrAddrState() {
        return rcvrAddrState;
    }

    public String getRcvrAddrStreet() {
        return rcvrAddrStreet;
    }

    public String getRcvrFirstName() {
        return rcvrFirstName;
    }

    public String getRcvrLastName() {
        return rcvrLastName;
    }

    public String getRemitteeNo() {
        return remitteeNo;
    }

    public String getWaysToRcvCd() {
        return waysToRcvCd;
    }

    public void setRcvAccountNo(String rcvAccountNo) {
        this.rcvAccountNo = rcvAccountNo;
    }

    public void setRcvBankCode(String rcvBankCode) {
        this.rcvBankCode = rcvBankCode;
    }

    public void setRcvBankName(String rcvBankName) {
        this.rcvBankName = rcvBankName;
    }

    public void setRcvBranchCode(String rcvBranchCode) {
        this.rcvBranchCode = rcvBranchCode;
    }

    public void setRcvCurrencyCode(String rcvCurrencyCode) {
        this.rcvCurrencyCode = rcvCurrencyCode;
    }

    public void setRcvCountryCode(String rcvCountryCode) {
        this.rcvCountryCode = rcvCountryCode;
    }

    public void setRcvCountryName(String rcvCountryName) {
        this.rcvCountryName = rcvCountryName;
    }

    public void setRcvrAddrCity(String rcvrAddrCity) {
        this.rcvrAddrCity = rcvrAddrCity;
    }

    public void setRcvrAddrCountryName(String rcvrAddrCountryName) {
        this.rcvrAddrCountryName = rcvrAddrCountryName;
    }

    public void setRcvrAddrState(String rcvrAddrState) {
        this.rcvrAddrState = rcvrAddrState;
    }

    public void setRcvrAddrStreet(String rcvrAddrStreet) {
        this.rcvrAddrStreet = rcvrAddrStreet;
    }



}
