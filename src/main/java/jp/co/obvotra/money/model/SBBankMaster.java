/*
 * Bank master record that adds eleven text fields to BankMasterRow, each with one getter and one
 * setter, and has no logic of its own.
 */
package jp.co.obvotra.money.model;

import java.io.Serializable;

public class SBBankMaster  extends BankMasterRow  implements Serializable {

	/**
	 * The fields are package-private, so code in this package can read or write them without the
	 * accessors, and all of them default to null.
	 */
	String bankId;
	String bankCode;
	String bankName;
	String countryId;
	String currencyId;
	/**
	 * The account number limits, the dates and the display order are all kept as strings, so
	 * numeric or date use needs parsing by the caller, and a text comparison orders "10" before
	 * "9".
	 */
	String maxAccountNum;
	String minAccountNum;
	String endDateStr;
	String dispOrder;
	String manualCheckFlag;
	String startDateStr;

    //getter
    public String getBankId(){return this.bankId;}
    public String getBankCode(){return this.bankCode;}
    public String getBankName(){return this.bankName;}
    public String getCountryId(){return this.countryId;}
    public String getCurrencyId(){return this.currencyId;}
    public String getMaxAccountNum(){return this.maxAccountNum;}
    public String getMinAccountNum(){return this.minAccountNum;}
    public String getEndDateStr(){return this.endDateStr;}
    public String getDispOrder(){return this.dispOrder;}
    public String getManualCheckFlag(){return this.manualCheckFlag;}
    public String getStartDateStr(){return this.startDateStr;}

    
    //setter
    public void setBankId(String param){this.bankId=param;}
    public void setBankCode(String param){this.bankCode=param;}
    public void setBankName(String param){this.bankName=param;}
    public void setCountryId(String param){this.countryId =param;}
    public void setCurrencyId(String param){this.currencyId =param;}
    public void setMaxAccountNum(String param){this.maxAccountNum=param;}
    public void setMinAccountNum(String param){this.minAccountNum=param;}
    public void setEndDateStr(String param){this.endDateStr=param;}
    public void setDispOrder(String param){this.dispOrder=param;}
    public void setManualCheckFlag(String param){this.manualCheckFlag=param;}
    public void setStartDateStr(String param){this.startDateStr=param;}



}
