/*
 * Records whether the device is protected by a lock-screen credential in the shared
 * user-environment entity, then signals completion to the listener with this function's ID.
 * getData uses isDeviceSecure from API 23 and isKeyguardSecure below it. When the keyguard service
 * is unavailable it falls back to setDefault, which stores null, so an unknown state differs from
 * false.
 */
package jp.lorsabex.fraud.sdk.functions;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

import jp.lorsabex.fraud.sdk.UserEnvEntityManager;

public class PasswordLock extends Function {

    public static final String FUNCTION_ID = "PasswordLock";
    private Context mContext;
    private OnGetDataListener mListener;

    public PasswordLock(Context context, OnGetDataListener listener) {
        super(FUNCTION_ID);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public void getData() {
        KeyguardManager keyguardManager = (KeyguardManager) this.mContext.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager == null) {
            setDefault();
            return;
        }
        UserEnvEntityManager.getUserEnvEntityInstance().setDeviceSecuredWithPasswordEtc(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? keyguardManager.isDeviceSecure()
                        : keyguardManager.isKeyguardSecure());
        this.mListener.onGetData(FUNCTION_ID);
    }

    @Override
    public void setDefault() {
        UserEnvEntityManager.getUserEnvEntityInstance().setDeviceSecuredWithPasswordEtc(null);
        this.mListener.onGetData(FUNCTION_ID);
    }

}
