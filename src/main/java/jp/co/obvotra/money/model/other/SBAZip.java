package jp.co.obvotra.money.model.other;

/**
 * Postal code of an application form in its two parts (sent as zip_cd_1 and zip_cd_2).
 */
public class SBAZip {
	private String zipCode1;
	private String zipCode2;

	public String getZipCode1() {
		return zipCode1;
	}

	public String getZipCode2() {
		return zipCode2;
	}
}
