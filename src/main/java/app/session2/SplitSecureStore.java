/*
 * Base for stores that keep one string in one of two forms. The first is a single
 * keystore-encrypted entry under the first part key. The second, used when the keystore is
 * unavailable or encryption returns null, is three Base64-encoded pieces of random length under
 * the three part keys. saveValue picks the form, while loadSplitValue and hasSplitValue also
 * require keystoreMigration before choosing the keystore form. Unlike SecureStore, no passcode is
 * involved.
 */
package app.session2;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.KeystoreRsaUtil;
import jp.co.obvotra.money.utils.SharedPrefHelper;

public abstract class SplitSecureStore extends DataSplitter {
    private String cachedValue;
    /**
     * Filled in the constructor, before subclass fields are set, so subclass key getters must not
     * depend on them.
     */
    private String[] partKeys = new String[3];

    protected abstract String getPartKey1();

    protected abstract String getPartKey2();

    protected abstract String getPartKey3();

    public SplitSecureStore() {
        this.partKeys[0] = this.getPartKey1();
        this.partKeys[1] = this.getPartKey2();
        this.partKeys[2] = this.getPartKey3();
    }

    private void saveSplitValue(String value) {
        // The piece lengths sum to value.length(), and each piece is at least 1. For "abcd" the
        // lengths could be {2,1,1}.
        int[] splitProps = randomSplit(value.length() - this.partKeys.length, this.partKeys.length);
        // For "abcd", one unit goes to a random piece, giving for example {0,1,0}, then {1,2,1}
        // after the increments. saveValue refuses values of 3 or fewer characters, which keeps
        // randomSplit from returning null here.
        for (int i = 0; i < splitProps.length; i++) {
            splitProps[i]++;
        }
        int startIndex = 0;

        String splitDataTmp = "";
        for (int i = 0; i < splitProps.length; i++) {
            splitDataTmp = value.substring(startIndex, startIndex + splitProps[i]);
            startIndex += splitProps[i];

            // The pieces are only Base64-encoded here, with bytes taken in the platform default
            // charset.
            SharedPrefHelper.putString(this.partKeys[i], new String(Base64.encode(splitDataTmp.getBytes(), Base64.DEFAULT)));
        }
    }

    public String loadSplitValue() {
        boolean hasKeystorteEncryption = Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT &&
                                            false == SharedPrefHelper.getBoolean2("keystoreHasProblem") &&
                                            true == SharedPrefHelper.getBoolean2("keystoreMigration");

        String result = "";
        if (hasKeystorteEncryption) {
            // Only the first part key is read on this path.
            result = KeystoreRsaUtil.decryptString(SharedPrefHelper.getString2(this.partKeys[0]));
        } else {
            for (int i = 0; i < this.partKeys.length; i++) {
                // Pieces are decoded and appended in key order, restoring the saved string.
                result += new String(Base64.decode(SharedPrefHelper.getString2(this.partKeys[i]).getBytes(), Base64.DEFAULT));
            }
        }
        return result;
    }

    public String getCachedOrLoad() {
        if (false == JapaneseStringUtils.isNullOrEmpty(this.cachedValue)) {
            return this.cachedValue;
        } else {
            return this.loadSplitValue();
        }
    }

    public boolean hasSplitValue() {
        boolean hasKeystorteEncryption = Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT &&
                false == SharedPrefHelper.getBoolean2("keystoreHasProblem") &&
                true == SharedPrefHelper.getBoolean2("keystoreMigration");

        if (hasKeystorteEncryption) {
            // Only the first key's presence is checked on the keystore path.
            if (!JapaneseStringUtils.isNullOrEmpty(SharedPrefHelper.getString2(this.partKeys[0]))) {
                return true;
            } else {
                return false;
            }
        } else {
            // The split form counts as present only when all three pieces are non-empty.
            return hasAllParts();
        }
    }

    public boolean hasAllParts() {
        return !TextUtils.isEmpty(SharedPrefHelper.getString2(getPartKey1())) &&
                !TextUtils.isEmpty(SharedPrefHelper.getString2(getPartKey2())) &&
                !TextUtils.isEmpty(SharedPrefHelper.getString2(getPartKey3()));
    }

    /**
     * Hands out totalLength units one at a time, each to a uniformly random slot, so the slots
     * always sum to totalLength. Zero or negative input returns null. For 2 units over 3 slots,
     * the result may be {1,0,1} or {0,2,0}.
     */
    public int[] randomSplit(int totalLength, int number) {
        if (0 >= totalLength) {
            return null;
        }

        int[] dataVal = new int[number];
        int mult = 0;
        for (int i = 0; i < dataVal.length; i++) {
            dataVal[i] = 0;
        }

        while (totalLength > 0) {
            mult = (int) (Math.random() * dataVal.length);

            dataVal[mult]++;
            totalLength--;
        }

        return dataVal;
    }

    /**
     * Removing the first key also deletes a keystore-form value, which lives there.
     */
    public void clearParts() {
        for (int i = 0; i < this.partKeys.length; i++) {
            SharedPrefHelper.remove(this.partKeys[i]);
        }
    }

    public boolean saveValue(Activity activity, String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        } else if (value.length() <= 3) {
            return false;
        }

        boolean hasKeystorteEncryption = Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT &&
                false == SharedPrefHelper.getBoolean2("keystoreHasProblem");

        if (hasKeystorteEncryption) {
            String encryptedValue = KeystoreRsaUtil.encryptString(activity, value);
            if (null != encryptedValue) {
                // The keystore form is written only to the first key, and the other two keys keep
                // whatever they held.
                SharedPrefHelper.putString(this.partKeys[0], encryptedValue);
            } else {
                if (this.partKeys.length < 3) {
                    return false;
                }

                saveSplitValue(value);
            }
        } else {
            if (this.partKeys.length < 3) {
                return false;
            }

            saveSplitValue(value);
        }
        return true;
    }

    public void setCachedValue(String value) {
        // The cache is memory only. getCachedOrLoad prefers it while it is non-empty.
        this.cachedValue = value;
    }
}
