/*
 * Fetches the "youtube_info" string from a single object of the "appInfo" cloud bucket and hands
 * it to a listener. loadDataResponse first obtains the Crashlytics instance and then starts an
 * AsyncTask: doInBackground runs the query off the UI thread and reports failures to Crashlytics
 * and the app log, and onPostExecute passes the result to the listener on the UI thread.
 */
package jp.co.obvotra.money.sao;

import android.app.Activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivelor.cloud.storage.Kii;
import com.brivelor.cloud.storage.KiiBucket;
import com.brivelor.cloud.storage.KiiObject;
import com.brivelor.cloud.storage.exception.app.AppException;

import java.io.IOException;
import java.util.List;

import jp.co.obvotra.money.utils.AppLog;
import android.os.AsyncTask;

import listener.AppInfoLoader;
import listener.ResponseListener;

import com.brivelor.cloud.storage.query.KiiQuery;

public class MovieSAO implements AppInfoLoader {
    private ResponseListener iMovie;
    private Activity activity;
    private FirebaseCrashlytics crashlytics;

    public MovieSAO(ResponseListener iMovie, Activity activity) {
        this.iMovie = iMovie;
        this.activity = activity;
    }

    /**
     * Each call starts a new task. The crashlytics field must be assigned before execute, because
     * doInBackground reads it when it catches an exception.
     */
    public void loadDataResponse() {
        crashlytics = FirebaseCrashlytics.getInstance();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                try {
                    KiiBucket bucket = Kii.bucket("appInfo");
                    KiiObject object;
                    KiiQuery query = new KiiQuery();
                    query.sortBy("_created");
                    // Only the first result of the sort on "_created" is used, so one object is
                    // enough.
                    query.setLimit(1);
                    List<KiiObject> list = bucket.query(query).getResult();
                    if (list != null && 1 <= list.size()) {
                        object = list.get(0);
                        return object.getString("youtube_info");
                    }
                } catch (IOException e) {
                    crashlytics.recordException(e);
                    AppLog.logInfo("setTitle", e.toString());
                } catch (AppException e) {
                    crashlytics.recordException(e);
                    AppLog.logInfo("setTitle", e.toString());
                }
                // An empty bucket, a null result or either caught exception all yield the empty
                // string, so the listener is still called.
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A null listener drops the result without error.
                if (iMovie != null) {
                    iMovie.responseData(result);
                }
            }
        }.execute();
    }
}
