/*
 * Collects one gyroscope reading and stores it on the shared user-environment entity as pitch,
 * roll and yaw joined by underscores. getData stores the null default at once if the device
 * reports no gyroscope. Otherwise it sets a callback on the shared SensorManager and registers the
 * gyroscope sensor; the callback stores the result and reports FUNCTION_ID to the listener given
 * at construction.
 */
package jp.lorsabex.fraud.sdk.functions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;

import java.util.Locale;

import jp.lorsabex.fraud.sdk.LogUtil;
import jp.lorsabex.fraud.sdk.SensorManager;
import jp.lorsabex.fraud.sdk.UserEnvEntityManager;

public class DeviceOrientation extends Function {
    public final static String FUNCTION_ID = "DeviceOrientation"; // 取得情報種類

    private Context mContext;
    private OnGetDataListener mListener;

    // コンストラクタ
    public DeviceOrientation(Context context, OnGetDataListener listener) {
        super(FUNCTION_ID);
        mContext = context;
        mListener = listener;
    }

    // データ取得
    @Override
    public void getData() {
        if(!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)){
            LogUtil.d("DeviceOrientation", "hasSystemFeature is false");
            setDefault();
            return;
        }

        SensorManager sManager = SensorManager.sharedInstance(mContext);
        // The callback is set before addSensor, so it is already in place when the gyroscope is
        // registered.
        sManager.setListener(new DeviceOrientationListener() {
            @Override
            public void onGetData(float pitch, float roll, float yaw) {
                LogUtil.d("DeviceOrientation", "pitch : " + pitch);
                LogUtil.d("DeviceOrientation", "roll : " + roll);
                LogUtil.d("DeviceOrientation", "yaw : " + yaw);
                // %f prints six decimals, and Locale.JAPANESE keeps '.' as the decimal mark: pitch
                // 1.5, roll -0.25 and yaw 0 become "1.500000_-0.250000_0.000000".
                String result = String.format(Locale.JAPANESE, "%f_%f_%f", pitch, roll, yaw);
                LogUtil.d("DeviceOrientation", "result : " + result);
                UserEnvEntityManager.getUserEnvEntityInstance().setOrientation(result);
                mListener.onGetData(FUNCTION_ID);
            }
        });
        sManager.addSensor(Sensor.TYPE_GYROSCOPE);
    }

    // デフォルトデータ処理
    @Override
    public void setDefault() {
        UserEnvEntityManager.getUserEnvEntityInstance().setOrientation(null);
        mListener.onGetData(FUNCTION_ID);
    }

    // リスナーインターフェース
    public interface DeviceOrientationListener {
        void onGetData(float pitch, float roll, float yaw);
    }
}
