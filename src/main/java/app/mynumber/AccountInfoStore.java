package app.mynumber;

import android.content.Context;

import java.util.ArrayList;

import jp.co.obvotra.money.utils.AppPreferences2;

public class AccountInfoStore
{
    private AppPreferences2 store;

    /**
     * Codes stored under PRIORITY. ProfileLoader stores the raw priorityFlg value, so these codes
     * must match that field's values.
     */
    public enum PriorityLevel {
        PriorityUrgent(1),
        PriorityHigh(2),
        PriorityNormal(3),
        ;

        private int code;

        PriorityLevel(int code) { this.code = code; }
        public int getCode() { return this.code; }
    }

    public AccountInfoStore(Context context) { store = new AppPreferences2(context); }

    public String getBranchCode() { return store.readString("BRANCH_CODE"); }

    public void setBranchCode(String value) { store.putString("BRANCH_CODE", value); }

    public String getAccountNumber() { return store.readString("ACCOUNT_NUMBER"); }

    public void setAccountNumber(String value) { store.putString("ACCOUNT_NUMBER", value); }

    public String getSignatureImage() { return store.readString("SIGNATURE_IMAGE"); }

    public void setSignatureImage(String value) { store.putString("SIGNATURE_IMAGE", value); }

    public String getPhoneNumber() { return store.readString("PHONE_NUMBER"); }

    public void setPhoneNumber(String value) { store.putString("PHONE_NUMBER", value); }

    /**
     * Maps the stored code to a fixed display label. Any other stored value, including the 0 that
     * validateProfile refuses, gives an empty label.
     */
    public String getPriorityLabel() {
        PriorityLevel result = null;

        int code = store.readInt("PRIORITY");

        PriorityLevel[] items = PriorityLevel.values();

        for (int i = 0; i < items.length; i++) {
            if (items[i].getCode() == code) {
                result = items[i];
                break;
            }
        }

        String valueStr = "";

        if (result == PriorityLevel.PriorityUrgent) {
            valueStr = "至急対応";
        }
        else if (result == PriorityLevel.PriorityHigh) {
            valueStr = "優先対応";
        }
        else if (result == PriorityLevel.PriorityNormal) {
            valueStr = "通常対応";
        }

        return valueStr;
    }

    /**
     * Stores any int without checking it against PriorityLevel.
     */
    public void setPriority(int value) { store.putInt("PRIORITY", value); }

    public String getSupplement() { return store.readString("SUPPLEMENT"); }

    public void setSupplement(String value) { store.putString("SUPPLEMENT", value); }

    public ArrayList<String> getAvailableImages() { return store.getStringList("LIST_IMAGE_AVAILABLE"); }

    public void setAvailableImages(ArrayList<String> value) { store.putStringList("LIST_IMAGE_AVAILABLE", value); }

    /**
     * Supplement and priority are not reset here.
     */
    public void clearAll() {
        setBranchCode("");
        setAccountNumber("");
        setPhoneNumber("");
        setSignatureImage("");
        clearAvailableImages();
    }

    public void clearAvailableImages() {
        ArrayList<String> ArrLst = getAvailableImages();
        ArrLst.clear();
        setAvailableImages(ArrLst);
    }
}
