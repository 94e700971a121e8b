/*
 * Builds and sends fraud-check requests for a user through one shared instance. Each public send
 * method reads the endpoint, site id and session id from shared SDK state and checks its inputs.
 * It then hashes the user id, and for transfers the two account numbers, with the SHA helper when
 * the configured method is "sha-256" and the Fnv helper otherwise, and starts the request on a new
 * thread. sendData and sendNewAccountData send a GET with every value in the URL query, while
 * sendCheckData and sendCheckTransferData POST a JSON body. The first failed check ends the call,
 * and most failures are reported through the listener. Each send stores the endpoint in mEndPoint
 * before calling a URL builder, because the builders read it from there.
 */
package jp.lorsabex.fraud.sdk;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginAPI {


    private static final String TAG = "FraudAlertSDKLogin";

    private static LoginAPI _sharedInstance;
    private static final String SESSION_ID = "sessionId";
    private static final String REQUEST_PATH = "/n";
    private static final String REQUEST_CHECK_PATH = "/rs";
    /**
     * Endpoint copied from SettingManager near the start of every send method; all four URL
     * builders prefix it, so it must be set in the same call before one of them runs.
     */
    private String mEndPoint;

    /** constructor */
    private LoginAPI() {
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static LoginAPI getInstance() {
        if (_sharedInstance == null) {
            _sharedInstance = new LoginAPI();
        }
        return _sharedInstance;
    }

    /**
     * Always hashes userId and sends no screenId.
     */
    public void sendData(String apiPath, String userId, boolean registeredUser, String label, final SDKListener listener) {
        // Passes true for hashUserId and null for screenId.
        sendData(apiPath, userId, true, registeredUser, label, null, listener);
    }

    public void sendNewAccountData(String userId, String label, final SDKListener listener) {
        // Hashes userId and leaves screenId out of the URL.
        sendNewAccountData(userId, true, label, null, listener);
    }

    /**
     * Send data to server
     * @param apiPath API path 例）"login","regist"
     * @param userId User Id
     * @param hashUserId if true , userId is hashed
     * @param registeredUser registered user flag
     * @param listener SDKListener listener
     */
    public void sendData(String apiPath, String userId, boolean hashUserId, boolean registeredUser, String label, String screenId, final SDKListener listener) {
        // The checks run in a fixed order and the first one that fails ends the call, so at most
        // one error reaches the listener.
        if (SettingManager.sharedInstance() == null) {
            // not initialized
            listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_SDK_NOT_INITIALIZED, "SDK has not been initialized. Call initializer before call any other methods."));
            return;
        }
        String endpoint = SettingManager.sharedInstance().getApiEndPoint();
        // An absent or empty endpoint ends the call without calling the listener.
        if (endpoint == null || endpoint.equals("")) {
            return;
        }
        // Must be stored before createUrl, which reads mEndPoint rather than the local value.
        mEndPoint = endpoint;

        String siteId = getSiteId(listener);
        // getSiteId has already reported the failure, so this only returns.
        if (siteId == null || siteId.equals("")) {
            return;
        }
        String sessionId = FraudAlertSDK.getSessionId();
        if (sessionId == null || sessionId.equals("")) {
            listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_INVALID_SESSION, "sessionId is null or empty"));
            return;
        }

        // On the hashed path getUserHash reports a null or empty id itself; only the unhashed path
        // needs its own check here.
        if (hashUserId) {
            // get userHash
            userId = getUserHash(userId, listener);
            if (userId == null || userId.equals("")) {
                return;
            }
        } else {
            if (userId == null || userId.equals("")) {
                listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_LOGINAPI, "userId is empty."));
                return;
            }
        }
        // The id in the request is the hash or the raw id, depending on hashUserId.
        String requestUrl = createUrl(apiPath, siteId, sessionId, userId, registeredUser, label, screenId);
        request(requestUrl, listener);
    }

    /**
     * Send new account data to server
     * @param userId User Id
     * @param hashUserId if true , userId is hashed
     * @param listener SDKListener listener
     */
    public void sendNewAccountData(String userId, boolean hashUserId, String label, String screenId, final SDKListener listener) {
        if (SettingManager.sharedInstance() == null) {
            // not initialized
            listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_SDK_NOT_INITIALIZED, "SDK has not been initialized. Call initializer before call any other methods."));
            return;
        }
        String endpoint = SettingManager.sharedInstance().getApiEndPoint();
        if (endpoint == null || endpoint.equals("")) {
            return;
        }
        mEndPoint = endpoint;

        String siteId = getSiteId(listener);
        if (siteId == null || siteId.equals("")) {
            return;
        }
        String sessionId = FraudAlertSDK.getSessionId();
        if (sessionId == null || sessionId.equals("")) {
            listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_INVALID_SESSION, "sessionId is null or empty"));
            return;
        }

        if (hashUserId) {
            // get userHash
            userId = getUserHash(userId, listener);
            if (userId == null || userId.equals("")) {
                return;
            }
        } else {
            if (userId == null || userId.equals("")) {
                listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_LOGINAPI, "userId is empty."));
                return;
            }
        }

        // Same checks as sendData, but the URL has no apiPath and no registeredUser flag.
        String requestUrl = createNewAccountUrl(siteId, sessionId, userId, label, screenId);
        request(requestUrl, listener);
    }

    /**
     * Create request url
     * @param apiPath API path
     * @param siteId site id
     * @param sessionId session Id
     * @param userId hashed user id
     * @param registeredUser
     * @return request url
     */
    private String createUrl(String apiPath, String siteId, String sessionId, String userId, boolean registeredUser, String label, String screenId) {
        // Query values are URL-encoded as UTF-8. For example, endpoint E, apiPath "login", siteId
        // "s1", sessionId "x" and hash "h" give
        // E/n/login?siteId=s1&sessionId=x&userHash=h&registeredUser=true.
        StringBuilder builder = new StringBuilder();
        builder.append(mEndPoint).append(REQUEST_PATH);
        builder.append(String.format("/%s", apiPath));
        builder.append(String.format("?siteId=%s", encodeValue(siteId)));
        builder.append(String.format("&sessionId=%s", encodeValue(sessionId)));
        builder.append(String.format("&userHash=%s", encodeValue(userId)));
        // The boolean is written as "true" or "false" and is not encoded.
        builder.append(String.format("&registeredUser=%s", registeredUser));
        // label and screenId are added only when they are non-null and non-empty; otherwise the
        // parameter is left out entirely.
        if (label != null && !"".equals(label)) {
            builder.append(String.format("&label=%s", encodeValue(label)));
        }
        if (screenId != null && !"".equals(screenId)) {
            builder.append(String.format("&screenId=%s", encodeValue(screenId)));
        }
        LogUtil.d(TAG, "request url : " + builder);

        return builder.toString();
    }

    /**
     * Create request url
     * @param siteId site id
     * @param sessionId session Id
     * @param userId hashed user id
     * @return request url
     */
    private String createNewAccountUrl(String siteId, String sessionId, String userId, String label, String screenId) {
        StringBuilder builder = new StringBuilder();
        // Gives E/new/n with no apiPath, so siteId "s1", sessionId "x" and hash "h" produce
        // E/new/n?siteId=s1&sessionId=x&userHash=h.
        builder.append(mEndPoint).append("/new").append(REQUEST_PATH);
        builder.append(String.format("?siteId=%s", encodeValue(siteId)));
        builder.append(String.format("&sessionId=%s", encodeValue(sessionId)));
        builder.append(String.format("&userHash=%s", encodeValue(userId)));
        if (label != null && !"".equals(label)) {
            builder.append(String.format("&label=%s", encodeValue(label)));
        }
        if (screenId != null && !"".equals(screenId)) {
            builder.append(String.format("&screenId=%s", encodeValue(screenId)));
        }
        LogUtil.d(TAG, "request url : " + builder);

        return builder.toString();
    }

    /**
     * URL-encodes a query value as UTF-8.
     */
    private static String encodeValue(String value) {
        try {
            // Callers pass only values already checked to be non-empty, and URLEncoder turns
            // spaces into '+'. Every Java platform must support UTF-8, so the catch below should
            // not run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private String createCheckUrl(String apiPath) {
        StringBuilder builder = new StringBuilder();
        // Gives E/rs/<apiPath> with no query string, because the check data travels in the POST
        // body.
        builder.append(mEndPoint).append(REQUEST_CHECK_PATH);
        builder.append(String.format("/%s", apiPath));
        LogUtil.d(TAG, "request url : " + builder);

        return builder.toString();
    }

    private String createTransferUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(mEndPoint);
        // Gives a fixed path, E/rs/checkTransfer, the same URL that
        // createCheckUrl("checkTransfer") would build.
        builder.append(String.format("/rs/checkTransfer"));
        LogUtil.d(TAG, "request url : " + builder);

        return builder.toString();
    }

    /**
     * Returns the configured site id, or null or empty after reporting an error; callers treat
     * both as failure and only return.
     */
    private String getSiteId(final SDKErrorListener listener) {
        String siteId = null;
        try {
            siteId = SettingManager.sharedInstance().getSiteId();
            if (siteId == null || siteId.equals("")) {
                listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_LOGINAPI, "siteId is empty."));
            }
        } catch (Exception e) {
            // Any exception from SettingManager, including a missing instance, is logged and
            // reported, and null is returned.
            LogUtil.e(TAG, "getSiteId() error : " + e.toString());
            listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_LOGINAPI, "Failed to get siteId."));
            return null;
        }
        return siteId;
    }

    /**
     * get hashed userId
     * @param userId user Id
     * @return hashUserId userid hashed
     */
    private String getUserHash(String userId, final SDKErrorListener listener) {
        LogUtil.d(TAG, "userId : " + userId);
        // Catches a null or empty id before hashing, which also keeps getBytes and the hash
        // helpers from seeing null.
        if (userId == null || userId.equals("")) {
            listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_LOGINAPI, "userId is empty."));
            return null;
        }
        String userHash = "";
        try {
            // The method name is compared ignoring case, and every other value, including an
            // unknown name, selects Fnv. A null method throws inside the try, and its message is
            // reported.
            String encryptionMethod = SettingManager.sharedInstance().getEncryptionMethod();
            if (encryptionMethod.equalsIgnoreCase("sha-256")) {
                SHA sha = new SHA();
                userHash = sha.getHashValue(userId);
                LogUtil.d(TAG, "userHash : " + userHash);
            } else {
                Fnv fnv = new Fnv();
                // getBytes() encodes with the platform's default charset before hashing.
                userHash = fnv.fnv1a_32(userId.getBytes()).toString();
                LogUtil.d(TAG, "userHash : " + userHash);
            }
        } catch (Exception e) {
            // Any hashing exception is reported with its own message, and null is returned so the
            // caller stops.
            listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_LOGINAPI, e.getMessage()));
            return null;
        }
        return userHash;
    }

    /**
     * request
     * @param requestUrl API URL
     * @param listener SDKListener listener
     */
    private void request(final String requestUrl, final SDKListener listener) {
        // Starts a new thread for each request, so the caller returns at once and the listener is
        // called from the network path, not from the caller's thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Network.requestGET(requestUrl, new SDKListener() {
                    @Override
                    public void onError(FraudAlertSDKError e) {
                        LogUtil.e(TAG, "request() error : " + e);
                        // Network errors are rewrapped as LOGINAPI errors, and only the original
                        // message is kept.
                        listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_LOGINAPI, e.getMessage()));
                    }

                    @Override
                    public void onSuccess() {
                        LogUtil.d(TAG, "request() success");
                        listener.onSuccess();
                    }
                });
            }
        });
        thread.start();
    }

    private void postRequest(final String requestUrl, final JSONObject data, final SDKCheckListener listener) {
        // Same threading as request, but it POSTs the JSON body and passes the HTTP status code on
        // to the listener.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Network.requestPost(requestUrl, data, new SDKCheckListener() {
                    @Override
                    public void onError(FraudAlertSDKError e) {
                        LogUtil.e(TAG, "request() error : " + e);
                        // Rewraps the error as a LOGINAPI error with only its message, as request
                        // does.
                        listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_LOGINAPI, e.getMessage()));
                    }

                    @Override
                    public void onSuccess(int statusCode) {
                        LogUtil.d(TAG, "request() success");
                        listener.onSuccess(statusCode);
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Runs the same checks in the same order as sendData, then POSTs the values as JSON instead of
     * putting them in a URL query.
     */
    public void sendCheckData(String apiPath, String userId, boolean hashUserId, boolean registeredUser, String label, String screenId, final SDKCheckListener listener) {
        if (SettingManager.sharedInstance() == null) {
            // not initialized
            listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_SDK_NOT_INITIALIZED, "SDK has not been initialized. Call initializer before call any other methods."));
            return;
        }
        String endPoint = SettingManager.sharedInstance().getApiEndPoint();
        if (endPoint == null || endPoint.equals("")) {
            return;
        }
        mEndPoint = endPoint;

        String siteId = getSiteId(listener);
        if (siteId == null || siteId.equals("")) {
            return;
        }

        String sessionId = FraudAlertSDK.getSessionId();
        if (sessionId == null || sessionId.equals("")) {
            // The error message differs from the one in sendData, but it uses the same
            // INVALID_SESSION type.
            listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_INVALID_SESSION, "sessionId is empty."));
            return;
        }

        if (hashUserId) {
            // get userHash
            userId = getUserHash(userId, listener);
            if (userId == null || userId.equals("")) {
                return;
            }
        } else {
            if (userId == null || userId.equals("")) {
                listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_LOGINAPI, "userId is empty."));
                return;
            }
        }

        // The JSON body carries the same fields that createUrl puts in the query string.
        JSONObject json = JsonUtil.getJSONObject(siteId, sessionId, userId, registeredUser, label, screenId);
        String requestUrl = createCheckUrl(apiPath);
        postRequest(requestUrl, json, listener);
    }

    /**
     * Checks the transfer fields in a fixed order: destination bank fields, then the destination
     * account hash, source bank fields, the source account hash, the amount, the balance and last
     * the user id. The first failure is reported and ends the call.
     */
    public void sendCheckTransferData(String userId, boolean hashUserId, boolean registeredUser, long accountBalance,
                                      long amountRemittance, String financialInstitutionCode, String storeNumber, String accountType,
                                      String transferAccountNo, String sourceFinancialInstitutionCode, String sourceStoreNumber,
                                      String sourceAccountType, String transferSourceAccountNo, String label, String screenId,
                                      final SDKCheckListener listener) {
        if (SettingManager.sharedInstance() == null) {
            // not initialized
            listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_SDK_NOT_INITIALIZED, "SDK has not been initialized. Call initializer before call any other methods."));
            return;
        }

        String endPoint = SettingManager.sharedInstance().getApiEndPoint();
        if (endPoint == null || endPoint.equals("")) {
            return;
        }
        mEndPoint = endPoint;

        String siteId = getSiteId(listener);
        if (siteId == null || siteId.equals("")) {
            return;
        }

        String sessionId = FraudAlertSDK.getSessionId();
        if (sessionId == null || sessionId.equals("")) {
            listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_INVALID_SESSION, "sessionId is empty."));
            return;
        }

        // Bank code, store number and account type are only checked for null or empty and are sent
        // unhashed.
        if (financialInstitutionCode == null || financialInstitutionCode.equals("")){
            listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_LOGINAPI, "financialInstitutionCode is empty."));
            return;
        }
        if (storeNumber == null || storeNumber.equals("")){
            listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_LOGINAPI, "storeNumber is empty."));
            return;
        }
        if (accountType == null || accountType.equals("")){
            listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_LOGINAPI, "accountType is empty."));
            return;
        }
        // The account number is replaced by its hash, made with the same method as user ids.
        // getHashedString reports a null or empty input using this field name.
        transferAccountNo = getHashedString(transferAccountNo,"transferAccountNo",listener);
        if (transferAccountNo == null || transferAccountNo.equals("")){
            return;
        }


        if (sourceFinancialInstitutionCode == null || sourceFinancialInstitutionCode.equals("")){
            listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_LOGINAPI, "sourceFinancialInstitutionCode is empty."));
            return;
        }
        if (sourceStoreNumber == null || sourceStoreNumber.equals("")){
            listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_LOGINAPI, "sourceStoreNumber is empty."));
            return;
        }
        if (sourceAccountType == null || sourceAccountType.equals("")){
            listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_LOGINAPI, "sourceAccountType is empty."));
            return;
        }
        // Source account fields get the same treatment as the destination fields above.
        transferSourceAccountNo = getHashedString(transferSourceAccountNo,"transferSourceAccountNo",listener);
        if (transferSourceAccountNo == null || transferSourceAccountNo.equals("")){
            return;
        }

        // The amount must be strictly positive, so 0 is rejected and 1 is accepted.
        if (amountRemittance <=0){
            listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_LOGINAPI, "amountRemittance is less than or equal to 0"));
            return;
        }

        // A balance of 0 is accepted; only a negative balance is rejected.
        if (accountBalance <0){
            listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_LOGINAPI, "accountBalance is negative"));
            return;
        }

        // The user id is checked last, so the account numbers are already hashed if this step
        // fails.
        if (hashUserId) {
            // get userHash
            userId = getUserHash(userId, listener);
            if (userId == null || userId.equals("")) {
                return;
            }
        } else {
            if (userId == null || userId.equals("")) {
                listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_LOGINAPI, "userId is empty."));
                return;
            }
        }

        // Both account numbers reach the JSON only as hashes, while the bank codes, store numbers
        // and account types go in as given.
        JSONObject json = JsonUtil.getJSONObject(siteId, sessionId, userId, registeredUser, accountBalance, amountRemittance, financialInstitutionCode, storeNumber, accountType, transferAccountNo,sourceFinancialInstitutionCode,sourceStoreNumber,sourceAccountType,transferSourceAccountNo,label, screenId);
        String requestUrl = createTransferUrl();
        postRequest(requestUrl, json, listener);
    }

    /**
     * Works like getUserHash, but name labels the log and error text, so a null transferAccountNo
     * gives the error "transferAccountNo is empty."
     */
    private String getHashedString(String string, String name, final SDKErrorListener listener){
        LogUtil.d(TAG, name + " data : " + string);
        if (string == null || string.equals("")) {
            listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_LOGINAPI, name + " is empty."));
            return null;
        }
        String hashedData = "";
        try {
            // As in getUserHash, "sha-256" in any case selects SHA and any other value selects
            // Fnv. A null method name throws, and that error is reported.
            String encryptionMethod = SettingManager.sharedInstance().getEncryptionMethod();
            if (encryptionMethod.equalsIgnoreCase("sha-256")) {
                SHA sha = new SHA();
                hashedData = sha.getHashValue(string);
                LogUtil.d(TAG, name + " hashedData(SHA) : " + hashedData);
            } else {
                Fnv fnv = new Fnv();
                // getBytes() uses the platform's default charset here, as in getUserHash.
                hashedData = fnv.fnv1a_32(string.getBytes()).toString();
                LogUtil.d(TAG, name + " hashedData(Fnv) : " + hashedData);
            }
        } catch (Exception e) {
            listener.onError(new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_LOGINAPI, e.getMessage()));
            return null;
        }
        return hashedData;

    }

}
