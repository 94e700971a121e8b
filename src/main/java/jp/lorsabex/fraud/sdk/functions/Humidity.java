/*
 * Collects one relative-humidity reading and stores it on the shared user-environment entity as an
 * int. getData stores the null default at once when the device reports no humidity sensor.
 * Otherwise it sets a callback on the shared SensorManager and then registers the sensor; the
 * callback stores the value and reports FUNCTION_ID to the listener from the constructor.
 */
package jp.lorsabex.fraud.sdk.functions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;

import jp.lorsabex.fraud.sdk.LogUtil;
import jp.lorsabex.fraud.sdk.SensorManager;
import jp.lorsabex.fraud.sdk.UserEnvEntityManager;

public class Humidity extends Function {
    public final static String FUNCTION_ID = "Humidity"; // 取得情報種類

    private Context mContext;
    private OnGetDataListener mListener;

    // コンストラクタ
    public Humidity(Context context, OnGetDataListener listener) {
        super(FUNCTION_ID);
        mContext = context;
        mListener = listener;
    }

    // データ取得
    @Override
    public void getData() {
        // Without the feature there is nothing to wait for, so setDefault both stores null and
        // reports completion.
        if(!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_RELATIVE_HUMIDITY)){
            LogUtil.d("Humidity", "hasSystemFeature is false");
            setDefault();
            return;
        }

        SensorManager sManager = SensorManager.sharedInstance(mContext);
        sManager.setListener(new HumidityListener() {
            @Override
            public void onGetData(int result) {
                LogUtil.d("Humidity", "result : " + result);
                UserEnvEntityManager.getUserEnvEntityInstance().setHumidity(result);
                mListener.onGetData(FUNCTION_ID);
            }
        });
        sManager.addSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
    }

    // デフォルトデータ処理
    @Override
    public void setDefault() {
        UserEnvEntityManager.getUserEnvEntityInstance().setHumidity(null);
        mListener.onGetData(FUNCTION_ID);
    }

    // リスナーインターフェース
    public interface HumidityListener {
        void onGetData(int humidity);
    }
}
