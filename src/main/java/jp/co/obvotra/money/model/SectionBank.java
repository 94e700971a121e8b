package jp.co.obvotra.money.model;

/**
 * Letter header row of the bank list (BankFragment): the first letter of the bank names that
 * follow it.
 */
public class SectionBank extends BankMasterRow {

	private final String bankName;

	public SectionBank(String bankName) {
		this.bankName = bankName;
	}

	public String getBankName() {
		return bankName;
	}
}
