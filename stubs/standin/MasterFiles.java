/*
 * Stand-in for the file server that hands the app its master TSV files (utils.MasterFileLoader,
 * URLs from CommonApplication's get*TSVURL) and the list of current exchange rates
 * (sao.CurrentFXListSAO); the real host can't be had. Mounted by StandInServer under PATH:
 *   GET PATH/master/<NAME>.tsv   a master file as kept in data/master/ (banks, countries,
 *                                currencies, country currencies, states)
 *   GET PATH/CurrentFXList.xml   the rate table of data/fx/rates.tsv as the XML list the app parses,
 *                                its header dated now (Japan time) and counting the rates listed
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class MasterFiles implements HttpHandler {

    /** Where StandInServer mounts this handler. */
    public static final String PATH = "/files";

    private final Path dataDir = BankPages.dataDir();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(PATH.length());
        try {
            if (name.equals("/CurrentFXList.xml")) {
                send(ex, 200, "text/xml; charset=utf-8", fxList(new Date()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (name.startsWith("/master/") && name.endsWith(".tsv") && name.indexOf('/', 8) < 0 && !name.contains("..")) {
                Path file = dataDir.resolve("master").resolve(name.substring(8));
                if (Files.isRegularFile(file)) {
                    send(ex, 200, "text/tab-separated-values; charset=utf-8", Files.readAllBytes(file));
                    return;
                }
            }
            send(ex, 404, "text/plain", new byte[0]);
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    /** The rate list: countries in table order, each with its currencies and rates. */
    String fxList(Date now) throws IOException {
        Map<String, StringBuilder> countries = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        int count = 0;
        for (String[] row : BankPages.readTsv(dataDir.resolve("fx/rates.tsv"))) {
            names.put(row[0], row[1]);
            countries.computeIfAbsent(row[0], k -> new StringBuilder())
                    .append("<currency><currencycode>").append(row[2]).append("</currencycode><currencyname>")
                    .append(BankPages.esc(row[3])).append("</currencyname><fxrate>").append(row[4])
                    .append("</fxrate></currency>");
            count++;
        }
        SimpleDateFormat date = japan("yyyyMMdd");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><fxlist><header>")
                .append("<createdate>").append(japan("yyyyMMddHHmmss").format(now)).append("</createdate>")
                .append("<applydate>").append(date.format(now)).append("</applydate>")
                .append("<applytime>").append(japan("HHmm").format(now)).append("</applytime>")
                .append("<datacount>").append(count).append("</datacount></header><countries>");
        for (Map.Entry<String, StringBuilder> c : countries.entrySet()) {
            xml.append("<country><countrycode>").append(c.getKey()).append("</countrycode><countryname>")
                    .append(BankPages.esc(names.get(c.getKey()))).append("</countryname>").append(c.getValue())
                    .append("</country>");
        }
        return xml.append("</countries></fxlist>").toString();
    }

    /**
     * Receiver countries of the country master with the currency code of each currency that the
     * remit method (cash when true, account when false) may send there: {code, name, currency}.
     */
    static List<String[]> receiverCountries(Path dataDir, boolean cash) throws IOException {
        Map<String, String> currencyCodes = new LinkedHashMap<>();
        for (String[] row : rows(dataDir.resolve("master/CURRENCY_MST.tsv"))) {
            currencyCodes.put(row[0], row[1]);
        }
        List<String[]> result = new ArrayList<>();
        List<String[]> links = rows(dataDir.resolve("master/COUNTRY_CURRENCY_MST.tsv"));
        for (String[] country : rows(dataDir.resolve("master/COUNTRY_MST.tsv"))) {
            if (!"1".equals(country[6])) {
                continue;
            }
            for (String[] link : links) {
                if (link[1].equals(country[0]) && "1".equals(cash ? link[3] : link[4])) {
                    result.add(new String[]{country[1], country[3], currencyCodes.get(link[2])});
                }
            }
        }
        return result;
    }

    private static List<String[]> rows(Path file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                rows.add(line.split("\t", -1));
            }
        }
        return rows;
    }

    private static SimpleDateFormat japan(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("GMT+9"));
        return f;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
