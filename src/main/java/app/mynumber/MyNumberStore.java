/*
 * Keeps twelve separate string entries and one combined list in AppPreferences2, so the values
 * persist beyond a single instance. Each entry is set and read by its own numbered accessor under
 * the keys INPUT_MY_NUMBER_1 to INPUT_MY_NUMBER_12. saveMyNumberList copies them, in order 1 to
 * 12, into the INPUT_MY_NUMBER_LIST key, and getMyNumberList returns that list for rendering. New
 * values show up in getMyNumberList only after saveMyNumberList has run.
 */
package app.mynumber;

import android.content.Context;

import java.util.ArrayList;

import jp.co.obvotra.money.utils.AppPreferences2;

public class MyNumberStore {
    private AppPreferences2 prefs;

    public MyNumberStore(Context context) {
        prefs = new AppPreferences2(context);
    }

    /**
     * Each setter overwrites its key immediately; nothing reaches the list until saveMyNumberList
     * runs.
     */
    public void setMyNumber9(String keyData) {
        prefs.putString("INPUT_MY_NUMBER_9", keyData);
    }

    /**
     * Writes empty strings to all twelve keys but leaves the list key as it was saved, so
     * getMyNumberList keeps returning the old entries until saveMyNumberList runs again.
     */
    public void clearAll() {
        setMyNumber1("");
        setMyNumber2("");
        setMyNumber3("");
        setMyNumber4("");
        setMyNumber5("");
        setMyNumber6("");
        setMyNumber7("");
        setMyNumber8("");
        setMyNumber9("");
        setMyNumber10("");
        setMyNumber11("");
        setMyNumber12("");
    }

    /**
     * Reads the snapshot written by saveMyNumberList rather than the individual keys, so edits
     * made since the last save do not appear here.
     */
    public ArrayList<String> getMyNumberList() {
        return prefs.getStringList("INPUT_MY_NUMBER_LIST");
    }

    public String getMyNumber1() {
        return prefs.readString("INPUT_MY_NUMBER_1");
    }

    public String getMyNumber10() {
        return prefs.readString("INPUT_MY_NUMBER_10");
    }

    public String getMyNumber11() {
        return prefs.readString("INPUT_MY_NUMBER_11");
    }

    public String getMyNumber12() {
        return prefs.readString("INPUT_MY_NUMBER_12");
    }

    public String getMyNumber2() {
        return prefs.readString("INPUT_MY_NUMBER_2");
    }

    public String getMyNumber3() {
        return prefs.readString("INPUT_MY_NUMBER_3");
    }

    public String getMyNumber4() {
        return prefs.readString("INPUT_MY_NUMBER_4");
    }

    public String getMyNumber5() {
        return prefs.readString("INPUT_MY_NUMBER_5");
    }

    public String getMyNumber6() {
        return prefs.readString("INPUT_MY_NUMBER_6");
    }

    public String getMyNumber7() {
        return prefs.readString("INPUT_MY_NUMBER_7");
    }

    public String getMyNumber8() {
        return prefs.readString("INPUT_MY_NUMBER_8");
    }

    public String getMyNumber9() {
        return prefs.readString("INPUT_MY_NUMBER_9");
    }

    /**
     * Builds a fresh twelve-item list in key order, so index 0 holds entry 1 and index 11 holds
     * entry 12, then overwrites any earlier list.
     */
    public void saveMyNumberList() {
        ArrayList<String> list = new ArrayList<String>();
        list.add(getMyNumber1());
        list.add(getMyNumber2());
        list.add(getMyNumber3());
        list.add(getMyNumber4());
        list.add(getMyNumber5());
        list.add(getMyNumber6());
        list.add(getMyNumber7());
        list.add(getMyNumber8());
        list.add(getMyNumber9());
        list.add(getMyNumber10());
        list.add(getMyNumber11());
        list.add(getMyNumber12());
        prefs.putStringList("INPUT_MY_NUMBER_LIST", list);
    }

    public void setMyNumber1(String keyData) {
        prefs.putString("INPUT_MY_NUMBER_1", keyData);
    }

    public void setMyNumber10(String keyData) {
        prefs.putString("INPUT_MY_NUMBER_10", keyData);
    }

    public void setMyNumber11(String keyData) {
        prefs.putString("INPUT_MY_NUMBER_11", keyData);
    }

    public void setMyNumber12(String keyData) {
        prefs.putString("INPUT_MY_NUMBER_12", keyData);
    }

    public void setMyNumber2(String keyData) {
        prefs.putString("INPUT_MY_NUMBER_2", keyData);
    }

    public void setMyNumber3(String keyData) {
        prefs.putString("INPUT_MY_NUMBER_3", keyData);
    }

    public void setMyNumber4(String keyData) {
        prefs.putString("INPUT_MY_NUMBER_4", keyData);
    }

    public void setMyNumber5(String keyData) {
        prefs.putString("INPUT_MY_NUMBER_5", keyData);
    }

    public void setMyNumber6(String keyData) {
        prefs.putString("INPUT_MY_NUMBER_6", keyData);
    }

    public void setMyNumber7(String keyData) {
        prefs.putString("INPUT_MY_NUMBER_7", keyData);
    }

    public void setMyNumber8(String keyData) {
        prefs.putString("INPUT_MY_NUMBER_8", keyData);
    }
}
