/*
 * Encrypts and decrypts strings with a cipher whose key algorithm and transformation come from
 * CipherSettings, and carries the ciphertext as Base64 text. Both directions build the key bytes
 * and the IV the same way, from the key string fixed to 16 bytes by
 * JapaneseStringUtils.toFixedLengthBytes. So decrypt recovers a value only when it is given the
 * key string that encrypted it.
 */
package jp.co.obvotra.money.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.network.CipherSettings;

public class AesCrypto {
    public static String decrypt(String encodeString, String key) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(JapaneseStringUtils.toFixedLengthBytes(key, 16), CipherSettings.getKeyAlgorithm());
            Cipher cipher = Cipher.getInstance(CipherSettings.getTransformation());
            IvParameterSpec ivparamspec = new IvParameterSpec(JapaneseStringUtils.toFixedLengthBytes(key, 16));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivparamspec);

            byte[] byteStr = Base64.decode(encodeString, Base64.DEFAULT);
            return new String(cipher.doFinal(byteStr), "UTF-8");
        } catch (Exception e) {
            // Any failure, such as malformed Base64 or a wrong key, yields an empty string with
            // nothing logged, so a caller cannot tell it from an empty plaintext.
            return "";
        }
    }

    public static String encrypt(String plainText, String key) {
        try {
            SecretKeySpec aesKey = new SecretKeySpec(JapaneseStringUtils.toFixedLengthBytes(key, 16), CipherSettings.getKeyAlgorithm());
            IvParameterSpec ivParameterSpec = new IvParameterSpec(JapaneseStringUtils.toFixedLengthBytes(key, 16));

            Cipher cipher = Cipher.getInstance(CipherSettings.getTransformation());
            cipher.init(Cipher.ENCRYPT_MODE, aesKey, ivParameterSpec);

            byte[] cipherText = cipher.doFinal(plainText.getBytes());
            return new String(Base64.encode(cipherText, Base64.DEFAULT));
        } catch (Exception e) {
            AppLog.logError("CryptUtil", e.getMessage());
            return "";
        }
    }
}
