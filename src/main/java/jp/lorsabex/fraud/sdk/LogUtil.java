/*
 * Holds one process-wide log level that d resolves on its first call from the SettingManager
 * setting; a name that matches no LogLevel constant exactly, or a null name, falls back to debug.
 */
package jp.lorsabex.fraud.sdk;

/**
 * Log class
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    private static LogLevel logLevel;

    public enum LogLevel {
        debug,
        release,
    }

    public static void d(String TAG, String message) {
        if (logLevel == null) {
            String level = SettingManager.sharedInstance().logLevel();
            try {
                logLevel = LogLevel.valueOf(level);
            } catch (Exception exception) {
                logLevel = LogLevel.debug;
            }
        }
    }

    public static void e(String TAG, String message) {
    }
}
