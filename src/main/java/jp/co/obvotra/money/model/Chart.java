package jp.co.obvotra.money.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Chart implements Serializable{

	@SerializedName("applyDate")
	private String applyDate;
	@SerializedName("applyTime")
	private String applyTime;
	/**
	 * Nested object. Java serialization of a Chart throws NotSerializableException if this is
	 * non-null and UctDateTime is not Serializable.
	 */
	@SerializedName("applyUTCDateTime")
	private UctDateTime applyUTCDateTime;
	@SerializedName("className")
	private String className;
	@SerializedName("countryCode")
	private String countryCode;
	@SerializedName("countryName")
	private String countryName;
	@SerializedName("createdAt")
	private String createdAt;
	@SerializedName("currencyCode")
	private String currencyCode;
	@SerializedName("currencyName")
	private String currencyName;
	/**
	 * Primitive double, so a missing key yields 0.0 rather than null. Callers cannot tell "absent"
	 * from a zero rate.
	 */
	@SerializedName("fxRate")
	private double fxRate;
	@SerializedName("objectId")
	private String objectId;
	@SerializedName("updatedAt")
	private String updatedAt;

	/**
	 * 
	 * @return The applyDate
	 */
	public String getApplyDate() {
		return applyDate;
	}

	/**
	 * 
	 * @return The applyTime
	 */
	public String getApplyTime() {
		return applyTime;
	}

	/**
	 * 
	 * @return The applyUTCDateTime
	 */
	public UctDateTime getApplyUTCDateTime() {
		return applyUTCDateTime;
	}

	/**
	 * 
	 * @return The className
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * 
	 * @return The countryCode
	 */
	public String getCountryCode() {
		return countryCode;
	}

	/**
	 * 
	 * @return The countryName
	 */
	public String getCountryName() {
		return countryName;
	}

	/**
	 * 
	 * @return The createdAt
	 */
	public String getCreatedAt() {
		return createdAt;
	}

	/**
	 * 
	 * @return The currencyCode
	 */
	public String getCurrencyCode() {
		return currencyCode;
	}

	/**
	 * 
	 * @return The currencyName
	 */
	public String getCurrencyName() {
		return currencyName;
	}

	/**
	 * 
	 * @return The fxRate
	 */
	public double getFxRate() {
		return fxRate;
	}

	/**
	 * 
	 * @return The objectId
	 */
	public String getObjectId() {
		return objectId;
	}

	/**
	 * 
	 * @return The updatedAt
	 */
	public String getUpdatedAt() {
		return updatedAt;
	}

	/**
	 * 
	 * @param applyDate
	 *            The applyDate
	 */
	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}

	/**
	 * 
	 * @param applyTime
	 *            The applyTime
	 */
	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	/**
	 * 
	 * @param applyUTCDateTime
	 *            The applyUTCDateTime
	 */
	public void setApplyUTCDateTime(UctDateTime applyUTCDateTime) {
		this.applyUTCDateTime = applyUTCDateTime;
	}

	/**
	 * 
	 * @param className
	 *            The className
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * 
	 * @param countryCode
	 *            The countryCode
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * 
	 * @param countryName
	 *            The countryName
	 */
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	/**
	 * 
	 * @param createdAt
	 *            The createdAt
	 */
	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	/**
	 * 
	 * @param currencyCode
	 *            The currencyCode
	 */
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	/**
	 * 
	 * @param currencyName
	 *            The currencyName
	 */
	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	/**
	 * 
	 * @param fxRate
	 *            The fxRate
	 */
	public void setFxRate(double fxRate) {
		this.fxRate = fxRate;
	}

	/**
	 * 
	 * @param objectId
	 *            The objectId
	 */
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	/**
	 * 
	 * @param updatedAt
	 *            The updatedAt
	 */
	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

}
