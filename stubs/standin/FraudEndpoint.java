/*
 * Stand-in for the fraud-detection service that jp.lorsabex.fraud.sdk talks to (not reachable
 * here). Mounted by StandInServer on its https listener under PATH; the SDK's settings file gives
 * the same path. It keeps what it receives in memory and answers from it:
 *   POST PATH/mobile              the device-environment record of a session (Network.post)
 *   GET  PATH/n/<event>?...       login succeeded / failed / check only (LoginAPI.sendData)
 *   GET  PATH/new/n?...           new account (LoginAPI.sendNewAccountData)
 *   POST PATH/rs/<event>          check calls, answered with relativeSuspiciousValue (Network.requestPost)
 *   POST PATH/rs/checkTransfer    transfer check, the same answer
 * The suspicion value (0 to 100) is computed from the session's device record and the events seen
 * for the user.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FraudEndpoint implements HttpHandler {

    /** Where StandInServer mounts this handler. */
    public static final String PATH = "/fraud";

    /** Device records by session id, as last posted. */
    public static final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();
    /** Events by user hash, each with the event name and the request's values. */
    public static final Map<String, List<Map<String, Object>>> events = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
            String method = exchange.getRequestMethod();
            if ("POST".equals(method) && path.equals("/mobile")) {
                Map<String, Object> record = parseObject(readBody(exchange));
                Object sessionId = record.get("sessionId");
                if (!(sessionId instanceof String) || ((String) sessionId).isEmpty() || record.get("idsite") == null) {
                    send(exchange, 400, "{\"error\":\"sessionId and idsite are required\"}");
                    return;
                }
                sessions.put((String) sessionId, record);
                send(exchange, 200, "{\"sessionId\":\"" + sessionId + "\",\"relativeSuspiciousValue\":"
                        + deviceSuspicion(record) + "}");
            } else if ("GET".equals(method) && (path.startsWith("/n/") || path.equals("/new/n"))) {
                Map<String, Object> query = parseQuery(exchange.getRequestURI().getRawQuery());
                String event = path.equals("/new/n") ? "newAccount" : path.substring(3);
                answerEvent(exchange, event, query);
            } else if ("POST".equals(method) && path.startsWith("/rs/")) {
                answerEvent(exchange, path.substring(4), parseObject(readBody(exchange)));
            } else {
                send(exchange, 404, "{\"error\":\"not found\"}");
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "{\"error\":\"bad request\"}");
        }
    }

    /** Records the event for its user and answers the user's suspicion value. */
    private static void answerEvent(HttpExchange exchange, String event, Map<String, Object> values) throws IOException {
        Object userHash = values.get("userHash");
        if (values.get("siteId") == null || values.get("sessionId") == null || userHash == null) {
            send(exchange, 400, "{\"error\":\"siteId, sessionId and userHash are required\"}");
            return;
        }
        values.put("event", event);
        events.computeIfAbsent((String) userHash, k -> Collections.synchronizedList(new ArrayList<>())).add(values);
        send(exchange, 200, "{\"relativeSuspiciousValue\":" + suspicion(values) + "}");
    }

    /**
     * Unknown session 40; else the device's own risks. Each failed login of the user adds 10, use
     * from more than one device 20, a transfer of the whole balance or more 20; at most 100.
     */
    static int suspicion(Map<String, Object> request) {
        Map<String, Object> device = sessions.get(String.valueOf(request.get("sessionId")));
        int value = device == null ? 40 : deviceSuspicion(device);
        Set<Object> cookies = new HashSet<>();
        for (Map<String, Object> e : events.getOrDefault(String.valueOf(request.get("userHash")), Collections.emptyList())) {
            if ("b".equals(e.get("event")) || "loginFailed".equals(e.get("event"))) {
                value += 10;
            }
            Map<String, Object> d = sessions.get(String.valueOf(e.get("sessionId")));
            if (d != null && d.get("lorsabexCookie") != null) {
                cookies.add(d.get("lorsabexCookie"));
            }
        }
        if (cookies.size() > 1) {
            value += 20;
        }
        if (request.get("amountRemittance") instanceof Number && request.get("accountBalance") instanceof Number
                && ((Number) request.get("amountRemittance")).longValue() >= ((Number) request.get("accountBalance")).longValue()) {
            value += 20;
        }
        return Math.min(value, 100);
    }

    /** A rooted device 30, no screen lock 10, no device id at all 10. */
    static int deviceSuspicion(Map<String, Object> device) {
        int value = 0;
        if (Boolean.TRUE.equals(device.get("jailbreak"))) {
            value += 30;
        }
        if (Boolean.FALSE.equals(device.get("deviceSecuredWithPasswordEtc"))) {
            value += 10;
        }
        if (device.get("androidId") == null && device.get("IMEI") == null && device.get("serialNumber") == null) {
            value += 10;
        }
        return value;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> parseQuery(String rawQuery) {
        Map<String, Object> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    /** Parses a JSON object (strings, numbers, booleans, null, arrays and nested objects). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> parseObject(String json) {
        Object[] result = parseValue(json, skip(json, 0));
        if (!(result[0] instanceof Map) || skip(json, (Integer) result[1]) != json.length()) {
            throw new IllegalArgumentException("not a JSON object");
        }
        return (Map<String, Object>) result[0];
    }

    /** Returns the value and the index after it. */
    private static Object[] parseValue(String s, int i) {
        if (i >= s.length()) {
            throw new IllegalArgumentException("unexpected end");
        }
        char c = s.charAt(i);
        if (c == '{') {
            Map<String, Object> map = new LinkedHashMap<>();
            i = skip(s, i + 1);
            if (s.charAt(i) == '}') {
                return new Object[]{map, i + 1};
            }
            while (true) {
                Object[] key = parseValue(s, i);
                i = skip(s, (Integer) key[1]);
                expect(s, i, ':');
                Object[] value = parseValue(s, skip(s, i + 1));
                map.put((String) key[0], value[0]);
                i = skip(s, (Integer) value[1]);
                if (s.charAt(i) == '}') {
                    return new Object[]{map, i + 1};
                }
                expect(s, i, ',');
                i = skip(s, i + 1);
            }
        } else if (c == '[') {
            List<Object> list = new ArrayList<>();
            i = skip(s, i + 1);
            if (s.charAt(i) == ']') {
                return new Object[]{list, i + 1};
            }
            while (true) {
                Object[] value = parseValue(s, i);
                list.add(value[0]);
                i = skip(s, (Integer) value[1]);
                if (s.charAt(i) == ']') {
                    return new Object[]{list, i + 1};
                }
                expect(s, i, ',');
                i = skip(s, i + 1);
            }
        } else if (c == '"') {
            StringBuilder b = new StringBuilder();
            for (i++; s.charAt(i) != '"'; i++) {
                char ch = s.charAt(i);
                if (ch == '\\') {
                    char esc = s.charAt(++i);
                    if (esc == 'u') {
                        b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                        i += 4;
                    } else {
                        b.append(esc == 'n' ? '\n' : esc == 't' ? '\t' : esc == 'r' ? '\r'
                                : esc == 'b' ? '\b' : esc == 'f' ? '\f' : esc);
                    }
                } else {
                    b.append(ch);
                }
            }
            return new Object[]{b.toString(), i + 1};
        } else if (s.startsWith("true", i)) {
            return new Object[]{Boolean.TRUE, i + 4};
        } else if (s.startsWith("false", i)) {
            return new Object[]{Boolean.FALSE, i + 5};
        } else if (s.startsWith("null", i)) {
            return new Object[]{null, i + 4};
        }
        int end = i;
        while (end < s.length() && "+-0123456789.eE".indexOf(s.charAt(end)) >= 0) {
            end++;
        }
        String number = s.substring(i, end);
        if (number.isEmpty()) {
            throw new IllegalArgumentException("unexpected character at " + i);
        }
        boolean integral = number.indexOf('.') < 0 && number.indexOf('e') < 0 && number.indexOf('E') < 0;
        return new Object[]{integral ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number), end};
    }

    private static int skip(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        return i;
    }

    private static void expect(String s, int i, char c) {
        if (i >= s.length() || s.charAt(i) != c) {
            throw new IllegalArgumentException("expected " + c + " at " + i);
        }
    }
}
