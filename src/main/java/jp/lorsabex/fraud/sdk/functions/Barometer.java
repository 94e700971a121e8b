package jp.lorsabex.fraud.sdk.functions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;

import jp.lorsabex.fraud.sdk.LogUtil;
import jp.lorsabex.fraud.sdk.SensorManager;
import jp.lorsabex.fraud.sdk.UserEnvEntityManager;

/**
 * Reports one air-pressure reading in hPa, or null when the device has no barometer.
 */
public class Barometer extends Function {
    public final static String FUNCTION_ID = "Barometer"; // 取得情報種類

    private Context mContext;
    private OnGetDataListener mListener;

    // コンストラクタ
    public Barometer(Context context, OnGetDataListener listener) {
        super(FUNCTION_ID);
        mContext = context;
        mListener = listener;
    }

    // データ取得
    @Override
    public void getData() {
        if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER)) {
            LogUtil.d(FUNCTION_ID, "hasSystemFeature is false");
            setDefault();
            return;
        }

        SensorManager sManager = SensorManager.sharedInstance(mContext);
        sManager.setListener(new BarometerListener() {
            @Override
            public void onGetData(float pressure) {
                LogUtil.d(FUNCTION_ID, "result : " + pressure);
                UserEnvEntityManager.getUserEnvEntityInstance().setBarometer(pressure);
                mListener.onGetData(FUNCTION_ID);
            }
        });
        sManager.addSensor(Sensor.TYPE_PRESSURE);
    }

    // デフォルトデータ処理
    @Override
    public void setDefault() {
        UserEnvEntityManager.getUserEnvEntityInstance().setBarometer(null);
        mListener.onGetData(FUNCTION_ID);
    }

    // リスナーインターフェース
    public interface BarometerListener {
        void onGetData(float pressure);
    }
}
