/*
 * Country entry extending CountryRow, holding code, name, id, a free-text detail, its Currency
 * list and a show flag. countrydetail is also a public field, so it can be changed without its
 * setter.
 */
package jp.co.obvotra.money.model;

import java.util.ArrayList;

public class Country extends CountryRow {

	public String countrydetail;
	private String countrycode;
	private String countryname;
	private String countryId;
	private ArrayList<Currency> currencies;

	/**
	 * Starts false, and only setShow changes it.
	 */
	private boolean isShow = false;

	public Country() {
		super();
	}

	/**
	 * Leaves countryId and countrydetail null. The list reference is stored as passed, not copied.
	 */
	public Country(String countrycode, String countryname, ArrayList<Currency> currencies) {
		super();
		this.countrycode = countrycode;
		this.countryname = countryname;
		this.currencies = currencies;
	}

	public String getCountryId() {
		return countryId;
	}

	public String getCountrycode() {
		return countrycode;
	}

	public String getCountrydetail() {
		return countrydetail;
	}

	public String getCountryname() {
		return countryname;
	}

	public ArrayList<Currency> getCurrencies() {
		return currencies;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}

	public void setCountrydetail(String countrydetail) {
		this.countrydetail = countrydetail;
	}

	public void setCountryname(String countryname) {
		this.countryname = countryname;
	}

	public void setCurrencies(ArrayList<Currency> currencies) {
		this.currencies = currencies;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

}
