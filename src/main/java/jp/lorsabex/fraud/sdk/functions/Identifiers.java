/*
 * Reads the device's Android ID and, where allowed, its hardware serial number onto the shared
 * user-environment entity, then reports FUNCTION_ID to the listener from the constructor. A
 * SecurityException during the reads makes setDefault clear both values and report instead.
 */
package jp.lorsabex.fraud.sdk.functions;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import jp.lorsabex.fraud.sdk.LogUtil;
import jp.lorsabex.fraud.sdk.UserEnvEntity;
import jp.lorsabex.fraud.sdk.UserEnvEntityManager;

import androidx.core.content.ContextCompat;

public class Identifiers extends Function {

    public final static String FUNCTION_ID = "Identifiers"; // 取得情報種類

    private final Context mContext;
    private final OnGetDataListener mListener;

    // コンストラクタ
    public Identifiers(Context context, OnGetDataListener listener) {
        super(FUNCTION_ID);
        mContext = context;
        mListener = listener;
    }

    // SerialNumberのバリデーション
    private String validateSerialNumber(String serialNumber){
        // Null, empty and "unknown" in any case all become null, so only a real serial is stored.
        if (TextUtils.isEmpty(serialNumber) || serialNumber.equalsIgnoreCase("unknown")) {
            return null;
        }else{
            return serialNumber;
        }
    }

    // データ取得
    @SuppressLint({"HardwareIds", "MissingPermission"})
    @Override
    public void getData() {
        try {
            UserEnvEntity entity = UserEnvEntityManager.getUserEnvEntityInstance();
            entity.setAndroidId(Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
            String serial = null;
            // From Android O the serial is read with Build.getSerial and needs READ_PHONE_STATE;
            // below O the Build.SERIAL field is read directly. On O or later without the
            // permission, neither branch runs and the entity's serial is left as it was.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                serial = Build.getSerial();
                entity.setSerialNumber(validateSerialNumber(serial));
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                serial = Build.SERIAL;
                entity.setSerialNumber(validateSerialNumber(serial));
            }
            // Completion is reported whether or not a serial was stored.
            mListener.onGetData(FUNCTION_ID);

        } catch (SecurityException e) {
            LogUtil.e(FUNCTION_ID, "SecurityException: " + e.toString());
            setDefault();

        }
    }

    // デフォルトデータ処理
    @Override
    public void setDefault() {
        UserEnvEntity entity = UserEnvEntityManager.getUserEnvEntityInstance();
        entity.setAndroidId(null);
        entity.setSerialNumber(null);
        mListener.onGetData(FUNCTION_ID);
    }
}
