/*
 * Stand-in for the Western Union history of the remittance API (AzureManager.getWuRemittanceDetail).
 * Those remittances are sent at WU counters, not from this app, so each bank user's are seeded from
 * data/remit/wu.tsv (one column a record field, as the header names it); a request gets the logged-on
 * user's records dated within remitDateFrom..remitDateTo (yyyyMMdd), each purpose code with its
 * Japanese and English texts from the app's own language files. Mounted by StandInServer on the
 * WU details path, under RemitApi's WU base path, whose sessions it shares.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.AzureManager;

public class WuHistory implements HttpHandler {

    private final RemitApi remit;
    private final List<String> lines;
    /** Purpose code to its Japanese and English texts. */
    private final Map<String, String[]> purposes = new HashMap<>();

    /** The purposes' names in the app's language files, in the order of their codes 1-6 as the app's purpose screens give them. */
    private static final String[] PURPOSES = {"migrant", "tuition", "medical", "living", "travel", "gift"};

    public WuHistory(RemitApi remit) {
        this.remit = remit;
        try {
            lines = Files.readAllLines(BankPages.dataDir().resolve("remit/wu.tsv"), StandardCharsets.UTF_8);
            JSONObject ja = new JSONObject(Files.readString(Paths.get("src/main/assets/ja_strings.json")));
            JSONObject en = new JSONObject(Files.readString(Paths.get("src/main/assets/en_strings.json")));
            for (int i = 0; i < PURPOSES.length; i++) {
                String key = "sba_receiver_purpose_" + PURPOSES[i];
                purposes.put(String.valueOf(i + 1), new String[]{ja.getJSONObject(key).getString("text"), en.getJSONObject(key).getString("text")});
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The context path to mount: the WU history path of the app's WU base URL. */
    public static String path() {
        return URI.create(AzureManager.getWuBaseUrl() + AzureManager.wuRemittancePath).getPath();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            RemitApi.Session session = remit.sessions.get(String.valueOf(ex.getRequestHeaders().getFirst("X-Authentication-Token")));
            long now = System.currentTimeMillis();
            if (session == null || now - session.lastAccess > RemitApi.IDLE_MILLIS) {
                AuthApi.send(ex, 200, new JSONObject().put("statusCode", 200).put("messageId", RemitApi.LOGGED_OFF));
                return;
            }
            session.lastAccess = now;
            String from = "", to = "99999999";
            String query = ex.getRequestURI().getQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals("remitDateFrom")) from = kv[1];
                if (kv[0].equals("remitDateTo")) to = kv[1];
            }
            String[] names = lines.get(0).split("\t");
            JSONArray list = new JSONArray();
            for (String line : lines.subList(1, lines.size())) {
                String[] row = line.split("\t", -1);
                JSONObject record = new JSONObject();
                for (int i = 1; i < names.length; i++) {
                    record.put(names[i], row[i]);
                }
                String[] purpose = purposes.get(record.optString("purposeCd"));
                if (purpose != null) {
                    record.put("purposeJp", purpose[0]).put("purposeEn", purpose[1]);
                }
                String date = record.optString("remitDate");
                if (row[0].equals(session.user.logonId) && date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                    list.put(record);
                }
            }
            AuthApi.send(ex, 200, new JSONObject().put("statusCode", 200).put("messageId", RemitApi.OK)
                    .put("data", new JSONObject().put("remitDtlCnt", list.length()).put("remitDtlList", list)));
        } catch (Exception e) {
            ex.sendResponseHeaders(400, -1);
            ex.close();
        }
    }
}
