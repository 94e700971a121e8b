// Stand-in for the cloud SDK's HTTP layer: builds requests to the cloud server, adds the app and
// token headers, and sends them through an HttpEngine over java.net.HttpURLConnection.
package com.brivelor.cloud.storage;

import app.validate.Validator;

import com.brivelor.cloud.storage.exception.IllegalKiiBaseObjectFormatException;
import com.brivelor.cloud.storage.exception.app.AppException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import android.os.Handler;
import android.os.Looper;

public class CloudHttp {

    private static final HttpEngine ENGINE = HttpEngineProxy.wrap(new UrlConnectionEngine());
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    public static HttpEngine getClient() {
        return ENGINE;
    }

    /**
     * Sends the current user's access token, if a user is logged in.
     */
    public static void addAuthHeader(HttpUriRequest request) {
        String token = KiiCloudContext.getAccessToken();
        if (token != null) {
            request.setHeader("Authorization", "Bearer " + token);
        }
    }

    static String appUrl(Object... parts) {
        return Validator.joinPath(KiiCloudContext.getBaseUri(), "apps", KiiCloudContext.getAppId(), parts);
    }

    /**
     * One JSON call to the cloud server. body may be null; a reply without a body gives an empty
     * object.
     */
    static JSONObject call(String method, String url, JSONObject body) throws IOException, AppException {
        CloudResponse response = send(method, url, body);
        if (response.body.isEmpty()) {
            return new JSONObject();
        }
        try {
            return new JSONObject(response.body);
        } catch (JSONException e) {
            throw new IllegalKiiBaseObjectFormatException(response.body);
        }
    }

    static CloudResponse send(String method, String url, JSONObject body) throws IOException, AppException {
        HttpRequestBase request;
        if ("GET".equals(method)) {
            request = new HttpGet(url);
        } else if ("PUT".equals(method)) {
            request = new HttpPut(url);
        } else if ("DELETE".equals(method)) {
            request = new HttpDelete(url);
        } else {
            request = new HttpPost(url);
        }
        if (!url.contains("/oauth2/")) {
            // a token request carries its credentials in the body, not the token it replaces
            addAuthHeader(request);
        }
        request.setHeader("X-Kii-AppID", KiiCloudContext.getAppId());
        request.setHeader("X-Kii-AppKey", KiiCloudContext.getAppKey());
        request.setHeader("X-Kii-SDK", SdkInfo.getSdkHeader());
        if (body != null) {
            StringEntity entity = new StringEntity(body.toString(), "UTF-8");
            entity.setContentType("application/json");
            ((HttpEntityEnclosingRequest) request).setEntity(entity);
        }
        return getClient().execute(request);
    }

    /** The work of an asynchronous call, run off the main thread. */
    interface Work<T> {
        T run() throws Exception;
    }

    /** Receives the result or the failure of an asynchronous call on the main thread. */
    interface Done<T> {
        void done(int taskId, T result, Exception e);
    }

    /**
     * Runs work on a worker thread and hands its outcome to done on the main thread. Returns the
     * task's ID.
     */
    static <T> int async(final Work<T> work, final Done<T> done) {
        final Handler main = new Handler(Looper.getMainLooper());
        final int[] id = new int[1];
        Runnable task = new Runnable() {
            @Override
            public void run() {
                T result = null;
                Exception error = null;
                try {
                    result = work.run();
                } catch (Exception e) {
                    error = e;
                }
                final T r = result;
                final Exception x = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        app.task.TaskRegistry.getInstance().removeTask(id[0]);
                        done.done(id[0], r, x);
                    }
                });
            }
        };
        id[0] = app.task.TaskRegistry.getInstance().addTask(task);
        WORKER.execute(task);
        return id[0];
    }

    /**
     * Runs a task of the app's own (app.task) kind: onStart now, run on a worker thread,
     * onCompleted on the main thread.
     */
    static <T extends app.task.Task & Runnable> int start(final T task) {
        final Handler main = new Handler(Looper.getMainLooper());
        final int id = app.task.TaskRegistry.getInstance().addTask(task);
        task.setTaskId(id);
        task.onStart();
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                task.run();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        app.task.TaskRegistry.getInstance().removeTask(id);
                        task.onCompleted();
                    }
                });
            }
        });
        return id;
    }

    /**
     * Sends an Apache request object over HttpURLConnection.
     */
    private static class UrlConnectionEngine implements HttpEngine {
        @Override
        public CloudResponse execute(HttpUriRequest request) throws IOException, AppException {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getURI().toString()).openConnection();
            connection.setRequestMethod(request.getMethod());
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            for (Header header : request.getAllHeaders()) {
                connection.setRequestProperty(header.getName(), header.getValue());
            }
            if (request instanceof HttpEntityEnclosingRequest
                    && ((HttpEntityEnclosingRequest) request).getEntity() != null) {
                org.apache.http.HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
                if (entity.getContentType() != null) {
                    connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
                }
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                try {
                    entity.writeTo(out);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
            CloudResponse response = new CloudResponse(status, bytes.toByteArray());
            if (status >= 200 && status < 300) {
                return response;
            }
            String errorCode = null;
            String message = "HTTP " + status;
            try {
                JSONObject error = new JSONObject(response.body);
                errorCode = error.optString("errorCode", null);
                message = error.optString("message", message);
            } catch (JSONException e) {
                // a reply without a JSON body keeps the status as its message
            }
            throw AppException.of(status, errorCode, message);
        }
    }
}
