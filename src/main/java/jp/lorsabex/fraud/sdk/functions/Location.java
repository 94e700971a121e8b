/*
 * Collects one location fix and stores its latitude, longitude and altitude on the shared
 * user-environment entity. getData stores null values and reports at once when neither location
 * permission is granted, or when neither the gps nor the network provider is enabled. Otherwise it
 * asks the location manager for updates on the main looper. The first update stops further
 * updates, stores the fix and reports FUNCTION_ID, so the listener hears once per getData. If no
 * fix arrives, nothing reports.
 */
package jp.lorsabex.fraud.sdk.functions;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import jp.lorsabex.fraud.sdk.LogUtil;
import jp.lorsabex.fraud.sdk.UserEnvEntity;
import jp.lorsabex.fraud.sdk.UserEnvEntityManager;

import androidx.core.content.ContextCompat;

public class Location extends Function {
    public static final String TAG = "Location";

    public final static String FUNCTION_ID = "Location"; // 取得情報種類

    private Context mContext;
    private OnGetDataListener mListener;

    private LocationManager mLocationManager;
    /**
     * True when getData has already stored defaults and reported, false while it waits for a fix.
     */
    private boolean mResult;

    // コンストラクタ
    public Location(Context context, OnGetDataListener listener) {
        super(FUNCTION_ID);
        mContext = context;
        mListener = listener;
    }

    // データ取得
    @SuppressLint("MissingPermission")
    @Override
    public void getData() {
        // Defaults apply only when coarse and fine are both denied; either one alone is enough to
        // continue.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            setDefault();
            mResult = true;
            return;
        }

        // 位置情報取得設定有効判定

        LogUtil.d(TAG, "Location Update");

        // The manager is fetched once and kept for later calls and for removing updates.
        if(mLocationManager == null){
            mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        }

        // Either provider being enabled is enough. removeUpdates then clears any request left from
        // an earlier getData. The new request prefers network over gps and asks for updates every
        // 1000 ms with no minimum distance.
        if (mLocationManager != null
                && (mLocationManager.isProviderEnabled("gps")
                || mLocationManager.isProviderEnabled("network"))) {
            // 既存のアップデート停止
            mLocationManager.removeUpdates(mLocationListener);

            // アップデート開始
            mLocationManager.requestLocationUpdates(
                    mLocationManager.isProviderEnabled("network") ? "network" : "gps",
                    1000, 0, mLocationListener, Looper.getMainLooper());
            mResult = false;
        } else {
            setDefault();
            mResult = true;
        }
    }

    public boolean getResult() {
        return mResult;
    }

    // 位置情報取得
    private LocationListener mLocationListener = new LocationListener() {

        // 位置情報アップデート時
        @SuppressLint("MissingPermission")
        @Override
        public void onLocationChanged(android.location.Location location) {
            LogUtil.d(TAG, "onLocationChanged() lat : " + location.getLatitude());
            LogUtil.d(TAG, "onLocationChanged() lon : " + location.getLongitude());
            LogUtil.d(TAG, "onLocationChanged() alt : " + location.getAltitude());

            // アップデート停止
            mLocationManager.removeUpdates(this);

            // 緯度・経度格納
            UserEnvEntity entity = UserEnvEntityManager.getUserEnvEntityInstance();
            // Updates were stopped just above, so only this first fix is stored and reported.
            entity.setLatitude(location.getLatitude());
            entity.setLongitude(location.getLongitude());
            entity.setAltitude(location.getAltitude());
            // データセット
            mListener.onGetData(FUNCTION_ID);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
            LogUtil.d(TAG, "Location Status Changed");
        }

        @Override
        public void onProviderDisabled(String s) {

        }

        @Override
        public void onProviderEnabled(String s) {
            LogUtil.d(TAG, "Provider Enabled");
        }
    };

    // デフォルトデータ処理
    @Override
    public void setDefault() {
        UserEnvEntity entity = UserEnvEntityManager.getUserEnvEntityInstance();
        entity.setLatitude(null);
        entity.setLongitude(null);
        entity.setAltitude(null);

        mListener.onGetData(FUNCTION_ID);
    }
}
