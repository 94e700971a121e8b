/*
 * Stand-in for Firebase Crashlytics (a Google crash-reporting service, not rebuilt here; the served
 * library needs Firebase's session services, which do not run under Robolectric). Recorded
 * exceptions go to the log.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.w("Crashlytics", "recorded", throwable);
    }
}
