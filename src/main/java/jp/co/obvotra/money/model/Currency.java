/*
 * Currency entry with code, name and exchange rate, plus a selection flag. The rate is kept as a
 * String, so callers must parse it before doing arithmetic.
 */
package jp.co.obvotra.money.model;

public class Currency {

    /**
     * Defaults to false, and only setSelected changes it; neither constructor sets it.
     */
    private boolean isSelected;
    private String currencycode;

    private String currencyname;
    private String fxrate;

    public Currency() {
        super();
    }

    /**
     * Takes code, name and rate in that order and leaves isSelected false.
     */
    public Currency(String currencycode, String currencyname, String fxrate) {
        super();
        this.currencycode = currencycode;
        this.currencyname = currencyname;
        this.fxrate = fxrate;
    }

    public String getCurrencycode() {
        return currencycode;
    }

    public String getCurrencyname() {
        return currencyname;
    }

    public String getFxrate() {
        return fxrate;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCurrencycode(String currencycode) {
        this.currencycode = currencycode;
    }

    public void setCurrencyname(String currencyname) {
        this.currencyname = currencyname;
    }

    public void setFxrate(String fxrate) {
        this.fxrate = fxrate;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
