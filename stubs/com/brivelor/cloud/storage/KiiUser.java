// Stand-in for the cloud SDK's user of the cloud server: pseudo-user registration, logins, the
// logged-in user's profile and its changes, user lookups and push installation, all through the
// stand-in server (/cloud).
package com.brivelor.cloud.storage;

import android.net.Uri;
import android.text.TextUtils;

import app.callback.RegisterListener;
import app.callback.UserCallback;
import app.task.CloudTask;

import com.brivelor.cloud.storage.exception.app.AppException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KiiUser {

    /** Fields the server keeps for itself, which custom fields may not use. */
    private static final Set<String> RESERVED = new HashSet<String>(Arrays.asList(
            "userID", "loginName", "displayName", "emailAddress", "emailAddressVerified",
            "phoneNumber", "phoneNumberVerified", "country", "locale", "password", "_disabled",
            "_hasPassword", "_created", "_modified"));

    private final String userId;
    private JSONObject fields = new JSONObject();
    private String accessToken;
    private String refreshToken;
    private long accessTokenExpiresAt;
    private String ownerId;

    private KiiUser(String userId) {
        this.userId = userId;
    }

    private static KiiUser fromServer(JSONObject json) {
        KiiUser user = new KiiUser(json.optString("userID", null));
        user.fields = json;
        return user;
    }

    /**
     * The user as AuthTokenInfo wrote it.
     */
    static KiiUser fromTokenInfo(JSONObject info) throws JSONException {
        KiiUser user = new KiiUser(info.optString("user_id", null));
        user.fields.put("loginName", info.opt("username"));
        user.fields.put("emailAddress", info.opt("mail"));
        user.fields.put("emailAddressVerified", info.optBoolean("emailAddressVerified"));
        user.fields.put("pendingEmailAddress", info.opt("pendingEmailAddress"));
        user.fields.put("phoneNumber", info.opt("phone"));
        user.fields.put("phoneNumberVerified", info.optBoolean("phoneNumberVerified"));
        user.fields.put("pendingPhoneNumber", info.opt("pendingPhoneNumber"));
        user.fields.put("country", info.opt("country"));
        user.fields.put("displayName", info.opt("display_name"));
        user.accessToken = info.optString("access_token", null);
        user.refreshToken = info.optString("refresh_token", null);
        user.accessTokenExpiresAt = info.optLong("expires_at");
        return user;
    }

    private void takeToken(JSONObject token) {
        accessToken = token.optString("access_token", null);
        refreshToken = token.optString("refresh_token", refreshToken);
        long expiresIn = token.optLong("expires_in", 0L);
        accessTokenExpiresAt = expiresIn <= 0 ? Long.MAX_VALUE : System.currentTimeMillis() + expiresIn * 1000L;
    }

    private static JSONObject json(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    private static KiiUser requireCurrentUser() {
        KiiUser user = getCurrentUser();
        if (user == null) {
            throw new IllegalStateException("No login user, please login first!");
        }
        return user;
    }

    public static KiiUser getCurrentUser() {
        return KiiCloudContext.getCurrentUser();
    }

    /**
     * uri has the form kiicloud://users/{userID}.
     */
    public static KiiUser createByUri(Uri uri) {
        if (uri == null || !"kiicloud".equals(uri.getScheme()) || !"users".equals(uri.getAuthority())
                || uri.getPathSegments().size() != 1) {
            throw new IllegalArgumentException("Do not support this uri:" + uri);
        }
        return new KiiUser(uri.getPathSegments().get(0));
    }

    public static boolean isValidDisplayName(String displayName) {
        return displayName != null && displayName.length() >= 1 && displayName.length() <= 50;
    }

    public static boolean isCustomField(String key) {
        return !TextUtils.isEmpty(key) && !RESERVED.contains(key);
    }

    /**
     * Registers a user without a name or password; the server hands back its access token, which
     * is the only way to log in as it again (loginWithToken).
     */
    public static int registerAsPseudoUser(final UserFields userFields, final RegisterListener listener) {
        return CloudHttp.async(new CloudHttp.Work<KiiUser>() {
            @Override
            public KiiUser run() throws Exception {
                JSONObject body = userFields == null ? new JSONObject() : new JSONObject(userFields.toFilteredJson());
                JSONObject reply = CloudHttp.call("POST", CloudHttp.appUrl("users"), body);
                KiiUser user = fromServer(reply);
                user.takeToken(reply);
                KiiCloudContext.setCurrentUser(user);
                return user;
            }
        }, new CloudHttp.Done<KiiUser>() {
            @Override
            public void done(int taskId, KiiUser user, Exception e) {
                listener.onRegisterCompleted(user, e);
            }
        });
    }

    /**
     * Logs in with an access token handed out before; blocks.
     */
    public static KiiUser loginWithToken(String accessToken) throws IOException, AppException {
        if (TextUtils.isEmpty(accessToken)) {
            throw new IllegalArgumentException("accessToken is null or empty");
        }
        KiiUser user = new KiiUser(null);
        user.accessToken = accessToken;
        user.accessTokenExpiresAt = Long.MAX_VALUE;
        KiiUser previous = getCurrentUser();
        KiiCloudContext.setCurrentUser(user);
        try {
            JSONObject me = CloudHttp.call("GET", CloudHttp.appUrl("users", "me"), null);
            KiiUser loggedIn = fromServer(me);
            loggedIn.accessToken = accessToken;
            loggedIn.accessTokenExpiresAt = Long.MAX_VALUE;
            KiiCloudContext.setCurrentUser(loggedIn);
            return loggedIn;
        } catch (IOException | AppException | RuntimeException e) {
            KiiCloudContext.setCurrentUser(previous);
            throw e;
        }
    }

    /**
     * loginWithToken off the main thread; the callback's onLoginCompleted runs on the main thread.
     */
    public static int loginWithToken(UserCallback callback, String accessToken) {
        return CloudHttp.start(new CloudTask(CloudTask.TaskType.LOGIN_WITH_TOKEN, null, callback, accessToken));
    }

    private static KiiUser logInWith(JSONObject credentials) throws IOException, AppException {
        KiiCloudContext.clearCurrentUser();
        JSONObject token = CloudHttp.call("POST", CloudHttp.appUrl("oauth2", "token"), credentials);
        KiiUser user = loginWithToken(token.optString("access_token"));
        user.takeToken(token);
        return user;
    }

    public static KiiUser logIn(String username, String password) throws IOException, AppException {
        return logInWith(json("username", username, "password", password));
    }

    public static KiiUser logInWithLocalPhone(String phoneNumber, String password, String country)
            throws IOException, AppException {
        return logInWith(json("username", "PHONE:" + country + "-" + phoneNumber, "password", password));
    }

    public static void requestResendEmailVerification() throws IOException, AppException {
        requireCurrentUser();
        CloudHttp.call("POST", CloudHttp.appUrl("users", "me", "email-verification", "resend"), null);
    }

    public static void requestResendPhoneVerificationCode() throws IOException, AppException {
        requireCurrentUser();
        CloudHttp.call("POST", CloudHttp.appUrl("users", "me", "phone-verification", "resend"), null);
    }

    public static void resetPassword(String emailAddress) throws IOException, AppException {
        CloudHttp.call("POST", CloudHttp.appUrl("users", "password", "reset"), json("emailAddress", emailAddress));
    }

    public static void changeEmail(String emailAddress) throws IOException, AppException {
        requireCurrentUser().fields = CloudHttp.call("PUT", CloudHttp.appUrl("users", "me", "email"),
                json("emailAddress", emailAddress));
    }

    public static void changePhone(String phoneNumber) throws IOException, AppException {
        requireCurrentUser().fields = CloudHttp.call("PUT", CloudHttp.appUrl("users", "me", "phone"),
                json("phoneNumber", phoneNumber));
    }

    private static KiiUser find(String kind, String value) throws IOException, AppException {
        return fromServer(CloudHttp.call("GET", CloudHttp.appUrl("users", kind + ":" + value), null));
    }

    public static KiiUser findUserByEmail(String emailAddress) throws IOException, AppException {
        return find("EMAIL", emailAddress);
    }

    public static KiiUser findUserByUsername(String username) throws IOException, AppException {
        return find("LOGIN_NAME", username);
    }

    public static KiiUser findUserByPhone(String phoneNumber) throws IOException, AppException {
        return find("PHONE", phoneNumber);
    }

    /**
     * Registers this device's push token for the logged-in user.
     */
    public static PushInstallation pushInstallation(boolean development) {
        return new PushInstallation(development);
    }

    public String getUserID() {
        return userId != null ? userId : fields.optString("userID", null);
    }

    public String getUsername() {
        return fields.optString("loginName", null);
    }

    public String getEmail() {
        return fields.optString("emailAddress", null);
    }

    public boolean isEmailVerified() {
        return fields.optBoolean("emailAddressVerified", false);
    }

    public String getPendingEmail() {
        return fields.optString("pendingEmailAddress", null);
    }

    public String getPhone() {
        return fields.optString("phoneNumber", null);
    }

    public boolean isPhoneVerified() {
        return fields.optBoolean("phoneNumberVerified", false);
    }

    public String getPendingPhone() {
        return fields.optString("pendingPhoneNumber", null);
    }

    public String getCountry() {
        return fields.optString("country", null);
    }

    public String getDisplayName() {
        return fields.optString("displayName", null);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getAccessTokenExpiresAt() {
        return accessTokenExpiresAt;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Trades the refresh token for a new access token.
     */
    public void refreshAccessToken() throws IOException, AppException {
        takeToken(CloudHttp.call("POST", CloudHttp.appUrl("oauth2", "token"),
                json("grant_type", "refresh_token", "refresh_token", refreshToken)));
    }

    private List<CloudGroup> groups(String role) throws IOException, AppException {
        JSONObject reply = CloudHttp.call("GET", CloudHttp.appUrl("users", getUserID(), "groups", role), null);
        List<CloudGroup> groups = new ArrayList<CloudGroup>();
        JSONArray list = reply.optJSONArray("groups");
        for (int i = 0; list != null && i < list.length(); i++) {
            CloudGroup group = CloudGroup.fromId(list.optJSONObject(i).optString("groupID"));
            group.setName(list.optJSONObject(i).optString("name", null));
            groups.add(group);
        }
        return groups;
    }

    public List<CloudGroup> memberOfGroups() throws IOException, AppException {
        return groups("member");
    }

    public List<CloudGroup> ownerOfGroups() throws IOException, AppException {
        return groups("owner");
    }

    public void refresh() throws IOException, AppException {
        fields = CloudHttp.call("GET", CloudHttp.appUrl("users", getUserID()), null);
    }

    /**
     * Registers this user with a password and logs it in.
     */
    public void register(String password) throws IOException, AppException {
        JSONObject body;
        try {
            body = new JSONObject(fields.toString()).put("password", password);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        JSONObject reply = CloudHttp.call("POST", CloudHttp.appUrl("users"), body);
        fields = reply;
        takeToken(reply);
        KiiCloudContext.setCurrentUser(this);
    }

    /**
     * Sends this user's fields to the server and takes back its copy.
     */
    public void update() throws IOException, AppException {
        fields = CloudHttp.call("POST", CloudHttp.appUrl("users", getUserID()), fields);
    }

    public void verifyPhone(String code) throws IOException, AppException {
        fields = CloudHttp.call("POST", CloudHttp.appUrl("users", "me", "phone-verification"),
                json("verificationCode", code));
    }

    public void changePassword(String newPassword, String oldPassword) throws IOException, AppException {
        CloudHttp.call("PUT", CloudHttp.appUrl("users", "me", "password"),
                json("newPassword", newPassword, "oldPassword", oldPassword));
    }

    public void delete() throws IOException, AppException {
        CloudHttp.call("DELETE", CloudHttp.appUrl("users", getUserID()), null);
        if (this.equals(getCurrentUser())) {
            KiiCloudContext.clearCurrentUser();
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof KiiUser && getUserID() != null && getUserID().equals(((KiiUser) o).getUserID());
    }

    @Override
    public int hashCode() {
        return getUserID() == null ? 0 : getUserID().hashCode();
    }
}
