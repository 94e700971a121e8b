/*
 * Country master record extending CountryMasterRow with an ID, a code and a name. It adds four
 * flags for the roles a country can take: current country, nationality, receiver address and
 * receiver country.
 */
package jp.co.obvotra.money.model;

import java.io.Serializable;

public class SBCountryMaster  extends CountryMasterRow implements Serializable {
	/**
	 * The text fields start as empty strings rather than null, so reading one before its setter
	 * runs gives "".
	 */
	private String      countryID   = "";
	private String      countryCode = "";
	private String      countryName = "";
    /**
     * The four role flags default to false until set.
     */
    private boolean     isCurrentCountry;
    private boolean     isNationality;
    private boolean     isReceiverAddress;
    private boolean     isReceiverCountry;
	
    public SBCountryMaster() {

    }


    public String getCountryCode() {
		return countryCode;
	}

	public String getCountryID() {
		return countryID;
	}

	public String getCountryName() {
		return countryName;
	}

	public boolean isCurrentCountry() {
		return isCurrentCountry;
	}

	public boolean isNationality() {
		return isNationality;
	}

	public boolean isReceiverAddress() {
		return isReceiverAddress;
	}

	public boolean isReceiverCountry() {
		return isReceiverCountry;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCountryID(String countryID) {
		this.countryID = countryID;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setCurrentCountry(boolean isCurrentCountry) {
		this.isCurrentCountry = isCurrentCountry;
	}

	public void setNationality(boolean isNationality) {
		this.isNationality = isNationality;
	}

	public void setReceiverAddress(boolean isReceiverAddress) {
		this.isReceiverAddress = isReceiverAddress;
	}

	public void setReceiverCountry(boolean isReceiverCountry) {
		this.isReceiverCountry = isReceiverCountry;
	}

}
