/*
 * Stand-in for the cloud back-end that the app's cloud SDK (com.brivelor.cloud) talks to; the real
 * service can't be had. Mounted by StandInServer under PATH; the client reaches it through
 * com.brivelor.cloud.storage.KiiCloudContext (config.AppConfig.serverUrl + PATH). All state is in
 * memory; the buckets are seeded from data/cloud/<bucket>.json (an array of objects; "_id" keeps a
 * seed object's ID, "_body" names a file in data/cloud/bodies/ served as its body, and a string
 * starting "{cloud}/" is answered with this server's own address in its place).
 *   POST   PATH/apps/<app>/users                       register (a pseudo user without a password)
 *   POST   PATH/apps/<app>/oauth2/token                log in, or trade a refresh token
 *   GET    PATH/apps/<app>/users/me|<id>|EMAIL:<a>|LOGIN_NAME:<n>|PHONE:<p>   a user
 *   POST   PATH/apps/<app>/users/me|<id>               change the user's fields;  DELETE removes it
 *   PUT    PATH/apps/<app>/users/me/password|email|phone,  POST .../phone-verification[/resend],
 *   POST   .../email-verification/resend,  POST PATH/apps/<app>/users/password/reset
 *   GET    PATH/apps/<app>/users/<id>/groups/member|owner,  POST .../groups,  PUT|DELETE .../groups/<g>/members/<u>
 *   POST   PATH/apps/<app>/installations               a device's push token
 *   POST   PATH/apps/<app>/buckets/<b>/objects         create;  POST|GET .../objects/<id> change|read;
 *   GET    .../objects/<id>/body                       the object's file
 *   POST   PATH/apps/<app>/buckets/<b>/query           {clause, orderBy, descending, limit, paginationKey}
 *   POST   PATH/apps/<app>/events                      analytics events (an array of objects with "type")
 * Errors come back as {"errorCode", "message"} with the HTTP status the client maps to its
 * exceptions (400, 401, 403, 404, 409).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudStore implements HttpHandler {

    /** Where StandInServer mounts this handler. */
    public static final String PATH = "/cloud";

    /** Page size when a query names none, and the most a page holds. */
    private static final int MAX_PAGE = 200;

    /** How many days back the rate buckets reach (the longest chart period is a year). */
    private static final int RATE_DAYS = 400;

    /** The hours (UTC) of the day's exchangeRate rows. */
    private static final int[] RATE_SLOTS = {3, 8, 20};

    private static final Set<String> SERVER_FIELDS = new LinkedHashSet<>(Arrays.asList(
            "userID", "password", "_created", "_modified", "emailAddressVerified", "phoneNumberVerified"));

    /** A failure answered with its status and error code. */
    private static class Refusal extends RuntimeException {
        final int status;
        final String code;

        Refusal(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private final Map<String, Map<String, JSONObject>> buckets = new HashMap<>();
    private final Map<String, byte[]> bodies = new HashMap<>();
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, String> phoneCodes = new HashMap<>();
    private final Map<String, JSONObject> groups = new LinkedHashMap<>();
    private final Map<String, JSONObject> installations = new LinkedHashMap<>();
    private final List<JSONObject> events = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long clock;

    public CloudStore() {
        try {
            seed(BankPages.dataDir().resolve("cloud"));
            seedRates(BankPages.dataDir().resolve("fx/rates.tsv"), System.currentTimeMillis());
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cloud seed data unreadable", e);
        }
    }

    private void seed(Path dir) throws IOException, JSONException {
        if (!Files.isDirectory(dir)) {
            return;
        }
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.json")) {
            for (Path file : files) {
                String bucket = file.getFileName().toString().replaceAll("\\.json$", "");
                JSONArray objects = new JSONArray(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                for (int i = 0; i < objects.length(); i++) {
                    JSONObject object = objects.getJSONObject(i);
                    String body = (String) object.remove("_body");
                    String id = store(bucket, object.optString("_id", null), object, null);
                    if (body != null) {
                        bodies.put(bucket + "/" + id, Files.readAllBytes(dir.resolve("bodies").resolve(body)));
                    }
                }
            }
        }
    }

    /**
     * The rate buckets for the last RATE_DAYS days, for each rate of the stand-in's rate table
     * (country_code, country_name, currency_code, currency_name, fxrate): exchangeRate has a row at
     * each of the day's RATE_SLOTS (UTC), the slots that SBExchangeRateManager.isContinuousData
     * pairs, its rate moving from slot to slot; exchangeRateBDO has the table's rate one a day at
     * 01:00 UTC and one an hour over the last day.
     */
    private void seedRates(Path table, long now) throws IOException, JSONException {
        if (!Files.isRegularFile(table)) {
            return;
        }
        List<String> lines = Files.readAllLines(table, StandardCharsets.UTF_8);
        java.text.SimpleDateFormat date = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US);
        java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("HHmm", java.util.Locale.US);
        java.util.TimeZone utc = java.util.TimeZone.getTimeZone("UTC");
        date.setTimeZone(utc);
        time.setTimeZone(utc);
        long hour = 3600 * 1000L;
        long day = 24 * hour;
        long latest = now / day * day + hour;
        if (latest > now) {
            latest -= day;
        }
        for (String line : lines.subList(1, lines.size())) {
            String[] row = line.split("\t");
            if (row.length < 5) {
                continue;
            }
            for (int d = RATE_DAYS - 1; d >= 0; d--) {
                storeRate("exchangeRateBDO", row, latest - d * day, 1, date, time);
                for (int s = 0; s < RATE_SLOTS.length; s++) {
                    long at = now / day * day - d * day + RATE_SLOTS[s] * hour;
                    if (at <= now) {
                        // the slot's number since 1970 sets the move: a zigzag of 0.4% a slot between
                        // 99% and 101% of the table's rate, so that neighbouring slots differ
                        long slot = at / day * RATE_SLOTS.length + s;
                        storeRate("exchangeRate", row, at, 0.99 + 0.004 * Math.abs(slot % 10 - 5), date, time);
                    }
                }
            }
            // The BDO rate is set hourly: its bucket also has a row each hour of the last day.
            for (long t = now / hour * hour - 23 * hour; t <= now; t += hour) {
                if ((latest - t) % day != 0) {
                    storeRate("exchangeRateBDO", row, t, 1, date, time);
                }
            }
        }
    }

    /** One rate row of the bucket at {@code at}: the table's rate times {@code move}, to seven decimals. */
    private void storeRate(String bucket, String[] row, long at, double move, java.text.SimpleDateFormat date,
            java.text.SimpleDateFormat time) throws JSONException {
        store(bucket, null, new JSONObject().put("countryCode", row[0]).put("countryName", row[1])
                .put("currencyCode", row[2]).put("currencyName", row[3])
                .put("fxRate", Math.round(Double.parseDouble(row[4]) * move * 1e7) / 1e7)
                .put("applyDate", date.format(new java.util.Date(at)))
                .put("applyTime", time.format(new java.util.Date(at))).put("applyUTCDateTime", at / 1000), null);
    }

    /** A strictly increasing time stamp, so objects saved in one millisecond still sort apart. */
    private synchronized long now() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    private String token() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private String store(String bucket, String id, JSONObject object, String owner) throws JSONException {
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        long now = now();
        object.put("_id", id);
        object.put("_created", object.optLong("_created", now));
        object.put("_modified", now);
        if (owner != null) {
            object.put("_owner", owner);
        }
        buckets.computeIfAbsent(bucket, b -> new LinkedHashMap<>()).put(id, object);
        return id;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String[] parts = ex.getRequestURI().getPath().substring(PATH.length()).replaceAll("^/+", "").split("/");
            if (parts.length < 3 || !"apps".equals(parts[0])) {
                throw new Refusal(404, "NOT_FOUND", "no such path");
            }
            String[] rest = Arrays.copyOfRange(parts, 2, parts.length);
            byte[] in = ex.getRequestBody().readAllBytes();
            Object reply;
            synchronized (this) {
                reply = route(ex.getRequestMethod(), rest, ex.getRequestHeaders().getFirst("Authorization"),
                        new String(in, StandardCharsets.UTF_8));
            }
            if (reply instanceof byte[]) {
                send(ex, 200, "application/octet-stream", (byte[]) reply);
            } else if (reply == null) {
                send(ex, 204, null, null);
            } else {
                String host = "http://" + ex.getRequestHeaders().getFirst("Host") + PATH + "/";
                String text = reply.toString().replace("{cloud}\\/", host.replace("/", "\\/")).replace("{cloud}/", host);
                send(ex, 200, "application/json", text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Refusal r) {
            String type = "INVALID_EVENT".equals(r.code) ? "application/vnd.kii.EventValidationException+json"
                    : "application/json";
            send(ex, r.status, type, error(r.code, r.getMessage()));
        } catch (JSONException e) {
            send(ex, 400, "application/json", error("INVALID_INPUT_DATA", e.getMessage()));
        }
    }

    private static byte[] error(String code, String message) {
        try {
            return new JSONObject().put("errorCode", code).put("message", message).toString()
                    .getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            return new byte[0];
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private static JSONObject json(String body) throws JSONException {
        return body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
    }

    /** The user the bearer token belongs to; null without a token, refused for an unknown one. */
    private String caller(String authorization) {
        if (authorization == null) {
            return null;
        }
        String user = accessTokens.get(authorization.replaceFirst("^Bearer ", ""));
        if (user == null || !users.containsKey(user)) {
            throw new Refusal(401, "WRONG_TOKEN", "The access token is not valid");
        }
        return user;
    }

    private String requireCaller(String authorization) {
        String user = caller(authorization);
        if (user == null) {
            throw new Refusal(401, "UNAUTHORIZED", "Log in first");
        }
        return user;
    }

    private Object route(String method, String[] p, String authorization, String body) throws JSONException {
        String head = p[0];
        if ("buckets".equals(head) && p.length >= 3) {
            return bucket(method, p, authorization, body);
        }
        if ("users".equals(head)) {
            return user(method, p, authorization, body);
        }
        if ("oauth2".equals(head) && "POST".equals(method)) {
            return token(json(body));
        }
        if ("groups".equals(head)) {
            return group(method, p, requireCaller(authorization), body);
        }
        if ("installations".equals(head) && p.length == 1 && "POST".equals(method)) {
            return install(requireCaller(authorization), json(body));
        }
        if ("events".equals(head) && p.length == 1 && "POST".equals(method)) {
            return events(body);
        }
        throw new Refusal(404, "NOT_FOUND", "no such path");
    }

    // ---- buckets ----

    private Object bucket(String method, String[] p, String authorization, String body) throws JSONException {
        String bucket = p[1];
        String caller = caller(authorization);
        Map<String, JSONObject> objects = buckets.getOrDefault(bucket, Collections.emptyMap());
        if ("query".equals(p[2]) && p.length == 3 && "POST".equals(method)) {
            return query(new ArrayList<>(objects.values()), json(body));
        }
        if (!"objects".equals(p[2])) {
            throw new Refusal(404, "NOT_FOUND", "no such path");
        }
        if (p.length == 3 && "POST".equals(method)) {
            JSONObject object = json(body);
            for (String server : SERVER_FIELDS) {
                object.remove(server);
            }
            object.remove("_id");
            String id = store(bucket, null, object, requireCaller(authorization));
            return buckets.get(bucket).get(id);
        }
        JSONObject object = p.length >= 4 ? objects.get(p[3]) : null;
        if (object == null) {
            throw new Refusal(404, "OBJECT_NOT_FOUND", "no such object");
        }
        if (p.length == 4 && "GET".equals(method)) {
            return object;
        }
        if (p.length == 4 && "POST".equals(method)) {
            String user = requireCaller(authorization);
            if (object.has("_owner") && !user.equals(object.getString("_owner"))) {
                throw new Refusal(403, "ACCESS_DENIED", "the object belongs to another user");
            }
            JSONObject patch = json(body);
            for (Iterator<String> keys = patch.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.startsWith("_")) {
                    object.put(key, patch.get(key));
                }
            }
            object.put("_modified", now());
            return object;
        }
        if (p.length == 5 && "body".equals(p[4]) && "GET".equals(method)) {
            byte[] content = bodies.get(bucket + "/" + p[3]);
            if (content == null) {
                throw new Refusal(404, "OBJECT_BODY_NOT_FOUND", "the object has no body");
            }
            return content;
        }
        throw new Refusal(404, "NOT_FOUND", "no such path");
    }

    private JSONObject query(List<JSONObject> objects, JSONObject query) throws JSONException {
        JSONObject clause = query.optJSONObject("clause");
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject object : objects) {
            if (clause == null || matches(object, clause)) {
                hits.add(object);
            }
        }
        String orderBy = query.optString("orderBy", null);
        if (orderBy != null) {
            Comparator<JSONObject> order = (a, b) -> compare(a.opt(orderBy), b.opt(orderBy));
            hits.sort(query.optBoolean("descending") ? order.reversed() : order);
        }
        int limit = query.optInt("limit", MAX_PAGE);
        if (limit <= 0 || limit > MAX_PAGE) {
            limit = MAX_PAGE;
        }
        int from = Integer.parseInt(query.optString("paginationKey", "0"));
        int to = Math.min(hits.size(), from + limit);
        JSONObject reply = new JSONObject().put("results", new JSONArray(from < to ? hits.subList(from, to) : List.of()));
        if (to < hits.size()) {
            reply.put("nextPaginationKey", String.valueOf(to));
        }
        return reply;
    }

    private boolean matches(JSONObject object, JSONObject clause) throws JSONException {
        String type = clause.getString("type");
        switch (type) {
            case "all":
                return true;
            case "and":
            case "or": {
                JSONArray clauses = clause.getJSONArray("clauses");
                for (int i = 0; i < clauses.length(); i++) {
                    boolean hit = matches(object, clauses.getJSONObject(i));
                    if ("or".equals(type) == hit) {
                        return hit;
                    }
                }
                return "and".equals(type);
            }
            case "eq": {
                Object value = object.opt(clause.getString("field"));
                return value != null && compare(value, clause.get("value")) == 0;
            }
            case "range": {
                Object value = object.opt(clause.getString("field"));
                if (value == null) {
                    return false;
                }
                return (!clause.has("lower") || compare(value, clause.get("lower")) >= 0)
                        && (!clause.has("lowerOpen") || compare(value, clause.get("lowerOpen")) > 0)
                        && (!clause.has("upper") || compare(value, clause.get("upper")) <= 0)
                        && (!clause.has("upperOpen") || compare(value, clause.get("upperOpen")) < 0);
            }
            default:
                throw new Refusal(400, "QUERY_NOT_SUPPORTED", "unknown clause " + type);
        }
    }

    /** Numbers by value, anything else by its text; a missing value sorts first. */
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a.toString().compareTo(b.toString());
    }

    // ---- users ----

    private JSONObject publicUser(String id) throws JSONException {
        JSONObject user = new JSONObject(users.get(id).toString());
        user.put("_hasPassword", passwords.containsKey(id));
        return user;
    }

    private JSONObject withTokens(JSONObject reply, String userId) throws JSONException {
        String access = token();
        String refresh = token();
        accessTokens.put(access, userId);
        refreshTokens.put(refresh, userId);
        return reply.put("id", userId).put("access_token", access).put("refresh_token", refresh);
    }

    private String findUser(String kind, String value) {
        String field = "EMAIL".equals(kind) ? "emailAddress" : "PHONE".equals(kind) ? "phoneNumber" : "loginName";
        for (Map.Entry<String, JSONObject> user : users.entrySet()) {
            if (value.equals(user.getValue().optString(field, null))) {
                return user.getKey();
            }
        }
        return null;
    }

    private void requireUnique(String field, String value, String except) {
        if (value == null) {
            return;
        }
        for (Map.Entry<String, JSONObject> user : users.entrySet()) {
            if (!user.getKey().equals(except) && value.equals(user.getValue().optString(field, null))) {
                throw new Refusal(409, "USER_ALREADY_EXISTS", field + " is taken");
            }
        }
    }

    private Object user(String method, String[] p, String authorization, String body) throws JSONException {
        if (p.length == 1 && "POST".equals(method)) {
            JSONObject fields = json(body);
            String password = (String) fields.remove("password");
            for (String server : SERVER_FIELDS) {
                fields.remove(server);
            }
            requireUnique("loginName", fields.optString("loginName", null), null);
            requireUnique("emailAddress", fields.optString("emailAddress", null), null);
            requireUnique("phoneNumber", fields.optString("phoneNumber", null), null);
            String id = UUID.randomUUID().toString();
            fields.put("userID", id).put("emailAddressVerified", false).put("phoneNumberVerified", false)
                    .put("_created", now());
            users.put(id, fields);
            if (password != null) {
                passwords.put(id, password);
            }
            return withTokens(publicUser(id), id);
        }
        if (p.length == 3 && "password".equals(p[1]) && "reset".equals(p[2]) && "POST".equals(method)) {
            if (findUser("EMAIL", json(body).optString("emailAddress")) == null) {
                throw new Refusal(404, "USER_NOT_FOUND", "no user has this address");
            }
            return null;
        }
        String caller = requireCaller(authorization);
        String target = "me".equals(p[1]) ? caller : p[1];
        if (target.contains(":")) {
            String found = findUser(target.substring(0, target.indexOf(':')), target.substring(target.indexOf(':') + 1));
            if (found == null || p.length != 2) {
                throw new Refusal(404, "USER_NOT_FOUND", "no such user");
            }
            return publicUser(found);
        }
        if (!users.containsKey(target)) {
            throw new Refusal(404, "USER_NOT_FOUND", "no such user");
        }
        if (p.length == 4 && "groups".equals(p[2]) && "GET".equals(method)) {
            JSONArray list = new JSONArray();
            for (JSONObject group : groups.values()) {
                boolean owner = target.equals(group.getString("owner"));
                boolean member = owner || contains(group.getJSONArray("members"), target);
                if ("owner".equals(p[3]) ? owner : member) {
                    list.put(new JSONObject().put("groupID", group.getString("groupID")).put("name", group.opt("name")));
                }
            }
            return new JSONObject().put("groups", list);
        }
        if (p.length == 2 && "GET".equals(method)) {
            return publicUser(target);
        }
        if (!target.equals(caller)) {
            throw new Refusal(403, "ACCESS_DENIED", "only the user itself may change it");
        }
        JSONObject user = users.get(caller);
        JSONObject in = json(body);
        if (p.length == 2 && "POST".equals(method)) {
            requireUnique("loginName", in.optString("loginName", null), caller);
            for (Iterator<String> keys = in.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!SERVER_FIELDS.contains(key) && !"emailAddress".equals(key) && !"phoneNumber".equals(key)) {
                    user.put(key, in.get(key));
                }
            }
            return publicUser(caller);
        }
        if (p.length == 2 && "DELETE".equals(method)) {
            users.remove(caller);
            passwords.remove(caller);
            accessTokens.values().removeIf(caller::equals);
            refreshTokens.values().removeIf(caller::equals);
            return null;
        }
        String what = p.length >= 3 ? p[2] : "";
        if ("password".equals(what) && "PUT".equals(method)) {
            String old = passwords.get(caller);
            if (old != null && !old.equals(in.optString("oldPassword"))) {
                throw new Refusal(401, "WRONG_PASSWORD", "the current password does not match");
            }
            passwords.put(caller, in.getString("newPassword"));
            return null;
        }
        if ("email".equals(what) && "PUT".equals(method)) {
            requireUnique("emailAddress", in.getString("emailAddress"), caller);
            user.put("emailAddress", in.getString("emailAddress")).put("emailAddressVerified", false);
            return publicUser(caller);
        }
        if ("phone".equals(what) && "PUT".equals(method)) {
            requireUnique("phoneNumber", in.getString("phoneNumber"), caller);
            user.put("phoneNumber", in.getString("phoneNumber")).put("phoneNumberVerified", false);
            phoneCodes.put(caller, String.format("%06d", random.nextInt(1000000)));
            return publicUser(caller);
        }
        if ("phone-verification".equals(what) && "POST".equals(method)) {
            if (!user.has("phoneNumber")) {
                throw new Refusal(400, "PHONE_NUMBER_NOT_SET", "the user has no phone number");
            }
            if (p.length == 4 && "resend".equals(p[3])) {
                phoneCodes.put(caller, String.format("%06d", random.nextInt(1000000)));
                return null;
            }
            if (!in.optString("verificationCode").equals(phoneCodes.get(caller))) {
                throw new Refusal(400, "INVALID_VERIFICATION_CODE", "the code does not match");
            }
            phoneCodes.remove(caller);
            user.put("phoneNumberVerified", true);
            return publicUser(caller);
        }
        if ("email-verification".equals(what) && p.length == 4 && "resend".equals(p[3]) && "POST".equals(method)) {
            if (!user.has("emailAddress") || user.optBoolean("emailAddressVerified")) {
                throw new Refusal(400, "EMAIL_NOT_TO_VERIFY", "no address waits for verification");
            }
            return null;
        }
        throw new Refusal(404, "NOT_FOUND", "no such path");
    }

    private JSONObject token(JSONObject in) throws JSONException {
        if ("refresh_token".equals(in.optString("grant_type"))) {
            String user = refreshTokens.remove(in.optString("refresh_token"));
            if (user == null || !users.containsKey(user)) {
                throw new Refusal(400, "invalid_grant", "the refresh token is not valid");
            }
            return withTokens(new JSONObject(), user);
        }
        String name = in.optString("username");
        String user = name.startsWith("PHONE:") ? findUser("PHONE", name.substring(name.indexOf('-') + 1))
                : name.contains("@") ? findUser("EMAIL", name) : findUser("LOGIN_NAME", name);
        if (user == null || !in.optString("password").equals(passwords.get(user))) {
            throw new Refusal(400, "invalid_grant", "the user name or password is wrong");
        }
        return withTokens(new JSONObject(), user);
    }

    // ---- groups, installations, events ----

    private static boolean contains(JSONArray list, String value) {
        for (int i = 0; i < list.length(); i++) {
            if (value.equals(list.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private Object group(String method, String[] p, String caller, String body) throws JSONException {
        if (p.length == 1 && "POST".equals(method)) {
            JSONObject in = json(body);
            String id = UUID.randomUUID().toString();
            JSONArray members = in.optJSONArray("members");
            groups.put(id, new JSONObject().put("groupID", id).put("name", in.opt("name")).put("owner", caller)
                    .put("members", members == null ? new JSONArray() : members));
            return new JSONObject().put("groupID", id);
        }
        JSONObject group = p.length == 4 && "members".equals(p[2]) ? groups.get(p[1]) : null;
        if (group == null) {
            throw new Refusal(404, "GROUP_NOT_FOUND", "no such group");
        }
        if (!caller.equals(group.getString("owner"))) {
            throw new Refusal(403, "ACCESS_DENIED", "only the owner changes the members");
        }
        if (!users.containsKey(p[3])) {
            throw new Refusal(404, "USER_NOT_FOUND", "no such user");
        }
        JSONArray members = group.getJSONArray("members");
        if ("PUT".equals(method) && !contains(members, p[3])) {
            members.put(p[3]);
        } else if ("DELETE".equals(method)) {
            JSONArray left = new JSONArray();
            for (int i = 0; i < members.length(); i++) {
                if (!p[3].equals(members.getString(i))) {
                    left.put(members.getString(i));
                }
            }
            group.put("members", left);
        }
        return null;
    }

    private JSONObject install(String caller, JSONObject in) throws JSONException {
        String deviceToken = in.getString("installationRegistrationID");
        String id = null;
        for (Map.Entry<String, JSONObject> installation : installations.entrySet()) {
            if (deviceToken.equals(installation.getValue().getString("installationRegistrationID"))) {
                id = installation.getKey();
            }
        }
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        installations.put(id, in.put("userID", caller).put("installationID", id));
        return new JSONObject().put("installationID", id);
    }

    private JSONObject events(String body) throws JSONException {
        JSONArray list;
        try {
            list = new JSONArray(body);
        } catch (JSONException e) {
            throw new Refusal(400, "INVALID_EVENT", "the body is not a list of events");
        }
        List<JSONObject> accepted = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject event = list.optJSONObject(i);
            if (event == null || event.optString("type", "").isEmpty()) {
                throw new Refusal(400, "INVALID_EVENT", "event " + i + " has no type");
            }
            accepted.add(event);
        }
        events.addAll(accepted);
        return new JSONObject().put("received", accepted.size()).put("stored", events.size());
    }
}
