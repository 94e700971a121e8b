/*
 * Holds one staff member's name, login ID, language code and reception location, plus a list of
 * staff names. The strings start empty and the location starts at 0.
 */
package jp.co.obvotra.money.model.view;

import java.util.ArrayList;

public class SBAStaff {

    private ArrayList<String> staffNames = new ArrayList<String>();
    private int receptionLocation = 0;
    private String name = "";
    private String languageCode = "";
    private String loginID = "";

    /**
     * Appends to the list; duplicates and nulls are kept.
     */
    public void addStaffNames(String staffNames)
    {
        this.staffNames.add(staffNames);
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLoginID() {
        return loginID;
    }

    public String getName() {
        return name;
    }

    public int getReceptionLocation() {
        return receptionLocation;
    }

    /**
     * Returns the live list, so changes made by the caller alter this object.
     */
    public ArrayList<String> getStaffNames() {
        return staffNames;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setLoginID(String loginID) {
        this.loginID = loginID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReceptionLocation(int receptionLocation) {
        this.receptionLocation = receptionLocation;
    }
}
