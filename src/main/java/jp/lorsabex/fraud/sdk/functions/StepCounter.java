/*
 * Records, as a Boolean in the shared user-environment entity, whether the package manager reports
 * the step-counter sensor system feature, then notifies the listener with this function's ID. Only
 * the feature flag is checked and no sensor is registered. setDefault writes null to mark the
 * value as unknown.
 */
package jp.lorsabex.fraud.sdk.functions;

import android.content.Context;
import android.content.pm.PackageManager;

import jp.lorsabex.fraud.sdk.UserEnvEntityManager;

public class StepCounter extends Function {

    public static final String FUNCTION_ID = "StepCounter";
    private Context mContext;
    private OnGetDataListener mListener;

    public StepCounter(Context context, OnGetDataListener listener) {
        super(FUNCTION_ID);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public void getData() {
        PackageManager packageManager = this.mContext.getPackageManager();
        boolean sensorExists = packageManager.hasSystemFeature("android.hardware.sensor.stepcounter");
        UserEnvEntityManager.getUserEnvEntityInstance().setStepCounter(sensorExists);
        this.mListener.onGetData(FUNCTION_ID);
    }

    @Override
    public void setDefault() {
        UserEnvEntityManager.getUserEnvEntityInstance().setStepCounter(null);
        this.mListener.onGetData(FUNCTION_ID);
    }

}
