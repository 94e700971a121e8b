package jp.co.obvotra.money.sao;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable holder for a main rate, a second rate named rateSmall, and the date they were
 * updated. The no-argument constructor leaves both rates at 0.0 and the date null until the
 * setters fill them.
 */
public class SBExchangeRate implements Serializable {
    private double rate;
    private double rateSmall;
    private Date dateUpdate;

    public SBExchangeRate(double rate, double rateSmall, Date dateUpdate) {
        this.rate = rate;
        this.rateSmall = rateSmall;
        this.dateUpdate = dateUpdate;
    }

    public Date getDateUpdate() {
        return dateUpdate;
    }

    public double getRate() {
        return rate;
    }

    public double getRateSmall() {
        return rateSmall;
    }

    public void setDateUpdate(Date dateUpdate) {
        this.dateUpdate = dateUpdate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setRateSmall(double rateSmall) {
        this.rateSmall = rateSmall;
    }

    public SBExchangeRate() {
    }
}
