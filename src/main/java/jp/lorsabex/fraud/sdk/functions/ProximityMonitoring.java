/*
 * Records, as a Boolean in the shared user-environment entity, whether the package manager reports
 * the proximity-sensor system feature, then notifies the listener with this function's ID. Only
 * the feature flag is checked and no sensor listener is registered. setDefault writes null
 * instead, marking the value as unknown rather than absent.
 */
package jp.lorsabex.fraud.sdk.functions;

import android.content.Context;
import android.content.pm.PackageManager;

import jp.lorsabex.fraud.sdk.UserEnvEntityManager;

public class ProximityMonitoring extends Function {

    public static final String FUNCTION_ID = "ProximityMonitoring";
    private Context mContext;
    private OnGetDataListener mListener;

    public ProximityMonitoring(Context context, OnGetDataListener listener) {
        super(FUNCTION_ID);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public void getData() {
        PackageManager packageManager = this.mContext.getPackageManager();
        boolean sensorExists = packageManager.hasSystemFeature("android.hardware.sensor.proximity");
        UserEnvEntityManager.getUserEnvEntityInstance().setProximityMonitoring(sensorExists);
        this.mListener.onGetData(FUNCTION_ID);
    }

    @Override
    public void setDefault() {
        UserEnvEntityManager.getUserEnvEntityInstance().setProximityMonitoring(null);
        this.mListener.onGetData(FUNCTION_ID);
    }

}
