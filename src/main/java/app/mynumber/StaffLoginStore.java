package app.mynumber;

import android.content.Context;

import jp.co.obvotra.money.utils.AppPreferences2;

public class StaffLoginStore
{
    private AppPreferences2 store;

    public StaffLoginStore(Context context) { store = new AppPreferences2(context); }

    public String getStaffLoginId() { return store.readString("STAFF_LOGIN_ID"); }

    public void setStaffLoginId(String value) { store.putString("STAFF_LOGIN_ID", value); }

    /**
     * Writes an empty ID rather than removing the key.
     */
    public void clear() { setStaffLoginId(""); }
}
