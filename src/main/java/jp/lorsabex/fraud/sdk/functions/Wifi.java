/*
 * Records whether Wi-Fi is enabled and whether the active connection is Wi-Fi in the shared
 * user-environment entity, then notifies the listener with this function's ID. mResult keeps
 * whether real values were stored. Without ACCESS_WIFI_STATE, or with no WifiManager, it stores
 * nulls through setDefault and leaves mResult false.
 */
package jp.lorsabex.fraud.sdk.functions;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import jp.lorsabex.fraud.sdk.UserEnvEntity;
import jp.lorsabex.fraud.sdk.UserEnvEntityManager;

import androidx.core.content.ContextCompat;

public class Wifi extends Function {

    public static final String FUNCTION_ID = "Wifi";
    private final Context mContext;
    private final OnGetDataListener mListener;
    /**
     * Read through getResult after getData. It is true only on the paths that stored real Wi-Fi
     * values, and false before getData has run.
     */
    private boolean mResult;

    public Wifi(Context context, OnGetDataListener listener) {
        super(FUNCTION_ID);
        this.mContext = context;
        this.mListener = listener;
    }

    @SuppressLint({"MissingPermission"})
    @Override
    public void getData() {
        UserEnvEntity mUserEnvEntity = UserEnvEntityManager.getUserEnvEntityInstance();
        if (ContextCompat.checkSelfPermission(this.mContext, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
            // The WifiManager is looked up on the application context, while the connectivity
            // lookup below uses the given context.
            WifiManager wifiManager = (WifiManager) this.mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                setDefault();
                this.mResult = false;
                return;
            }
            boolean isWifiEnable = wifiManager.isWifiEnabled();
            ConnectivityManager mConnectivityManager = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // On this path no field is written and the listener is not called; only mResult is set
            // to false.
            if (mConnectivityManager == null) {
                this.mResult = false;
                return;
            }
            boolean isWifiConnection;
            // Below API 23 the Wi-Fi network's own state decides the connection. From API 23 only
            // an active network of Wi-Fi type counts, so Wi-Fi connected behind another active
            // network reads false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                isWifiConnection = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
            } else {
                isWifiConnection = false;
                NetworkInfo net = mConnectivityManager.getActiveNetworkInfo();
                // This branch stores the same values as the shared tail below, with
                // isWifiConnection true, and returns early.
                if (net != null && net.getType() == ConnectivityManager.TYPE_WIFI) {
                    isWifiConnection = (true);
                    mUserEnvEntity.setWifiEnable(isWifiEnable);
                    mUserEnvEntity.setWifiConnection(isWifiConnection);
                    this.mListener.onGetData(FUNCTION_ID);
                    this.mResult = true;
                    return;
                }
            }
            mUserEnvEntity.setWifiEnable(isWifiEnable);
            mUserEnvEntity.setWifiConnection(isWifiConnection);
            this.mListener.onGetData(FUNCTION_ID);
            this.mResult = true;
            return;
        }
        setDefault();
        this.mResult = false;
    }

    public boolean getResult() {
        return this.mResult;
    }

    @Override
    public void setDefault() {
        UserEnvEntity userEnvEntity = UserEnvEntityManager.getUserEnvEntityInstance();
        userEnvEntity.setWifiEnable(null);
        userEnvEntity.setWifiConnection(null);
        this.mListener.onGetData(FUNCTION_ID);
    }

}
