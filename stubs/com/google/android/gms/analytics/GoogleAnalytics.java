/*
 * Stand-in for Google Analytics (play-services-analytics), a Google host that is not rebuilt: the
 * served 8.4.0 library can't run beside the newer play-services-basement that Firebase needs.
 * Only the members that AnalyticsHelper calls. Hits are kept in memory; a dispatch hands them to
 * nobody and empties the queue.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    final List<Map<String, String>> localHits = new ArrayList<>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    /** A tracker configured by an xml resource (the configuration is not read here). */
    public Tracker newTracker(int configResId) {
        return new Tracker(this);
    }

    public synchronized void dispatchLocalHits() {
        localHits.clear();
    }
}
