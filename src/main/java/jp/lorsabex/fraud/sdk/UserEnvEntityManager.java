package jp.lorsabex.fraud.sdk;

/**
 * Holds the one UserEnvEntity that the SDK and its functions fill. FraudAlertSDK replaces it with
 * the cached copy at initialisation.
 */
public class UserEnvEntityManager {

    private static UserEnvEntity sUserEnvEntity;

    public static synchronized UserEnvEntity getUserEnvEntityInstance() {
        if (sUserEnvEntity == null) {
            sUserEnvEntity = new UserEnvEntity();
        }
        return sUserEnvEntity;
    }

    public static synchronized void setUserEnvEntity(UserEnvEntity userEnvEntity) {
        sUserEnvEntity = userEnvEntity;
    }
}
