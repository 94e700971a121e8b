/*
 * Stand-in for the document-collection service behind app.config.AccessKeyService (account
 * opening, document collection and My Number registration), which can't be had here. Mounted by
 * StandInServer under AccessKeyService.PATH. It keeps its receptions in memory:
 *   POST PATH/operator/issue    the call centre opens a reception for an application (the body, or
 *                               data/spiral/application.json) and gets its 3-digit one-time number
 *   POST PATH/operator/accept   {accessKey}: the call centre takes the reception up
 *   GET  PATH/operator/reception?accessKey=…  what the reception holds (images per slot, history)
 *   POST PATH + AccessKeyService.ACTION_TOKEN / ACTION_FORMS  the My Number registration: an
 *                               access token for the client secret (blank for a customer alone),
 *                               then the forms, answered with a receipt number per form
 *   POST PATH + AccessKeyService.ACTION_*     the app's requests: the one-time number with its
 *                               pass code (checked as SBSpiralOneTime makes it, this minute or the
 *                               last) hands out the access key and the signing parameters under
 *                               SBSpiralCommonParameter's keys; every later request must be signed
 *                               with them (HMAC-SHA1 of token&passkey).
 * Field, receiver and flag answers are read from the application and the uploads; recognition
 * decodes the uploaded picture and scores its contrast.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.AccessKeyService;
import jp.co.obvotra.money.model.SBSpiralCommonParameter;
import jp.co.obvotra.money.model.SBSpiralOneTime;

public class DocumentService implements HttpHandler {

    /** Where StandInServer mounts this handler. */
    public static final String PATH = AccessKeyService.PATH;

    /** One application and what was sent for it. */
    public static final class Reception {
        public final String temporaryNo;
        public final JSONObject account;
        public final JSONArray receivers;
        public final String clientSecret;
        public String accessKey;
        public String mode;
        public boolean accepted;
        String token;
        String secret;
        /** Uploaded pictures per slot, in the order they came. */
        public final Map<String, List<byte[]>> images = new ConcurrentHashMap<>();
        /** Registered reception histories. */
        public final List<JSONObject> history = new ArrayList<>();

        Reception(String temporaryNo, JSONObject application) {
            this.temporaryNo = temporaryNo;
            this.account = application.optJSONObject("account") == null ? new JSONObject() : application.optJSONObject("account");
            this.receivers = application.optJSONArray("receivers") == null ? new JSONArray() : application.optJSONArray("receivers");
            this.clientSecret = application.optString("clientSecret", "");
        }
    }

    /** Receptions waiting for their one-time number, by that number. */
    public static final Map<String, Reception> issued = new ConcurrentHashMap<>();
    /** Receptions with an access key, by signing token. */
    public static final Map<String, Reception> byToken = new ConcurrentHashMap<>();

    /** My Number registrations received, in order (reception, form count, receipt numbers). */
    public static final List<JSONObject> registrations = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Access tokens handed out and not used yet, with the reception they belong to. */
    private static final Map<String, Object> clients = new ConcurrentHashMap<>();
    private static final Object NO_RECEPTION = new Object();
    private static final java.util.concurrent.atomic.AtomicLong nextReceipt = new java.util.concurrent.atomic.AtomicLong();

    private static final SecureRandom random = new SecureRandom();
    private static final long PASSKEY_WINDOW_SECONDS = 300;

    /** Opens a reception for the application and returns its one-time number. */
    public static synchronized String issue(JSONObject application) {
        String number;
        do {
            number = String.format(Locale.ROOT, "%03d", random.nextInt(1000));
        } while (issued.containsKey(number));
        issued.put(number, new Reception(number, application));
        return number;
    }

    /** The reception holding the access key, or null. */
    public static Reception find(String accessKey) {
        for (Reception reception : byToken.values()) {
            if (reception.accessKey.equals(accessKey)) {
                return reception;
            }
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
        try {
            if (action.equals("/operator/reception")) {
                String query = exchange.getRequestURI().getQuery();
                Reception reception = find(query == null ? "" : query.replaceFirst("^accessKey=", ""));
                send(exchange, reception == null ? error(404, "no such reception") : describe(reception));
                return;
            }
            String text = new String(readBody(exchange), StandardCharsets.UTF_8);
            JSONObject body = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
            if (action.equals("/operator/issue")) {
                JSONObject application = body.length() > 0 ? body : new JSONObject(new String(Files.readAllBytes(
                        Paths.get("stubs", "standin", "data", "spiral", "application.json")), StandardCharsets.UTF_8));
                send(exchange, ok().put("temporaryNo", issue(application)));
            } else if (action.equals("/operator/accept")) {
                Reception reception = find(body.optString("accessKey"));
                if (reception != null) {
                    reception.accepted = true;
                }
                send(exchange, reception == null ? error(404, "no such reception") : ok());
            } else if (action.equals(AccessKeyService.ACTION_ONE_TIME)) {
                send(exchange, oneTime(body));
            } else if (action.equals(AccessKeyService.ACTION_TOKEN)) {
                send(exchange, token(body));
            } else if (action.equals(AccessKeyService.ACTION_FORMS)) {
                send(exchange, forms(body));
            } else {
                Reception reception = signedBy(body);
                send(exchange, reception == null ? error(401, "signature not valid") : answer(action, reception, body));
            }
        } catch (JSONException | IllegalArgumentException e) {
            send(exchange, error(400, String.valueOf(e.getMessage())));
        }
    }

    /**
     * A My Number registration client's access token. A customer registering alone sends a blank
     * secret; a reception taken up by the call centre sends the client secret it was given.
     */
    private static JSONObject token(JSONObject body) throws JSONException {
        String secret = body.optString("client_secret");
        Reception owner = null;
        for (Reception reception : byToken.values()) {
            if (!secret.isEmpty() && secret.equals(reception.clientSecret)) {
                owner = reception;
            }
        }
        if (!secret.isEmpty() && owner == null) {
            return new JSONObject().put("error", "invalid_client");
        }
        String accessToken = UUID.randomUUID().toString();
        clients.put(accessToken, owner == null ? NO_RECEPTION : owner);
        return new JSONObject().put("access_token", accessToken).put("token_type", "Bearer");
    }

    /**
     * A My Number registration: the reception (type, form, channel, language, phone) and its
     * pages, two to a form, each a picture. Answers one receipt number per form.
     */
    private static JSONObject forms(JSONObject body) throws JSONException, IOException {
        Object client = clients.remove(body.optString("access_token"));
        if (client == null) {
            return error(401, "access token not valid");
        }
        JSONObject reception = body.getJSONObject("Reception");
        JSONArray forms = body.getJSONArray("Form");
        for (String key : new String[]{"receipt_type", "form_type", "receipt_channel_id", "language_id"}) {
            reception.getInt(key);
        }
        if (reception.optString("phone_number").isEmpty() || forms.length() == 0) {
            return error(400, "phone number or forms missing");
        }
        JSONArray receiptNumbers = new JSONArray();
        for (int i = 0; i < forms.length(); i++) {
            JSONObject form = forms.getJSONObject(i);
            for (String side : new String[]{"file_front", "file_back"}) {
                if (ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(form.getString(side)))) == null) {
                    return error(400, side + " of form " + i + " is not a picture");
                }
            }
            receiptNumbers.put(String.format(Locale.ROOT, "M%07d", nextReceipt.incrementAndGet()));
        }
        JSONObject registration = new JSONObject().put("reception", reception).put("forms", forms.length())
                .put("receipt_no", receiptNumbers);
        if (client instanceof Reception) {
            registration.put("accessKey", ((Reception) client).accessKey);
        }
        registrations.add(registration);
        return ok().put("receipt_no", receiptNumbers);
    }

    /** Accepts a one-time number whose pass code was made this minute or the one before. */
    private static JSONObject oneTime(JSONObject body) throws JSONException {
        String number = body.optString("temporaryNo");
        Reception reception = issued.get(number);
        long minute = System.currentTimeMillis() / 60000L * 60L;
        String passCode = body.optString("passCode");
        if (reception == null || number.isEmpty() || !(passCode.equals(passCodeOf(minute, number))
                || passCode.equals(passCodeOf(minute - 60, number)))) {
            return error(403, "one-time number not valid");
        }
        issued.remove(number);
        synchronized (DocumentService.class) {
            do {
                reception.accessKey = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
            } while (find(reception.accessKey) != null);
            reception.token = UUID.randomUUID().toString();
            reception.secret = Long.toHexString(random.nextLong());
            reception.mode = body.optString("mode");
            byToken.put(reception.token, reception);
        }
        JSONObject provider = new JSONObject();
        provider.put(SBSpiralCommonParameter.kTemporaryID, reception.accessKey);
        provider.put(SBSpiralCommonParameter.kApi_token, reception.token);
        provider.put(SBSpiralCommonParameter.kApi_seclet, reception.secret);
        provider.put(SBSpiralCommonParameter.kDbTitle, reception.mode);
        return ok().put("provider", provider);
    }

    private static String passCodeOf(long seconds, String number) {
        return SBSpiralOneTime.hashSHA256(Long.toString((seconds + Long.parseLong(number)) * 2));
    }

    /** The reception whose token signed the body, with a fresh passkey; null otherwise. */
    private static Reception signedBy(JSONObject body) {
        Reception reception = byToken.get(body.optString(SBSpiralCommonParameter.kSpiralApiToken));
        String passkey = body.optString(SBSpiralCommonParameter.kPasskey);
        if (reception == null || !passkey.matches("\\d+")
                || Math.abs(System.currentTimeMillis() / 1000L - Long.parseLong(passkey)) > PASSKEY_WINDOW_SECONDS) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(reception.secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal((reception.token + "&" + passkey).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            }
            return hex.toString().equals(body.optString(SBSpiralCommonParameter.kSignature)) ? reception : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject answer(String action, Reception reception, JSONObject body) throws JSONException {
        if (action.equals(AccessKeyService.ACTION_CHECK)) {
            return ok().put("accepted", reception.accepted);
        } else if (action.equals(AccessKeyService.ACTION_FIELDS)) {
            JSONArray keys = body.getJSONArray("keys");
            JSONObject values = new JSONObject();
            for (int i = 0; i < keys.length(); i++) {
                values.put(keys.getString(i), reception.account.has(keys.getString(i))
                        ? reception.account.get(keys.getString(i)) : "");
            }
            return ok().put("values", values);
        } else if (action.equals(AccessKeyService.ACTION_RECEIVERS)) {
            JSONArray keys = body.getJSONArray("keys");
            JSONArray receivers = new JSONArray();
            for (int r = 0; r < reception.receivers.length(); r++) {
                JSONObject receiver = new JSONObject();
                for (int i = 0; i < keys.length(); i++) {
                    receiver.put(keys.getString(i), reception.receivers.getJSONObject(r).opt(keys.getString(i)) == null
                            ? "" : reception.receivers.getJSONObject(r).get(keys.getString(i)));
                }
                receivers.put(receiver);
            }
            return ok().put("receivers", receivers);
        } else if (action.equals(AccessKeyService.ACTION_IMAGE_FLAGS)) {
            JSONArray flags = new JSONArray();
            for (AccessKeyService.IdentityType type : new AccessKeyService.IdentityType[]{
                    AccessKeyService.IdentityType.Identity21, AccessKeyService.IdentityType.Identity22,
                    AccessKeyService.IdentityType.Identity23, AccessKeyService.IdentityType.Identity24}) {
                flags.put(reception.images.containsKey(type.name()) ? 1 : 0);
            }
            return ok().put("flags", flags);
        } else if (action.equals(AccessKeyService.ACTION_UPLOAD) || action.equals(AccessKeyService.ACTION_RECOGNIZE)) {
            String slot = body.getString("slot");
            byte[] image = Base64.getDecoder().decode(body.getString("image"));
            if (image.length == 0) {
                return error(400, "empty image");
            }
            List<byte[]> stored = reception.images.computeIfAbsent(slot, s -> new ArrayList<>());
            stored.add(image);
            return action.equals(AccessKeyService.ACTION_UPLOAD) ? ok().put("stored", stored.size())
                    : recognition(slot, stored.size(), image);
        } else if (action.equals(AccessKeyService.ACTION_CLIENT_SECRET)) {
            return ok().put("clientSecret", reception.clientSecret);
        } else if (action.equals(AccessKeyService.ACTION_HISTORY)) {
            JSONObject entry = new JSONObject(body.toString());
            for (String signing : new String[]{SBSpiralCommonParameter.kSpiralApiToken, SBSpiralCommonParameter.kPasskey,
                    SBSpiralCommonParameter.kSignature, SBSpiralCommonParameter.kDbTitle}) {
                entry.remove(signing);
            }
            synchronized (reception.history) {
                reception.history.add(entry);
            }
            return ok().put("count", reception.history.size());
        }
        return error(404, "unknown action " + action);
    }

    /** Decodes the picture; its score is the spread of its brightness (0 for a flat picture, up to 1). */
    private static JSONObject recognition(String slot, int index, byte[] image) throws JSONException {
        BufferedImage picture;
        try {
            picture = ImageIO.read(new ByteArrayInputStream(image));
        } catch (IOException e) {
            picture = null;
        }
        if (picture == null) {
            return ok().put("error", "the picture could not be read").put("warning", false);
        }
        double sum = 0;
        double squares = 0;
        int count = 0;
        for (int y = 0; y < picture.getHeight(); y += Math.max(1, picture.getHeight() / 64)) {
            for (int x = 0; x < picture.getWidth(); x += Math.max(1, picture.getWidth() / 64)) {
                int rgb = picture.getRGB(x, y);
                double luminance = 0.299 * ((rgb >> 16) & 0xff) + 0.587 * ((rgb >> 8) & 0xff) + 0.114 * (rgb & 0xff);
                sum += luminance;
                squares += luminance * luminance;
                count++;
            }
        }
        double mean = sum / count;
        double score = Math.min(1.0, Math.sqrt(Math.max(0, squares / count - mean * mean)) / 128.0);
        return ok().put("cropPath", slot + "_" + index + ".jpeg").put("score", String.format(Locale.ROOT, "%.3f", score))
                .put("document", slot).put("issuedAt", "").put("expiresAt", "")
                .put("width", picture.getWidth()).put("height", picture.getHeight());
    }

    private static JSONObject describe(Reception reception) throws JSONException {
        JSONObject images = new JSONObject();
        for (Map.Entry<String, List<byte[]>> entry : reception.images.entrySet()) {
            images.put(entry.getKey(), entry.getValue().size());
        }
        synchronized (reception.history) {
            return ok().put("accessKey", reception.accessKey).put("mode", reception.mode)
                    .put("accepted", reception.accepted).put("images", images).put("history", new JSONArray(reception.history));
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", AccessKeyService.STATUS_OK).put("error_msg", "");
    }

    private static JSONObject error(int status, String message) {
        try {
            return new JSONObject().put("status", status).put("error_msg", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, JSONObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
