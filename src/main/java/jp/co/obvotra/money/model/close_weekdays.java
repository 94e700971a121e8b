/*
 * Holds one closed-weekday value as a plain, unvalidated string.
 */
package jp.co.obvotra.money.model;

public class close_weekdays {
	private String close_weekday;

	public String getClose_weekday() {
		return close_weekday;
	}

	public void setClose_weekday(String close_weekday) {
		this.close_weekday = close_weekday;
	}
}
