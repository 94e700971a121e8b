package com.brivelor.cloud.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;

import com.brivelor.cloud.analytics.impl.EventStore;
import com.brivelor.cloud.storage.KiiCloudContext;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Stored analytics events uploaded to the stand-in by the app's EventStore. */
@RunWith(RobolectricTestRunner.class)
public class EventUploadTest {

    private static Intent uploadIntent(Context context) {
        return new Intent(context, EventUploadService.class).putExtra("appId", KiiCloudContext.getAppId())
                .putExtra("appKey", KiiCloudContext.getAppKey()).putExtra("serverUrl", KiiCloudContext.getBaseUrl())
                .putExtra("sdkClientInfo", "test");
    }

    private static void writeEvents(Context context, String lines) throws Exception {
        try (FileOutputStream out = context.openFileOutput("event.txt", Context.MODE_PRIVATE)) {
            out.write(lines.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void storedEventsAreUploadedAndRemoved() throws Exception {
        StandInServer.start();
        Context context = RuntimeEnvironment.getApplication();
        writeEvents(context, "{\"type\":\"screen\",\"name\":\"Splash\"}\n{\"type\":\"tap\",\"id\":1200}\n");

        new EventStore().upload(context, uploadIntent(context));

        assertEquals("", new String(Files.readAllBytes(new File(context.getFilesDir(), "event.txt").toPath()),
                StandardCharsets.UTF_8).trim());
    }

    @Test
    public void eventsTheServerRefusesAreDroppedButReported() throws Exception {
        StandInServer.start();
        Context context = RuntimeEnvironment.getApplication();
        writeEvents(context, "{\"name\":\"no type\"}\n");
        try {
            new EventStore().upload(context, uploadIntent(context));
            fail("a refused batch is reported");
        } catch (EventStore.EventUploadException expected) {
            // the server's validation error
        }
        assertEquals("", new String(Files.readAllBytes(new File(context.getFilesDir(), "event.txt").toPath()),
                StandardCharsets.UTF_8).trim());
    }
}
