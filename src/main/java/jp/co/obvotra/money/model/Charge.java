/*
 * Holds one charge entry: an int charge, an int remittance range given by from and to, and apply
 * start and end dates kept as strings. Currencies holds lists of these. The setters store values
 * unchanged, and the ints default to 0 until set.
 */
package jp.co.obvotra.money.model;

public class Charge {
	private String apply_end_date;
	private String apply_start_date;
	private int charge;
	private int remittance_charge_from;
	private int remittance_charge_to;

	public String getApply_end_date() {
		return apply_end_date;
	}

	public String getApply_start_date() {
		return apply_start_date;
	}
	public int getCharge() {
		return charge;
	}

	public int getRemittance_charge_from() {
		return remittance_charge_from;
	}

	public int getRemittance_charge_to() {
		return remittance_charge_to;
	}

	public void setApply_end_date(String apply_end_date) {
		this.apply_end_date = apply_end_date;
	}

	public void setApply_start_date(String apply_start_date) {
		this.apply_start_date = apply_start_date;
	}
	public void setCharge(int charge) {
		this.charge = charge;
	}

	public void setRemittance_charge_from(int remittance_charge_from) {
		this.remittance_charge_from = remittance_charge_from;
	}

	public void setRemittance_charge_to(int remittance_charge_to) {
		this.remittance_charge_to = remittance_charge_to;
	}

}
