/*
 * Holds an employer's name, its katakana reading and a work phone number split into area code,
 * local exchange and line number parts, all starting as empty strings.
 */
package jp.co.obvotra.money.model.other;

public class SBAOffice {
	private String officeName;       
	// <<全角>> 勤務先名
	private String officeNameKana;   
	// <<全角カナ>> 勤務先名カナ
	private String officePhone1;     
	// <!-- 勤務先電話番号(市外局番) -->
	private String officePhone2;     
	// <!-- 勤務先電話番号(市内局番) -->
	private String officePhone3;   
	// <!-- 勤務先電話番号(番号) -->
	public String getFullOfficePhoneNumber(){
		// Joins the three parts with hyphens without checking them, e.g. 03, 1234, 5678 gives
		// 03-1234-5678. Empty parts still produce the hyphens, so all-empty parts give "--".
		return officePhone1+"-"+officePhone2+"-"+officePhone3;
	}
	public String getOfficeName() {
		return officeName;
	}
	public String getOfficeNameKana() {
		return officeNameKana;
	}
	public String getOfficePhone1() {
		return officePhone1;
	}
	public String getOfficePhone2() {
		return officePhone2;
	}
	public String getOfficePhone3() {
		return officePhone3;
	}
	/**
	 * Returns true only when all three phone parts are non-empty and false if any part is empty; a
	 * null part makes length() throw NullPointerException.
	 */
	public boolean isEmptyPhoneNumber(){
		if(officePhone1.length()>0&&officePhone2.length()>0&&officePhone3.length()>0){
			return true;
		}
		return false;
	}
	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}
	public void setOfficeNameKana(String officeNameKana) {
		this.officeNameKana = officeNameKana;
	}
	public void setOfficePhone1(String officePhone1) {
		this.officePhone1 = officePhone1;
	}
	public void setOfficePhone2(String officePhone2) {
		this.officePhone2 = officePhone2;
	}
	public void setOfficePhone3(String officePhone3) {
		this.officePhone3 = officePhone3;
	}
	public SBAOffice() {
		this.officeName = "";
		this.officeNameKana = "";	
		this.officePhone1 = "";
		this.officePhone2 = "";
		this.officePhone3 = "";		
	}
}
