package jp.lorsabex.fraud.sdk;

/**
 * 32-bit FNV-1a hash, used for user ids and account numbers when the settings do not ask for
 * SHA-256. The result is the unsigned value.
 */
public class Fnv {

    private static final long OFFSET_BASIS_32 = 0x811c9dc5L;
    private static final long PRIME_32 = 0x01000193L;

    public Long fnv1a_32(byte[] data) {
        long hash = OFFSET_BASIS_32;
        for (byte b : data) {
            hash ^= (b & 0xff);
            hash = (hash * PRIME_32) & 0xffffffffL;
        }
        return hash;
    }
}
