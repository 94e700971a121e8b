/*
 * Static helpers for settlement error messages kept in "netSettlementError.log" in the app's
 * private files directory. Each error is a TextPair of a message and an optional transaction id,
 * stored as two lines. readErrorLog and writeErrorLog both use this layout, so what one writes the
 * other reads back, with an empty second line meaning there is no id. formatErrorMessage chooses
 * between two format strings depending on whether an id is present and fills their "%@" markers in
 * order. isAppInBackground reports whether the app's package is currently in the foreground.
 */
package settlement;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import app.model2.TextPair;

import org.apache.commons.io.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class SettlementErrorLog {
    /**
     * Example: noTranIdFormat "Failed: %@" with first "timeout" gives "Failed: timeout".
     * tranIdFormat "%@ (%@)" with second "123" gives "timeout (123)".
     */
    public static String formatErrorMessage(TextPair error, String noTranIdFormat,
                                            String tranIdFormat) {
        String workStr;
        if (error.getSecond() == null) {
            workStr = fillPlaceholders(noTranIdFormat, error.getFirst());
        } else {
            workStr = fillPlaceholders(tranIdFormat, error.getFirst(), error.getSecond());
        }
        return workStr;
    }

    public static boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isInBackground;
        // From Lollipop, the app counts as foreground only if a process with IMPORTANCE_FOREGROUND
        // lists this package in its pkgList. If none does, the result stays true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isInBackground = true;
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            // Before Lollipop, the package of the top activity of the most recent task is compared
            // with this package.
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            isInBackground = !componentInfo.getPackageName().equals(context.getPackageName());
        }
        return isInBackground;
    }

    public static ArrayList<TextPair> readErrorLog(Context context) {
        ArrayList<TextPair> errors = new ArrayList<>();
        // read log from netSettlementError.log
        // each error is a pair of lines {message,tran_id}
        File path = context.getFilesDir();
        File file = new File(path, "netSettlementError.log");
        // Creates an empty file first, so a first run reads zero errors instead of failing to open
        // the file.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String message;
        String tran_id;
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
            // Reads lines in pairs of message and id. With an odd number of lines, the last
            // message gets a null id.
            while ((message = bufferedReader.readLine()) != null) {
                tran_id = bufferedReader.readLine();
                // An empty id line becomes null, which reverses how writeErrorLog stores a null
                // id.
                if (tran_id != null && tran_id.length() == 0) tran_id = null;
                errors.add(new TextPair(message, tran_id));
            }
            bufferedReader.close();
        } catch (IOException e) {
            System.out.println(e);
        }
        return errors;
    }

    /**
     * Replaces one "%@" per argument, from left to right. Extra arguments change nothing, and any
     * unmatched markers stay in the text. Each arg is a regex replacement string, so '$' and '\'
     * in it are interpreted, not copied.
     */
    public static String fillPlaceholders(String format, String... args) {
        String result = format;
        for (String arg : args) result = result.replaceFirst("%@", arg);
        return result;
    }

    public static void writeErrorLog(ArrayList<TextPair> errors, Context context) {
        File path = context.getFilesDir();
        File file = new File(path, "netSettlementError.log");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Truncates the file before it is rewritten in full from the list.
            FileUtils.writeStringToFile(file, "", "UTF-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String message, tran_id;
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            OutputStreamWriter writer = new OutputStreamWriter(fileOutputStream);
            for (int index = 0; index < errors.size(); index++) {
                TextPair error = errors.get(index);
                message = error.getFirst();
                tran_id = error.getSecond();
                // A null id is written as an empty line, which readErrorLog turns back into null.
                if (tran_id == null) tran_id = "";
                try {
                    writer.write(message);
                    writer.write("\n");
                    writer.write(tran_id);
                    // Newlines go only between records, not after the last one. Example:
                    // [("A",null),("B","7")] is written as "A\n\nB\n7" and reads back as the same
                    // two pairs.
                    if (index < (errors.size() - 1)) writer.write("\n");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
