package com.brivelor.cloud.analytics.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brivelor.cloud.analytics.KiiAnalyticsException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Locale;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.AnalyticsConfigReader;
import app.analytics.DebugLog;
import app.analytics.PendingUpload;
import app.validate.Validator;

/**
 * This class is used to handle event persistence. It stores events in a file,
 * and retrieves them for upload.
 */
public class EventStore {
    /**
     * All three files live in the app's private files directory. The event file holds one JSON
     * event per line. The other two exist only while rotateFiles runs.
     */
    private static String eventFileName = "event.txt";
    private static String backupFileName = "cp-event.txt";
    private static String tempFileName = "tmp-event.txt";

    public class EventUploadException extends Exception {
        public EventUploadException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public class EventRemoveException extends Exception {
        public EventRemoveException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * A missing file is not an error. Only the name is used, so the file must be in the app's
     * files directory.
     */
    private void deleteFile(final Context context, File file) throws IOException {
        if (file.exists()) {
            if(!context.deleteFile(file.getName())) {
                throw new IOException("fail to delete file " + file.getName());
            }
        }
    }


    /**
     * Adjust the interval for the next upload.
     * The interval is halved when 50 or more events are pending.
     * The interval is doubled when fewer than 40 events are pending.
     * The interval is between 5 minutes and 1 hour.
     *
     * @param context The context of the application when this method is called.
     * @param oldInterval The old interval.
     * @param eventsPendingInStore The number of events which are still stored in the event store
     *                              after uploading
     * @return The interval for the next upload
     */
    private long adjustInterval(Context context, long oldInterval, int eventsPendingInStore) {
        // Example: 600000 ms with 55 pending gives 300000, and with 20 pending gives 1200000. With
        // 40 to 49 pending it stays the same. A negative count doubles it.
        long interval = oldInterval;

        if (eventsPendingInStore >= 50) {
            interval = interval / 2;
        } else if (eventsPendingInStore < 40) {
            interval = interval * 2;
        }

        // If the interval is more than 1hour, reset the interval to 1hour
        if (interval > 3600000L) {
            interval = 3600000L;
        }
        // If the interval is less than 5minutes, reset the interval to 5minutes
        else if (interval < 300000L) {
            interval = 300000L;
        }

        return interval;
    }

    /**
     * retryCount holds the HTTP status and checksum the Content-Type, as HttpExecutor fills them.
     * The English locale keeps lowercasing stable, and a prefix match accepts trailing parameters.
     */
    private boolean isValidationError(PendingUpload pendingUpload) {
        if (pendingUpload.retryCount != 400) {
            return false;
        }
        if (TextUtils.isEmpty(pendingUpload.checksum)) {
            return false;
        }
        return pendingUpload.checksum.toLowerCase(Locale.ENGLISH).
                startsWith("application/vnd.kii.eventvalidationexception+json");
    }

    /**
     * Determines if the upload is completed or not.
     * The upload is completed only if
     * a) event uploading succeeds
     * b) validation error happens
     * @param pendingUpload The server response, or null if no request was made
     * @return true if the uploaded events can be removed
     */
    private boolean isUploadComplete(PendingUpload pendingUpload) {
        if (pendingUpload == null) {
            return false;
        }
        // Any status below 300 counts as delivered. A validation error counts too, because the
        // same batch would be rejected again.
        return ((pendingUpload.retryCount < 300) || isValidationError(pendingUpload));
    }

    /**
     * Read events from the event file.
     *
     * @param context The context of the application
     * @return The list containing up to 50 events which are read from the event file.
     * @throws IOException
     */
    private JSONArray readEvents(final Context context) throws IOException {
        JSONArray jsonEvents = new JSONArray();
        BufferedReader br = null;
        try {
            FileInputStream fis = context.openFileInput(EventStore.eventFileName);
            br = new BufferedReader(new InputStreamReader(fis));
            String line;
            // This limit must match removeUploadedEvents, which drops the first 50 lines.
            // Malformed lines still use up a slot, so the batch can hold fewer than 50.
            for (int i = 0; i < 50; i++) {
                line = br.readLine();
                if (line == null) {
                    break;
                }
                JSONObject eventJObj = null;
                try {
                    eventJObj = new JSONObject(line);
                    eventJObj.put("_uploadedAt",
                            System.currentTimeMillis());
                    jsonEvents.put(eventJObj);
                } catch (final JSONException ex) {
                    // The JSON object may be broken
                    // throw the JSON object away
                }
            }
        } catch (FileNotFoundException e) {
            // No file yet means no events, so an empty array is returned.
            DebugLog.logInfo("EventStore", "Event file has not found");
        } finally {
            if (br != null) {
                br.close();
            }
        }
        return jsonEvents;
    }

    /**
     * Remove uploaded event from the file.
     * @param context The context of the application
     * @throws IOException
     */
    private void removeUploadedEvents(final Context context) throws IOException {
        String line;
        BufferedReader br = null;
        BufferedWriter bw = null;
        try {
            FileInputStream fis = context.openFileInput(eventFileName);
            br = new BufferedReader(new InputStreamReader(fis));
            FileOutputStream fos = context.openFileOutput(tempFileName, Context.MODE_PRIVATE);
            bw = new BufferedWriter(new OutputStreamWriter(fos));
            int lineCount = 0;
            while ((line = br.readLine()) != null) {
                lineCount++;
                // With 50 or fewer lines the temp file stays empty, and rotation leaves an empty
                // event file.
                if (lineCount <= 50) {
                    continue;
                }
                bw.write(line);
                bw.newLine();
            }
        } finally {
            if (br != null) {
                br.close();
            }
            if (bw != null) {
                bw.close();
            }
        }

        rotateFiles(context);
    }

    private void renameFile(File src, File dest) throws IOException {
        // File.renameTo reports failure by returning false; this turns it into an exception.
        if (!src.renameTo(dest)) {
            throw new IOException("fail to rename file " + src.getAbsolutePath());
        }
    }

    private void rotateFiles(Context context) throws IOException {
        // The event file is set aside before the temp file takes its name, so a copy of the
        // original lines survives a failed second rename.
        File currentFile = new File(context.getFilesDir(), EventStore.eventFileName);
        File checkPointFile = new File(context.getFilesDir(), EventStore.backupFileName);
        // rename current file to check point file
        renameFile(currentFile, checkPointFile);

        // rename temp file to current file
        File tempFile = new File(context.getFilesDir(), EventStore.tempFileName);
        // If this rename fails, the checkpoint is moved back. The event file then keeps every
        // line, including the uploaded batch, and no exception is raised.
        try {
            renameFile(tempFile, currentFile);
        } catch (IOException ex) {
            // failed to rename temp file to current file, try to restore from checkpoint file
            DebugLog.logInfo("EventStore", "Rename tmp to original fails, restore from backup");
            // If this rename also fails, the IOException propagates and the checkpoint file stays
            // in place.
            renameFile(checkPointFile, currentFile);
        }
        // clean up check point file
        deleteFile(context, checkPointFile);
    }

    /**
     * Schedule next upload based on the number of pending events.
     *
     * @param context              The context
     * @param intent               The intent for upload
     * @param eventsPendingInStore The number of events which are still stored in the event store
     */
    private void scheduleNextUpload(Context context, Intent intent, int eventsPendingInStore) {
        long interval = intent.getLongExtra("intervalLast",
                3600000L);
        interval = adjustInterval(context, interval, eventsPendingInStore);
        DebugLog.logDebug("EventStore", "Event Added :" + eventsPendingInStore + "Interval is :" + interval);
        // When the configured upload interval is 0, no alarm is set and intervalLast is not
        // stored.
        if (AnalyticsConfigReader.readUploadInterval(context) != 0L) {
            intent.putExtra("intervalLast", interval);
            EventStore.startAlarm(context, intent, interval);
        }
    }

    /**
     * Start the event upload service repeatedly.
     *
     * @param context The context of the application when this method is called.
     * @param intent  The upload intent.
     * @param interval The upload interval.
     */
    private static void startAlarm(Context context, Intent intent, long interval) {
        DebugLog.logDebug("EventStore",
                "Starting alarmmanager with repeatTime :" + interval);
        final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so the
        // alarm carries this intent's current extras.
        final PendingIntent pi = PendingIntent.getService(
                context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The first run is due one interval from now. RTC does not wake the device, and inexact
        // repeating lets the system shift each run.
        am.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval,
                interval, pi);
    }

    /**
     * Count number of events in the file.
     *
     * @param context The context of the application
     * @return Number of events in the file.
     */
    private int countEvents(final Context context) {
        BufferedReader br = null;
        try {
            FileInputStream fis = context.openFileInput(eventFileName);
            br = new BufferedReader(new InputStreamReader(fis));
            String line = null;
            int lineCount = 0;
            // Counts every line, including malformed ones. A missing or unreadable file counts as
            // 0.
            while ((line = br.readLine()) != null) {
                lineCount++;
            }
            return lineCount;
        } catch (IOException e) {
            // The event file could not be read; count it as empty
            return 0;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                    // no handling
                }
            }
        }
    }

    /**
     * Upload event data to cloud server.
     *
     * @param context The context of the application when this method is called.
     * @param intent  The upload intent.
     */
    public void upload(final Context context, Intent intent) throws EventUploadException, EventRemoveException {
        int totalEventCountAfterUploading = 0;
        int eventsLast = intent.getIntExtra("totalEventsLast", 0);
        int eventsNow = countEvents(context);
        // Events added since the previous run stored totalEventsLast. Example: 10 left last time
        // and 70 now gives 60, which halves the interval.
        int eventsPendingInStore = eventsNow - eventsLast;
        PendingUpload pendingUpload = null;
        try {
            JSONArray jsonEvents = readEvents(context);
            // An empty batch sends nothing. pendingUpload stays null, so nothing is removed, but
            // the next upload is still scheduled.
            if (jsonEvents.length() > 0) {
                String appId = intent.getStringExtra("appId");
                String appKey = intent.getStringExtra("appKey");
                String serverUrl = intent.getStringExtra("serverUrl");
                String sdkClientInfo = intent.getStringExtra("sdkClientInfo");
                String url = Validator.joinPath(serverUrl, "apps", appId, "events");
                HttpPost request = new HttpPost(url);
                request.setHeader("X-Kii-AppID", appId);
                request.setHeader("X-Kii-AppKey", appKey);
                request.setHeader("X-Kii-SDK", sdkClientInfo);
                String postEntity = jsonEvents.toString();
                DebugLog.logDebug("EventStore", "request body: " + postEntity);
                StringEntity sentEntity = new StringEntity(postEntity, "UTF-8");
                sentEntity.setContentType("application/vnd.kii.EventRecordList+json");
                request.setEntity(sentEntity);
                pendingUpload = HttpExecutor.execute(request);
                // This exception leaves only after the finally block runs, so a validation error
                // still removes the batch.
                if (pendingUpload != null &&
                        (pendingUpload.retryCount >= 300)) {
                    throw new EventUploadException("Event upload error",
                            new KiiAnalyticsException(
                                    "Bad response from server",
                                    null,
                                    pendingUpload.retryCount, pendingUpload.filePath));
                }
            }
        } catch (IOException e) {
            throw new EventUploadException("Event upload error", e);
        } finally {
            // Runs on success and on every exception. An EventRemoveException thrown here replaces
            // any upload exception and skips the recount and rescheduling below.
            if (isUploadComplete(pendingUpload)) {
                try {
                    removeUploadedEvents(context);
                } catch (IOException e) {
                    throw new EventRemoveException("Event remove error", e);
                }
            }
            totalEventCountAfterUploading = countEvents(context);
            intent.putExtra("totalEventsLast",
                    totalEventCountAfterUploading);
            scheduleNextUpload(context, intent, eventsPendingInStore);
        }
    }
}
