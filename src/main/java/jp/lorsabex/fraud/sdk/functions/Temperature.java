/*
 * Reads the ambient temperature through a callback. getData registers a TemperatureListener on the
 * shared SensorManager and passes 13 to addSensor. The listener stores the integer reading in the
 * shared user-environment entity and then notifies the outer listener with this function's ID.
 * Devices without the ambient-temperature feature go straight to setDefault, which stores null.
 */
package jp.lorsabex.fraud.sdk.functions;

import android.content.Context;

import jp.lorsabex.fraud.sdk.LogUtil;
import jp.lorsabex.fraud.sdk.SensorManager;
import jp.lorsabex.fraud.sdk.UserEnvEntityManager;

public class Temperature extends Function {

    public static final String FUNCTION_ID = "Temperature";
    private Context mContext;
    private OnGetDataListener mListener;

    public Temperature(Context context, OnGetDataListener listener) {
        super(FUNCTION_ID);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public void getData() {
        // check the device supports an ambient temperature sensor
        if (!this.mContext.getPackageManager().hasSystemFeature("android.hardware.sensor.ambient_temperature")) {
            LogUtil.d(FUNCTION_ID, "hasSystemFeature is false");
            setDefault();
            return;
        }
        SensorManager sensorManager = SensorManager.sharedInstance(this.mContext);
        // Once the feature check passes, getData itself calls no onGetData; completion depends on
        // the SensorManager invoking this listener.
        sensorManager.setListener(new TemperatureListener() {
            @Override
            public void onGetData(int result) {
                LogUtil.d(FUNCTION_ID, "result : " + result);
                UserEnvEntityManager.getUserEnvEntityInstance().setTemperature(result);
                Temperature.this.mListener.onGetData(FUNCTION_ID);
            }
        });
        sensorManager.addSensor(13);
    }

    @Override
    public void setDefault() {
        UserEnvEntityManager.getUserEnvEntityInstance().setTemperature(null);
        this.mListener.onGetData(FUNCTION_ID);
    }

    /**
     * Callback through which a single integer reading is handed back to Temperature.
     */
    public interface TemperatureListener {
        void onGetData(int i);
    }

}
