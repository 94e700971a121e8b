/*
 * Holds a code for the source of funds and a free-text description of it; both start as empty
 * strings and are set without checks.
 */
package jp.co.obvotra.money.model.other;

public class SBASender {
	private String fundsCode;       
	// <!-- 資金コード -->
	private String fundsFreeText;     
	// <<全角>> 資金の自由入力テキスト
public String getFundsCode() {
	return fundsCode;
}
public String getFundsFreeText() {
	return fundsFreeText;
}
public void setFundsCode(String fundsCode) {
	this.fundsCode = fundsCode;
}
public void setFundsFreeText(String fundsFreeText) {
	this.fundsFreeText = fundsFreeText;
}
public SBASender() {
	this.fundsCode = "";
	this.fundsFreeText = "";	
}
}
