/*
 * Static logging helpers that take a tag and a message. Every method body here is empty, so calls
 * such as logInfo have no effect, and the path fields are built from external storage when the
 * class loads.
 */
package jp.co.obvotra.money.utils;

import android.os.Environment;

public class AppLog
{
    public static boolean enabled = false;
	private static final String logPath = Environment.getExternalStorageDirectory().getPath() + "/obvotra/";
    private static final String filePath = logPath + "log.txt";
    public static void logVerbose(String tag, String text)
    {
    }

    public static void logDebug(String tag, String text)
    {
    }

    public static void logInfo(String tag, String text)
    {
    }

    public static void logWarning(String tag, String text)
    {
    }

    public static void logError(String tag, String text)
    {
    }
}
