package jp.lorsabex.fraud.sdk;

import android.content.Context;

/**
 * Keeps the application context for the SDK's preferences and version look-ups, so the
 * initialising activity is not held.
 */
class ContextManager {

    private final Context mContext;

    ContextManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    Context getContext() {
        return mContext;
    }
}
