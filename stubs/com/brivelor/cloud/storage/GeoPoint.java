// Stand-in for the cloud SDK's geographic point, stored in an object as {"_type":"point","lat","lon"}.
package com.brivelor.cloud.storage;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoPoint {

    private final double latitude;
    private final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    JSONObject toJson() {
        try {
            return new JSONObject().put("_type", "point").put("lat", latitude).put("lon", longitude);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
