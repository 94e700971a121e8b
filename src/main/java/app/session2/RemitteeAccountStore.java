/*
 * Keeps one encrypted SecureStore entry holding a JSON array. Each element pairs a remittee number
 * with a list of account strings. addAccount reads the whole array, adds the account under the
 * matching remittee or adds a new remittee element, and writes the array back. getAccounts parses
 * the array and returns one remittee's list. While PassCodeManager holds no passcode, reads come
 * back empty and writes are not stored.
 */
package app.session2;

import android.app.Activity;

import app.receipts.ReceiptDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemitteeAccountStore extends SecureStore {
    private static RemitteeAccountStore instance = null;
    /**
     * JSON field name of the remittee number in each element.
     */
    private static String removit = "remitteeNo";
    private static String accountsKey = "accounts";

    @Override
    protected String getPrefKey() {
        return new String(
                new char[]{'Q', 'J', 'C', '9', 'h', 'L', 'Z', 'g'}
        );
    }

    public static RemitteeAccountStore getInstance() {
        if (instance == null)
            instance = new RemitteeAccountStore();
        return instance;
    }

    public static void addAccount(Activity activity, String remittee, String account) {
        RemitteeAccountStore ras = RemitteeAccountStore.getInstance();
        String json = ras.getStoredValue();
        JSONArray jsonArr = new JSONArray();
        try {
            // An empty stored string, or nothing readable without a passcode, starts a new empty
            // array.
            if (json.length() > 0)
                jsonArr = new JSONArray(json);
            boolean found = false;
            for (int i=0; i<jsonArr.length(); i++) {
                JSONObject obj = jsonArr.getJSONObject(i);
                // Remittees and accounts both match ignoring case, so "ab12" and "AB12" count as
                // one. The spelling first saved is kept.
                if (obj.getString(removit).equalsIgnoreCase(remittee)) {
                    JSONArray subArr = obj.getJSONArray(accountsKey);
                    boolean subfound = false;
                    for (int j=0; j<subArr.length(); j++) {
                        if (subArr.getString(j).equalsIgnoreCase(account)) {
                            subfound = true;
                            break;
                        }
                    }
                    if (!subfound)
                        subArr.put(account);
                    found = true;
                    break;
                }
            }
            if (!found) {
                JSONObject obj = new JSONObject();
                obj.put(removit, remittee);
                JSONArray arr = new JSONArray();
                arr.put(account);
                obj.put(accountsKey, arr);
                jsonArr.put(obj);
            }
            // The whole array is rewritten on every add. A JSONException skips the save, so the
            // stored data stays unchanged.
            ras.saveValue(activity, jsonArr.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void clearAccounts(Activity activity) {
        // Deletes the bank (BDO) receipts as well, before emptying the account list.
        new ReceiptDatabase(activity).deleteBdoReceipts();
        RemitteeAccountStore ras = RemitteeAccountStore.getInstance();
        ras.saveValue(activity, "");
    }

    public static JSONArray getAccounts(String remittee) {
        RemitteeAccountStore ras = RemitteeAccountStore.getInstance();
        String json = ras.getStoredValue();
        try {
            // The array is parsed fresh on each call, so changing the returned list does not touch
            // storage.
            JSONArray jsonArr = json.length() > 0 ? new JSONArray(json) : new JSONArray();
            for (int i=0; i<jsonArr.length(); i++) {
                JSONObject obj = jsonArr.getJSONObject(i);
                if (obj.getString(removit).equalsIgnoreCase(remittee)) {
                    return obj.getJSONArray(accountsKey);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // null is returned only for malformed JSON. An unknown remittee or an empty store
            // gives an empty array.
            return null;
        }
        return new JSONArray();
    }

}
