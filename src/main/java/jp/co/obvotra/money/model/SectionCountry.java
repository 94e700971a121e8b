package jp.co.obvotra.money.model;

/**
 * Letter header row of the country master list (CountryMasterAdapter): the first letter of the
 * country names that follow it.
 */
public class SectionCountry extends CountryMasterRow {

	private final String countryname;

	public SectionCountry(String countryname) {
		this.countryname = countryname;
	}

	public String getCountryname() {
		return countryname;
	}
}
