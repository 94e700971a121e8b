package jp.co.obvotra.money.model;

/**
 * Letter header row of the country and currency list (CountryListAdapter): the first letter of the
 * country names that follow it.
 */
public class Section extends CountryRow {

	private final String countryname;

	public Section(String countryname) {
		this.countryname = countryname;
	}

	public String getCountryname() {
		return countryname;
	}
}
