/*
 * Builds an Android keystore spec for a key pair that can only decrypt, using SHA-256 digests and
 * RSA PKCS#1 padding. The certificate's subject is CN= followed by the alias, and its serial
 * number and validity window come from the caller.
 */
package jp.co.obvotra.money.utils;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.math.BigInteger;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

public class KeyStoreSpecs {

    public static KeyGenParameterSpec buildKeyPairSpec(String alias, int serialNumber, Calendar startDate,Calendar endDate) {

        // The serial number is widened from int by BigInteger.valueOf, so a negative serialNumber
        // gives a negative certificate serial.
        return new KeyGenParameterSpec
                .Builder(alias, KeyProperties.PURPOSE_DECRYPT)
                .setCertificateSubject(new X500Principal("CN=" + alias))
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .setCertificateSerialNumber(BigInteger.valueOf(serialNumber))
                .setCertificateNotBefore(startDate.getTime())
                .setCertificateNotAfter(endDate.getTime())
                .build();
    }

}
