/*
 * Collects sender, receiver, bank and amount data through setters, then toJson turns it into a
 * signed request body. Fields are put into the JSON in a fixed order. In that same order, they are
 * concatenated into one string that ends with the API id and is hashed with SHA-256 into hashCd.
 * Some fields are always sent. The receiver address parts, mobile number, bank details, location
 * code, both input amounts and the message are sent and hashed only when non-null. The object has
 * no shared state and can be filled in any order before toJson.
 */
package app.model2;

import jp.co.obvotra.money.model.SBSpiralOneTime;
import jp.co.obvotra.money.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.AzureManager;

public class RemitRequest {

    private String inputLandedAmt;
    private String msgToRcvr;
    private String corresId;
    private String senderFirstName;
    private String senderLastName;
    private String senderAddrPref;
    private String senderAddrCity;
    private String senderAddrStrt;
    private String remitteeNo;
    private String waysToRcvCd;
    private String rcvrFirstNm;
    private String rcvrLastNm;
    private String rcvrAddrCtryNm;
    private String rcvrAddrState;
    private String rcvrAddrCity;
    private String rcvrAddrStrt;
    private String rcvrMobileNo;
    private String rcvCtryCd;
    private String rcvCtryNm;
    private String rcvCcyCd;
    private String rcvBankCd;
    private String rcvBankNm;
    private String rcvBrnchCd;
    private String rcvAcntNo;
    private String purposeCd;
    private String locationCd;
    private String inputCcyCd;

    public String getInputJpyAmt() {
        return inputJpyAmt;
    }

    public String getMsgToRcvr() {
        return msgToRcvr;
    }

    public void setMsgToRcvr(String msgToRcvr) {
        this.msgToRcvr = msgToRcvr;
    }

    /**
     * Declared here among the getters but behaves like the other fields: it starts null, and once
     * set through setInputJpyAmt it is both sent and hashed by toJson.
     */
    private String inputJpyAmt;

    public String getCorresId() {
        return corresId;
    }

    public String getRemitteeNo() {
        return remitteeNo;
    }

    public String getSenderFirstName() {
        return senderFirstName;
    }

    public String getSenderLastName() {
        return senderLastName;
    }

    public String getSenderAddrPref() {
        return senderAddrPref;
    }

    public String getSenderAddrCity() {
        return senderAddrCity;
    }

    public String getSenderAddrStrt() {
        return senderAddrStrt;
    }

    public String getWaysToRcvCd() {
        return waysToRcvCd;
    }

    public String getRcvrFirstNm() {
        return rcvrFirstNm;
    }

    public String getRcvrLastNm() {
        return rcvrLastNm;
    }

    public String getRcvrAddrCtryNm() {
        return rcvrAddrCtryNm;
    }

    public String getRcvrAddrState() {
        return rcvrAddrState;
    }

    public String getRcvrAddrCity() {
        return rcvrAddrCity;
    }

    public String getRcvrAddrStrt() {
        return rcvrAddrStrt;
    }

    public String getRcvrMobileNo() {
        return rcvrMobileNo;
    }

    public String getRcvCtryCd() {
        return rcvCtryCd;
    }

    public String getRcvCtryNm() {
        return rcvCtryNm;
    }

    public String getRcvCcyCd() {
        return rcvCcyCd;
    }

    public String getRcvBankCd() {
        return rcvBankCd;
    }

    public String getRcvBankNm() {
        return rcvBankNm;
    }

    public String getRcvBrnchCd() {
        return rcvBrnchCd;
    }

    public String getRcvAcntNo() {
        return rcvAcntNo;
    }

    public String getPurposeCd() {
        return purposeCd;
    }

    public String getLocationCd() {
        return locationCd;
    }

    public void setRcvrMobileNo(String rcvrMobileNo) {
        this.rcvrMobileNo = rcvrMobileNo;
    }

    public void setRemitteeNo(String remitteeNo) {
        this.remitteeNo = remitteeNo;
    }

    public void setSenderAddrCity(String senderAddrCity) {
        this.senderAddrCity = senderAddrCity;
    }

    public void setSenderAddrPref(String senderAddrPref) {
        this.senderAddrPref = senderAddrPref;
    }

    public void setSenderAddrStrt(String senderAddrStrt) {
        this.senderAddrStrt = senderAddrStrt;
    }

    public void setSenderFirstName(String senderFirstName) {
        this.senderFirstName = senderFirstName;
    }

    public void setSenderLastName(String senderLastName) {
        this.senderLastName = senderLastName;
    }

    public void setRcvAcntNo(String rcvAcntNo) {
        this.rcvAcntNo = rcvAcntNo;
    }

    public void setPurposeCd(String purposeCd) {
        this.purposeCd = purposeCd;
    }

    public void setLocationCd(String locationCd) {
        this.locationCd = locationCd;
    }

    public void setRcvBankNm(String rcvBankNm) {
        this.rcvBankNm = rcvBankNm;
    }

    public void setRcvBankCd(String rcvBankCd) {
        this.rcvBankCd = rcvBankCd;
    }

    public String getInputLandedAmt() {
        return inputLandedAmt;
    }

    public String getInputCcyCd() {
        return inputCcyCd;
    }

    public void setRcvrAddrState(String rcvrAddrState) {
        this.rcvrAddrState = rcvrAddrState;
    }

    /**
     * Here the correspondent id comes from the caller. It is the first key sent and the first
     * value in the hash input.
     */
    public void setCorresId(String corresId){
        this.corresId = corresId;
    }

    public void setWaysToRcvCd(String waysToRcvCd) {
        this.waysToRcvCd = waysToRcvCd;
    }

    public void setRcvrLastNm(String rcvrLastNm) {
        this.rcvrLastNm = rcvrLastNm;
    }

    public void setRcvrFirstNm(String rcvrFirstNm) {
        this.rcvrFirstNm = rcvrFirstNm;
    }

    public void setRcvrAddrCtryNm(String rcvrAddrCtryNm) {
        this.rcvrAddrCtryNm = rcvrAddrCtryNm;
    }

    public void setRcvrAddrCity(String rcvrAddrCity) {
        this.rcvrAddrCity = rcvrAddrCity;
    }

    public void setRcvrAddrStrt(String rcvrAddrStrt) {
        this.rcvrAddrStrt = rcvrAddrStrt;
    }

    public void setRcvCtryCd(String rcvCtryCd) {
        this.rcvCtryCd = rcvCtryCd;
    }

    public void setRcvCtryNm(String rcvCtryNm) {
        this.rcvCtryNm = rcvCtryNm;
    }

    public void setRcvCcyCd(String rcvCcyCd) {
        this.rcvCcyCd = rcvCcyCd;
    }

    public void setRcvBrnchCd(String rcvBrnchCd) {
        this.rcvBrnchCd = rcvBrnchCd;
    }

    public void setInputCcyCd(String inputCcyCd) {
        this.inputCcyCd = inputCcyCd;
    }

    public void setInputJpyAmt(String inputJpyAmt) {
        this.inputJpyAmt = inputJpyAmt;
    }

    public void setInputLandedAmt(String inputLandedAmt) {
        this.inputLandedAmt = inputLandedAmt;
    }

    /**
     * Builds the body and the hash input in one pass. A new field must be put and appended at the
     * same point so that the hash input keeps following the key order. The hash is recomputed from
     * current values on every call, so setter calls made later show up on the next call.
     */
    public JSONObject toJson() {

        JSONObject jsonObject = new JSONObject();

        try {
            // These first ten keys are put unconditionally, and their values open the hash input
            // in the same order.
            jsonObject.put("corresID", getCorresId());
            jsonObject.put("sndrFirstNm", getSenderFirstName());
            jsonObject.put("sndrLastNm", getSenderLastName());
            jsonObject.put("sndrAddrPref", getSenderAddrPref());
            jsonObject.put("sndrAddrCity", getSenderAddrCity());
            jsonObject.put("sndrAddrStrt", getSenderAddrStrt());
            jsonObject.put("remitteeNo", getRemitteeNo());
            jsonObject.put("waysToRcvCd", getWaysToRcvCd());
            jsonObject.put("rcvrFirstNm", getRcvrFirstNm());
            jsonObject.put("rcvrLastNm", getRcvrLastNm());
            // hash input: the sent values in request order, optional ones only when present
            String source = this.corresId + this.senderFirstName + this.senderLastName +
                    this.senderAddrPref + this.senderAddrCity +
                    this.senderAddrStrt + this.remitteeNo + this.waysToRcvCd +
                    this.rcvrFirstNm + this.rcvrLastNm;
            // From here each optional value follows one pattern: only a non-null value is put into
            // the JSON and appended to source, so a null field leaves no trace in either. Example:
            // with rcvrAddrState null and rcvrAddrCity "X", the city text follows the country name
            // directly, with no separator. An empty string counts as present: an empty value is
            // sent, and nothing visible is added to the hash text.
            if (getRcvrAddrCtryNm() != null) {
                jsonObject.put("rcvrAddrCtryNm", getRcvrAddrCtryNm());
                source = source + rcvrAddrCtryNm;
            }
            if (getRcvrAddrState() != null) {
                jsonObject.put("rcvrAddrState", getRcvrAddrState());
                source = source + rcvrAddrState;
            }
            if (getRcvrAddrCity() != null) {
                jsonObject.put("rcvrAddrCity", getRcvrAddrCity());
                source = source + rcvrAddrCity;
            }
            if (getRcvrAddrStrt() != null) {
                jsonObject.put("rcvrAddrStrt", getRcvrAddrStrt());
                source = source + rcvrAddrStrt;
            }
            if (getRcvrMobileNo() != null) {
                jsonObject.put("rcvrMobileNo", getRcvrMobileNo());
                source = source + rcvrMobileNo;
            }
            jsonObject.put("rcvCtryCd", getRcvCtryCd());
            jsonObject.put("rcvCtryNm", getRcvCtryNm());
            jsonObject.put("rcvCcyCd", getRcvCcyCd());
            // Country code, country name and currency code are always appended in this order,
            // after the optional receiver fields and before the bank details.
            source = source + rcvCtryCd + rcvCtryNm + rcvCcyCd;
            if (getRcvBankCd() != null) {
                jsonObject.put("rcvBankCd", getRcvBankCd());
                source = source + rcvBankCd;
            }
            if (getRcvBankNm() != null) {
                jsonObject.put("rcvBankNm", getRcvBankNm());
                source = source + rcvBankNm;
            }
            if (getRcvBrnchCd() != null) {
                jsonObject.put("rcvBrnchCd", getRcvBrnchCd());
                source = source + rcvBrnchCd;
            }
            if (getRcvAcntNo() != null) {
                jsonObject.put("rcvAcntNo", getRcvAcntNo());
                source = source + rcvAcntNo;
            }
            // purposeCd is always sent and hashed; locationCd follows it only when non-null.
            jsonObject.put("purposeCd", getPurposeCd());
            source = source + purposeCd;
            if (getLocationCd() != null) {
                jsonObject.put("locationCd", getLocationCd());
                source = source + locationCd;
            }
            // inputCcyCd is always included. The two input amounts after it are checked
            // independently, so either, both or neither may be sent.
            jsonObject.put("inputCcyCd", getInputCcyCd());
            source = source + inputCcyCd;
            if (getInputJpyAmt() != null) {
                jsonObject.put("inputJpyAmt", getInputJpyAmt());
                source = source + inputJpyAmt;
            }
            if (getInputLandedAmt() != null) {
                jsonObject.put("inputLandedAmt", getInputLandedAmt());
                source = source + inputLandedAmt;

            }

            if (getMsgToRcvr() != null) {
                jsonObject.put("msgToRcvr", getMsgToRcvr());
                source = source + msgToRcvr;

            }

            // The API id closes the hash input and is never sent as a JSON key itself.
            source= source+AzureManager.apiId;
            jsonObject.put("hashCd", SBSpiralOneTime.hashSHA256(source));
        } catch (JSONException jex) {
            AppLog.logInfo("", jex.getMessage());
        }
        return jsonObject;
    }


}
