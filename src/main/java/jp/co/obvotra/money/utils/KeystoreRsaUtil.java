/*
 * Keeps one RSA key pair in the Android Keystore under a fixed alias and uses it to encrypt
 * strings to Base64 and decrypt them back. encryptString creates the pair on demand. Outcomes go
 * to shared preferences: keystoreCreated after a successful generation and keystoreHasProblem
 * after a caught failure. hasKeyPair trusts keystoreCreated before it queries the keystore, so the
 * flag and the stored key must stay in step. migrateKeystore re-saves the stored split values and
 * passcode around setting the keystoreMigration flag.
 */
package jp.co.obvotra.money.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.util.Base64;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.session2.DeviceSettings;
import app.session2.PassCodeManager;
import app.session2.PrimarySplitStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;

@SuppressLint({"TrulyRandom", "GetInstance"})
@SuppressWarnings("ALL")
public class KeystoreRsaUtil {
    private static final String AndroidKeyStore = "AndroidKeyStore";
    private static final String uniqueAlias = "msdouwh2e";
    private static final String RSA_MODE = "RSA/ECB/PKCS1Padding";
    private static final String UTF8 = "UTF-8";
    private static final String RSA = "RSA";


    // Generates the pair with a validity window from now to 100 years ahead (field 1 is
    // Calendar.YEAR). Before API 23 the spec comes from LegacyKeySpecFactory, which needs the
    // activity; otherwise it comes from KeyStoreSpecs.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void createKeyPair(final Activity activity, final LoadingDialog dlg) {
        try {
            Calendar start = new GregorianCalendar();
            Calendar end = new GregorianCalendar();
            end.add(1, 100);

            KeyPairGenerator kpg = KeyPairGenerator.getInstance(RSA, AndroidKeyStore);

            kpg.initialize(
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.M ?
                            LegacyKeySpecFactory.buildKeyPairSpec(activity, uniqueAlias, 48616, start, end) :
                            KeyStoreSpecs.buildKeyPairSpec(uniqueAlias, 48616, start, end)
            );

            KeyPair pair = kpg.generateKeyPair();
            PublicKey key = pair.getPublic();
            AppLog.logInfo("createKeys", "Public Key is: " + key.toString());
            // Set only after generateKeyPair returns, so hasKeyPair will go on to check the
            // keystore from now on.
            SharedPrefHelper.putBoolean("keystoreCreated", true);
        } catch (NoSuchProviderException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | ProviderException | NullPointerException | IllegalStateException exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
            AppLog.logInfo("createKeys", exception.toString());
            SharedPrefHelper.putBoolean("keystoreHasProblem", true);
        } finally {
            // Runs on success and failure alike. Dismissal is posted to the UI thread so this
            // method can be called from another thread, and a null dlg, as encryptString passes,
            // skips it.
            if (dlg != null && dlg.isShowing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dlg.dismiss();
                    }
                });
            }
        }
    }

    // Returns true only when the keystoreCreated preference is set and the keystore holds an entry
    // under the alias. Any caught keystore error also yields false.
    public static boolean hasKeyPair() {
        try {
            if (!SharedPrefHelper.getBoolean2("keystoreCreated")) {
                AppLog.logInfo("getKeys", "No key created");
                return false;
            }

            KeyStore keyStore = KeyStore.getInstance(AndroidKeyStore);
            keyStore.load(null);

            KeyStore.Entry entry;
            entry = keyStore.getEntry(uniqueAlias, null);
            if (entry == null) {
                AppLog.logInfo("getKeys", "No key found under alias: " + uniqueAlias);
                AppLog.logInfo("getKeys", "Exiting verifyData()...");
                return false;
            }
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException | UnrecoverableEntryException exp) {
            AppLog.logInfo("getKeys", exp.toString());
            return false;
        }

        return true;
    }

    // Both split values are read before clearParts wipes them, then rewritten after
    // keystoreMigration is set and the passcode is force-saved. Moving the reads after the clears
    // would lose the values.
    public static void migrateKeystore(Activity activity, String passCodeFinal) {
        String split = PrimarySplitStore.getInstance().loadSplitValue();
        String device_id = DeviceSettings.getInstance().loadSplitValue();
        PrimarySplitStore.getInstance().clearParts();
        DeviceSettings.getInstance().clearParts();

        SharedPrefHelper.putBoolean("keystoreMigration", true);
        PassCodeManager.forceSavePassCode(activity, passCodeFinal);
        PrimarySplitStore.getInstance().saveValue(activity, split);
        DeviceSettings.getInstance().saveValue(activity, device_id);
    }

    // Returns null on failure, after reporting to Crashlytics and setting keystoreHasProblem. A
    // missing certificate surfaces as a caught NullPointerException.
    public static String encryptString(Activity activity, String initialText) {
        String encryptedText = null;

        // From API 18 up, a missing pair is created synchronously, with no dialog, before
        // encrypting.
        if (18 <= Build.VERSION.SDK_INT) {
            if (!hasKeyPair()) {
                createKeyPair(activity, null);
            }
        }

        try {
            KeyStore keyStore = KeyStore.getInstance(AndroidKeyStore);
            keyStore.load(null);

            Certificate certificate = keyStore.getCertificate(uniqueAlias);
            PublicKey publicKey = certificate.getPublicKey();
            Cipher input = Cipher.getInstance(RSA_MODE);
            input.init(Cipher.ENCRYPT_MODE, publicKey);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, input);
            cipherOutputStream.write(initialText.getBytes(UTF8));
            // close() finishes the cipher and flushes the last block into outputStream, so it must
            // come before toByteArray.
            cipherOutputStream.close();
            byte[] vals = outputStream.toByteArray();
            // Base64.DEFAULT output may contain line breaks; decryptString decodes with the same
            // flag.
            encryptedText = Base64.encodeToString(vals, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException | InvalidKeyException | IOException | CertificateException | NoSuchPaddingException | KeyStoreException | NullPointerException | IllegalStateException exp) {
            FirebaseCrashlytics.getInstance().recordException(exp);
            AppLog.logInfo("signData", exp.toString());
            SharedPrefHelper.putBoolean("keystoreHasProblem", true);
        }

        return encryptedText;
    }

    // Reverses encryptString: it Base64-decodes with DEFAULT, decrypts with the private key and
    // decodes the result as UTF-8. On the listed checked exceptions it returns null without
    // reporting or setting keystoreHasProblem, while runtime errors such as malformed Base64
    // propagate.
    public static String decryptString(String initialText) {
        String decryptedText = null;
        try {
            KeyStore keyStore = KeyStore.getInstance(AndroidKeyStore);
            keyStore.load(null);

            PrivateKey privateKey = (PrivateKey) keyStore.getKey(uniqueAlias, null);
            Cipher output = Cipher.getInstance(RSA_MODE);
            output.init(Cipher.DECRYPT_MODE, privateKey);

            CipherInputStream cipherInputStream = new CipherInputStream(
                    new ByteArrayInputStream(Base64.decode(initialText, Base64.DEFAULT)), output);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int nextByte;
            // Reads byte by byte until the stream reports -1, which happens after the cipher's
            // final block has been returned.
            while ((nextByte = cipherInputStream.read()) != -1) {
                outputStream.write(nextByte);
            }

            outputStream.close();

            decryptedText = outputStream.toString(UTF8);
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException
                | NoSuchAlgorithmException | NoSuchPaddingException | IOException | InvalidKeyException exp) {
            AppLog.logInfo("decryptString", exp.toString());
        }

        return decryptedText;
    }


}
