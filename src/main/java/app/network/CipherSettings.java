package app.network;

/**
 * Cipher names for the stored-value encryption (AES with the key bytes as the IV).
 */
public class CipherSettings {
    public static String getKeyAlgorithm() {
        return "AES";
    }

    public static String getTransformation() {
        return "AES/CBC/PKCS5Padding";
    }
}
