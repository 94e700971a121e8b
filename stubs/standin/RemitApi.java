/*
 * Stand-in for the remittance API that app.config.AzureManager talks to (the real one can't be
 * had). Mounted by StandInServer under the paths of AzureManager.getBaseUrl()/getWuBaseUrl(); it
 * learns each path from AzureManager's own constants at run time. Users and their receivers are
 * the bank users of BankPages; the customer rates and fee bands come from data/remit/. In memory:
 *   auth          checks the hashCd (SHA-256 of the sent values and AzureManager.apiId) and the
 *                 logon ID/password, hands out a fresh X-Authentication-Token
 *   remittee GET  the user's receivers, limits (data/remit/limits.tsv) and totals; POST: a confirmation computed from the rate and fee table,
 *                 checked against the balance and the daily limit, with a fresh tranID
 *   remittance    pays a confirmed tranID once (its sendNo is the bank's reception number)
 *   exchange_rate the customer rate of a currency; details/status: the user's paid remittances
 *                 (remitSts in the words the app reads: INPROCESS until paid, then PAID)
 * A token unknown or idle for 10 minutes gets messageId AZ_C_CO_013010, which the app reads as logged off.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.AzureManager;

public class RemitApi implements HttpHandler {

    static final String OK = "00000000";
    static final String LOGGED_OFF = "AZ_C_CO_013010";
    static final String BAD_HASH = "AZ_C_CO_004001";
    static final String BAD_LOGON = "AZ_A_AU_011001";
    static final String NO_RECEIVER = "AZ_A_OR_002002";
    static final String OVER_BALANCE = "AZ_A_OR_002003";
    static final String OVER_LIMIT = "AZ_A_OR_002004";
    /** Over the bank's daily transfer limit: the app then offers the transfer-limit change. */
    static final String OVER_DAILY_LIMIT = "AZ_A_OR_002031";
    static final String NO_CONFIRMATION = "AZ_A_OR_003002";
    static final long IDLE_MILLIS = 10 * 60 * 1000L;

    static class Session {
        BankPages.User user;
        long lastAccess;
    }

    /** A confirmed remittance, paid once. */
    static class Remittance {
        BankPages.User user;
        JSONObject request;
        long amt, fee, total;
        BigDecimal rate, landed;
        String tranId, refNo, confirmed, paid;
    }

    private final BankPages bank;
    private final Map<String, BigDecimal> rates = new LinkedHashMap<>();
    private final List<long[]> feeBands = new ArrayList<>();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final Map<String, Remittance> remittances = new ConcurrentHashMap<>();
    private final AtomicLong refNos = new AtomicLong(700000000L);
    private final String shopId;
    /** Counts per day, month and year, then amounts per remittance, month and year (data/remit/limits.tsv). */
    private final long[] limits = new long[6];

    public RemitApi(BankPages bank) {
        this.bank = bank;
        try {
            for (String[] row : BankPages.readTsv(BankPages.dataDir().resolve("remit/rates.tsv"))) {
                rates.put(row[0], new BigDecimal(row[1]));
            }
            for (String[] row : BankPages.readTsv(BankPages.dataDir().resolve("remit/fees.tsv"))) {
                feeBands.add(new long[]{Long.parseLong(row[0]), Long.parseLong(row[1])});
            }
            shopId = BankPages.readTsv(BankPages.dataDir().resolve("remit/shop.tsv")).get(0)[0];
            String[] row = BankPages.readTsv(BankPages.dataDir().resolve("remit/limits.tsv")).get(0);
            for (int i = 0; i < limits.length; i++) {
                limits[i] = Long.parseLong(row[i]);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The context paths to mount: those of the app's two remittance base URLs. */
    public static String[] paths() {
        return new String[]{URI.create(AzureManager.getBaseUrl()).getPath(), URI.create(AzureManager.getWuBaseUrl()).getPath()};
    }

    private static boolean is(String path, String constant) {
        return path.equals(URI.create(AzureManager.getBaseUrl() + constant).getPath());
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
        boolean post = "POST".equals(ex.getRequestMethod());
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        JSONObject body = post ? AuthApi.body(ex) : new JSONObject();
        if (post && !hashMatches(body)) {
            reply(ex, BAD_HASH, null);
        } else if (is(p, AzureManager.authPath)) {
            auth(ex, body);
        } else if (is(p, AzureManager.exchangeRatePath)) {
            BigDecimal rate = rates.get(query.get("rcvCcyCd"));
            reply(ex, rate == null ? NO_RECEIVER : OK, rate == null ? null : new JSONObject().put("custFxRate", rate.toPlainString())
                    .put("baseDt", new SimpleDateFormat("yyyyMMddHH").format(new Date())).put("rcvCcyCd", query.get("rcvCcyCd")));
        } else if (is(p, AzureManager.bdoStatusPath)) {
            Remittance r = byRefNo(query.get("refNo"));
            // the history screen reads the payout date (paidDtLt) and the time of this inquiry (inqDtJst)
            reply(ex, r == null ? NO_CONFIRMATION : OK, r == null ? null : record(r).put("paidDtLt", r.paid)
                    .put("inqDtJst", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())));
        } else {
            Session session = sessions.get(String.valueOf(ex.getRequestHeaders().getFirst("X-Authentication-Token")));
            long now = System.currentTimeMillis();
            if (session == null || now - session.lastAccess > IDLE_MILLIS) {
                reply(ex, LOGGED_OFF, null);
                return;
            }
            session.lastAccess = now;
            if (is(p, AzureManager.remitteePath) && post) {
                confirm(ex, session.user, body);
            } else if (is(p, AzureManager.remitteePath)) {
                JSONArray list = new JSONArray();
                for (BankPages.Receiver receiver : session.user.receivers) {
                    list.put(receiver(receiver));
                }
                reply(ex, OK, profile(session.user).put("remitteeCnt", list.length()).put("remitteeDtlList", list));
            } else if (is(p, AzureManager.remittancePath)) {
                pay(ex, session.user, body);
            } else if (is(p, AzureManager.remitDetailPath) || p.equals(URI.create(AzureManager.getWuBaseUrl() + AzureManager.wuRemittancePath).getPath())) {
                JSONArray list = new JSONArray();
                for (Remittance r : remittances.values()) {
                    // the yearly inquiry (inqYear) lists that year's remittances only
                    if (r.user == session.user && r.paid != null
                            && (query.get("inqYear") == null || r.paid.startsWith(query.get("inqYear")))) {
                        list.put(record(r));
                    }
                }
                reply(ex, OK, new JSONObject().put("remitDtlCnt", list.length()).put("remitDtlList", list));
            } else {
                reply(ex, NO_CONFIRMATION, null);
            }
        }
    }

    /** The hashCd of a body: the SHA-256 hex of its other values in order, then the API id. */
    private static boolean hashMatches(JSONObject body) throws Exception {
        StringBuilder source = new StringBuilder();
        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("hashCd")) {
                source.append(body.get(key));
            }
        }
        source.append(AzureManager.apiId);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(source.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString().equals(body.optString("hashCd"));
    }

    private void auth(HttpExchange ex, JSONObject body) throws Exception {
        BankPages.User user = bank.users.get(body.optString("logonID"));
        if (user == null || !user.password.equals(body.optString("logonPW"))) {
            reply(ex, BAD_LOGON, null);
            return;
        }
        Session session = new Session();
        session.user = user;
        session.lastAccess = System.currentTimeMillis();
        String token = UUID.randomUUID().toString();
        sessions.put(token, session);
        String[] names = user.name.split(" ", 2);
        ex.getResponseHeaders().add("X-Authentication-Token", token);
        reply(ex, OK, new JSONObject().put("custKanaNm", user.name).put("custKanjiNm", user.name)
                .put("brnchNo", user.branchCode).put("acntNo", user.account)
                .put("sndrFirstNm", names[0]).put("sndrLastNm", names.length > 1 ? names[1] : ""));
    }

    /** Rate, fee, landed amount and total for the sent amount (or for the landed amount asked for). */
    private void confirm(HttpExchange ex, BankPages.User user, JSONObject body) throws Exception {
        BankPages.Receiver receiver = null;
        for (BankPages.Receiver r : user.receivers) {
            if (r.number.equals(body.optString("remitteeNo"))) {
                receiver = r;
            }
        }
        BigDecimal rate = rates.get(body.optString("rcvCcyCd"));
        if (receiver == null || rate == null) {
            reply(ex, NO_RECEIVER, null);
            return;
        }
        Remittance r = new Remittance();
        r.user = user;
        r.request = body;
        r.rate = rate;
        if (body.has("inputJpyAmt")) {
            r.amt = Long.parseLong(body.getString("inputJpyAmt").replace(",", ""));
        } else {
            BigDecimal landed = new BigDecimal(body.getString("inputLandedAmt").replace(",", ""));
            r.amt = landed.divide(rate, 0, RoundingMode.CEILING).longValue();
        }
        r.landed = rate.multiply(BigDecimal.valueOf(r.amt)).setScale(2, RoundingMode.DOWN);
        r.fee = -1;
        for (long[] band : feeBands) {
            if (r.fee < 0 && r.amt <= band[0]) {
                r.fee = band[1];
            }
        }
        if (r.amt <= 0 || r.fee < 0 || r.amt > limits[3]) {
            reply(ex, OVER_LIMIT, null);
            return;
        }
        if (r.amt > user.dailyLimit - sentToday(user)) {
            reply(ex, OVER_DAILY_LIMIT, null);
            return;
        }
        r.total = r.amt + r.fee;
        if (r.total > user.balance) {
            reply(ex, OVER_BALANCE, null);
            return;
        }
        r.tranId = String.valueOf(System.nanoTime() % 100000000000L);
        r.confirmed = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
        remittances.put(r.tranId, r);
        reply(ex, OK, new JSONObject().put("amt", String.valueOf(r.amt)).put("custFxRate", rate.toPlainString())
                .put("fee", String.valueOf(r.fee)).put("landedAmt", r.landed.toPlainString()).put("total", String.valueOf(r.total))
                .put("remitConfDtJst", r.confirmed).put("shopID", shopId).put("tranID", r.tranId).put("typeID", "1"));
    }

    private void pay(HttpExchange ex, BankPages.User user, JSONObject body) throws Exception {
        Remittance r = remittances.get(body.optString("tranID"));
        if (r == null || r.user != user || r.paid != null || body.optString("sendNo").isEmpty()) {
            reply(ex, NO_CONFIRMATION, null);
            return;
        }
        r.paid = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
        r.refNo = String.valueOf(refNos.incrementAndGet());
        reply(ex, OK, new JSONObject().put("refNo", r.refNo).put("tranID", r.tranId));
    }

    /** The sender, his balance, and his limits with what he has sent this day, month and year. */
    private JSONObject profile(BankPages.User user) throws Exception {
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        long[] count = new long[3];
        long[] sum = new long[3];
        for (Remittance r : remittances.values()) {
            for (int i = 0; i < 3 && r.user == user && r.paid != null; i++) {
                if (r.paid.startsWith(today.substring(0, new int[]{10, 7, 4}[i]))) {
                    count[i]++;
                    sum[i] += r.amt;
                }
            }
        }
        String[] names = user.name.split(" ", 2);
        java.util.regex.Matcher address = java.util.regex.Pattern.compile("(.+?[都道府県])(.+?[市区町村])(.*)").matcher(user.address);
        boolean split = address.matches();
        return new JSONObject().put("sndrNmKanji", user.name).put("sndrFirstNm", names[0]).put("sndrLastNm", names.length > 1 ? names[1] : "")
                .put("sndrAcntNo", user.account).put("sndrAcntBal", String.valueOf(user.balance))
                .put("sndrAddrPref", split ? address.group(1) : "").put("sndrAddrCity", split ? address.group(2) : "")
                .put("sndrAddrStrt", split ? address.group(3) : user.address)
                .put("lmtTranPerDay", String.valueOf(limits[0])).put("lmtTranPerMnth", String.valueOf(limits[1]))
                .put("lmtTranPerYear", String.valueOf(limits[2])).put("lmtAmtPerTran", String.valueOf(limits[3]))
                .put("lmtAmtPerDay", String.valueOf(user.dailyLimit)).put("lmtAmtPerMnth", String.valueOf(limits[4]))
                .put("lmtAmtPerYear", String.valueOf(limits[5])).put("lmtPayAmtPerDay", String.valueOf(user.dailyLimit))
                .put("ttlTranPerDay", String.valueOf(count[0])).put("ttlTranPerMnth", String.valueOf(count[1]))
                .put("ttlTranPerYear", String.valueOf(count[2])).put("ttlAmtPerDay", String.valueOf(sum[0]))
                .put("ttlAmtPerMnth", String.valueOf(sum[1])).put("ttlAmtPerYear", String.valueOf(sum[2]));
    }

    private long sentToday(BankPages.User user) {
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        long sum = 0;
        for (Remittance r : remittances.values()) {
            if (r.user == user && r.paid != null && r.paid.startsWith(today)) {
                sum += r.amt;
            }
        }
        return sum;
    }

    private Remittance byRefNo(String refNo) {
        for (Remittance r : remittances.values()) {
            if (refNo != null && refNo.equals(r.refNo)) {
                return r;
            }
        }
        return null;
    }

    private static JSONObject receiver(BankPages.Receiver receiver) throws Exception {
        String[] names = receiver.name.split(" ", 2);
        return new JSONObject().put("remitteeNo", receiver.number).put("rcvrFirstNm", names[0])
                .put("rcvrLastNm", names.length > 1 ? names[1] : "").put("rcvCtryNm", receiver.country)
                .put("rcvCcyCd", receiver.currency).put("waysToRcvCd", receiver.real ? "1" : "2")
                .put("rcvCtryCd", receiver.countryCode).put("rcvrAddrCtryNm", receiver.addrStreet == null ? null : receiver.country)
                .put("rcvrAddrState", receiver.addrState).put("rcvrAddrCity", receiver.addrCity).put("rcvrAddrStrt", receiver.addrStreet)
                .put("rcvBankCd", receiver.bankCode).put("rcvBankNm", receiver.bankName).put("rcvBrnchCd", receiver.branchCode)
                .put("rcvAcntNo", receiver.account);
    }

    private static JSONObject record(Remittance r) throws Exception {
        JSONObject record = new JSONObject();
        for (Iterator<String> keys = r.request.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("hashCd") && !key.startsWith("input")) {
                record.put(key, r.request.get(key));
            }
        }
        return record.put("refNo", r.refNo).put("amt", r.amt).put("fee", r.fee).put("total", r.total)
                .put("custFxRate", r.rate.doubleValue()).put("landedAmt", r.landed.doubleValue())
                .put("remitSts", r.paid != null ? "PAID" : "INPROCESS").put("responseCode", "00").put("paidDateLt", r.paid).put("setlDt", r.paid == null ? null : r.paid.replaceAll("[^0-9]", ""));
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

    /** The answer as AzureManager reads it: HTTP 200, statusCode and messageId, and data on success. */
    private static void reply(HttpExchange ex, String messageId, JSONObject data) throws Exception {
        JSONObject json = new JSONObject().put("statusCode", 200).put("messageId", messageId);
        if (data != null) {
            json.put("data", data);
        }
        AuthApi.send(ex, 200, json);
    }
}
