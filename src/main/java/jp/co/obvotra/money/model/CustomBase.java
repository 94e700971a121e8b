/*
 * Customer-centre details for one language: phone, weekday and holiday opening times, closing
 * rules and a list of close_weekdays, all stored as strings apart from that list. CustomCenter
 * fills these through Gson, and because no field has a SerializedName annotation, each field name
 * is the JSON key it is read from. Renaming a field therefore stops it being filled from existing
 * data.
 */
package jp.co.obvotra.money.model;

import java.util.ArrayList;

public class CustomBase {
	private String close_national_holiday;
	private ArrayList<close_weekdays> close_weekdays;
	private String close_new_years_holiday;
	private String open_end_time;
	private String open_holiday_end_time;
	private String open_holiday_start_time;
	private String open_start_time;
	private String tel;

	public CustomBase() {
		super();
	}

	/**
	 * The parameter order differs from the field order. The holiday start and end times are not
	 * parameters and stay null until their setters are called.
	 */
	public CustomBase(String tel, String open_start_time, String open_end_time, ArrayList<close_weekdays> close_weekdays, String close_national_holiday, String close_new_years_holiday) {
		super();
		this.tel = tel;
		this.open_start_time = open_start_time;
		this.open_end_time = open_end_time;
		this.close_weekdays = close_weekdays;
		this.close_national_holiday = close_national_holiday;
		this.close_new_years_holiday = close_new_years_holiday;
	}

	public String getClose_national_holiday() {
		return close_national_holiday;
	}

	public String getClose_new_years_holiday() {
		return close_new_years_holiday;
	}

	public ArrayList<close_weekdays> getClose_weekdays() {
		return close_weekdays;
	}

	public String getOpen_end_time() {
		return open_end_time;
	}

	public String getOpen_holiday_end_time() {
		return open_holiday_end_time;
	}

	public String getOpen_holiday_start_time() {
		return open_holiday_start_time;
	}

	public String getOpen_start_time() {
		return open_start_time;
	}

	public String getTel() {
		return tel;
	}

	public void setClose_national_holiday(String close_national_holiday) {
		this.close_national_holiday = close_national_holiday;
	}

	public void setClose_new_years_holiday(String close_new_years_holiday) {
		this.close_new_years_holiday = close_new_years_holiday;
	}

	public void setClose_weekdays(ArrayList<close_weekdays> close_weekdays) {
		this.close_weekdays = close_weekdays;
	}

	public void setOpen_end_time(String open_end_time) {
		this.open_end_time = open_end_time;
	}

	public void setOpen_holiday_end_time(String open_holiday_end_time) {
		this.open_holiday_end_time = open_holiday_end_time;
	}

	public void setOpen_holiday_start_time(String open_holiday_start_time) {
		this.open_holiday_start_time = open_holiday_start_time;
	}

	public void setOpen_start_time(String open_start_time) {
		this.open_start_time = open_start_time;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

}
