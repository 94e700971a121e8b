/*
 * Mutable holder for the values sent when an operation finishes: a card number, the previous
 * application number and an additional text.
 */
package jp.co.obvotra.money.model.other;

public class SBAFinishSend {
	private String cardNumber;
	// <!-- カードID -->
	private String prevApplicationNumber;
	// <!-- 前回指示ID -->
	private String additionText;

	public String getAdditionText() {
		return additionText;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getPrevApplicationNumber() {
		return prevApplicationNumber;
	}

	public void setAdditionText(String additionText) {
		this.additionText = additionText;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setPrevApplicationNumber(String prevApplicationNumber) {
		this.prevApplicationNumber = prevApplicationNumber;
	}

	/**
	 * Empty-string defaults let callers concatenate these fields or check their length without
	 * null checks.
	 */
	public SBAFinishSend() {
		this.cardNumber = "";
		this.prevApplicationNumber = "";
		this.additionText = "";
	}
}
