/*
 * Currency master record extending CurrencyMasterRow with an ID, a code and a name, flags for cash
 * targets and account targets, and a selection flag.
 */
package jp.co.obvotra.money.model;

import java.io.Serializable;

public class SBCurrencyMaster extends CurrencyMasterRow implements Serializable {
    /**
     * The text fields default to null, unlike the empty strings in SBCountryMaster, and the flags
     * default to false.
     */
    private String      currencyID;
    private String      currencyCode;
    private String      currencyName;
    private boolean     isCashTarget;
    private boolean     isAccountTarget;
    //selected add
    private boolean     isSelected;

    
    
    
	public String getCurrencyCode() {
		return currencyCode;
	}
	public String getCurrencyID() {
		return currencyID;
	}
	public String getCurrencyName() {
		return currencyName;
	}
	public boolean isAccountTarget() {
		return isAccountTarget;
	}
	public boolean isCashTarget() {
		return isCashTarget;
	}
	
	/**
	 * The selection state is kept on the record itself, so every list holding this same instance
	 * shows the same selection.
	 */
	public boolean isSelected(){
		return isSelected;
	}

	
	public void setAccountTarget(boolean isAccountTarget) {
		this.isAccountTarget = isAccountTarget;
	}
	public void setCashTarget(boolean isCashTarget) {
		this.isCashTarget = isCashTarget;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	public void setCurrencyID(String currencyID) {
		this.currencyID = currencyID;
	}
	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}
	
	public void setSelected(boolean isSelected){
		this.isSelected = isSelected;
	}

}
