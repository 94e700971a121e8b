package jp.co.obvotra.money.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Keeps the newest device location for the screens that attach it to what they send (the rate
 * object, the push installation). The splash screen turns it on and starts it once; after that
 * getLastLocation gives the newest fix, or null while none is known or it is turned off.
 */
public class LocationBroker {

    private static boolean enabled;
    private static LocationManager locationManager;
    private static Location lastLocation;

    private static final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static void setEnabled(boolean value) {
        enabled = value;
        if (!enabled && locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }

    /**
     * Asks the network and GPS providers for updates. Without the location permission nothing is
     * asked and the location stays unknown.
     */
    @SuppressLint("MissingPermission")
    public static void init(Context context) {
        if (!enabled) {
            return;
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            try {
                if (locationManager.isProviderEnabled(provider)) {
                    Location known = locationManager.getLastKnownLocation(provider);
                    if (known != null && (lastLocation == null || known.getTime() > lastLocation.getTime())) {
                        lastLocation = known;
                    }
                    locationManager.requestLocationUpdates(provider, 60000L, 100f, listener, Looper.getMainLooper());
                }
            } catch (SecurityException e) {
                AppLog.logInfo("LocationBroker", "no location permission");
            }
        }
    }

    public static Location getLastLocation() {
        return enabled ? lastLocation : null;
    }
}
