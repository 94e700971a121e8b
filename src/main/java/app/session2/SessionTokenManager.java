/*
 * Stores the session credentials as encrypted preference entries, using the same keystore-or-AES
 * scheme as SecureStore and PassCodeManager's in-memory passcode. These are the access token,
 * application id, SsnId and ID token. The ID token is cut into chunks of up to 200 characters,
 * each saved under a freshly generated key. The list of chunk keys goes under the ID token key,
 * and getIdToken decrypts and joins the chunks in list order. hasStoredCredentials only checks
 * that all four entries exist, without decrypting.
 */
package app.session2;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.UUID;

import jp.co.obvotra.money.utils.AesCrypto;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.KeystoreRsaUtil;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.SharedPrefHelper;

public class SessionTokenManager {

    private Activity activity                 = null;
    private static SessionTokenManager instance = null;
    private static int MAX_CHUNK_SIZE = 200;

    public SessionTokenManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The first Activity passed is kept, and later calls ignore their argument.
     */
    public static SessionTokenManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new SessionTokenManager(activity);
        }
        return instance;
    }

    public String generateUniqueId() {
        // A random UUID followed by a timestamp string, so each chunk gets a new preference key.
        return UUID.randomUUID().toString() + ObvoTraUtils.getTimestampString();
    }

    private String decryptValue(String prefKey) {
        String passcode = PassCodeManager.getParts();
        // With no passcode held, nothing can be decrypted, so "" is returned.
        if (TextUtils.isEmpty(passcode)) {
            return "";
        }

        String result = "";
        if (    Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT &&
                false == SharedPrefHelper.getBoolean2("keystoreHasProblem") &&
                true == SharedPrefHelper.getBoolean2("keystoreMigration")) {
            result = KeystoreRsaUtil.decryptString(SharedPrefHelper.getString2(prefKey));
        } else {
            result = AesCrypto.decrypt(SharedPrefHelper.getString2(prefKey), passcode);
        }
        return result;
    }

    private boolean saveEncrypted(String value, String prefKey) {
        String passcode = PassCodeManager.getParts();
        if (TextUtils.isEmpty(passcode)) {
            return false;
        }

        if (    Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT &&
                false == SharedPrefHelper.getBoolean2("keystoreHasProblem")) {
            // Uses the Activity captured when the instance was built.
            String encryptedCheckValue = KeystoreRsaUtil.encryptString(this.activity, value);
            if (null != encryptedCheckValue) {
                SharedPrefHelper.putString(prefKey, encryptedCheckValue);
            } else {
                SharedPrefHelper.putString(prefKey, AesCrypto.encrypt(value, passcode));
            }
        } else {
            SharedPrefHelper.putString(prefKey, AesCrypto.encrypt(value, passcode));
        }

        return true;
    }

    // ACCESS_TOKEN
    private String getAccessTokenKey() {
        return new String(new char[] { 'A', 'C', 'C', 'E', 'S', 'S', '_', 'T', 'O', 'K', 'E', 'N' });
    }
    // APPLICATION_ID
    private String getApplicationIdKey() {
        return new String(new char[] { 'A', 'P','P','L','I','C','A','T','I','O','N','_','I','D' });
    }
    // ID_TOKEN
    private String getIdTokenKey() {
        return new String(new char[] {'I','D','_','T','O','K','E','N'});
    }
    // SSN_ID
    private String getSsnIdKey() {
        return new String(new char[] { 'S', 'S', 'N', '_', 'I', 'D' });
    }

    public String getAccessToken() {
        return decryptValue(this.getAccessTokenKey());
    }

    public String getApplicationId() {
        return decryptValue(this.getApplicationIdKey());
    }

    public String getIdToken() {
        String data = "";
        ArrayList<String> idTokenPrefKeyArr = SharedPrefHelper.getStringList(this.getIdTokenKey());

        for (int i = 0; i < idTokenPrefKeyArr.size(); i++) {
            // Chunks go straight to the keystore decryption, without the passcode or flag checks
            // that decryptValue applies.
            data += KeystoreRsaUtil.decryptString(SharedPrefHelper.getString2(idTokenPrefKeyArr.get(i)));
        }
        return data;
    }

    public String getSsnId() {
        return decryptValue(this.getSsnIdKey());
    }

    public boolean hasStoredCredentials() {
        return !(
                JapaneseStringUtils.isNullOrEmpty(SharedPrefHelper.getString2(this.getApplicationIdKey())) ||
                JapaneseStringUtils.isNullOrEmpty(SharedPrefHelper.getString2(this.getSsnIdKey())) ||
                JapaneseStringUtils.isNullOrEmpty(SharedPrefHelper.getString2(this.getAccessTokenKey())) ||
                SharedPrefHelper.getStringList(this.getIdTokenKey()).size() <= 0);
    }

    public boolean saveAccessToken(String accessToken) {
        return this.saveEncrypted(accessToken, this.getAccessTokenKey());
    }

    public boolean saveApplicationId(String applicationId) {
        return this.saveEncrypted(applicationId, this.getApplicationIdKey());
    }

    public boolean saveIdTokenChunks(String idToken) {
        // A null or empty token counts as success and leaves any earlier chunk list in place.
        if (null== idToken || idToken.isEmpty()) {
            return true;
        }
        // For a 450-character token, chunks is 2 and mod is 50, so the pieces are [0,200),
        // [200,400) and [400,450).
        int chunks = idToken.length() / MAX_CHUNK_SIZE;
        int mod = idToken.length() % MAX_CHUNK_SIZE;
        
        ArrayList<String> chunksList = new ArrayList<String>();
        String dataString        = "";
        String dataPrefKey      = "";
        for (int i=0; i<chunks; i++) {
            dataPrefKey = this.generateUniqueId();
            
            dataString = idToken.substring(MAX_CHUNK_SIZE*i, MAX_CHUNK_SIZE+(MAX_CHUNK_SIZE*i));
            // A failed chunk returns false before the key list is written, so the stored list
            // still points at the previous chunks.
            if (false == this.saveEncrypted(dataString, dataPrefKey)) {
                return false;
            }
            chunksList.add(dataPrefKey);
        }
        
        if (0!=mod) {
            dataPrefKey = this.generateUniqueId();
            
            dataString = idToken.substring(MAX_CHUNK_SIZE*chunks);
            if (false == this.saveEncrypted(dataString, dataPrefKey)) {
                return false;
            }
            chunksList.add(dataPrefKey);
        }        
        
        // The key list is saved last, only after every chunk is stored.
        SharedPrefHelper.putStringList(chunksList, this.getIdTokenKey());
        return true;
    }

    public boolean saveSsnId(String ssnId) {
        return this.saveEncrypted(ssnId, this.getSsnIdKey());
    }
}
