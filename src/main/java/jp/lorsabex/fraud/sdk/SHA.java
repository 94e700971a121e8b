/*
 * Hashes text with SHA-256 and returns the digest as lowercase hex.
 */
package jp.lorsabex.fraud.sdk;

import java.math.BigInteger;
import java.security.MessageDigest;

public class SHA {
    public String getHashValue(String text) throws Exception {
        // ハッシュ生成処理
        byte[] bytes = text.getBytes();
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        byte[] cipher_byte = sha.digest(bytes);
        BigInteger bi = new BigInteger(1, cipher_byte);
        // %064x pads with leading zeros, so the result is always 64 characters.
        String hashString = String.format("%064x", bi);

        return hashString;
    }
}
