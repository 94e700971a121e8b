package jp.co.obvotra.money.utils;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;

import java.math.BigInteger;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

/**
 * The RSA key pair spec for devices below API 23, which have no KeyGenParameterSpec: same alias,
 * subject, serial number and validity as KeyStoreSpecs.
 */
@SuppressWarnings("deprecation")
public class LegacyKeySpecFactory {

    public static KeyPairGeneratorSpec buildKeyPairSpec(Context context, String alias, int serialNumber, Calendar startDate, Calendar endDate) {
        return new KeyPairGeneratorSpec.Builder(context)
                .setAlias(alias)
                .setSubject(new X500Principal("CN=" + alias))
                .setSerialNumber(BigInteger.valueOf(serialNumber))
                .setStartDate(startDate.getTime())
                .setEndDate(endDate.getTime())
                .build();
    }
}
