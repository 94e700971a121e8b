/*
 * Background service that hands each upload intent to a new EventStore, which posts stored events
 * and schedules the next run; upload and removal failures are logged here instead of rethrown.
 */
package com.brivelor.cloud.analytics;

import android.app.IntentService;
import android.content.Intent;

import com.brivelor.cloud.analytics.impl.EventStore;

import app.analytics.DebugLog;

/**
 * The {@link EventUploadService} uploads stored events to the cloud.
 */
public class EventUploadService extends IntentService {

    private static final String TAG = "EventUploadService";

    public EventUploadService() {
        super("EventUploadService");
        // If the process dies during onHandleIntent, the system restarts the service with the same
        // intent.
        setIntentRedelivery(true);
    }

    private void logError(String message, Exception ex) {
        DebugLog.logError(TAG, message, ex);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // EventStore.upload reads its extras from the intent, so a null intent is skipped.
        if (intent == null) {
            return;
        }
        final EventStore eventStore = new EventStore();
        try {
            eventStore.upload(this, intent);
        } catch (EventStore.EventUploadException e) {
            logError("Upload fails by EventUploadException.", e);
        } catch (EventStore.EventRemoveException e) {
            logError(" Remove fails by EventRemoveException", e);
        }
    }

}
