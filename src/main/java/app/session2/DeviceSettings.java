package app.session2;

/**
 * Singleton split store for the logon password, the partner of PrimarySplitStore (the logon ID):
 * cached while the user signs up or logs on, and written, encrypted with the passcode, once the
 * passcode is set.
 */
public class DeviceSettings extends SplitSecureStore {
    private static DeviceSettings instance = null;

    public static DeviceSettings getInstance() {
        if (instance == null) {
            instance = new DeviceSettings();
        }
        return instance;
    }

    @Override
    protected String getPartKey1() {
        return "deviceSettingsPart1";
    }

    @Override
    protected String getPartKey2() {
        return "deviceSettingsPart2";
    }

    @Override
    protected String getPartKey3() {
        return "deviceSettingsPart3";
    }
}
