/*
 * Stand-in for the bank's registration pages on which a customer without a logon ID creates one
 * (app.network.RegisterApi drives them; the real site can't be had). Part of BankPages: every step
 * is posted to the same base page, so a step is told by the field that RegisterApi adds for it.
 * Field names, element ids and XPaths are the app's own constants, read at run time. Per browser
 * (cookie REGSID) it keeps the captcha, the customer found, the approval and the limit asked for:
 *   base page (GET)    the logon page shows a fresh captcha picture of five digits
 *   register 1         branch, account, phone and the captcha: the seal-notice agreement page
 *   seal agreement     the logon-ID entry page
 *   logon-ID check     a free ID keeps the same page; a taken one shows its error
 *   register 2         ID, password twice, cash-card PIN and birth date: the ID is the customer's
 *                      from now on, and an approval is asked of the app (its number on the page)
 *   approval, code     the completed approval, then its one-time code: the mail address page
 *   mail, limit        the daily limit page, then its confirmation: the limit in 10,000 yen
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import app.network.ConfirmPageParser2;
import app.network.DebitLimitApi;
import app.network.DebitLimitForm;
import app.network.LogonFormParams;
import app.network.LogonPageParser;
import app.network.NetSettlementApi;
import app.network.RegisterApi;

public class RegisterPages {

    static final String COOKIE = "REGSID";
    /** Where the captcha pictures are served, under BankPages.PATH. */
    static final String CAPTCHA = "/captcha/";
    /** The digits of the last captcha picture served, as the user reads them off the screen. */
    public static volatile String captchaShown;

    /** The fields that RegisterApi posts, by the app's own names. */
    private static final String OTP = constant(RegisterApi.class, "otpField");
    private static final String MAIL = constant(RegisterApi.class, "mailAddressField");
    private static final String HTML_YN = constant(RegisterApi.class, "htmlYnField");
    private static final String SET_LIMIT = constant(RegisterApi.class, "setLimitButtonField");
    private static final String POLLING_RESULT = constant(RegisterApi.class, "appPollingResultField");
    private static final String APPROVE = constant(RegisterApi.class, "appApproveButtonField");
    private static final String ID_CHECK = constant(RegisterApi.class, "logonIdIdenticalButtonField");
    private static final String AGREE = constant(RegisterApi.class, "agreeCheckboxField");
    private static final String CAPTCHA_INPUT = constant(DebitLimitForm.class, "getCaptchaInputKey");
    private static final String BRANCH = constant(DebitLimitForm.class, "getBranchNoKey");
    private static final String ACCOUNT = constant(DebitLimitForm.class, "getAccountNumberKey");
    private static final String TEL1 = constant(DebitLimitForm.class, "getTel1Key");
    private static final String TEL2 = constant(DebitLimitForm.class, "getTel2Key");
    private static final String TEL3 = constant(DebitLimitForm.class, "getTel3Key");

    /** Segments a to g of each digit, as a seven-segment display lights them. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    static class Registration {
        String captcha;
        BankPages.User user;
        BankPages.Approval approval;
        long limit = -1;
    }

    private final BankPages bank;
    private final Map<String, Registration> registrations = new ConcurrentHashMap<>();

    RegisterPages(BankPages bank) {
        this.bank = bank;
    }

    /** Starts (or goes on with) the browser's registration with a new captcha; its picture for the page. */
    String captcha(HttpExchange ex) {
        String id = BankPages.cookie(ex, COOKIE);
        if (id == null || !registrations.containsKey(id)) {
            // 18 letters and digits: the app encodes this part of the picture's address
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            registrations.put(id, new Registration());
            ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id + "; Path=/");
        }
        Registration reg = registrations.get(id);
        reg.captcha = String.format("%05d", BankPages.RANDOM.nextInt(100000));
        // the app leaves out the address's last character
        return BankPages.element(constant(ConfirmPageParser2.class, "imageAuthXPath"), "img",
                "src=\"" + CAPTCHA + id + "/\"", null);
    }

    /** The captcha picture of a registration: its digits drawn as a seven-segment display. */
    void picture(HttpExchange ex, String id) throws IOException {
        Registration reg = registrations.get(id);
        if (reg == null || reg.captcha == null) {
            BankPages.send(ex, 404, "");
            return;
        }
        captchaShown = reg.captcha;
        BufferedImage image = new BufferedImage(24 * reg.captcha.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        for (int i = 0; i < reg.captcha.length(); i++) {
            int x = 6 + 24 * i;
            int[][] bars = {{x + 2, 4, 12, 3}, {x + 14, 6, 3, 13}, {x + 14, 21, 3, 13}, {x + 2, 33, 12, 3},
                    {x, 21, 3, 13}, {x, 6, 3, 13}, {x + 2, 19, 12, 3}};
            for (int s = 0; s < 7; s++) {
                if ((SEGMENTS[reg.captcha.charAt(i) - '0'] >> s & 1) == 1) {
                    g.fillRect(bars[s][0], bars[s][1], bars[s][2], bars[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            png.writeTo(out);
        }
    }

    /** The approval that the browser's registration waits for, or null. */
    BankPages.Approval approval(HttpExchange ex) {
        Registration reg = registrations.get(String.valueOf(BankPages.cookie(ex, COOKIE)));
        return reg == null ? null : reg.approval;
    }

    /** Answers a registration step, told by the field its post adds (latest step first); false for other posts. */
    boolean post(HttpExchange ex, Map<String, String> form) throws IOException {
        Registration reg = registrations.get(String.valueOf(BankPages.cookie(ex, COOKIE)));
        String page;
        if (form.containsKey(ConfirmPageParser2.checkConfFieldName())) {
            page = confirmLimit(reg, form);
        } else if (form.containsKey(ConfirmPageParser2.dayPayLimitFieldName())) {
            page = limit(reg, form);
        } else if (form.containsKey(HTML_YN)) {
            String mail = form.get(MAIL);
            page = reg != null && reg.approval != null && mail != null && mail.matches("[^@\\s]+@[^@\\s]+")
                    ? inputPage("dayPayLimitAfterXPath", ConfirmPageParser2.dayPayLimitFieldName()) : mailPage();
        } else if (form.containsKey(SET_LIMIT)) {
            page = reg != null && reg.approval != null && reg.approval.code.equals(form.get(OTP))
                    ? mailPage() : otpPage();
        } else if (form.containsKey(POLLING_RESULT)) {
            page = reg != null && reg.approval != null && reg.approval.approved
                    && "1".equals(form.get(POLLING_RESULT)) ? otpPage() : refused();
        } else if (form.containsKey(APPROVE)) {
            page = register2(reg, form);
        } else if (form.containsKey(ID_CHECK)) {
            String id = form.get(NetSettlementApi.logonIdKey());
            page = logonIdPage(reg == null || reg.user == null ? "The registration has expired."
                    : id == null || bank.users.containsKey(id) ? "This logon ID is already in use." : "");
        } else if (form.containsKey(AGREE)) {
            page = reg != null && reg.user != null && "on".equals(form.get(AGREE))
                    ? logonIdPage("") : refused();
        } else if (form.containsKey(CAPTCHA_INPUT)) {
            page = register1(reg, form);
        } else {
            return false;
        }
        BankPages.send(ex, 200, page);
        return true;
    }

    /** The customer without a logon ID whose branch, account and phone these are, once the captcha is read right. */
    private String register1(Registration reg, Map<String, String> form) {
        String answer = reg == null ? null : reg.captcha;
        if (reg != null) {
            reg.captcha = null;
        }
        if (answer == null || !answer.equals(form.get(CAPTCHA_INPUT))) {
            return refused();
        }
        String phone = form.get(TEL1) + "-" + form.get(TEL2) + "-" + form.get(TEL3);
        for (BankPages.User user : bank.users.values()) {
            if (user.logonId.isEmpty() && user.branchCode.equals(form.get(BRANCH))
                    && user.account.equals(form.get(ACCOUNT)) && user.mobile.equals(phone)) {
                reg.user = user;
                return BankPages.page(BankPages.form(BankPages.button(constant(ConfirmPageParser2.class, "agreeButtonXPath"),
                        ConfirmPageParser2.agreeButtonFieldName(), "Next")));
            }
        }
        return refused();
    }

    /** The new logon ID and password, once the cash-card PIN and the birth date are the customer's. */
    private String register2(Registration reg, Map<String, String> form) {
        String id = form.get(NetSettlementApi.logonIdKey());
        String password = form.get(NetSettlementApi.logonPasswordKey());
        BankPages.User user = reg == null ? null : reg.user;
        if (user == null || id == null || bank.users.containsKey(id) || password == null || password.isEmpty()
                || !password.equals(form.get(LogonFormParams.confirmPasswordKey()))
                || !user.passcode.equals(form.get(LogonFormParams.tempPinKey()))
                || !user.birthDate.equals(form.get(DebitLimitApi.getBirthYearKey()) + "-" + BankPages.twoDigits(form.get(DebitLimitApi.getBirthMonthKey()))
                        + "-" + BankPages.twoDigits(form.get(DebitLimitApi.getBirthDayKey())))) {
            return refused();
        }
        bank.users.values().remove(user);
        user.logonId = id;
        user.password = password;
        bank.users.put(id, user);
        reg.approval = BankPages.requestApproval(id);
        return BankPages.page(BankPages.element(LogonPageParser.xpathReceiveNumLabel(), "span", "", reg.approval.number)
                + BankPages.form(""));
    }

    private String limit(Registration reg, Map<String, String> form) {
        long limit = BankPages.amount(form.get(ConfirmPageParser2.dayPayLimitFieldName()));
        if (reg == null || reg.user == null || limit < 1 || limit > 100) {
            return inputPage("dayPayLimitAfterXPath", ConfirmPageParser2.dayPayLimitFieldName());
        }
        reg.limit = limit;
        return inputPage("checkConfirmXPath", ConfirmPageParser2.checkConfFieldName());
    }

    private String confirmLimit(Registration reg, Map<String, String> form) {
        if (reg == null || reg.limit < 0 || !"on".equals(form.get(ConfirmPageParser2.checkConfFieldName()))) {
            return inputPage("checkConfirmXPath", ConfirmPageParser2.checkConfFieldName());
        }
        reg.user.dailyLimit = reg.limit * 10000;
        registrations.values().remove(reg);
        return BankPages.page(BankPages.form(BankPages.button(constant(ConfirmPageParser2.class, "directBankingButtonXPath"),
                constant(ConfirmPageParser2.class, "directBankingFieldName"), "To Direct Banking")));
    }

    /** The logon-ID entry page; the same fields whether the ID is taken or not, with its message. */
    private String logonIdPage(String error) {
        return BankPages.page(BankPages.rows(constant(ConfirmPageParser2.class, "logonInfoXPath"), "<h2>Direct Banking Service</h2>")
                + BankPages.form(BankPages.element(constant(ConfirmPageParser2.class, "errorMessageXPath"), "span", "", error)
                + field(NetSettlementApi.logonIdKey()) + field(NetSettlementApi.logonPasswordKey())
                + field(LogonFormParams.confirmPasswordKey()) + field(LogonFormParams.tempPinKey())));
    }

    private String otpPage() {
        return inputPage("otpXPath", OTP);
    }

    private String mailPage() {
        return inputPage("mailAddressXPath", MAIL);
    }

    /** A page that goes on to no step: the app reports the step's error. */
    private static String refused() {
        return BankPages.page(BankPages.form(""));
    }

    /** A page with the one input that the parser's XPath finds. */
    private static String inputPage(String xpath, String name) {
        return BankPages.page(BankPages.form(BankPages.element(constant(ConfirmPageParser2.class, xpath), "input",
                "type=\"text\" name=\"" + BankPages.esc(name) + "\" value=\"\"", null)));
    }

    private static String field(String name) {
        return "<input type=\"text\" name=\"" + BankPages.esc(name) + "\" value=\"\"/>";
    }

    /** The app's own constant that a private static method of the type returns. */
    static String constant(Class<?> type, String method) {
        try {
            Method m = type.getDeclaredMethod(method);
            m.setAccessible(true);
            return (String) m.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
