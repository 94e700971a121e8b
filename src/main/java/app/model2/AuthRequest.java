/*
 * Builds the body of a logon request. The constructor gathers the stored logon id and password, a
 * fixed app id, the terminal id and an optional handle id with OS type. It hashes their
 * concatenation, followed by the API id, with SHA-256. toJson then emits the same values together
 * with that hash.
 */
package app.model2;

import jp.co.obvotra.money.model.SBSpiralOneTime;
import jp.co.obvotra.money.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.AzureManager;
import app.session2.DeviceSettings;
import app.session2.PrimarySplitStore;

public class AuthRequest {

    /**
     * Fixed app id, sent as appID and placed in the hash input right after the password.
     */
    private static String appId = new String(new char[]{'A', 'P', 'P', '0', '1'});
    private String appIdValue;
    private String termId;
    private String handleId;
    private String osType;
    private String hashCd;


    public AuthRequest(String termId, String handleId) {

        String logonId = PrimarySplitStore.getInstance().getCachedOrLoad();
        String logonPw = DeviceSettings.getInstance().getCachedOrLoad();

        appIdValue = appId;

        if (termId != null && termId.length() > 0)
        {
            this.termId = termId;
        }
        else
        {
            // A null or empty terminal id becomes "anonymous" in both the hash input and the body.
            this.termId = "anonymous";
        }
        String source = logonId + logonPw + appIdValue + this.termId;
        // The handle id and OS type are hashed, and later sent, only when a non-empty handle id is
        // given; otherwise both stay null and toJson leaves them out. Example: termId "" with
        // handleId null hashes logon id + password + app id + "anonymous" + API id.
        if (handleId != null && handleId.length() > 0)
        {
            this.handleId = handleId;
            osType = AzureManager.osType;

            source = source + this.handleId + osType;
        }

        // the hash covers every sent value followed by the API id
        source= source+AzureManager.apiId;

        hashCd = SBSpiralOneTime.hashSHA256(source);

    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("logonID", PrimarySplitStore.getInstance().getCachedOrLoad());
            jsonObject.put("logonPW", DeviceSettings.getInstance().getCachedOrLoad());
            jsonObject.put("appID", appIdValue);
            jsonObject.put("termID", termId);
            if (this.handleId != null && this.handleId.length() > 0)
            {
                jsonObject.put("handleID", this.handleId);
                jsonObject.put("osType", osType);
            }
            jsonObject.put("hashCd", hashCd);
        }
        catch (JSONException jex)
        {
            // A JSON error is only logged, and the partly filled object is still returned.
            AppLog.logInfo("", jex.getMessage());
        }
        return jsonObject;
    }
}
