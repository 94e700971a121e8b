/*
 * Fills the IMEI, MEID, ICCID and IMSI fields of the shared user-environment entity, then notifies
 * the listener with this function's ID. On API 29 and later nothing is read. A SecurityException
 * during the reads also ends in setDefault, which nulls all four fields before notifying.
 */
package jp.lorsabex.fraud.sdk.functions;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import jp.lorsabex.fraud.sdk.LogUtil;
import jp.lorsabex.fraud.sdk.UserEnvEntity;
import jp.lorsabex.fraud.sdk.UserEnvEntityManager;

import androidx.core.content.ContextCompat;

public class Phone extends Function {

    public static final String FUNCTION_ID = "Phone";
    private final Context mContext;
    private final OnGetDataListener mListener;

    public Phone(Context context, OnGetDataListener listener) {
        super(FUNCTION_ID);
        this.mContext = context;
        this.mListener = listener;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    @Override
    public void getData() {
        // From API 29 this stores the defaults and calls the listener without reading the
        // identifiers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setDefault();
            return;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
            UserEnvEntity mUserEnvEntity = UserEnvEntityManager.getUserEnvEntityInstance();
            String meid = null;
            // IMEI and MEID are read only on API 26 and later with READ_PHONE_STATE granted;
            // otherwise both stay null, while ICCID and IMSI below are still attempted and may
            // throw SecurityException.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ContextCompat.checkSelfPermission(this.mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                mUserEnvEntity.setIMEI(telephonyManager.getImei());
                meid = telephonyManager.getMeid();
            } else {
                mUserEnvEntity.setIMEI(null);
            }
            // meid is still null on the else path, so one write here covers both branches.
            mUserEnvEntity.setMEID(meid);
            mUserEnvEntity.setICCID(telephonyManager.getSimSerialNumber());
            mUserEnvEntity.setIMSI(telephonyManager.getSubscriberId());
            this.mListener.onGetData(FUNCTION_ID);
        } catch (SecurityException e) {
            LogUtil.e(FUNCTION_ID, "SecurityException: " + e.toString());
            setDefault();
        }
    }

    @Override
    public void setDefault() {
        UserEnvEntity mUserEnvEntity = UserEnvEntityManager.getUserEnvEntityInstance();
        mUserEnvEntity.setIMEI(null);
        mUserEnvEntity.setMEID(null);
        mUserEnvEntity.setICCID(null);
        mUserEnvEntity.setIMSI(null);
        this.mListener.onGetData(FUNCTION_ID);
    }

}
