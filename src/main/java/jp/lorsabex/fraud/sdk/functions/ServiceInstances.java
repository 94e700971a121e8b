/*
 * Gives instance-method access to three shared singletons: the user-environment entity, the
 * SensorManager for a given context, and the SettingManager. Each is fetched from its class's
 * static accessor on every call.
 */
package jp.lorsabex.fraud.sdk.functions;

import android.content.Context;

import jp.lorsabex.fraud.sdk.SensorManager;
import jp.lorsabex.fraud.sdk.SettingManager;
import jp.lorsabex.fraud.sdk.UserEnvEntity;
import jp.lorsabex.fraud.sdk.UserEnvEntityManager;

public class ServiceInstances {

    public UserEnvEntity getUserEnvEntity() {
        return UserEnvEntityManager.getUserEnvEntityInstance();
    }

    public SensorManager getSensorManager(Context context) {
        return SensorManager.sharedInstance(context);
    }

    public SettingManager getSettingManager() {
        return SettingManager.sharedInstance();
    }

}
