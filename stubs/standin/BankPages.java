/*
 * Stand-in for the bank's internet-banking web pages that app.network drives (HttpManager and
 * LogonApi, ReceiverApi, DebitLimitApi, DebitApi, NetSettlementApi with their parsers); the real
 * site can't be had. Mounted by StandInServer under PATH, where ApiClient's base points through
 * config.AppConfig.serverUrl. It learns its page paths, form-field names and element ids only from
 * the app's own constants at run time (the *Requests path helpers, the *Api field helpers, the
 * XPaths of the page parsers): an XPath such as //*[@id="..."] is answered by an element carrying
 * that attribute, a row path such as //*\/table/tbody[@class="..."]/tr by the elements it names.
 * Users, their security cards and receivers are seeded from data/bank/ and kept in memory:
 *   PATH                 logon page / logon (top page and session cookie; a wrong password gets
 *                        an empty refusal) / transfer page with the balance / approval polling /
 *                        the registration steps of a new logon ID (RegisterPages)
 *   receiver pages       list, add (entry, confirmation, registration with the user's passcode),
 *                        delete (confirmation, agreement), receiver countries of a remit method
 *   procedures pages     transfer limit change (a lower limit needs the confirmation box, a higher
 *                        one the passcode and two numbers of the security card) and the debit
 *                        card application (agreement, entry, security card numbers, completion)
 *   settlement pages     payment request, logon, approval number, one-time code and transfer:
 *                        the code is that of the approval, which the app's approval API completes
 *                        through approval(number) below; balance and daily limit are checked
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.network.ConfirmPageParser;
import app.network.DebitApi;
import app.network.DebitCardForm;
import app.network.DebitLimitApi;
import app.network.IbPageRequests;
import app.network.LogonPageParser;
import app.network.NetBankIsRequests;
import app.network.NetBankVp008Requests;
import app.network.NetBankVpRequests;
import app.network.NetSettlementApi;
import app.network.PageParser;
import app.network.ReceiverApi;
import app.network.RegisterApi;
import app.network.ResultXmlParser;
import app.network.TransferLimitParser;
import jp.co.obvotra.money.model.view.SBAReceiver;

public class BankPages implements HttpHandler {

    /** Where StandInServer mounts this handler. */
    public static final String PATH = "/bank";
    private static final String SESSION_COOKIE = "BANKSID";
    private static final String SETTLEMENT_COOKIE = "SETTLEID";
    static final SecureRandom RANDOM = new SecureRandom();

    /** One customer of the bank, as seeded. */
    static class User {
        String logonId, password, passcode, name, branchCode, branchName, account;
        String birthDate, securityCard, postalCode, address, mobile;
        long balance, dailyLimit;
        boolean debit;
        final List<Receiver> receivers = new ArrayList<>();
        int nextReceiver = 1;
    }

    static class Receiver {
        String number, name, country, currency;
        boolean real;
        /** Country code, address, and the bank account that a bank receiver is paid into. */
        String countryCode, addrState, addrCity, addrStreet, bankCode, bankName, branchCode, account;
    }

    /** A logged-on browser: its user and the steps it is in. */
    static class Session {
        User user;
        final List<Receiver> pendingDelete = new ArrayList<>();
        Receiver pendingAdd;
        boolean realMethod = true;
        long pendingLimit = -1;
        int[] cardPositions;
        boolean debitEntered;
    }

    /** A payment asked for by a shop, paid by a logged-on user once its approval is completed. */
    static class Settlement {
        String typeId, shopId, tranId;
        long amount;
        User user;
        Approval approval;
    }

    /** An approval the bank pages wait for; the app's approval API completes it by its number. */
    public static class Approval {
        public final String number;
        /** The one-time code that the completed approval hands to the app. */
        public final String code;
        public final String logonId;
        public volatile boolean approved;

        Approval(String number, String code, String logonId) {
            this.number = number;
            this.code = code;
            this.logonId = logonId;
        }
    }

    /** Approvals by number, for the stand-in of the app's approval API. */
    public static final Map<String, Approval> approvals = new ConcurrentHashMap<>();

    /** A new approval asked of the app's user (as a payment does), which the app's approval API lists. */
    public static Approval requestApproval(String logonId) {
        Approval approval = new Approval(String.format("%08d", RANDOM.nextInt(100000000)),
                String.format("%06d", RANDOM.nextInt(1000000)), logonId);
        approvals.put(approval.number, approval);
        return approval;
    }

    /** The approval with this number, or null. */
    public static Approval approval(String number) {
        return number == null ? null : approvals.get(number);
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final Map<String, Settlement> settlements = new ConcurrentHashMap<>();
    private final AtomicInteger receptionNo = new AtomicInteger(100000);
    private final Path dataDir = dataDir();
    private final RegisterPages register = new RegisterPages(this);

    public BankPages() {
        try {
            load();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The seed files: the standin.data property, else stubs/standin/data under the working directory. */
    static Path dataDir() {
        return Paths.get(System.getProperty("standin.data", "stubs/standin/data"));
    }

    private void load() throws IOException {
        for (String[] row : readTsv(dataDir.resolve("bank/users.tsv"))) {
            User u = new User();
            u.logonId = row[0];
            u.password = row[1];
            u.passcode = row[2];
            u.name = row[3];
            u.branchCode = row[4];
            u.branchName = row[5];
            u.account = row[6];
            u.balance = Long.parseLong(row[7]);
            u.dailyLimit = Long.parseLong(row[8]);
            u.birthDate = row[9];
            u.securityCard = row[10];
            u.debit = "1".equals(row[11]);
            u.postalCode = row[12];
            u.address = row[13];
            u.mobile = row[14];
            // a customer without a logon ID yet, until the registration pages give one
            users.put(u.logonId.isEmpty() ? "#" + u.account : u.logonId, u);
        }
        for (String[] row : readTsv(dataDir.resolve("bank/receivers.tsv"))) {
            User u = users.get(row[0]);
            Receiver r = new Receiver();
            r.number = row[1];
            r.name = row[2];
            r.country = row[3];
            r.currency = row[4];
            r.real = "real".equals(row[5]);
            if (row.length > 13) {
                r.countryCode = row[6];
                r.addrState = row[7];
                r.addrCity = row[8];
                r.addrStreet = row[9];
                r.bankCode = row[10];
                r.bankName = row[11];
                r.branchCode = row[12];
                r.account = row[13];
            }
            u.receivers.add(r);
            u.nextReceiver = Math.max(u.nextReceiver, Integer.parseInt(r.number) + 1);
        }
    }

    /** Rows of a tab-separated file, its header line left out. */
    static List<String[]> readTsv(Path file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        for (int i = 1; i < lines.size(); i++) {
            if (!lines.get(i).trim().isEmpty()) {
                rows.add(lines.get(i).split("\t", -1));
            }
        }
        return rows;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String page = ex.getRequestURI().getPath().substring(PATH.length());
            boolean post = "POST".equals(ex.getRequestMethod());
            Map<String, String> form = post ? readForm(ex, page) : new LinkedHashMap<>();
            Session session = sessions.get(String.valueOf(cookie(ex, SESSION_COOKIE)));
            if (page.startsWith(RegisterPages.CAPTCHA)) {
                register.picture(ex, page.substring(RegisterPages.CAPTCHA.length()));
            } else if (page.isEmpty() || page.equals("/")) {
                basePage(ex, post, form, session);
            } else if (page.equals(pathOf(NetBankIsRequests.pathIs001Page100A()))
                    || page.equals(pathOf(NetBankIsRequests.pathIs001Page800()))
                    || page.equals(pathOf(NetBankIsRequests.pathIs001Page830()))) {
                settlement(ex, page, form);
            } else if (session == null) {
                // Pages behind the logon answer nothing without a session, as an expired one does.
                send(ex, 403, "");
            } else if (page.equals(pathOf(IbPageRequests.or001Path000En())) && !post) {
                send(ex, 200, receiverListPage(session.user));
            } else if (page.equals(pathOf(IbPageRequests.or001Path000()))) {
                listPagePost(ex, form, session);
            } else if (page.equals(pathOf(IbPageRequests.or005Path100()))) {
                send(ex, 200, entryPage());
            } else if (page.equals(pathOf(IbPageRequests.or005Path110()))) {
                entryPost(ex, form, session);
            } else if (page.equals(pathOf(IbPageRequests.or005Path800()))) {
                registerPost(ex, form, session);
            } else if (page.equals(pathOf(IbPageRequests.or006Path800()))) {
                deletePost(ex, form, session);
            } else if (page.equals(pathOf(IbPageRequests.sor005Path004()))) {
                countryList(ex, form);
            } else if (page.equals(pathOf(NetBankVpRequests.pathVp001Page()))) {
                procedures(ex, post, form, session);
            } else if (page.equals(pathOf(NetBankVp008Requests.pathVp008_100()))) {
                limitEntry(ex, form, session);
            } else if (page.equals(pathOf(NetBankVp008Requests.pathVp008_800()))) {
                limitUpdate(ex, form, session);
            } else {
                debitCard(ex, page, post, form, session);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "");
        }
    }

    // ── logon, top page, transfer page, approval polling ──────────────────────────

    private void basePage(HttpExchange ex, boolean post, Map<String, String> form, Session session) throws IOException {
        String logonId = form.get(NetSettlementApi.logonIdKey());
        if (post && "XMLHttpRequest".equals(ex.getRequestHeaders().getFirst("X-Requested-With"))) {
            pollApproval(ex);
        } else if (post && register.post(ex, form)) {
            return;
        } else if (post && logonId != null) {
            User user = users.get(logonId);
            if (user == null || !user.password.equals(form.get(NetSettlementApi.logonPasswordKey()))) {
                // Refused: an empty reply, which the app reports as the logon request's error.
                send(ex, 403, "");
                return;
            }
            Session fresh = new Session();
            fresh.user = user;
            String id = UUID.randomUUID().toString();
            sessions.put(id, fresh);
            ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + id + "; Path=/");
            send(ex, 200, topPage(user));
        } else if (session == null) {
            send(ex, 200, logonPage(register.captcha(ex)));
        } else if (post) {
            send(ex, 200, topPage(session.user));
        } else {
            send(ex, 200, transferPage(session.user));
        }
    }

    private String logonPage(String extra) {
        return page(form(extra
                + "<input type=\"text\" name=\"" + esc(NetSettlementApi.logonIdKey()) + "\" value=\"\"/>"
                + "<input type=\"password\" name=\"" + esc(NetSettlementApi.logonPasswordKey()) + "\" value=\"\"/>"
                + button(LogonPageParser.xpathLogonButton(), LogonPageParser.logonButtonName(), "Log On")));
    }

    private String topPage(User user) {
        return page(element(PageParser.xpathAccountName(), "span", "", user.name)
                + element(PageParser.xpathBranchCode(), "span", "", user.branchCode)
                + element(PageParser.xpathBranchName(), "span", "", user.branchName)
                + form(""));
    }

    private String transferPage(User user) {
        return page(element(PageParser.xpathAccountName(), "span", "", user.name)
                + element(PageParser.xpathBalance(), "span", "", String.valueOf(user.balance))
                + element(PageParser.xpathRegistered(), "span", "", user.account)
                + form(""));
    }

    /** Whether the approval of this browser's payment has been completed in the app. */
    private void pollApproval(HttpExchange ex) throws IOException {
        Settlement settlement = settlements.get(String.valueOf(cookie(ex, SETTLEMENT_COOKIE)));
        Approval approval = settlement == null ? register.approval(ex) : settlement.approval;
        boolean done = approval != null && approval.approved;
        send(ex, 200, "{\"IsSuccess\":" + done + ",\"ReturnCode\":\"" + (approval == null ? "99999999" : "00000000")
                + "\",\"Message\":\"\",\"Data\":{\"TransactionId\":\"" + (settlement == null ? "" : esc(settlement.tranId))
                + "\",\"AuthReqId\":\"" + (approval == null ? "" : approval.number)
                + "\",\"AppPollingResult\":\"" + (done ? "1" : "0")
                + "\",\"IdToken\":\"" + (done ? UUID.randomUUID() : "")
                + "\",\"AccessToken\":\"" + (done ? UUID.randomUUID() : "") + "\"}}");
    }

    // ── receivers ─────────────────────────────────────────────────────────────────

    /** The list page: real-time receivers in the six-cell rows, bank receivers in the five-cell ones. */
    String receiverListPage(User user) {
        StringBuilder real = new StringBuilder();
        StringBuilder bank = new StringBuilder();
        for (Receiver r : user.receivers) {
            String box = "<td><input type=\"checkbox\" name=\"" + esc(checkboxName(r)) + "\"/></td>";
            String cells = box + td(r.number) + td(r.name) + td(r.country) + td(r.currency);
            if (r.real) {
                real.append("<tr>").append(cells).append(td("")).append("</tr>");
            } else {
                bank.append("<tr>").append(cells).append("</tr>");
            }
        }
        // An empty table still has a row: the notice that the page shows in its place.
        String none = "<tr><td colspan=\"6\">The receiver of the account deposit is not registered.</td></tr>";
        // Each table opens with a header row of th cells only.
        String head = "<tr><th>No.</th><th>Name</th><th>Country</th></tr>";
        return page(form(rows(ConfirmPageParser.getPayeeBodyTableXpath(), head + (real.length() == 0 ? none : real.toString()))
                + rows(ConfirmPageParser.getPayeeBodyXpath(), head + (bank.length() == 0 ? none : bank.toString()))
                + button(ResultXmlParser.getAddRealXpath(), ResultXmlParser.getAddRealButtonName(), "Add New Receiver")));
    }

    private void listPagePost(HttpExchange ex, Map<String, String> form, Session session) throws IOException {
        if (form.containsKey(ReceiverApi.realAddButtonKey()) || form.containsKey(ReceiverApi.bankAddButtonKey())) {
            session.realMethod = form.containsKey(ReceiverApi.realAddButtonKey());
            send(ex, 200, page(form(button(ResultXmlParser.getRcverInputXpath(), ResultXmlParser.getRcverInputName(), "To Entry Page"))));
            return;
        }
        if (form.containsKey(ReceiverApi.deleteRealButtonKey()) || form.containsKey(ReceiverApi.deleteBankButtonKey())) {
            session.pendingDelete.clear();
            for (Receiver r : session.user.receivers) {
                if ("on".equals(form.get(checkboxName(r)))) {
                    session.pendingDelete.add(r);
                }
            }
            if (!session.pendingDelete.isEmpty()) {
                send(ex, 200, page(form("<input type=\"checkbox\" name=\"" + esc(ReceiverApi.checkAgreeKey()) + "\"/>"
                        + button(ResultXmlParser.getDeleteXpath(), ResultXmlParser.getDeleteButtonName(), "Delete as Above"))));
                return;
            }
        }
        // Nothing the list page knows: it is shown again.
        send(ex, 200, receiverListPage(session.user));
    }

    private String entryPage() {
        return page(form(button(ResultXmlParser.getConfXpath(), ResultXmlParser.getConfButtonLabel(), "To Entry Confirmation")));
    }

    private void entryPost(HttpExchange ex, Map<String, String> form, Session session) throws IOException {
        String first = form.get(SBAReceiver.firstname_key());
        if (first == null || first.trim().isEmpty()) {
            send(ex, 200, entryPage());
            return;
        }
        Receiver r = new Receiver();
        String family = form.get(SBAReceiver.familyname_key());
        r.name = (first + " " + (family == null ? "" : family)).trim();
        r.country = form.getOrDefault(SBAReceiver.countrycode_key(), "");
        r.currency = form.getOrDefault(SBAReceiver.currencycode_key(), "");
        r.real = session.realMethod;
        // the address and the bank account, which the remittance API lists with the receiver
        r.countryCode = r.country;
        r.addrState = form.get(SBAReceiver.statename_key());
        r.addrCity = form.get(SBAReceiver.cityname_key());
        r.addrStreet = form.get(SBAReceiver.streetname_key());
        r.bankCode = form.getOrDefault(SBAReceiver.bankcode2_key(), form.get(SBAReceiver.bankcode_key()));
        r.bankName = form.get(SBAReceiver.bankname_key());
        r.account = form.get(SBAReceiver.accountnumber_key());
        session.pendingAdd = r;
        send(ex, 200, page(form("<input type=\"password\" name=\"" + esc(ReceiverApi.identNumberPasswordKey()) + "\" value=\"\"/>"
                + button(ResultXmlParser.getRegisterXpath(), ResultXmlParser.getConfButtonName(), "Register as Above"))));
    }

    private void registerPost(HttpExchange ex, Map<String, String> form, Session session) throws IOException {
        Receiver r = session.pendingAdd;
        if (r == null || !session.user.passcode.equals(form.get(ReceiverApi.identNumberPasswordKey()))) {
            // A wrong passcode leaves the entry where it was: the page carries no acceptance.
            send(ex, 200, page(form("")));
            return;
        }
        User user = session.user;
        r.number = String.format("%04d", user.nextReceiver++);
        user.receivers.add(r);
        session.pendingAdd = null;
        send(ex, 200, page(element(ResultXmlParser.getLcCheckXpathDup(), "p", "", "Your request has been accepted.")
                + element(ResultXmlParser.getReceiptNoXpath(), "span", "", String.valueOf(receptionNo.incrementAndGet()))
                + element(ResultXmlParser.getReceiptDateTimeXpath(), "span", "", compactNow())
                + form("")));
    }

    private void deletePost(HttpExchange ex, Map<String, String> form, Session session) throws IOException {
        if (session.pendingDelete.isEmpty() || !"on".equals(form.get(ReceiverApi.checkAgreeKey()))) {
            send(ex, 200, page(form("")));
            return;
        }
        session.user.receivers.removeAll(session.pendingDelete);
        session.pendingDelete.clear();
        send(ex, 200, page(element(ResultXmlParser.getLcCheckXpath(), "p", "", "Your request has been accepted.")
                + element(ResultXmlParser.getReceptionXpath(), "span", "", String.valueOf(receptionNo.incrementAndGet()))
                + element(ResultXmlParser.getDateTimeXpath(), "span", "", compactNow())
                + form("")));
    }

    /** The receiver countries of the posted remit method (the app's first argument: cash), from the master files. */
    private void countryList(HttpExchange ex, Map<String, String> form) throws IOException {
        if (!ReceiverApi.countryListMethodValue().equals(form.get(ReceiverApi.methodNameKey()))) {
            send(ex, 200, "{\"ReturnCode\":\"99999999\",\"Data\":[]}");
            return;
        }
        boolean cash = ReceiverApi.remitMethod1Json().equals(form.get(ReceiverApi.argsKey()));
        StringBuilder data = new StringBuilder();
        for (String[] row : MasterFiles.receiverCountries(dataDir, cash)) {
            if (data.length() > 0) {
                data.append(',');
            }
            data.append("{\"CountryCode\":\"").append(row[0]).append("\",\"CountryName\":\"").append(row[1])
                    .append("\",\"CurrencyCode\":\"").append(row[2]).append("\"}");
        }
        send(ex, 200, "{\"ReturnCode\":\"00000000\",\"Data\":[" + data + "]}");
    }

    private static String checkboxName(Receiver r) {
        return "chkReceiver" + r.number;
    }

    // ── procedures: transfer limit and debit card ─────────────────────────────────

    /** The procedures page, or the page one of its links leads to. */
    private void procedures(HttpExchange ex, boolean post, Map<String, String> form, Session session) throws IOException {
        User user = session.user;
        if (post && !user.debit && DebitApi.keyLinkApplyDebitCard().equals(form.get(DebitApi.keyEventTarget()))) {
            send(ex, 200, debitAboutPage());
        } else if (post && form.containsKey(DebitLimitApi.getLimitPayKey())) {
            send(ex, 200, limitPage(user));
        } else {
            send(ex, 200, proceduresPage(user));
        }
    }

    private String proceduresPage(User user) {
        String links = "<a id=\"" + idOf(TransferLimitParser.xpathPayLimitButton()) + "\" class=\""
                + esc(TransferLimitParser.linkSubmitName()) + "\" href=\"#\">Transfer Limit</a>";
        if (!user.debit) {
            links += "<a id=\"" + idOf(ConfirmPageParser.getLnkApplyDebitCardXpath()) + "\" class=\""
                    + esc(ConfirmPageParser.getLinkSubmitClass()) + "\" href=\"#\">Debit Card</a>";
        }
        return page(element(ConfirmPageParser.getHdPassBookXpath(), "h2", "", "Customer Service") + links + form(""));
    }

    private String limitPage(User user) {
        return page(element(TransferLimitParser.xpathHdFirst(), "h2", "", "Current Transfer Limit via Direct Banking Service")
                + element(TransferLimitParser.xpathChangeCeilingLabel(), "span", "", String.valueOf(user.dailyLimit))
                + form("<input type=\"text\" name=\"" + esc(DebitLimitApi.getCeilingAfterFieldKey()) + "\" value=\"\"/>"
                + "<input type=\"text\" name=\"" + esc(DebitLimitApi.getBirthYearKey()) + "\" value=\"\"/>"
                + "<input type=\"text\" name=\"" + esc(DebitLimitApi.getBirthMonthKey()) + "\" value=\"\"/>"
                + "<input type=\"text\" name=\"" + esc(DebitLimitApi.getBirthDayKey()) + "\" value=\"\"/>"
                + "<input type=\"submit\" name=\"" + esc(DebitLimitApi.getEntryConfirmKey()) + "\" value=\"To Entry Confirmation\"/>"));
    }

    /** A new limit with the birth date: a lower one goes to the confirmation, a higher one to the security card. */
    private void limitEntry(HttpExchange ex, Map<String, String> form, Session session) throws IOException {
        User user = session.user;
        // the new limit is entered in units of 10,000 yen; the pages show it in yen
        long limit = amount(form.get(DebitLimitApi.getCeilingAfterFieldKey()));
        limit = limit < 0 ? -1 : limit * 10000;
        String birth = form.get(DebitLimitApi.getBirthYearKey()) + "-" + twoDigits(form.get(DebitLimitApi.getBirthMonthKey()))
                + "-" + twoDigits(form.get(DebitLimitApi.getBirthDayKey()));
        if (limit < 0 || !user.birthDate.equals(birth)) {
            session.pendingLimit = -1;
            send(ex, 200, limitPage(user));
            return;
        }
        session.pendingLimit = limit;
        String update = "<input type=\"submit\" name=\"" + esc(DebitLimitApi.getUpdateButtonKey()) + "\" value=\"Update as Above\"/>";
        if (limit <= user.dailyLimit) {
            send(ex, 200, page(form(element(TransferLimitParser.xpathConfirmCheckbox(), "input",
                    "type=\"checkbox\" name=\"" + esc(TransferLimitParser.confirmCheckboxName()) + "\"", null) + update)));
        } else {
            send(ex, 200, page(form(element(TransferLimitParser.xpathIdentPassword(), "input",
                    "type=\"password\" name=\"" + esc(TransferLimitParser.passwordFieldName()) + "\" value=\"\"", null)
                    + cardNumbers(session, DebitLimitApi.getNumber1FieldKey(), DebitLimitApi.getNumber2FieldKey()) + update)));
        }
    }

    private void limitUpdate(HttpExchange ex, Map<String, String> form, Session session) throws IOException {
        User user = session.user;
        long limit = session.pendingLimit;
        boolean allowed = limit >= 0 && (limit <= user.dailyLimit
                ? "on".equals(form.get(DebitLimitApi.getCheckConfirmKey()))
                : user.passcode.equals(form.get(DebitLimitApi.getPasswordFieldKey()))
                && cardAnswered(session, form.get(DebitLimitApi.getNumber1FieldKey()), form.get(DebitLimitApi.getNumber2FieldKey())));
        if (!allowed) {
            send(ex, 200, page(form("")));
            return;
        }
        user.dailyLimit = limit;
        session.pendingLimit = -1;
        send(ex, 200, page(element(TransferLimitParser.xpathHdCheckLc(), "p", "",
                "Your transfer limit via Direct Banking Service has been updated.") + form("")));
    }

    /** The debit card application pages, by the page the app posts to. */
    private void debitCard(HttpExchange ex, String page, boolean post, Map<String, String> form, Session session) throws IOException {
        User user = session.user;
        if (page.equals(pathOf(NetBankVpRequests.pathVp024Page100()))) {
            send(ex, 200, "on".equals(form.get(DebitApi.keyAgreeCheckbox())) ? debitConfirmPage(user) : debitAboutPage());
        } else if (page.equals(pathOf(NetBankVpRequests.pathVp024Page110()))
                || page.equals(pathOf(NetBankVpRequests.pathVp024Page120())) && !post) {
            send(ex, 200, debitEntryPage());
        } else if (page.equals(pathOf(NetBankVpRequests.pathVp024Page120()))) {
            String name = form.get(DebitCardForm.keyAlphabetName());
            String password = form.get(DebitCardForm.keyDebitPassword());
            session.debitEntered = name != null && !name.trim().isEmpty() && password != null && password.matches("\\d{4}");
            send(ex, 200, session.debitEntered
                    ? page(form(button(ConfirmPageParser.getRegButtonXpath(), ConfirmPageParser.getRegButtonName(), "Apply as above")
                    + cardNumbers(session, DebitLimitApi.getNumber1FieldKey(), DebitLimitApi.getNumber2FieldKey())))
                    : debitEntryPage());
        } else if (page.equals(pathOf(NetBankVpRequests.pathVp024Page800()))) {
            if (!session.debitEntered || !cardAnswered(session, form.get(DebitCardForm.keyCheckNumber1()), form.get(DebitCardForm.keyCheckNumber2()))) {
                send(ex, 200, page(form("")));
                return;
            }
            user.debit = true;
            session.debitEntered = false;
            send(ex, 200, page(pairs(new String[][]{{"Receipt Number", String.valueOf(receptionNo.incrementAndGet())},
                    {"Date and Time of Request", now()}})
                    + form(button(ConfirmPageParser.getReturnButtonXpath(), ConfirmPageParser.getReturnButtonName(), "To Top Page"))));
        } else if (page.equals(pathOf(NetBankVpRequests.pathVp024Page900()))) {
            send(ex, 200, proceduresPage(user));
        } else {
            send(ex, 404, "");
        }
    }

    private String debitAboutPage() {
        return page(element(ConfirmPageParser.getHdFirstXpath(), "h2", "", "About Northwind Cash Card with Debit Card Service (debit card service)")
                + form("<input type=\"checkbox\" name=\"" + esc(DebitApi.keyAgreeCheckbox()) + "\"/>"
                + "<input type=\"submit\" name=\"" + esc(DebitApi.keyConfirmButton()) + "\" value=\"To Confirmation Page\"/>"));
    }

    private String debitConfirmPage(User user) {
        return page(pairs(new String[][]{{"Name", user.name}, {"Postal Code", user.postalCode},
                {"Address (Chinese characters)", user.address}, {"Mobile Phone Number", user.mobile}})
                + form(button(ConfirmPageParser.getRegButtonXpath(), ConfirmPageParser.getRegButtonName(), "To Card Change Application Entry")));
    }

    private String debitEntryPage() {
        return page(form(button(ConfirmPageParser.getRegButtonXpath(), ConfirmPageParser.getRegButtonName(), "To Confirmation")));
    }

    /**
     * Asks for two numbers of the security card: two picture lines, each followed by its field. The
     * app reads each position from the two characters at column 39 of the line before the field, and
     * shows the picture under the card-number image path.
     */
    private static String cardNumbers(Session session, String field1, String field2) {
        int first = 1 + RANDOM.nextInt(20);
        int second = 1 + (first + RANDOM.nextInt(19)) % 20;
        session.cardPositions = new int[]{first, second};
        return "\r\n" + cardPicture(first) + "\r\n<input type=\"text\" name=\"" + esc(field1) + "\" value=\"\"/>\r\n"
                + cardPicture(second) + "\r\n<input type=\"text\" name=\"" + esc(field2) + "\" value=\"\"/>\r\n";
    }

    private static String cardPicture(int position) {
        String open = "<img src=\"";
        String path = RegisterApi.cardNumberImagePath();
        String src = path.substring(Math.max(0, path.length() - (39 - open.length())));
        return open + src + String.format("%02d", position) + ".gif\" alt=\"\"/>";
    }

    /**
     * Whether both answers are the security card's numbers at the positions asked. The positions
     * are forgotten once answered rightly; after a wrong answer the same pictures are answered again.
     */
    private static boolean cardAnswered(Session session, String answer1, String answer2) {
        int[] p = session.cardPositions;
        boolean right = p != null && cardNumber(session.user, p[0]).equals(answer1) && cardNumber(session.user, p[1]).equals(answer2);
        session.cardPositions = right ? null : p;
        return right;
    }

    private static String cardNumber(User user, int position) {
        return user.securityCard.substring((position - 1) * 2, position * 2);
    }

    // ── net settlement ────────────────────────────────────────────────────────────

    private void settlement(HttpExchange ex, String page, Map<String, String> form) throws IOException {
        Settlement settlement = settlements.get(String.valueOf(cookie(ex, SETTLEMENT_COOKIE)));
        if (page.equals(pathOf(NetBankIsRequests.pathIs001Page100A())) && !form.containsKey(NetSettlementApi.logonIdKey())) {
            long amount = amount(form.get("Amt"));
            if (amount <= 0) {
                send(ex, 200, page(form("")));
                return;
            }
            Settlement fresh = new Settlement();
            fresh.typeId = form.get("TypeID");
            fresh.shopId = form.get("ShopID");
            fresh.tranId = form.get("TranID");
            fresh.amount = amount;
            String id = UUID.randomUUID().toString();
            settlements.put(id, fresh);
            ex.getResponseHeaders().add("Set-Cookie", SETTLEMENT_COOKIE + "=" + id + "; Path=/");
            send(ex, 200, logonPage("<input type=\"checkbox\" name=\"" + esc(NetSettlementApi.agreeCheckKey()) + "\"/>"));
        } else if (settlement == null) {
            send(ex, 200, page(form("")));
        } else if (page.equals(pathOf(NetBankIsRequests.pathIs001Page100A()))) {
            User user = users.get(form.get(NetSettlementApi.logonIdKey()));
            if (user == null || !user.password.equals(form.get(NetSettlementApi.logonPasswordKey()))
                    || !"on".equals(form.get(NetSettlementApi.agreeCheckKey()))) {
                send(ex, 200, page(form("")));
                return;
            }
            settlement.user = user;
            send(ex, 200, page(pairs(new String[][]{{"Payee", settlement.shopId}, {"Amount", String.valueOf(settlement.amount)}})
                    + form(element(LogonPageParser.xpathAppConfButton(), "input", "type=\"submit\" name=\""
                    + esc(NetSettlementApi.approveButtonKey()) + "\" value=\"アプリで承認する\"", null))));
        } else if (page.equals(pathOf(NetBankIsRequests.pathIs001Page800()))) {
            if (settlement.user == null || !form.containsKey(NetSettlementApi.approveButtonKey())) {
                send(ex, 200, page(form("")));
                return;
            }
            Approval approval = requestApproval(settlement.user.logonId);
            settlement.approval = approval;
            send(ex, 200, page(element(LogonPageParser.xpathReceiveNumLabel(), "span", "", approval.number)
                    + form("<input type=\"text\" name=\"" + esc(NetSettlementApi.otpFieldKey()) + "\" value=\"\"/>"
                    + "<input type=\"submit\" name=\"" + esc(NetSettlementApi.transferButtonKey()) + "\" value=\"振込を実行する\"/>")));
        } else {
            Approval approval = settlement.approval;
            User user = settlement.user;
            boolean paid = approval != null && approval.approved && approval.code.equals(form.get(NetSettlementApi.otpFieldKey()))
                    && settlement.amount <= user.balance && settlement.amount <= user.dailyLimit;
            if (!paid) {
                send(ex, 200, page(form("")));
                return;
            }
            user.balance -= settlement.amount;
            approvals.remove(approval.number);
            settlement.approval = null;
            send(ex, 200, page(element(LogonPageParser.xpathCompTitleLabel(), "h2", "", "振込受付が完了しました")
                    + element(LogonPageParser.xpathReceiveNumLabel(), "span", "", String.valueOf(receptionNo.incrementAndGet()))
                    + form("")));
        }
    }

    // ── HTML from the app's XPaths ────────────────────────────────────────────────

    private static final Pattern PREDICATE = Pattern.compile("^([^\\[]*)(?:\\[@([\\w-]+)=\"([^\"]*)\"\\])?$");

    /** An element that an XPath of the form //*[@attr="value"] finds. */
    static String element(String xpath, String tag, String attrs, String text) {
        String[] steps = xpath.replaceFirst("^/+", "").split("/");
        Matcher m = PREDICATE.matcher(steps[steps.length - 1]);
        String predicate = m.matches() && m.group(2) != null ? " " + m.group(2) + "=\"" + esc(m.group(3)) + "\"" : "";
        String open = "<" + tag + predicate + (attrs.isEmpty() ? "" : " " + attrs);
        return text == null ? open + "/>" : open + ">" + esc(text) + "</" + tag + ">";
    }

    /** A submit button that an XPath finds, named as the app's parser expects. */
    static String button(String xpath, String name, String value) {
        return element(xpath, "input", "type=\"submit\" name=\"" + esc(name) + "\" value=\"" + esc(value) + "\"", null);
    }

    /** The value of the attribute that an XPath of the form //*[@id="value"] tests. */
    private static String idOf(String xpath) {
        Matcher m = PREDICATE.matcher(xpath.replaceFirst("^/+", ""));
        return m.matches() && m.group(3) != null ? esc(m.group(3)) : "";
    }

    /** The elements that a row XPath such as //*\/table/tbody[@class="c"]/tr walks, around the rows. */
    static String rows(String xpath, String rowsHtml) {
        String[] steps = xpath.replaceFirst("^/+", "").split("/");
        StringBuilder open = new StringBuilder();
        StringBuilder close = new StringBuilder();
        for (int i = 0; i < steps.length - 1; i++) {
            Matcher m = PREDICATE.matcher(steps[i]);
            m.matches();
            String tag = "*".equals(m.group(1)) ? "div" : m.group(1);
            open.append('<').append(tag);
            if (m.group(2) != null) {
                open.append(' ').append(m.group(2)).append("=\"").append(esc(m.group(3))).append('"');
            }
            open.append('>');
            close.insert(0, "</" + tag + ">");
        }
        return open + rowsHtml + close;
    }

    /** Header and value rows in the table that ConfirmPageParser reads them from. */
    private static String pairs(String[][] pairs) {
        StringBuilder rows = new StringBuilder();
        for (String[] pair : pairs) {
            rows.append("<tr><th>").append(esc(pair[0])).append("</th>").append(td(pair[1])).append("</tr>");
        }
        return rows(ConfirmPageParser.getTableBodyRowXpath(), rows.toString());
    }

    private static String td(String text) {
        return "<td>" + esc(text) + "</td>";
    }

    /** A form with a fresh page token, so every post carries a field of the page it was read from. */
    static String form(String inner) {
        return "<form method=\"post\"><input type=\"hidden\" name=\"pageToken\" value=\"" + UUID.randomUUID() + "\"/>"
                + inner + "</form>";
    }

    static String page(String body) {
        return "<html><head><title>Bank</title></head><body>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }

    /** The time of a receiver registration or deletion, as the app reads it (yyyyMMddHHmmss). */
    private static String compactNow() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    private static String pathOf(String pathAndQuery) {
        int q = pathAndQuery.indexOf('?');
        return q < 0 ? pathAndQuery : pathAndQuery.substring(0, q);
    }

    /** A whole amount as typed (commas allowed), or -1. */
    static long amount(String text) {
        String digits = text == null ? "" : text.replace(",", "").trim();
        return digits.matches("\\d{1,12}") ? Long.parseLong(digits) : -1;
    }

    static String twoDigits(String text) {
        return text != null && text.matches("\\d") ? "0" + text : String.valueOf(text);
    }

    // ── requests ──────────────────────────────────────────────────────────────────

    static String cookie(HttpExchange ex, String name) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies == null) {
            return null;
        }
        for (String header : cookies) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    /** The posted fields: url-encoded (Shift_JIS on the page the app posts so) or multipart. */
    private static Map<String, String> readForm(HttpExchange ex, String page) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = new LinkedHashMap<>();
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String text = new String(body, StandardCharsets.UTF_8);
            for (String part : text.split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (split < 0 || !name.find()) {
                    continue;
                }
                String value = part.substring(split + 4);
                form.put(name.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
            return form;
        }
        Charset charset = page.equals(pathOf(IbPageRequests.or005Path110())) ? Charset.forName("Shift_JIS") : StandardCharsets.UTF_8;
        for (String pair : new String(body, StandardCharsets.ISO_8859_1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], charset.name()), kv.length > 1 ? URLDecoder.decode(kv[1], charset.name()) : "");
        }
        return form;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json; charset=utf-8" : "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
