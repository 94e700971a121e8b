/*
 * Runs the registered collectors in parallel and ends the run when all have reported back or when
 * a configured timeout expires. setupFunctions must come first: it builds one Function per key of
 * the settings object by reflection and gives each the shared mListener. execFunctions then starts
 * or skips each collector on a fresh thread pool, according to its boolean in the request object,
 * and starts a thread that sleeps for the timeout. Every report, including the timeout's, passes
 * through mListener into the synchronized checkAllFinished. That method marks the collector
 * finished and sends at most one ALL_FINISHED or TIMEOUT per run.
 */
package jp.lorsabex.fraud.sdk.functions;

import android.Manifest;
import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import jp.lorsabex.fraud.sdk.LogUtil;
import jp.lorsabex.fraud.sdk.SettingManager;

import org.json.JSONException;
import org.json.JSONObject;

public class FunctionManager {
    public enum FinishType {ALL_FINISHED, FINISHED, TIMEOUT}

    /**
     * Name the timeout thread passes through mListener; checkAllFinished treats it as the timeout
     * signal rather than as a collector ID, so no FUNCTION_ID may equal it.
     */
    private static final String FUNCTIONS_TIME_OUT = "timeout"; // タイムアウトID
    private static final String TAG = "FunctionManager";

    /**
     * Prefix that setupFunctions joins with each settings key to form the class name it loads.
     */
    private static final String FUNCTIONS_PACKAGE_NAME = "jp.lorsabex.fraud.sdk.functions"; // ユーザ環境情報取得処理(Function)パッケージ名
    private static final int MILLI = 1000;
    /**
     * Collectors keyed by settings key, filled once and reused by every run, which is why
     * execFunctions resets their isFinished flags before each run.
     */
    private static final Map<String, Function> mFunctions = new ConcurrentHashMap<>();
    private static ExecutorService mExecutor;
    private static FunctionManagerListener mManagerListener;
    /**
     * Null while a run is in progress. The first outcome to arrive sends its callback; later
     * outcomes find the field set and only overwrite it and print.
     */
    private static FinishType finishType;
    /**
     * Incremented on each execFunctions call so that a timeout thread from an earlier run can tell
     * it has been superseded.
     */
    private static volatile int runCount;

    //Functionsから呼び出されるリスナーの実装
    private static final Function.OnGetDataListener mListener = new Function.OnGetDataListener() {
        // onGetData
        @Override
        public void onGetData(String name) {
            LogUtil.d(TAG, "functionId : " + name);
            // Every call sends FINISHED to the manager listener before the completion check: one
            // for each collector report, plus one for the timeout signal.
            mManagerListener.onFunctionFinished(FinishType.FINISHED);

            checkAllFinished(name);
        }
        // onError
        @Override
        public void onError(String name, String message) {
            // An error is reported to the manager listener and then counted like a completion, so
            // a failing collector still ends with isFinished set.
            LogUtil.e(TAG, "onError() : " + message);
            mManagerListener.onFunctionError(name, message);
            checkAllFinished(name);
        }
    };

    //指定したリスナーに対する、全てのFunctionsが完了しているかどうかを判定する。
    //全てのFunctionsが完了していれば、完了を通知して結果を出力する。
    private static synchronized void checkAllFinished(String name) {
        // The timeout path marks no collector finished; it sends TIMEOUT only if no outcome was
        // sent yet in this run, and then prints the summary.
        if (FUNCTIONS_TIME_OUT.equals(name)) {
            LogUtil.d(TAG, "timeout");
            if (finishType == null) {
                LogUtil.d(TAG, "timeoutコールバック");
                mManagerListener.onFunctionFinished(FinishType.TIMEOUT);
            }

            finishType = FinishType.TIMEOUT;
            printOut();
            return;
        }

        // The lookup works because each collector's FUNCTION_ID equals the settings key it was
        // registered under, as in every class here; an unregistered name would throw
        // NullPointerException.
        mFunctions.get(name).end();

        // すべてのFunctionが終わったかチェック
        for (Map.Entry<String, Function> entry : mFunctions.entrySet()) {
            Function function = entry.getValue();
            if (function.isFinished) {
                LogUtil.d(TAG, "finished : " + entry.getKey());
            } else {
                LogUtil.d(TAG, "not finished : " + entry.getKey());
                return;
            }
        }

        // すべて終わっていたら出力
        LogUtil.d(TAG, "all finished");
        // If the timeout already fired, ALL_FINISHED is not sent, though finishType is still
        // overwritten and the summary printed again.
        if (finishType == null) {
            LogUtil.d(TAG, "allFinishedコールバック");
            mManagerListener.onFunctionFinished(FinishType.ALL_FINISHED);
        }

        finishType = FinishType.ALL_FINISHED;
        printOut();
    }

    //指定した設定に基づき、有効なFunctionsの実行を開始する。
    public static void execFunctions(final JSONObject userEnvObject, FunctionManagerListener managerListener) {
        LogUtil.d(TAG, "execFunctions() start.");

        // Clearing finishType re-arms the single outcome callback, and clearing isFinished makes
        // every collector count as pending until it reports.
        finishType = null;
        mManagerListener = managerListener;
        for (Function function : mFunctions.values()) {
            function.isFinished = false;
        }
        // Sizes follow the registry size N: core N/2, maximum N, keep-alive 3 s and a queue of N,
        // so 7 collectors give core 3, maximum 7 and a queue of 7. The queue alone holds all N
        // tasks, so a task is rejected only after the pool is shut down. An N of 0 makes
        // construction throw IllegalArgumentException.
        mExecutor = new ThreadPoolExecutor(mFunctions.size() / 2, mFunctions.size(), 3, TimeUnit.SECONDS, new ArrayBlockingQueue<>(mFunctions.size()), new ReinitialisePolicy());

        LogUtil.d(TAG, "スレッド数 : " + mFunctions.size());
        for (Map.Entry<String, Function> entry : mFunctions.entrySet()) {
            final Function function = entry.getValue();
            mExecutor.execute(() -> {
                try {
                    // getBoolean throws JSONException when the key is missing or not a boolean;
                    // that collector is then neither started nor defaulted, so it stays unfinished
                    // until the timeout marks it.
                    if (userEnvObject.getBoolean(function.getId())) {
                        LogUtil.d(TAG, "Function スタート : " + function.getId());
                        function.isTimeout = false;
                        function.start();
                    } else {
                        LogUtil.d(TAG, "Function スキップ : " + function.getId());
                        // Skipped collectors still report through setDefault, so they count as
                        // finished; isSkip makes timeOutSetting and printOut treat them as not
                        // applicable.
                        function.isSkip = true;
                        function.isTimeout = false;
                        function.setDefault();
                    }

                } catch (JSONException e) {
                    LogUtil.e(TAG, "execFunctions() " + function.getId() + " error : " + e);
                }
            });
        }

        // タイムアウトまで待機してから終了処理
        final ExecutorService executor = mExecutor;
        // The captured executor and run number let this thread shut down its own pool and check
        // whether a newer run has started.
        final int run = ++runCount;
        new Thread(() -> {
            double timeout = SettingManager.sharedInstance().getDataCollectionTimeout();
            LogUtil.d(TAG, "timeout(s) : " + timeout);

            // The setting is in seconds and may be fractional: 2.5 becomes 2500 ms, and the cast
            // drops any part below a millisecond.
            long tm = (long) (timeout * MILLI);
            try {
                LogUtil.d(TAG, "tm(ms) : " + tm);
                // An interrupted sleep is only logged, so the timeout handling then runs early.
                Thread.sleep(tm);
            } catch (InterruptedException e) {
                LogUtil.d(TAG, "sleep error : " + e);
            }

            if(executor.isShutdown()) {
                LogUtil.d(TAG, "isShutdown : true");
            } else {
                LogUtil.d(TAG, "シャットダウン実行");
                executor.shutdown();
            }
            // Only the latest run's timeout reaches the listener; an older run's thread stops
            // after shutting down its own pool.
            if (run != runCount) {
                return;
            }

            // Timeout flags are set before the report, so printOut, reached from checkAllFinished,
            // can show which collectors timed out.
            timeOutSetting();
            mListener.onGetData(FUNCTIONS_TIME_OUT);
        }).start();
        LogUtil.d(TAG, "execFunctions() end.");
    }

    private static void timeOutSetting() {
        // Only collectors that were neither skipped nor finished are marked; printOut then shows
        // them as timed out instead of with an end time.
        for (Map.Entry<String, Function> entry : mFunctions.entrySet()) {
            Function function = entry.getValue();

            if (function.isSkip) {
                continue;
            }
            if (function.isFinished) {
                continue;
            }

            function.isTimeout = true;
        }
    }

    /**
     * Logs one line per collector: skipped ones as not applicable, timed-out ones with only their
     * start time, and the rest with start and end times.
     */
    private static void printOut(){
        for (Map.Entry<String, Function> entry : mFunctions.entrySet()) {
            Function function = entry.getValue();
            if(function.isSkip) {
                LogUtil.d(TAG, "[printOut] " + function.getId() + " : 処理対象外");
            } else if(function.isTimeout) {
                LogUtil.d(TAG, "[printOut] " + function.getId() + " : " + function.startDateTime + " - timeOuted");
            }else {
                LogUtil.d(TAG, "[printOut] " + function.getId() + " : " + function.startDateTime + " - " + function.endDateTime);
            }
        }
    }

    //requestPermissionsの前処理として、Function実行に必要なパーミッションの一覧を返す。
    public static String[] requestPermissions(JSONObject apiRequestParams) {
        // For each collector enabled in the request, an ID equal to "CAMERA" or "PHONE" in any
        // case adds the camera or phone-state permission. Location adds both coarse and fine
        // location, and any other ID adds none.
        ArrayList<String> permissionList = new ArrayList<String>();
        for (Map.Entry<String, Function> entry : mFunctions.entrySet()) {
            Function function = entry.getValue();

            try {
                String functionId = function.getId();

                if (apiRequestParams.getBoolean(functionId)) {
                    if (functionId.equalsIgnoreCase("CAMERA")) {
                        permissionList.add(Manifest.permission.CAMERA);
                    } else if (functionId.equalsIgnoreCase(Location.FUNCTION_ID)) {
                        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    } else if (functionId.equalsIgnoreCase("PHONE")) {
                        permissionList.add(Manifest.permission.READ_PHONE_STATE);
                    }
                }
            } catch (JSONException e) {
                // A missing or non-boolean key is printed, and that collector adds no permission.
                e.printStackTrace();
            }
        }
        return permissionList.toArray(new String[0]);
    }

    //指定したContextとリスナーに基づき各種ユーザ環境情報取得を行うFunctionsを作成する。
    public static void setupFunctions(Context context, JSONObject userEnvSettingObject) {
        LogUtil.d(TAG, "setupFunctions() start");
        // Runs only once: a non-empty registry returns at once, so later calls with other settings
        // change nothing.
        if (mFunctions.size() > 0) {
            return;
        }

        Iterator<String> iterator = userEnvSettingObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();

            try {
                // Each key must be the simple name of a class in this package with a (Context,
                // OnGetDataListener) constructor; a key that fails to load or construct is logged
                // and skipped, and the key's value is not read here.
                Class<?> functionClass = Class.forName(FUNCTIONS_PACKAGE_NAME + "." + key); // クラス
                Constructor<?> functionConstructor = functionClass
                        .getDeclaredConstructor(Context.class, Function.OnGetDataListener.class); // コンストラクタ
                // Every collector shares mListener, so all reports reach checkAllFinished.
                Object functionObject = functionConstructor.newInstance(context, mListener);
                mFunctions.put(key, (Function) functionObject);
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException e) {
                LogUtil.e(TAG, "setupFunctions() " + key + " error : " + e);
            }
        }
        LogUtil.d(TAG, "setupFunctions() end");
    }

    //FunctionsのマネージャであるFunctionManagerのリスナーインターフェース
    public interface FunctionManagerListener {
        void onFunctionFinished(FinishType result);
        void onFunctionError(String functionId, String message);
    }

    /**
     * Handles a task the pool turns away. It checks the static mExecutor, not the pool that
     * rejected the task, and if that executor is shut down, replaces it with a pool of the same
     * sizes but with DiscardPolicy, which drops its own rejected tasks silently. The task is then
     * submitted to mExecutor.
     */
    static class ReinitialisePolicy implements RejectedExecutionHandler {
        private final Lock lock = new ReentrantLock();

        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            // The lock keeps concurrent rejections from each building a replacement pool.
            lock.lock();
            try {
                if (mExecutor.isShutdown()) {
                    LogUtil.d(TAG, "Executor is shut down. Reinitialising...");
                    mExecutor = new ThreadPoolExecutor(mFunctions.size() / 2, mFunctions.size(), 3, TimeUnit.SECONDS, new ArrayBlockingQueue<>(mFunctions.size()), new ThreadPoolExecutor.DiscardPolicy());
                }
            } finally {
                lock.unlock();
            }
            mExecutor.submit(runnable);
        }
    }
}
