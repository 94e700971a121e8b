// Stand-in for the cloud SDK's bucket of the cloud server's object store: new objects and queries.
package com.brivelor.cloud.storage;

import app.callback.QueryCallback;

import com.brivelor.cloud.storage.exception.app.AppException;
import com.brivelor.cloud.storage.query.KiiQuery;
import com.brivelor.cloud.storage.query.KiiQueryResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KiiBucket {

    private final String name;

    KiiBucket(String name) {
        this.name = name;
    }

    /**
     * A new object in this bucket; it reaches the server on its first save.
     */
    public KiiObject object() {
        return new KiiObject(name, (String) null);
    }

    /**
     * Blocks until the server answers with the first page.
     */
    public KiiQueryResult<KiiObject> query(KiiQuery query) throws IOException, AppException {
        JSONObject reply = CloudHttp.call("POST", CloudHttp.appUrl("buckets", name, "query"),
                (query == null ? new KiiQuery() : query).toJson());
        List<KiiObject> objects = new ArrayList<KiiObject>();
        try {
            JSONArray results = reply.getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                objects.add(new KiiObject(name, results.getJSONObject(i)));
            }
        } catch (JSONException e) {
            throw new com.brivelor.cloud.storage.exception.IllegalKiiBaseObjectFormatException(reply.toString());
        }
        return new KiiQueryResult<KiiObject>(objects, query == null ? new KiiQuery() : query,
                reply.optString("nextPaginationKey", null), new KiiQueryResult.Pager<KiiObject>() {
                    @Override
                    public KiiQueryResult<KiiObject> query(KiiQuery next) throws IOException, AppException {
                        return KiiBucket.this.query(next);
                    }
                });
    }

    /**
     * Runs the query off the main thread; the callback gets the first page on the main thread.
     */
    public int query(final QueryCallback<KiiObject> callback, final KiiQuery query) {
        return CloudHttp.async(new CloudHttp.Work<KiiQueryResult<KiiObject>>() {
            @Override
            public KiiQueryResult<KiiObject> run() throws Exception {
                return query(query);
            }
        }, new CloudHttp.Done<KiiQueryResult<KiiObject>>() {
            @Override
            public void done(int taskId, KiiQueryResult<KiiObject> result, Exception e) {
                // A failed query still hands over a result, one without a list.
                callback.onQueryCompleted(taskId, result != null ? result
                        : new KiiQueryResult<KiiObject>(null, query, null, null), e);
            }
        });
    }
}
