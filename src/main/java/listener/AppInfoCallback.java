package listener;

import jp.co.obvotra.money.model.UpdateInfo;

/**
 * Receives the app's update information once it has been loaded.
 */
public interface AppInfoCallback {
    void getAppInfo(UpdateInfo updateInfo);
}
