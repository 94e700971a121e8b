/*
 * Reads the versionName of the package "jp.lorsabex.fraud.sdk" from the package manager and stores
 * it as the SDK info in the shared user-environment entity, then notifies the listener with this
 * function's ID.
 */
package jp.lorsabex.fraud.sdk.functions;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import jp.lorsabex.fraud.sdk.LogUtil;
import jp.lorsabex.fraud.sdk.UserEnvEntityManager;

public class Sdk extends Function {

    public static final String FUNCTION_ID = "Sdk";
    private Context mContext;
    private OnGetDataListener mListener;

    public Sdk(Context context, OnGetDataListener listener) {
        super(FUNCTION_ID);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public void getData() {
        try {
            // The lookup uses a fixed package name, so the result depends on that package being
            // known to the package manager on this device.
            PackageInfo packageInfo = this.mContext.getPackageManager().getPackageInfo("jp.lorsabex.fraud.sdk", PackageManager.GET_META_DATA);
            UserEnvEntityManager.getUserEnvEntityInstance().setSdkInfo(packageInfo.versionName);
            this.mListener.onGetData(FUNCTION_ID);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(FUNCTION_ID, "getData() error : " + e.toString());
            this.mListener.onError(FUNCTION_ID, "Package name error : " + e.toString());
        }
    }

    @Override
    public void setDefault() {
        UserEnvEntityManager.getUserEnvEntityInstance().setSdkInfo(null);
        this.mListener.onGetData(FUNCTION_ID);
    }

}
