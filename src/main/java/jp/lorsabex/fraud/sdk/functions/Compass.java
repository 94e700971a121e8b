package jp.lorsabex.fraud.sdk.functions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;

import jp.lorsabex.fraud.sdk.LogUtil;
import jp.lorsabex.fraud.sdk.SensorManager;
import jp.lorsabex.fraud.sdk.UserEnvEntityManager;

/**
 * Reports the heading in degrees (0 to 360), which SensorManager computes once it holds both an
 * accelerometer and a magnetic-field reading; null when the device has no compass.
 */
public class Compass extends Function {
    public final static String FUNCTION_ID = "Compass"; // 取得情報種類

    private Context mContext;
    private OnGetDataListener mListener;

    // コンストラクタ
    public Compass(Context context, OnGetDataListener listener) {
        super(FUNCTION_ID);
        mContext = context;
        mListener = listener;
    }

    // データ取得
    @Override
    public void getData() {
        PackageManager packageManager = mContext.getPackageManager();
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)
                || !packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
            LogUtil.d(FUNCTION_ID, "hasSystemFeature is false");
            setDefault();
            return;
        }

        SensorManager sManager = SensorManager.sharedInstance(mContext);
        sManager.setListener(new CompassListener() {
            @Override
            public void onGetData(float degree) {
                LogUtil.d(FUNCTION_ID, "result : " + degree);
                UserEnvEntityManager.getUserEnvEntityInstance().setCompass(degree);
                mListener.onGetData(FUNCTION_ID);
            }
        });
        sManager.addSensor(Sensor.TYPE_ACCELEROMETER);
        sManager.addSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    // デフォルトデータ処理
    @Override
    public void setDefault() {
        UserEnvEntityManager.getUserEnvEntityInstance().setCompass(null);
        mListener.onGetData(FUNCTION_ID);
    }

    // リスナーインターフェース
    public interface CompassListener {
        void onGetData(float degree);
    }
}
