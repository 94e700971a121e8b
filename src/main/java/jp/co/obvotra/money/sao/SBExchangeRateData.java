/*
 * Plain mutable record of one currency's FX rate entry, with country and currency codes, the rate,
 * and apply date and time kept as separate strings. It also holds a Date detail time and an object
 * id. Fields are only set through setters, so unset strings and dates stay null and the rate stays
 * 0.0.
 */
package jp.co.obvotra.money.sao;

import java.util.Date;

public class SBExchangeRateData {
    private String countryCode;
    private String currencyCode;
    private Date detailTime;
    /**
     * A primitive, so an unset rate reads as 0.0 rather than null.
     */
    private double fxRate;
    /**
     * The apply date and time are stored as raw strings and are not checked or parsed here.
     */
    private String fxRateApplyDate;
    private String fxRateApplyTime;
    private String objectId;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Date getDetailTime() {
        return detailTime;
    }

    public double getFxRate() {
        return fxRate;
    }

    public String getFxRateApplyDate() {
        return fxRateApplyDate;
    }

    public String getFxRateApplyTime() {
        return fxRateApplyTime;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDetailTime(Date detailTime) {
        this.detailTime = detailTime;
    }

    public void setFxRate(double fxRate) {
        this.fxRate = fxRate;
    }

    public void setFxRateApplyDate(String fxRateApplyDate) {
        this.fxRateApplyDate = fxRateApplyDate;
    }

    public void setFxRateApplyTime(String fxRateApplyTime) {
        this.fxRateApplyTime = fxRateApplyTime;
    }
}
