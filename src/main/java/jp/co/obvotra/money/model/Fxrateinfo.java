/*
 * Holds a rate-feed header and a list of countries, each with its currencies. It looks up a
 * currency by country code, then by currency code, comparing both without regard to case.
 * getFxRateForDisplay scales the found rate string by 10000 and formats it with two decimals when
 * the BDO flag is set, three otherwise. One overload reads that flag from CommonApplication; the
 * other takes it as a parameter.
 */
package jp.co.obvotra.money.model;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Locale;

import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.utils.AppLog;

public class Fxrateinfo {
    private Head head;
    private ArrayList<Country> list;

    public Fxrateinfo(){
    }

    /**
     * Returns the currencies of the first country whose code matches, or null when none does. The
     * list must be set first, since iterating a null list throws.
     */
    private ArrayList<Currency> getCurrencies(String code){
       for(Country c:list){
           if(c.getCountrycode().toLowerCase().equalsIgnoreCase(code.toLowerCase())){
               return c.getCurrencies();
           }
       }
        return null;
    }

    public Country getCountry(String code){
        for(Country c:list){
            if(c.getCountrycode().toLowerCase().equalsIgnoreCase(code.toLowerCase())){
                return c;
            }
        }
        return  null;
    }

    public Currency getCurrency(String currencycode, String countrycode){
        ArrayList<Currency> currencies=getCurrencies(countrycode);
        if (currencies != null) {
            for(Currency ii:currencies){
                if(ii.getCurrencycode().toLowerCase().equalsIgnoreCase(currencycode.toLowerCase())){
                    return ii;
                }
            }
        }
        return null;
    }

    /**
     * For example, an fxrate of "0.0123456" becomes 123.456 after multiplying by 10000, shown as
     * "123.46" with two decimals or "123.456" with three. Returns null when the country or
     * currency is not found. A rate string that is not a number makes the BigDecimal constructor
     * throw NumberFormatException.
     */
    public String getFxRateForDisplay(String currencyCode, String countryCode) {
        String disp = null;
        Currency currency = getCurrency(currencyCode, countryCode);
        if (currency != null) {
            String fxrate = currency.getFxrate();
            BigDecimal rate = new BigDecimal(fxrate, MathContext.UNLIMITED);
            BigDecimal total = rate.multiply(new BigDecimal(10000.0));
            if (CommonApplication.isBDO) {
                disp = String.format(Locale.ENGLISH, "%.2f", total).replace(',', '.');
            } else {
                disp = String.format(Locale.ENGLISH, "%.3f", total).replace(',', '.');
            }
            AppLog.logInfo("fxrate", " stringRate=" + fxrate + ", rate=" + rate + ", " +
                    "" +
                    "total" + total.toString() +", disp=" + disp);
        }

        return disp;
    }

    public Fxrateinfo(Head head, ArrayList<Country> list) {
        this.head = head;
        this.list = list;
    }

    public Head getHead() {
        return head;
    }

    public ArrayList<Country> getList() {
        return list;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public void setList(ArrayList<Country> list) {
        this.list = list;
    }

    /**
     * Works like the two-argument form, but the caller chooses the decimal count instead of the
     * application-wide flag.
     */
    public String getFxRateForDisplay(String currencyCode, String countryCode, boolean isBdo) {
        String disp = null;
        Currency currency = getCurrency(currencyCode, countryCode);
        if (currency != null) {
            String fxrate = currency.getFxrate();
            BigDecimal rate = new BigDecimal(fxrate, MathContext.UNLIMITED);
            BigDecimal total = rate.multiply(new BigDecimal(10000.0));
            if (isBdo) {
                disp = String.format(Locale.ENGLISH, "%.2f", total).replace(',', '.');
            } else {
                disp = String.format(Locale.ENGLISH, "%.3f", total).replace(',', '.');
            }
            AppLog.logInfo("fxrate", " stringRate=" + fxrate + ", rate=" + rate + ", " +
                    "" +
                    "total" + total.toString() +", disp=" + disp);
        }

        return disp;
    }
}
