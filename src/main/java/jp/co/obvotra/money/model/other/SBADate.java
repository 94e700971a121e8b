/*
 * Holds a date as three separate year, month and day strings and formats them either slash-joined
 * as given or as a digits-only, zero-padded string for an API.
 */
package jp.co.obvotra.money.model.other;

import java.util.Locale;

public class SBADate {
	private String year;
	// <!-- 年 -->
	private String month;
	// <!-- 月 -->
	private String day;
	// <!-- 日 -->

	public String getDay() {
		return day;
	}

	/**
	 * Joins the parts unchanged with no padding, e.g. year 12, month 3, day 9 gives 12/3/9.
	 */
	public String getFullDate() {
		return year + "/" + month + "/" + day;
	}

	/**
	 * Pads to four year digits and two month and day digits only when all three parts are
	 * non-empty, e.g. 12, 3, 9 gives 00120309. If any part is empty it returns an empty string,
	 * and a non-numeric part makes parseInt throw NumberFormatException.
	 */
	public String getFullDateForAPI() {
		int yearLen = year.length();
		int monthLen = month.length();
		int dayLen = day.length();
		String yearText = "";
		String monthText = "";
		String dayText = "";

		if (yearLen > 0 && monthLen > 0 && dayLen > 0) {
			int yearValue = Integer.parseInt(year);
			yearText = String.format(Locale.US, "%04d", yearValue);
			int monthValue = Integer.parseInt(month);
			monthText = String.format(Locale.US, "%02d", monthValue);
			int dayValue = Integer.parseInt(day);
			dayText = String.format(Locale.US, "%02d", dayValue);

		}
		return yearText + monthText + dayText;
	}

	public String getMonth() {
		return month;
	}

	public String getYear() {
		return year;
	}

	/**
	 * True only when all three parts are empty; a partly filled date counts as non-empty.
	 */
	public boolean isEmpty() {
		if (year.length() == 0 && month.length() == 0 && day.length() == 0) {
			return true;
		}
		return false;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public SBADate() {
		this.year = "";
		this.month = "";
		this.day = "";
	}
}
