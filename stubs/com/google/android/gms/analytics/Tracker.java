/*
 * Stand-in for the Google Analytics tracker (see GoogleAnalytics): queues each hit with the current
 * screen name.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final GoogleAnalytics mAnalytics;
    private String mScreenName;

    Tracker(GoogleAnalytics analytics) {
        mAnalytics = analytics;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> queued = new HashMap<>(hit);
        if (mScreenName != null) {
            queued.put("screenName", mScreenName);
        }
        synchronized (mAnalytics) {
            mAnalytics.localHits.add(queued);
        }
    }
}
