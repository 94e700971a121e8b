/*
 * Links a country code and a currency code to a list of Charge entries. The list reference is
 * stored and returned as is.
 */
package jp.co.obvotra.money.model;

import java.util.List;

public class Currencies   {

	private List<Charge> charges;
	private String country_code;
	private String currency_code;

	public List<Charge> getCharges() {
		return charges;
	}

	public String getCountry_code() {
		return country_code;
	}
	public String getCurrency_code() {
		return currency_code;
	}
	public void setCharges(List<Charge> charges) {
		this.charges = charges;
	}
	public void setCountry_code(String country_code) {
		this.country_code = country_code;
	}
	public void setCurrency_code(String currency_code) {
		this.currency_code = currency_code;
	}

}
