/*
 * Turns a JSON approval-polling reply into a result object. The three-argument constructor reads
 * the top-level IsSuccess flag and, from the required Data object, the polling result, ID token
 * and access token. RegisterApi.postRegisterWaitingApprove copies those three values into form
 * fields.
 */
package app.network;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalPollingResponse extends ApiResult {
    private boolean pollingSuccess;
    private String idToken;
    private String accessToken;
    private String appPollingResult;


    /**
     * Leaves every parsed field at its default, false or null, for results that carry only the
     * status and error.
     */
    public ApprovalPollingResponse(boolean statusCode, RequestStatus error) {
        super(statusCode, error);
    }

    public ApprovalPollingResponse(boolean statusCode, RequestStatus error, String jsonStr) throws JSONException {
        super(statusCode, error);
        JSONObject jsonObject = new JSONObject(jsonStr);
        this.pollingSuccess = jsonObject.optBoolean("IsSuccess");
        jsonObject.optString("ReturnCode");
        jsonObject.optString("Message");

        // getJSONObject throws JSONException when Data is missing or not an object, while
        // optBoolean and optString fall back to false and an empty string.
        final JSONObject dataJson = jsonObject.getJSONObject("Data");
        dataJson.optString("TransactionId");
        dataJson.optString("AuthReqId");
        this.appPollingResult = dataJson.optString("AppPollingResult");
        this.idToken = dataJson.optString("IdToken");
        this.accessToken = dataJson.optString("AccessToken");
    }

    public boolean isPollingSuccess() {
        return pollingSuccess;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAppPollingResult() {
        return appPollingResult;
    }

    public String getIdToken() {
        return idToken;
    }
}
