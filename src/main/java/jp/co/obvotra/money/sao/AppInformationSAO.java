/*
 * Fetches app settings from the cloud-storage bucket "appInfo" on a background AsyncTask, decodes
 * their JSON text with Gson and stores the results in the AppInfo singleton. loadAppInfo starts
 * the task. doInBackground reads one object's four string fields, then decodes the update, WU and
 * menu-button data one after another, each in its own try block. onPostExecute passes the
 * UpdateInfo to the callback supplied at construction. Errors are recorded to Crashlytics and
 * logged, and the remaining steps still run.
 */
package jp.co.obvotra.money.sao;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.brivelor.cloud.storage.Kii;
import com.brivelor.cloud.storage.KiiBucket;
import com.brivelor.cloud.storage.KiiObject;
import com.brivelor.cloud.storage.exception.app.AppException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.obvotra.money.model.AppInfo;
import jp.co.obvotra.money.model.GsonHelper;
import jp.co.obvotra.money.model.UpdateInfo;
import jp.co.obvotra.money.utils.AppLog;
import android.os.AsyncTask;

import listener.AppInfoCallback;
import listener.AppInfoLoader;
import com.brivelor.cloud.storage.query.KiiQuery;

/**
 * app情報取得.
 */
public class AppInformationSAO implements AppInfoLoader {

    /**
     * Receives the result in onPostExecute; it may be null, in which case the data is only stored
     * in AppInfo.
     */
    private AppInfoCallback iAppInfo;

    /**
     * Assigned in loadAppInfo before the task starts, because every catch block in doInBackground
     * uses it.
     */
    private FirebaseCrashlytics crashlytics;

    public AppInformationSAO(AppInfoCallback iAppInfo) {
        this.iAppInfo = iAppInfo;
    }

    public void loadAppInfo() {
        // Must happen before execute(), otherwise a failure in the background thread would
        // dereference a null field.
        crashlytics = FirebaseCrashlytics.getInstance();
        new AsyncTask<Void, Void, UpdateInfo>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected UpdateInfo doInBackground(Void... params) {
                // Versionチェック
                UpdateInfo updateInfo = new UpdateInfo();
                // An empty string marks a value that was not fetched, and the matching parse step
                // below is then skipped.
                String versionUpInfo = "";
                String customerCenterTimes = "";
                String wuInfo = "";
                String menuButtonInfo = "";

                try {
                    // appInfoバケットからObjectを取得
                    KiiBucket appInfoBucket = Kii.bucket("appInfo");
                    KiiQuery query = new KiiQuery();
                    // Sorting on _created with a limit of 1 means only the first object in that
                    // order is read.
                    query.sortBy("_created");
                    query.setLimit(1);
                    List<KiiObject> appInfoObjects = appInfoBucket.query(query).getResult();
                    // A null or empty result leaves all four strings empty, so only
                    // setCustomerCenterTime below is called.
                    if (appInfoObjects != null && 1 <= appInfoObjects.size()) {
                        KiiObject appInfoObject = appInfoObjects.get(0);
                        wuInfo = appInfoObject.getString("wu_info");
                        customerCenterTimes = appInfoObject.getString("customer_center_times");
                        versionUpInfo = appInfoObject.getString("versionup_info");
                        menuButtonInfo = appInfoObject.getString("menu_button_info");
                    }
                } catch (IOException exp) {
                    crashlytics.recordException(exp);
                    AppLog.logInfo("setTitle", exp.toString());
                } catch (AppException exp) {
                    crashlytics.recordException(exp);
                    AppLog.logInfo("setTitle", exp.toString());
                }

                // アプリの更新チェック
                if (!versionUpInfo.equals("")) {
                    try {
                        GsonHelper.ResponseAppInfo responseAppInfo = new Gson()
                                .fromJson(versionUpInfo, GsonHelper.ResponseAppInfo.class);
                        // Only when rtn is 0 does the parsed update info replace the empty default
                        // and get stored in AppInfo.
                        if (responseAppInfo.rtn == 0) {
                            updateInfo = responseAppInfo.android.update_info;
                            AppInfo.getInstant().setUpdateInfo(updateInfo);
                        }
                    } catch (RuntimeException exp) {
                        crashlytics.recordException(exp);
                        AppLog.logInfo("setTitle", exp.toString());
                    }
                }

                // WU情報
                if (!wuInfo.equals("")) {
                    try {
                        GsonHelper.ResponseWuInfo responseWuInfo = new Gson()
                                .fromJson(wuInfo, GsonHelper.ResponseWuInfo.class);
                        AppInfo.getInstant().setWuInfo(responseWuInfo);
                    } catch (RuntimeException exp) {
                        crashlytics.recordException(exp);
                        AppLog.logInfo("setTitle", exp.toString());
                    }
                }

                // Called on every run, so a failed fetch stores an empty string here.
                AppInfo.getInstant().setCustomerCenterTime(customerCenterTimes);

                // メニューボタン情報
                if (!menuButtonInfo.equals("")) {
                    try {
                        GsonHelper.ResponseMenuButtonInfo[] responseMenuButtonInfoList = new Gson()
                                .fromJson(menuButtonInfo, GsonHelper.ResponseMenuButtonInfo[].class);
                        // Copies the decoded array into a resizable ArrayList, because
                        // Arrays.asList alone returns a fixed-size view of the array.
                        ArrayList<GsonHelper.ResponseMenuButtonInfo> mbi = new ArrayList<>(Arrays.asList(responseMenuButtonInfoList));
                        AppInfo.getInstant().setMenuButtonInfoList(mbi);
                    } catch (RuntimeException exp) {
                        crashlytics.recordException(exp);
                        AppLog.logInfo("setTitle", exp.toString());
                    }
                }

                // Returns the stored update info when rtn was 0 and parsing succeeded, otherwise
                // the empty instance created at the start.
                return updateInfo;
            }

            @Override
            protected void onPostExecute(UpdateInfo updateInfo) {
                super.onPostExecute(updateInfo);
                // Runs on the UI thread after the background work.
                if (iAppInfo != null) {
                    iAppInfo.getAppInfo(updateInfo);
                }
            }
        }.execute();

    }
}
