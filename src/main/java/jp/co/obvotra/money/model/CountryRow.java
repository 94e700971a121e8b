/*
 * Empty abstract base, extended by Country, holding only a no-argument constructor.
 */
package jp.co.obvotra.money.model;

public abstract class CountryRow {

	public CountryRow() {
		super();
	}

}
