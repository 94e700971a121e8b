/*
 * Sums total and available space over the data directory plus each mounted external path that
 * SystemStorageManager returns. It converts both sums to MiB and stores total and used storage in
 * the shared user-environment entity, then notifies the listener with this function's ID.
 * setDefault stores null for both values.
 */
package jp.lorsabex.fraud.sdk.functions;

import android.content.Context;
import android.os.Environment;

import java.util.Iterator;
import java.util.List;

import jp.lorsabex.fraud.sdk.SystemStorageManager;
import jp.lorsabex.fraud.sdk.UserEnvEntity;
import jp.lorsabex.fraud.sdk.UserEnvEntityManager;

public class SystemStorage extends Function {

    public static final String FUNCTION_ID = "SystemStorage";
    private Context mContext;
    private OnGetDataListener mListener;

    public SystemStorage(Context context, OnGetDataListener listener) {
        super(FUNCTION_ID);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public void getData() {
        // it gets primary memory info
        String directory = Environment.getDataDirectory().getPath();
        // The sums are held as doubles so several volumes can be added and divided later, keeping
        // fractions until the final cast to long.
        double totalSize = (double) SystemStorageManager.getTotalSize(directory);
        double availableSize = (double) SystemStorageManager.getAvailableSize(directory);
        // it gets secondary memory
        List<String> secondaryPathList = SystemStorageManager.getExternalMemoryMountedPath(this.mContext);
        // A null list means only the data directory is counted.
        if (secondaryPathList != null) {
            Iterator<String> iterator = secondaryPathList.iterator();
            while (iterator.hasNext()) {
                String path = iterator.next();
                totalSize += (double) SystemStorageManager.getTotalSize(path);
                availableSize += (double) SystemStorageManager.getAvailableSize(path);
            }
        }

        // Unit: MiB
        totalSize /= 1024.0d;
        // Two divisions by 1024 give the MiB figure, so a raw sum of 64424509440 becomes 61440.
        availableSize /= 1024.0d;
        totalSize /= 1024.0d;
        availableSize /= 1024.0d;
        UserEnvEntity u = UserEnvEntityManager.getUserEnvEntityInstance();
        u.setStorageTotal((long) totalSize);
        // Used space is total minus available, taken in MiB before the cast, and the cast
        // truncates toward zero; 61440.0 minus 20480.7 gives 40959.3, stored as 40959.
        u.setStorageUsed((long) (totalSize - availableSize));
        this.mListener.onGetData(FUNCTION_ID);
    }

    @Override
    public void setDefault() {
        UserEnvEntity u = UserEnvEntityManager.getUserEnvEntityInstance();
        u.setStorageTotal(null);
        u.setStorageUsed(null);
        this.mListener.onGetData(FUNCTION_ID);
    }

}
