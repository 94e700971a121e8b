/*
 * Stand-in for the authentication / OIDC / approval API that app.api.AppApiManager talks to (the
 * real one can't be had). Mounted by StandInServer under the paths of AppApiManager's own base URLs;
 * every path, query-parameter and header name it answers is the app's own constant, read at run
 * time. Users are the bank users of BankPages (branch, account, cash-card PIN = passcode column);
 * the registered client is seeded from data/auth/client.tsv. State is kept in memory:
 *   application id          issued fresh; its device is linked to a user by the redirect call
 *   authentication          hands out a fresh nonce/state/PKCE challenge for AUTHORIZATION or REFRESH
 *   authorization (302)     opens an OIDC session (ssn_id) for the client's redirect URI
 *   PIN, PIN-tel, ATM, call  check branch/account/PIN, then issue a code, an access token and an
 *                           RS256 id_token (kid, nonce, at_hash) in the 302 Location fragment
 *   jwk                     the public key of the id_tokens
 *   introspection           201 for a live token; 401 S0002 when expired (refresh), S0001 unknown
 *   retoken (302)           a fresh token pair for the id_token and nonce of a REFRESH
 *   approvals               the BankPages approvals of the linked user: list, detail, approve/deny
 *   account inherit         on (with expiry), status, revocation; a device whose user another
 *                           device links to afterwards reads INHERITED_OLD in the id check
 * A wrong PIN is refused with 400 and the message id in error.messageId.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.AppApiManager;

public class AuthApi implements HttpHandler {

    /** Message id of a refused PIN (a session error to the app: it reports a failed attempt). */
    static final String WRONG_PIN = "880101S7001";
    /** Lifetime of an access token in milliseconds; tests may shorten it. */
    public static long tokenLifetime = 30 * 60 * 1000L;
    /** Lifetime of an id_token in seconds (the app checks it when it verifies the token). */
    static final long ID_TOKEN_SECONDS = 10 * 60L;
    /** Lifetime of an account take-over in seconds. */
    static final long INHERIT_SECONDS = 24 * 60 * 60L;

    /** A device: its application id, the user it is linked to and its tokens. */
    static class Device {
        String applicationId, accessToken, idToken, code, ssnId, accept;
        long expiresAt;
        BankPages.User user;
        BankPages.User pendingUser;
        boolean activated, replaced;
        long inheritUntil;
        String callStatus, callTransaction;
    }

    /** An OIDC session opened by authorization, REFRESH or a PIN issue. */
    static class Ssn {
        String ssnId, nonce, state, transactionId, authCode;
        Device device;
        BankPages.User user;
    }

    private final BankPages bank;
    private final SecureRandom random = new SecureRandom();
    private final KeyPair keys;
    private final String kid = UUID.randomUUID().toString();
    private final String clientId, redirectUri, scope, callNumber;
    final Map<String, Device> devices = new ConcurrentHashMap<>();
    final Map<String, Ssn> sessions = new ConcurrentHashMap<>();
    /** What the bank's ATM shows after a PIN issue, by account number: the QR code to scan. */
    static final Map<String, String> atmScreens = new ConcurrentHashMap<>();

    /** The QR code the ATM shows to the holder of this account after the app's PIN issue, or null. */
    public static String atmQrCode(String account) {
        return atmScreens.get(account);
    }

    /** Nonces handed out by the authentication call, by nonce, with the device they belong to. */
    private final Map<String, Device> nonces = new ConcurrentHashMap<>();

    public AuthApi(BankPages bank) {
        this.bank = bank;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
            String[] client = BankPages.readTsv(BankPages.dataDir().resolve("auth/client.tsv")).get(0);
            clientId = client[0];
            redirectUri = client[1];
            scope = client[2];
            callNumber = client[3];
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The context paths to mount: those of the app's API and OIDC base URLs. */
    public static String[] paths() {
        return new String[]{URI.create(AppApiManager.getApiBaseUrl()).getPath(), URI.create(AppApiManager.getOidcBaseUrl()).getPath()};
    }

    private static boolean is(String path, String base, String constant) {
        return path.equals(URI.create(base + constant).getPath());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            route(ex);
        } catch (Exception e) {
            // A malformed request (or a failure while answering it) gets a bare 400.
            ex.sendResponseHeaders(400, -1);
            ex.close();
        }
    }

    private void route(HttpExchange ex) throws Exception {
        String p = ex.getRequestURI().getPath();
        String api = AppApiManager.getApiBaseUrl();
        String oidc = AppApiManager.getOidcBaseUrl();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        JSONObject body = "POST".equals(ex.getRequestMethod()) ? body(ex) : new JSONObject();
        Device device = devices.get(String.valueOf(ex.getRequestHeaders().getFirst("Application-Id")));
        if (is(p, api, AppApiManager.authenticationAuthenticationV1ApplicationId)) {
            Device d = new Device();
            d.applicationId = UUID.randomUUID().toString();
            devices.put(d.applicationId, d);
            send(ex, 200, new JSONObject().put("applicationid", d.applicationId));
        } else if (is(p, api, AppApiManager.authenticationAuthenticationV1)) {
            authentication(ex, device, query.get(AppApiManager.requestTypeParam));
        } else if (is(p, oidc, AppApiManager.authnAuthorization)) {
            authorization(ex, query);
        } else if (is(p, oidc, AppApiManager.authnJwk)) {
            RSAPublicKey key = (RSAPublicKey) keys.getPublic();
            send(ex, 200, new JSONObject().put("keys", new JSONArray().put(new JSONObject().put("kty", "RSA")
                    .put("alg", "RS256").put("use", "sig").put("kid", kid)
                    .put("n", b64(unsigned(key.getModulus()))).put("e", b64(unsigned(key.getPublicExponent()))))));
        } else if (is(p, oidc, AppApiManager.atmAuthnPin)) {
            Ssn ssn = pinChecked(ex, body);
            if (ssn != null) {
                redirectWithTokens(ex, ssn, ssn.user);
            }
        } else if (is(p, oidc, AppApiManager.authnPinAuthcdIssue)) {
            Ssn ssn = pinChecked(ex, body);
            if (ssn != null) {
                ssn.transactionId = fresh();
                // The ATM then shows a QR code: this auth code (64 characters) and 64 more.
                ssn.authCode = String.format("%064x", new BigInteger(256, random));
                atmScreens.put(ssn.user.account, ssn.authCode + String.format("%064x", new BigInteger(256, random)));
                send(ex, 200, new JSONObject().put("transaction_id", ssn.transactionId));
            }
        } else if (is(p, oidc, AppApiManager.atmAuthnPinTel)) {
            Ssn ssn = pinChecked(ex, body);
            if (ssn != null) {
                ssn.transactionId = fresh();
                send(ex, 200, new JSONObject().put("transaction_id", ssn.transactionId)
                        .put("home_tel_no", "").put("mbl_no", ssn.user.mobile));
            }
        } else if (is(p, oidc, AppApiManager.authnAtmAuth)) {
            Ssn ssn = sessions.get(body.optString("ssn_id"));
            if (ssn == null || ssn.authCode == null || !ssn.authCode.equals(body.optString("auth_cd"))
                    || !ssn.transactionId.equals(body.optString("transaction_id"))) {
                redirect(ex, redirectUri + "#error=" + "AZ_A_AO_014001");
            } else {
                ssn.authCode = null;
                redirectWithTokens(ex, ssn, ssn.user);
            }
        } else if (is(p, oidc, AppApiManager.authnRetoken)) {
            retoken(ex, body);
        } else if (is(p, api, AppApiManager.authenticationAuthenticationV1ApplicationIdCheck)) {
            // the application id comes in the body
            applicationIdCheck(ex, body);
        } else if (device == null) {
            error(ex, 401, "S0001", null);
        } else if (is(p, api, AppApiManager.authenticationAuthenticationV1Redirect)) {
            redirectCall(ex, device, body);
        } else if (is(p, api, AppApiManager.authenticationAuthenticationV1CallAuthentication)) {
            BankPages.User user = user(body.optString("branch_code"), body.optString("account_number"));
            if (user == null) {
                error(ex, 400, "S0111", null);
                return;
            }
            device.pendingUser = user;
            device.callStatus = "ACCEPTING";
            send(ex, 200, new JSONObject().put("auth_tel_number", callNumber)
                    .put("customer_tel_number", user.mobile).put("has_mobile_number", true));
        } else if (is(p, api, AppApiManager.authenticationAuthenticationV1CallAuthenticationStatus)) {
            // The call arrives once the app polls after dialling: a pending call is then taken.
            String status = device.callStatus == null ? "FAILED" : device.callStatus;
            if ("ACCEPTING".equals(status)) {
                device.callStatus = "COMPLETED";
            }
            send(ex, 200, new JSONObject().put("status", status));
        } else if (is(p, api, AppApiManager.authenticationAuthenticationV1CallAuthenticationComplete)) {
            Ssn ssn = sessions.get(body.optString("ssn_id"));
            if (ssn == null || !"COMPLETED".equals(device.callStatus) || device.pendingUser == null) {
                error(ex, 400, null, "AZ_A_AO_014002");
                return;
            }
            device.callStatus = null;
            redirectWithTokens(ex, ssn, device.pendingUser);
        } else if (is(p, api, AppApiManager.authenticationAuthenticationV1CallAuthenticationCancel)) {
            device.callStatus = "CANCELED";
            send(ex, 201, new JSONObject());
        } else if (is(p, api, AppApiManager.authenticationAuthenticationV1LinkageFraudAlert)) {
            send(ex, 201, new JSONObject());
        } else if (is(p, api, AppApiManager.notificationNotificationV1)) {
            List<BankPages.Approval> waiting = approvals(device);
            JSONObject reply = new JSONObject().put("has_approval_request", !waiting.isEmpty());
            if (!waiting.isEmpty()) {
                reply.put("transaction_id", waiting.get(waiting.size() - 1).number);
            }
            send(ex, 200, reply);
        } else if (!authorized(ex, device)) {
            return;
        } else if (is(p, api, AppApiManager.authenticationAuthenticationV1Introspection)) {
            send(ex, 201, new JSONObject().put("active", true));
        } else if (is(p, api, AppApiManager.authenticationAuthenticationV1Linkage)) {
            device.activated = true;
            send(ex, 201, new JSONObject());
        } else if (is(p, api, AppApiManager.authenticationAuthenticationV1AccountInherit)) {
            device.inheritUntil = System.currentTimeMillis() + INHERIT_SECONDS * 1000;
            send(ex, 200, inherit(device));
        } else if (is(p, api, AppApiManager.authenticationAuthenticationV1AccountInheritStatus)) {
            send(ex, 200, inherit(device));
        } else if (is(p, api, AppApiManager.authenticationAuthenticationV1AccountInheritRevocation)) {
            device.inheritUntil = 0;
            send(ex, 201, new JSONObject());
        } else if (is(p, api, AppApiManager.transactionAuthenticationV1)) {
            JSONArray details = new JSONArray();
            // Asked from a given transaction on (the app's code screen polls its own this way),
            // the list starts with that one and its state.
            BankPages.Approval from = approval(device, query.get("next_transaction_id"));
            if (from != null) {
                details.put(detail(from).put("status", from.approved ? "APPROVED" : "APPLYING"));
            }
            List<BankPages.Approval> waiting = approvals(device);
            for (int i = waiting.size() - 1; i >= 0 && details.length() < 10 && from == null; i--) {
                details.put(detail(waiting.get(i)).put("status", "APPLYING"));
            }
            send(ex, 200, new JSONObject().put("details", details).put("next_transaction_id", ""));
        } else if (is(p, api, AppApiManager.transactionAuthenticationV1Detail)) {
            BankPages.Approval approval = approval(device, query.get(AppApiManager.transactionIdParam));
            if (approval == null) {
                error(ex, 404, "D0135", null);
            } else {
                send(ex, 200, detail(approval));
            }
        } else if (is(p, api, AppApiManager.transactionAuthenticationV1TransactionAuthenticationComplete)) {
            complete(ex, device, body);
        } else if (is(p, api, AppApiManager.authenticationAuthenticationV1DbsUrl)) {
            // Direct banking opens the bank's own pages (their top page) in the browser.
            send(ex, 200, new JSONObject().put("dbs_url", config.AppConfig.serverUrl + BankPages.PATH));
        } else {
            error(ex, 404, null, null);
        }
    }

    private void authentication(HttpExchange ex, Device device, String type) throws Exception {
        if (device == null) {
            error(ex, 401, "S0001", null);
            return;
        }
        if ("REFRESH".equals(type) && (device.user == null || device.idToken == null)) {
            error(ex, 401, "S0001", null);
            return;
        }
        if (!"REFRESH".equals(type) && !"AUTHORIZATION".equals(type)) {
            error(ex, 400, "S0111", null);
            return;
        }
        String nonce = fresh();
        nonces.put(nonce, device);
        device.accept = "application/json";
        JSONObject reply = new JSONObject().put("client_id", clientId).put("redirect_uri", redirectUri)
                .put("scope", scope).put("response_type", "code").put("code_challenge_method", "S256")
                .put("code_challenge", b64(sha256(fresh()))).put("nonce", nonce).put("state", fresh())
                .put("accept", device.accept);
        if ("REFRESH".equals(type)) {
            reply.put("id_token", device.idToken).put("cif_no", cif(device.user));
        }
        send(ex, 200, reply);
    }

    private void authorization(HttpExchange ex, Map<String, String> query) throws Exception {
        Device device = nonces.remove(String.valueOf(query.get("nonce")));
        if (device == null || !clientId.equals(query.get("client_id")) || !redirectUri.equals(query.get("redirect_uri"))) {
            error(ex, 400, null, "AZ_A_AO_001001");
            return;
        }
        Ssn ssn = new Ssn();
        ssn.ssnId = fresh();
        ssn.nonce = query.get("nonce");
        ssn.device = device;
        sessions.put(ssn.ssnId, ssn);
        redirect(ex, redirectUri + "#ssn_id=" + ssn.ssnId + "&state=" + fresh());
    }

    /** The session of the request when its branch, account and PIN match a user; else refused. */
    private Ssn pinChecked(HttpExchange ex, JSONObject body) throws Exception {
        Ssn ssn = sessions.get(body.optString("ssn_id"));
        if (ssn == null) {
            error(ex, 401, "S0101", "AZ_A_AO_010001");
            return null;
        }
        BankPages.User user = user(body.optString("branch_no"), body.optString("acnt_no"));
        if (user == null || !user.passcode.equals(body.optString("pin"))) {
            error(ex, 400, null, WRONG_PIN);
            return null;
        }
        ssn.user = user;
        return ssn;
    }

    private void retoken(HttpExchange ex, JSONObject body) throws Exception {
        Ssn ssn = sessions.get(body.optString("ssn_id"));
        Device device = nonces.remove(body.optString("nonce"));
        if (ssn == null || device == null || ssn.device != device || device.user == null
                || !body.optString("id_token").equals(device.idToken)) {
            error(ex, 401, null, "AZ_A_AO_010002");
            return;
        }
        ssn.nonce = body.optString("nonce");
        redirectWithTokens(ex, ssn, device.user);
    }

    /** Issues a code, an access token and an id_token for the user, answered as a 302 fragment. */
    private void redirectWithTokens(HttpExchange ex, Ssn ssn, BankPages.User user) throws Exception {
        Device device = ssn.device;
        device.pendingUser = user;
        device.code = fresh();
        device.accessToken = fresh();
        device.expiresAt = System.currentTimeMillis() + tokenLifetime;
        device.ssnId = ssn.ssnId;
        device.idToken = idToken(user, ssn.nonce, device.accessToken);
        redirect(ex, redirectUri + "#id_token=" + device.idToken + "&code=" + device.code + "&cif=" + cif(user)
                + "&access_token=" + device.accessToken + "&ssn_id=" + ssn.ssnId + "&state=" + fresh());
    }

    /** Links the device to the user of its tokens once the id_token (and the code, when given) match. */
    private void redirectCall(HttpExchange ex, Device device, JSONObject body) throws Exception {
        boolean codeOk = !body.has("code") || body.optString("code").equals(device.code);
        if (device.idToken == null || !device.idToken.equals(body.optString("id_token")) || !codeOk
                || device.pendingUser == null || !cif(device.pendingUser).equals(body.optString("cif_no"))) {
            error(ex, 401, "S0102", null);
            return;
        }
        for (Device other : devices.values()) {
            if (other != device && other.user == device.pendingUser) {
                other.replaced = true;
            }
        }
        device.user = device.pendingUser;
        device.code = null;
        send(ex, 201, new JSONObject());
    }

    private boolean authorized(HttpExchange ex, Device device) throws Exception {
        String authorization = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        if (device.replaced || device.user == null || device.accessToken == null || !authorization.equals("Bearer " + device.accessToken)) {
            error(ex, 401, "S0001", null);
            return false;
        }
        if (System.currentTimeMillis() > device.expiresAt) {
            error(ex, 401, "S0002", null);
            return false;
        }
        return true;
    }

    /** USABLE for a known device (and, when given, the account it is linked to); INHERITED_OLD once another device took its user over. */
    private void applicationIdCheck(HttpExchange ex, JSONObject body) throws Exception {
        Device device = devices.get(body.optString("applicationid"));
        String status;
        if (device == null) {
            status = "UNAVAILABLE";
        } else if (device.replaced) {
            status = "INHERITED_OLD";
        } else if (device.user != null && body.has("branch_code")
                && user(body.optString("branch_code"), body.optString("account_number")) != device.user) {
            status = "UNAVAILABLE";
        } else {
            status = "USABLE";
        }
        send(ex, 200, new JSONObject().put("status", status));
    }

    private JSONObject inherit(Device device) throws Exception {
        long left = Math.max(0, device.inheritUntil - System.currentTimeMillis()) / 1000;
        // Off: both empty. On: the hours (and minutes) left, and the end in the bank's date form.
        return new JSONObject().put("expires_in", left == 0 ? "" : String.format("%dh%02dm", left / 3600, left % 3600 / 60))
                .put("expired_at", left == 0 ? "" : new SimpleDateFormat("yyyy'年'MM'月'dd'日 'HH'時'mm'分'ss'秒'").format(new Date(device.inheritUntil)));
    }

    /** The bank's approvals waiting for the device's user, oldest first. */
    private List<BankPages.Approval> approvals(Device device) {
        List<BankPages.Approval> list = new ArrayList<>();
        if (device.user != null) {
            for (BankPages.Approval approval : BankPages.approvals.values()) {
                if (approval.logonId.equals(device.user.logonId) && !approval.approved) {
                    list.add(approval);
                }
            }
        }
        return list;
    }

    private BankPages.Approval approval(Device device, String number) {
        BankPages.Approval approval = BankPages.approval(number);
        return approval != null && device.user != null && approval.logonId.equals(device.user.logonId) ? approval : null;
    }

    private JSONObject detail(BankPages.Approval approval) throws Exception {
        return new JSONObject().put("transaction_id", approval.number).put("id", approval.number)
                .put("transaction_type", "AUTHORIZATION").put("binding_message", approval.number)
                .put("receive_date", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
    }

    /** APPROVE hands the approval's one-time code back (the bank then waits for it); DENY drops it, which completes it. */
    private void complete(HttpExchange ex, Device device, JSONObject body) throws Exception {
        BankPages.Approval approval = approval(device, body.optString("transaction_id"));
        if (approval == null) {
            send(ex, 200, new JSONObject().put("transaction_status", "COMPLETED"));
            return;
        }
        if ("APPROVE".equals(body.optString("approval_type"))) {
            approval.approved = true;
            send(ex, 200, new JSONObject().put("transaction_status", "PENDING")
                    .put("additional_authentication", new JSONObject().put("code", approval.code).put("expires_in", 300)));
        } else {
            BankPages.approvals.remove(approval.number);
            send(ex, 200, new JSONObject().put("transaction_status", "COMPLETED"));
        }
    }

    private BankPages.User user(String branch, String account) {
        for (BankPages.User user : bank.users.values()) {
            if (user.branchCode.equals(branch) && user.account.equals(account)) {
                return user;
            }
        }
        return null;
    }

    /** The customer number of a user: a digest of its branch and account. */
    static String cif(BankPages.User user) {
        return String.format("%010d", new BigInteger(1, sha256(user.branchCode + user.account)).mod(BigInteger.TEN.pow(10)));
    }

    /** An RS256 id_token with the key's kid, the nonce and the at_hash of the access token. */
    private String idToken(BankPages.User user, String nonce, String accessToken) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        String header = new JSONObject().put("alg", "RS256").put("typ", "JWT").put("kid", kid).toString();
        String claims = new JSONObject().put("iss", config.AppConfig.serverUrl).put("sub", cif(user)).put("aud", clientId)
                .put("iat", now).put("exp", now + ID_TOKEN_SECONDS).put("nonce", nonce)
                .put("at_hash", b64(Arrays.copyOf(sha256(accessToken), 16))).toString();
        String signingInput = b64(header.getBytes(StandardCharsets.UTF_8)) + "." + b64(claims.getBytes(StandardCharsets.UTF_8));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(signingInput.getBytes(StandardCharsets.US_ASCII));
        return signingInput + "." + b64(signature.sign());
    }

    private String fresh() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return b64(bytes);
    }

    static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        return bytes[0] == 0 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    static JSONObject body(HttpExchange ex) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(out);
        }
        String text = out.toString("UTF-8").trim();
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    /** A 302 whose Location (the app's own header constant) carries the result; it is not http, so it isn't followed. */
    private static void redirect(HttpExchange ex, String location) throws Exception {
        ex.getResponseHeaders().add(AppApiManager.Location, location);
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    /** An error reply as ErrorResponse reads it: error_code for the status-keyed errors, else error.messageId. */
    private static void error(HttpExchange ex, int status, String errorCode, String messageId) throws Exception {
        JSONObject reply = new JSONObject().put("statusCode", status);
        if (errorCode != null) {
            reply.put("error_code", errorCode);
        }
        if (messageId != null) {
            reply.put("message", messageId).put("error", new JSONObject().put("messageId", messageId));
        }
        send(ex, status, reply);
    }

    static void send(HttpExchange ex, int status, JSONObject json) throws Exception {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
