/*
 * Holds four opening-hour values, a start and end time for regular days and for holidays. Gson
 * fills them from JSON, and they are kept as unparsed strings.
 */
package jp.co.obvotra.money.model;

import com.google.gson.annotations.SerializedName;

public class WorkingTime {
	/**
	 * Each annotation repeats its field name. This pins the JSON key, so a field can be renamed
	 * without changing what Gson reads or writes.
	 */
	@SerializedName("open_end_time")
	private String open_end_time;
	@SerializedName("open_holiday_end_time")
	private String open_holiday_end_time;
	@SerializedName("open_holiday_start_time")
	private String open_holiday_start_time;
	@SerializedName("open_start_time")
	private String open_start_time;
	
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
	
	
}
