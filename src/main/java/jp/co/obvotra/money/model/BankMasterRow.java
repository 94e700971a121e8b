/*
 * Empty abstract base with no fields, holding only a no-argument constructor.
 */
package jp.co.obvotra.money.model;

public abstract class BankMasterRow {

	public BankMasterRow() {
		super();
	}

}
