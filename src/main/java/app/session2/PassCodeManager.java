/*
 * Checks and saves a numeric passcode of exactly four digits, and holds the verified passcode in
 * memory for the encrypted stores. An encrypted check entry is kept in shared preferences. The
 * keystore path encrypts the passcode itself, while the AES path encrypts a fixed check value with
 * the passcode as key. A successful AES check can migrate the data to the keystore.
 * setPassCodeIfAbsent puts a verified passcode into two static parts, which getParts joins.
 * SecureStore and SessionTokenManager use that result both as their AES key and as the condition
 * for reading or writing at all.
 */
package app.session2;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import jp.co.obvotra.money.utils.AesCrypto;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.KeystoreRsaUtil;
import jp.co.obvotra.money.utils.SharedPrefHelper;

public class PassCodeManager {

    /**
     * Both parts empty means no passcode is held. Concatenated, they always equal the passcode
     * they were split from.
     */
    private static String          firstPart  = "";
    private static String          secondPart = "";
    private static String          TAG        = PassCodeManager.class.toString();

    public static boolean checkPassCode(Activity activity, String passcode) {
        String decryptedString = "";
        // 認証コードが設定されていない場合は常に成功
        AppLog.logInfo(TAG, "checkPassCode -------------------- isExistsPassCodeCheckString:" + isPassCodeRegistered());
        if (false == isPassCodeRegistered()) {
            return true;
        }

        AppLog.logInfo(TAG, "checkPassCode -------------------- isExistsPassCodeCheckString:" + isPassCodeRegistered());

        // Use the keystore once it works and the passcode has been migrated to it
        if (    Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT &&
                false == SharedPrefHelper.getBoolean2("keystoreHasProblem") &&
                true == SharedPrefHelper.getBoolean2("keystoreMigration")) {
            // On the keystore path the stored plaintext is the passcode itself, so it is compared
            // directly with the input.
            decryptedString = KeystoreRsaUtil.decryptString(SharedPrefHelper.getString2(getCheckStringKey()));
            if (false == TextUtils.isEmpty(decryptedString) && decryptedString.equals(passcode)) {
                return true;
            }
        } else {
            // On the AES path the passcode is the decryption key, and only the right passcode
            // turns the entry back into the fixed check value.
            decryptedString = AesCrypto.decrypt(SharedPrefHelper.getString2(getCheckStringKey()), passcode);
            if (false == TextUtils.isEmpty(decryptedString) && decryptedString.equals(getCheckValueKey())) {

                // Migrate the passcode to the keystore if the sdk version is new and the passcode
                // is correct and there was no problem with the keystore
                if (    Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT &&
                        false == SharedPrefHelper.getBoolean2("keystoreHasProblem")) {
                    // Parts are filled only while migrateKeystore runs and are emptied straight
                    // after. So this branch leaves no passcode held in memory, even one held
                    // before the call.
                    splitParts(passcode);
                    KeystoreRsaUtil.migrateKeystore(activity, passcode);
                    clearParts();
                }
                return true;
            }
        }
        return false;
    }

    private static void clearParts() {
        firstPart = "";
        secondPart = "";
    }

    public static boolean forceSavePassCode(Activity activity, String passcode) {

        if (false == TextUtils.isEmpty(passcode)) {
            // Set Data Temporarily
            String primarySplitStored = PrimarySplitStore.getInstance().loadSplitValue();
            String deviceTimerStored = DeviceSettings.getInstance().loadSplitValue();

            // Save Pin
            if (false == PassCodeManager.savePassCode(activity, passcode)) {
                AppLog.logInfo(TAG, "forceSavePassCodeFromOutClass ------------------------ failed.");
                return false;
            }

            // Replace Pin
            PassCodeManager.clearParts();
            PassCodeManager.setPassCodeIfAbsent(activity, passcode);

            // Reset Data
            PrimarySplitStore.getInstance().saveValue(activity, primarySplitStored);
            DeviceSettings.getInstance().saveValue(activity, deviceTimerStored);

            return true;
        }
        else {
            AppLog.logInfo(TAG, "forceSavePassCodeFromOutClass ------------------------ failed.");
            return false;
        }
    }

    public static String getParts() {
        return firstPart + secondPart;
    }

    public static boolean isPassCodeSet() {
        // Also requires the device settings split value, so a registered passcode alone is not
        // enough.
        return DeviceSettings.getInstance().hasSplitValue() && isPassCodeRegistered();
    }

    public static boolean isPassCodeRegistered() {
        return !TextUtils.isEmpty(SharedPrefHelper.getString2(getCheckStringKey()));
    }

    private static void splitParts(String privateData) {
        // For "1234", Math.random()*3 gives 0, 1 or 2. A splitter of 2 yields "12" and "34".
        int splitter = (int) (Math.random() * (privateData.length() - 1));
        PassCodeManager.firstPart = privateData.substring(0, splitter);
        PassCodeManager.secondPart = privateData.substring(splitter, privateData.length());
    }

    private static final String getCheckStringKey() {
        // Preference key of the encrypted check entry, built anew on each call.
        return new String(new char[]{'v', '7', 'r', '9', 'i', 'a', 'b', 'A'});
    }

    private static boolean savePassCode(Activity activity, String passcode) {

        // 1.認証コードの文字種チェック
        if (JapaneseStringUtils.isNumeric(passcode) && JapaneseStringUtils.isLengthInRange(passcode, 4, 4)) {

        }else{
            return false;
        }

        // 5.認証コード確認用文字の暗号化(既存の認証コードがある場合は上書きされる)
        if (    Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT &&
                false == SharedPrefHelper.getBoolean2("keystoreHasProblem")) {
            // When keystore encryption returns null, the AES form is written instead under the
            // same key.
            String encryptedCheckValue = KeystoreRsaUtil.encryptString(activity, passcode);
            if (null != encryptedCheckValue) {
                SharedPrefHelper.putString(getCheckStringKey(), encryptedCheckValue);
            } else {
                SharedPrefHelper.putString(getCheckStringKey(), AesCrypto.encrypt(getCheckValueKey(), passcode));
            }
        } else {
            SharedPrefHelper.putString(getCheckStringKey(), AesCrypto.encrypt(getCheckValueKey(), passcode));
        }
        return true;
    }

    public static boolean setPassCodeIfAbsent(Activity activity, String passcode) {
        // Returns false while any passcode is already held, even if the argument is a different
        // correct passcode. A successful check may first run the migration, which empties the
        // parts before they are set here.
        if (TextUtils.isEmpty(PassCodeManager.firstPart) && TextUtils.isEmpty(PassCodeManager.secondPart)
                && checkPassCode(activity, passcode)) {
            splitParts(passcode);
            return true;
        }
        return false;
    }
    
    private static final String getCheckValueKey() {
        // Fixed plaintext that the AES path encrypts. A correct passcode decrypts back to exactly
        // this value.
        return new String(new char[] { '6', 'C', 'Z', 'y', 'm', 'k', 'V', 'N' });
    }

}
