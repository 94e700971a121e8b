// Stand-in for the cloud SDK's object in a bucket of the cloud server's object store: JSON fields,
// saved, refreshed and its file body downloaded through the stand-in server (/cloud).
package com.brivelor.cloud.storage;

import android.net.Uri;

import app.callback.TransferAdapter;
import app.callback.TransferListener;

import com.brivelor.cloud.storage.exception.IllegalKiiBaseObjectFormatException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KiiObject {

    private final String bucket;
    private String id;
    private JSONObject json = new JSONObject();
    /** Fields set since the last save or refresh. */
    private JSONObject patch = new JSONObject();

    KiiObject(String bucket, String id) {
        this.bucket = bucket;
        this.id = id;
    }

    KiiObject(String bucket, JSONObject json) {
        this(bucket, json.optString("_id", null));
        this.json = json;
    }

    /**
     * uri has the form kiicloud://buckets/{bucket}/objects/{id}, as toUri gives it.
     */
    public static KiiObject createByUri(Uri uri) {
        if (uri == null || !"kiicloud".equals(uri.getScheme()) || !"buckets".equals(uri.getAuthority())) {
            throw new IllegalArgumentException("Do not support this uri:" + uri);
        }
        List<String> paths = uri.getPathSegments();
        if (paths.size() != 3 || !"objects".equals(paths.get(1))) {
            throw new IllegalArgumentException("Do not support this uri:" + uri);
        }
        return new KiiObject(paths.get(0), paths.get(2));
    }

    /**
     * Null until the object has been saved.
     */
    public Uri toUri() {
        if (id == null) {
            return null;
        }
        return Uri.parse("kiicloud://buckets/" + bucket + "/objects/" + id);
    }

    private void put(String key, Object value) {
        try {
            json.put(key, value);
            patch.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void set(String key, String value) {
        put(key, value);
    }

    public void set(String key, int value) {
        put(key, value);
    }

    public void set(String key, long value) {
        put(key, value);
    }

    public void set(String key, double value) {
        put(key, value);
    }

    public void set(String key, boolean value) {
        put(key, value);
    }

    public void set(String key, JSONArray value) {
        put(key, value);
    }

    public void set(String key, JSONObject value) {
        put(key, value);
    }

    public void set(String key, GeoPoint value) {
        put(key, value.toJson());
    }

    /**
     * The field as the JSON holds it; a missing field throws IllegalKiiBaseObjectFormatException,
     * as do the typed getters for a missing field or a value of another type.
     */
    public Object get(String key) {
        return read(() -> json.get(key));
    }

    public String getString(String key) {
        return read(() -> json.getString(key));
    }

    public int getInt(String key) {
        return read(() -> json.getInt(key));
    }

    public long getLong(String key) {
        return read(() -> json.getLong(key));
    }

    public double getDouble(String key) {
        return read(() -> json.getDouble(key));
    }

    public JSONArray getJSONArray(String key) {
        return read(() -> json.getJSONArray(key));
    }

    public JSONObject getJSONObject(String key) {
        return read(() -> json.getJSONObject(key));
    }

    private interface Field<T> {
        T read() throws JSONException;
    }

    private static <T> T read(Field<T> field) {
        try {
            return field.read();
        } catch (JSONException e) {
            throw new IllegalKiiBaseObjectFormatException(e.getMessage());
        }
    }

    /**
     * When the server last changed the object, in milliseconds.
     */
    public long getModifiedTime() {
        return json.optLong("_modified", 0L);
    }

    private String url() {
        return CloudHttp.appUrl("buckets", bucket, "objects", id);
    }

    /**
     * Creates the object on its first save and sends only the changed fields afterwards. The
     * callback gets this object, holding the server's copy, on the main thread.
     */
    public int save(final TransferAdapter callback) {
        return CloudHttp.async(new CloudHttp.Work<KiiObject>() {
            @Override
            public KiiObject run() throws Exception {
                JSONObject reply;
                if (id == null) {
                    reply = CloudHttp.call("POST", CloudHttp.appUrl("buckets", bucket, "objects"), json);
                } else {
                    reply = CloudHttp.call("POST", url(), patch);
                }
                synchronized (KiiObject.this) {
                    id = reply.getString("_id");
                    json = reply;
                    patch = new JSONObject();
                }
                return KiiObject.this;
            }
        }, new CloudHttp.Done<KiiObject>() {
            @Override
            public void done(int taskId, KiiObject result, Exception e) {
                callback.onSaveCompleted(taskId, KiiObject.this, e);
            }
        });
    }

    /**
     * Replaces the fields with the server's copy.
     */
    public int refresh(final TransferAdapter callback) {
        return CloudHttp.async(new CloudHttp.Work<KiiObject>() {
            @Override
            public KiiObject run() throws Exception {
                if (id == null) {
                    throw new IllegalStateException("The object has not been saved yet.");
                }
                JSONObject reply = CloudHttp.call("GET", url(), null);
                synchronized (KiiObject.this) {
                    json = reply;
                    patch = new JSONObject();
                }
                return KiiObject.this;
            }
        }, new CloudHttp.Done<KiiObject>() {
            @Override
            public void done(int taskId, KiiObject result, Exception e) {
                callback.onRefreshCompleted(taskId, KiiObject.this, e);
            }
        });
    }

    /**
     * Writes the object's file body to the given file.
     */
    public int downloadBody(final File file, final TransferListener listener) {
        listener.onTransferStart(this);
        return CloudHttp.async(new CloudHttp.Work<Long>() {
            @Override
            public Long run() throws Exception {
                CloudResponse response = CloudHttp.send("GET", CloudHttp.appUrl("buckets", bucket, "objects", id, "body"), null);
                OutputStream out = new FileOutputStream(file);
                try {
                    out.write(response.bytes);
                } finally {
                    out.close();
                }
                return (long) response.bytes.length;
            }
        }, new CloudHttp.Done<Long>() {
            @Override
            public void done(int taskId, Long length, Exception e) {
                if (e == null) {
                    listener.onTransferProgress(KiiObject.this, length, length);
                }
                listener.onTransferCompleted(KiiObject.this, e);
            }
        });
    }

    /**
     * The object's JSON, server fields included.
     */
    @Override
    public String toString() {
        return json.toString();
    }
}
