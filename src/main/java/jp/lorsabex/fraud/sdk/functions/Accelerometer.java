package jp.lorsabex.fraud.sdk.functions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;

import java.util.Locale;

import jp.lorsabex.fraud.sdk.LogUtil;
import jp.lorsabex.fraud.sdk.SensorManager;
import jp.lorsabex.fraud.sdk.UserEnvEntityManager;

/**
 * Reports one accelerometer reading as "x_y_z", or null when the device has no accelerometer.
 */
public class Accelerometer extends Function {
    public final static String FUNCTION_ID = "Accelerometer"; // 取得情報種類

    private Context mContext;
    private OnGetDataListener mListener;

    // コンストラクタ
    public Accelerometer(Context context, OnGetDataListener listener) {
        super(FUNCTION_ID);
        mContext = context;
        mListener = listener;
    }

    // データ取得
    @Override
    public void getData() {
        if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
            LogUtil.d(FUNCTION_ID, "hasSystemFeature is false");
            setDefault();
            return;
        }

        SensorManager sManager = SensorManager.sharedInstance(mContext);
        sManager.setListener(new AccelerometerListener() {
            @Override
            public void onGetData(float x, float y, float z) {
                String result = String.format(Locale.JAPANESE, "%f_%f_%f", x, y, z);
                LogUtil.d(FUNCTION_ID, "result : " + result);
                UserEnvEntityManager.getUserEnvEntityInstance().setAccelerometer(result);
                mListener.onGetData(FUNCTION_ID);
            }
        });
        sManager.addSensor(Sensor.TYPE_ACCELEROMETER);
    }

    // デフォルトデータ処理
    @Override
    public void setDefault() {
        UserEnvEntityManager.getUserEnvEntityInstance().setAccelerometer(null);
        mListener.onGetData(FUNCTION_ID);
    }

    // リスナーインターフェース
    public interface AccelerometerListener {
        void onGetData(float x, float y, float z);
    }
}
