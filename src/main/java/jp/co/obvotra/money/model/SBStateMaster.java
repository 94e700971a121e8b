/*
 * Holds one state row as plain strings: country and state ids, code, name, display order, and
 * start and end date texts, each with a getter and setter. It extends the empty StateRow and
 * implements Serializable; every field is a String, which is itself serializable.
 */
package jp.co.obvotra.money.model;

import java.io.Serializable;

public class SBStateMaster extends StateRow implements Serializable {
    /**
     * Package access lets classes in this package set these fields directly without the setters.
     * Display order and dates stay as text and are not parsed here.
     */
    String countryId;
    String dispOrder;
    String endDateStr;
    String startDateStr;
    String stateCode;
    String stateId;
    String stateName;

    public String getCountryId() {
        return countryId;
    }

    public String getDispOrder() {
        return dispOrder;
    }

    public String getEndDateStr() {
        return endDateStr;
    }

    public String getStartDateStr() {
        return startDateStr;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setDispOrder(String dispOrder) {
        this.dispOrder = dispOrder;
    }

    public void setEndDateStr(String endDateStr) {
        this.endDateStr = endDateStr;
    }

    public void setStartDateStr(String startDateStr) {
        this.startDateStr = startDateStr;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
