/*
 * Holds a profile address both as one address string and as prefecture, city, street, street
 * number and building parts, plus an addressStorage string. The class does not combine or split
 * these values, so callers must keep the parts and the whole in step themselves.
 */
package jp.co.obvotra.money.model.other;

public class SBAProfileAddress {
	private String address;
	// <<全角>> 住所
	private String addressStorage;
	// 住所全部
	private String prefecture;
	// <<全角>> 都道府県
	private String city;             
	// <<全角>> 市区郡
	private String street;           
	// <<全角>> 通り
	private String streetNumber;    
	// <<全角>> 番地
	private String building;     
	// <<全角>> 建物名
	public String getAddress() {
		return address;
		
	}

	public String getAddressStorage() {
		return addressStorage;
	}

	public String getBuilding() {
		return building;
	}

	public String getCity() {
		return city;
	}

	public String getPrefecture() {
		return prefecture;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAddressStorage(String addressStorage) {
		this.addressStorage = addressStorage;	
		}

	public void setBuilding(String building) {
		this.building = building;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setPrefecture(String prefecture) {
		this.prefecture = prefecture;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}

	/**
	 * Sets the address and its five parts to empty strings; addressStorage is not assigned here
	 * and stays null until setAddressStorage is called.
	 */
	public SBAProfileAddress() {
		this.address = "";
		this.prefecture = "";
		this.city = "";
		this.street = "";
		this.streetNumber = "";
		this.building = "";
	}

}
