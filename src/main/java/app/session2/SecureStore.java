/*
 * Base for stores that keep one encrypted value under the subclass's getPrefKey. saveValue
 * encrypts with the keystore when the device allows it, and otherwise with AES keyed by
 * PassCodeManager's in-memory passcode. getStoredValue decrypts with the keystore only once
 * keystoreMigration is set, and otherwise with AES. Both need a passcode to be held. An in-memory
 * cache set through setCachedValue is preferred by getCachedOrStored.
 */
package app.session2;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import jp.co.obvotra.money.utils.AesCrypto;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.KeystoreRsaUtil;
import jp.co.obvotra.money.utils.SharedPrefHelper;

public abstract class SecureStore extends DataSplitter {
    private String cachedValue;

    protected abstract String getPrefKey();

    public String getStoredValue() {
        String passcode = PassCodeManager.getParts();
        // With no passcode held, a stored value cannot be read, so "" comes back even if an entry
        // exists.
        if (TextUtils.isEmpty(passcode)) {
            return "";
        }

        String keyValue = SharedPrefHelper.getString2(this.getPrefKey());
        if (TextUtils.isEmpty(keyValue)) {
            return "";
        }

        String result = "";
        if (    Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT &&
                false == SharedPrefHelper.getBoolean2("keystoreHasProblem") &&
                true == SharedPrefHelper.getBoolean2("keystoreMigration")) {
            result = KeystoreRsaUtil.decryptString(SharedPrefHelper.getString2(this.getPrefKey()));
        } else {
            result = AesCrypto.decrypt(SharedPrefHelper.getString2(this.getPrefKey()), passcode);
        }
        return result;
    }

    public String getCachedOrStored() {
        // An empty cache counts as unset, so caching "" falls through to storage.
        if (false == JapaneseStringUtils.isNullOrEmpty(this.cachedValue)) {
            return this.cachedValue;
        } else {
            return this.getStoredValue();
        }
    }
    
    public boolean hasValue() {
        // Checks only that the raw entry is non-empty. It needs no passcode and does not decrypt.
        return !TextUtils.isEmpty(SharedPrefHelper.getString2(this.getPrefKey()));
    }    

    public void clearValue() {
        SharedPrefHelper.remove(this.getPrefKey());
    }

    public boolean saveValue(Activity activity, String value) {
        String passcode = PassCodeManager.getParts();
        if (TextUtils.isEmpty(passcode)) {
            return false;
        }

        // Writing uses the keystore without checking keystoreMigration, which reading requires. A
        // null from encryptString falls back to AES keyed by the passcode.
        if (    Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT &&
                false == SharedPrefHelper.getBoolean2("keystoreHasProblem")) {
            String encryptedCheckValue = KeystoreRsaUtil.encryptString(activity, value);
            if (null != encryptedCheckValue) {
                SharedPrefHelper.putString(this.getPrefKey(), encryptedCheckValue);
            } else {
                SharedPrefHelper.putString(this.getPrefKey(), AesCrypto.encrypt(value, passcode));
            }
        } else {
            SharedPrefHelper.putString(this.getPrefKey(), AesCrypto.encrypt(value, passcode));
        }

        return true;
    }

    public void setCachedValue(String value) {
        this.cachedValue = value;
    }
}
