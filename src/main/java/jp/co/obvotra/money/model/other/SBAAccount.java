/*
 * Mutable holder for a shop number and an account number; this class does no validation or
 * formatting of either value.
 */
package jp.co.obvotra.money.model.other;

public class SBAAccount {
	private String numberShop;       
	// <!-- 店番 -->
	private String numberAccount;    
	// <!-- 口座番号 -->
	public String getNumberAccount() {
		return numberAccount;
	}
	public String getNumberShop() {
		return numberShop;
	}
	public void setNumberAccount(String numberAccount) {
		this.numberAccount = numberAccount;
	}
	public void setNumberShop(String numberShop) {
		this.numberShop = numberShop;
	}
	/**
	 * Starts both fields as empty strings, so callers can test their length without a null check.
	 */
	public SBAAccount() {
		this.numberShop = "";
		this.numberAccount = "";
	}
	

}
