/*
 * Inspects a bank confirmation page to report which form controls and texts it contains, and
 * extracts an image-auth URL, an error message and two check-number digits. Each has-method pairs
 * an XPath helper that selects elements by id (or by class) with a field-name helper. It runs the
 * XPath through FormParser.evaluateXpathFromResult on the parsed DOMResult and compares the
 * matched elements' name attribute or text against the expected value. The two parseConfirmNumber
 * methods work on the raw response text instead of the DOM. The only shared state is the static
 * logging tag, and the methods may be called in any order.
 */
package app.network;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.dom.DOMResult;

import jp.co.obvotra.money.utils.AppLog;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 確認画面 不備のチェック用
 *
 */
public class ConfirmPageParser2 {

    /**
     * Class.toString() prefixes the qualified name with "class ", so log lines carry that full
     * string as their tag.
     */
    private static String tag = ConfirmPageParser2.class.toString();

    // チェック用のフィールド
    private static final String checkNumber1FieldName() {
        // Every name and XPath helper builds its String from a char array on each call rather than
        // holding a constant. A field-name helper gives the full posted name of a control, while
        // the matching XPath helper selects the same control by its id.
        char[] chars = new char[] {
                'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'C', 'h', 'e', 'c', 'k',
                'N', 'u', 'm', 'b', 'e', 'r', 'C', 't', 'r', 'l', '$', 't', 'x', 't', 'N', 'u', 'm', 'b', 'e', 'r', '1' };
        return new String(chars);
    }
    private static final String checkNumber2FieldName() {
        char[] chars = new char[] {
                'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'C', 'h', 'e', 'c', 'k',
                'N', 'u', 'm', 'b', 'e', 'r', 'C', 't', 'r', 'l', '$', 't', 'x', 't', 'N', 'u', 'm', 'b', 'e', 'r', '2' };
        return new String(chars);
    }
    /**
     * Selects the image element whose src parseImageUrl turns into an absolute URL.
     */
    private static final String imageAuthXPath() {
        char[] chars = new char[] {
                '/', '/', '*', '[', '@', 'i', 'd', '=', '"', 'c', 'p',
                'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '_', 'I', 'm',
                'a', 'g', 'e', 'A', 'u', 't', 'h', 'C', 't', 'r', 'l',
                '_', 'i', 'm', 'g', '"', ']' };
        return new String(chars);
    }
    private static final String mailAddressXPath() {
        char[] chars = new char[] {
                '/', '/', '*', '[', '@', 'i', 'd', '=', '"', 'c', 'p',
                'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '_', 't', 'x',
                't', 'M', 'a', 'i', 'l', 'A', 'd', 'd', 'r', 'e', 's',
                's', '"', ']' };
        return new String(chars);
    }
    private static final String mailAddressFieldName() {
        char[] chars = new char[] {
                'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z',
                'C', 'o', 'n', 'f', '$', 't', 'x', 't', 'M', 'a', 'i', 'l',
                'A', 'd', 'd', 'r', 'e', 's', 's' };
        return new String(chars);
    }
    private static final String otpXPath() {
        char[] chars = new char[] {
                '/', '/', '*', '[', '@', 'i', 'd', '=', '"', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n',
                'f', '_', 't', 'x', 't', 'O', 'T', 'P', '"', ']' };
        return new String(chars);
    }
    private static final String otpFieldName() {
        char[] chars = new char[] {
                'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z',
                'C', 'o', 'n', 'f', '$', 't', 'x', 't', 'O', 'T', 'P', };
        return new String(chars);
    }
    private static final String passwordNumberXPath() {
        char[] chars = new char[] {
                '/', '/', '*', '[', '@', 'i', 'd', '=', '"', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f',
                '_', 't', 'x', 't', 'P', 'w', 'N', 'u', 'm', 'C', 'o', 'n', 'f', '"', ']' };
        return new String(chars);
    }
    public static final String passwordNumberFieldName() {
        char[] chars = new char[] {
                'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 't',
                'x', 't', 'P', 'w', 'N', 'u', 'm', 'C', 'o', 'n', 'f' };
        return new String(chars);
    }
    private static final String checkConfirmXPath() {
        char[] chars = new char[] {
                '/', '/', '*', '[', '@', 'i', 'd', '=', '"', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f',
                '_', 'c', 'h', 'k', 'C', 'o', 'n', 'f', '"', ']' };
        return new String(chars);
    }
    public static final String checkConfFieldName() {
        char[] chars = new char[] {
                'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'c',
                'h', 'k', 'C', 'o', 'n', 'f',
        };
        return new String(chars);
    }
    public static final String agreeButtonFieldName() {
        char[] chars = new char[] {
                'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'b',
                't', 'n', 'A', 'g', 'r', 'e', 'e'
        };
        return new String(chars);
    }
    private static final String agreeButtonXPath() {
        char[] chars = new char[] {
                '/', '/', '*', '[', '@', 'i', 'd', '=', '"', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f',
                '_', 'b', 't', 'n', 'A', 'g', 'r', 'e', 'e', '"', ']' };
        return new String(chars);
    }


    /**
     * Looks only at the first element matching the id, and requires its name to equal the expected
     * agree-button name exactly. The contains-based checks further down accept any name that
     * includes the expected one.
     */
    public static boolean hasAgreeButton(DOMResult result) {
        boolean hasField = false;

        NodeList nodes = FormParser.evaluateXpathFromResult(result, agreeButtonXPath());
        if (FormParser.isNodeListEmpty(nodes) == false) {
            Element element = (Element)nodes.item(0);
            String name = element.getAttribute("name");
            if (TextUtils.isEmpty(name) == false) {
                if (agreeButtonFieldName().equals(name)) {
                    hasField = true;
                }
            }
        }

        return hasField;
    }
    /**
     * Uses the same first-element, exact-name rule as hasAgreeButton, for the password-number
     * input.
     */
    public static boolean hasPasswordNumberField(DOMResult result) {
        boolean hasField = false;

        NodeList nodes = FormParser.evaluateXpathFromResult(result, passwordNumberXPath());
        if (FormParser.isNodeListEmpty(nodes) == false) {
            Element element = (Element)nodes.item(0);
            String name = element.getAttribute("name");
            if (TextUtils.isEmpty(name) == false) {
                if (passwordNumberFieldName().equals(name)) {
                    hasField = true;
                }
            }
        }

        return hasField;
    }

    /**
     * Scans every element with the OTP id and returns true on the first whose name contains the
     * OTP field name. An empty match list is logged and gives false.
     */
    public static boolean hasOtpField(DOMResult result) {
        NodeList nodes = FormParser.evaluateXpathFromResult(result, otpXPath());

        if (FormParser.isNodeListEmpty(nodes)) {
            AppLog.logInfo(tag, "parse -------------- nodes can't find.");
        } else {
            for (int  i = 0 ; i < nodes.getLength();  i++) {
                Element node  = (Element)nodes.item(i);

                String name = node.getAttribute("name");
                if (name == null) {
                    continue;
                }

                // contains rather than equals, so a name with extra text around the expected one
                // still counts as present.
                if ( name.contains(otpFieldName())) {
                    return true;
                }
            }

        }

        return false;
    }
    /**
     * Same scan as hasOtpField, for the mail-address input, and it also logs how many elements
     * matched.
     */
    public static boolean hasMailAddressField(DOMResult result) {
        NodeList nodes = FormParser.evaluateXpathFromResult(result, mailAddressXPath());

        if (FormParser.isNodeListEmpty(nodes)) {
            AppLog.logInfo(tag, "parse -------------- nodes can't find.");
        } else {
            AppLog.logInfo(tag, "parse -------------- nodes ." + nodes.getLength());

            for (int  i = 0 ; i < nodes.getLength();  i++) {
                Element node  = (Element)nodes.item(i);

                String name = node.getAttribute("name");
                if (name == null) {
                    continue;
                }

                if ( name.contains(mailAddressFieldName())) {
                    return true;
                }
            }

        }

        return false;
    }
    /**
     * Same scan as hasOtpField, for the confirmation checkbox whose name is given by
     * checkConfFieldName.
     */
    public static boolean hasCheckConfField(DOMResult result) {
        NodeList nodes = FormParser.evaluateXpathFromResult(result, checkConfirmXPath());

        if (FormParser.isNodeListEmpty(nodes)) {
            AppLog.logInfo(tag, "parse -------------- nodes can't find.");
        } else {
            for (int i = 0; i < nodes.getLength(); i++) {
                Element node = (Element) nodes.item(i);

                String name = node.getAttribute("name");
                if (name == null) {
                    continue;
                }

                if (name.contains(checkConfFieldName())) {
                    return true;
                }
            }
        }

        return false;
    }

    // cphBizConf_btnDirectBanking の name属性
    public static boolean hasDirectBankingField(DOMResult result) {
        // Finds elements by the direct-banking button id and accepts the first whose name contains
        // directBankingFieldName.
        NodeList nodes = FormParser.evaluateXpathFromResult(result, directBankingButtonXPath());

        if (FormParser.isNodeListEmpty(nodes)) {
            AppLog.logInfo(tag, "parse -------------- nodes can't find.");
        } else {
            for (int  i = 0 ; i < nodes.getLength();  i++) {
                Element node  = (Element)nodes.item(i);

                String name = node.getAttribute("name");
                if (name == null) {
                    continue;
                }

                if ( name.contains(directBankingFieldName())) {
                    return true;
                }
            }

        }

        return false;
    }
    private static final String directBankingButtonXPath() {
        char[] chars = new char[] {
                '/', '/', '*', '[', '@', 'i', 'd', '=', '"', 'c', 'p',
                'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '_', 'b', 't',
                'n', 'D', 'i', 'r', 'e', 'c', 't', 'B', 'a', 'n', 'k',
                'i', 'n', 'g', '"', ']' };
        return new String(chars);
    }
    private static final String directBankingFieldName() {
        char[] chars = new char[] {
                'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z',
                'C', 'o', 'n', 'f', '$', 'b', 't', 'n', 'D', 'i', 'r', 'e',
                'c', 't', 'B', 'a', 'n', 'k', 'i', 'n', 'g' };
        return new String(chars);
    }
    private static final String logonInfoXPath() {
        char[] chars = new char[] {
                '/', '/', '*', '[', '@', 'i', 'd', '=', '"', 's', 'e',
                'c', '_', 'l', 'o', 'g', 'o', 'n', '_', 'i', 'n', 'f',
                'o', '"', ']', '/', 'h', '2'};
        return new String(chars);
    }
    /**
     * Unlike the field checks, this one reads text and not a name attribute. It looks at the
     * heading elements selected by logonInfoXPath and reports whether any of them mentions the
     * direct-banking service.
     */
    public static boolean hasDirectBankingText(DOMResult result) {
        NodeList nodes = FormParser.evaluateXpathFromResult(result, logonInfoXPath());
        if (FormParser.isNodeListEmpty(nodes)) {
            AppLog.logInfo(tag, "parse -------------- nodes can't find.");
            return false;
        }

        boolean find = false;

        AppLog.logInfo(tag, "parse -------------- nodes ." + nodes.getLength());

        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            AppLog.logInfo(tag, "parse -------------- nodes ." + FormParser.nodeToString(node));

            if (node == null) {
                continue;
            }

            // The loop does not stop at the first hit; find only ever goes from false to true, so
            // the result is the same as an early return.
            if (node.getTextContent().contains("Direct Banking Service")) {
                find = true;
            }
        }

        return find;
    }

    // cphBizConf_txtDayPayLmtAmtAfter
    public static boolean hasDayPayLimitField(DOMResult result) {
        // Checks for the post-change daily payment limit input, using the same contains-on-name
        // rule as hasOtpField.
        NodeList nodes = FormParser.evaluateXpathFromResult(result, dayPayLimitAfterXPath());

        if (FormParser.isNodeListEmpty(nodes)) {
            AppLog.logInfo(tag, "parse -------------- nodes can't find.");
        } else {
            for (int  i = 0 ; i < nodes.getLength();  i++) {
                Element node  = (Element)nodes.item(i);

                String name = node.getAttribute("name");
                if (name == null) {
                    continue;
                }

                if ( name.contains(dayPayLimitFieldName())) {
                    return true;
                }
            }

        }

        return false;
    }
    private static final String dayPayLimitAfterXPath() {
        char[] chars = new char[] {
                '/', '/', '*', '[', '@', 'i', 'd', '=', '"', 'c', 'p',
                'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '_', 't', 'x',
                't', 'D', 'a', 'y', 'P', 'a', 'y', 'L', 'm', 't', 'A',
                'm', 't', 'A', 'f', 't', 'e', 'r', '"', ']' };
        return new String(chars);
    }
    public static final String dayPayLimitFieldName() {
        char[] chars = new char[] {
                'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z',
                'C', 'o', 'n', 'f', '$', 't', 'x', 't', 'D', 'a', 'y', 'P',
                'a', 'y', 'L', 'm', 't', 'A', 'm', 't', 'A', 'f', 't', 'e', 'r' };
        return new String(chars);
    }

    public static String parseImageUrl(DOMResult result) {
        NodeList nodes = FormParser.evaluateXpathFromResult(result, imageAuthXPath());
        String imageUrl = null;

        if (FormParser.isNodeListEmpty(nodes)) {
            AppLog.logInfo(tag, "parse -------------- nodes can't find.");
        } else {
            if (FormParser.isNodeListEmpty(nodes)) {
                return imageUrl;
            }
            AppLog.logInfo(tag, "parse -------------- nodes ." + nodes.getLength());

            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                AppLog.logInfo(tag, "parse -------------- nodes ." + FormParser.nodeToString(node));

                if (node != null) {
                    // Each pass overwrites imageUrl, so with several matches the last one wins.
                    imageUrl = ApiClient.fallbackBase() + node.getAttributes().getNamedItem("src").getTextContent();
                }
            }

        }

        return imageUrl;
    }

    /**
     * The result has three outcomes. When the error label is missing, it uses the page's common
     * error, or the literal "error" if that is empty. When the label is present, it uses the text
     * of the last node that lacks the excluded error code. When every label node carries that
     * code, it returns the empty string it started with.
     */
    public static String parseErrorMessage(DOMResult result) {
        NodeList nodes = FormParser.evaluateXpathFromResult(result, errorMessageXPath());
        String errorMessage = "";

        if (FormParser.isNodeListEmpty(nodes)) {
            AppLog.logInfo(tag, "parse -------------- nodes can't find.");

            // ResponseChecker supplies the fallback, so a page without this screen's error label
            // still yields a message.
            errorMessage = ResponseChecker.getCommonError(result);
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = "error";
            }
        } else {
            AppLog.logInfo(tag, "parse -------------- nodes ." + nodes.getLength());

            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                AppLog.logInfo(tag, "parse -------------- nodes ." + FormParser.nodeToString(node));

                if (node == null) {
                    continue;
                }

                // エラーコードを含む項目は除外
                if (node.getTextContent() != null) {
                    // Nodes whose text holds the code from errorCode() are skipped. A later
                    // qualifying node replaces an earlier one, so the last one wins.
                    if (node.getTextContent().contains(errorCode()) == false) {
                        errorMessage = node.getTextContent();

                    }
                }
            }

        }

        return errorMessage;
    }
    private static final String errorMessageXPath() {
        char[] chars = new char[] {
                '/', '/', '*', '[', '@', 'i', 'd', '=', '"', 'c', 'p',
                'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '_', 'l', 'b',
                'l', 'E', 'r', 'r', 'M', 's', 'g', '"', ']' };
        return new String(chars);
    }
    /**
     * The code string that parseErrorMessage uses to exclude label text from the reported message.
     */
    private static final String errorCode() {
        char[] chars = new char[] {
                'U', '_', 'C', 'O', '_', '0', '0', '3', '0', '0', '1', '7' };
        return new String(chars);
    }

    // "Before Using Our Service"の文字列
    public static boolean hasBeforeUsingText(DOMResult result) {
        // Matches every element by class, not by id, and returns true if any of them contains the
        // literal phrase. An empty match gives false.
        NodeList nodes = FormParser.evaluateXpathFromResult(result, lcXPath());
        if (FormParser.isNodeListEmpty(nodes)) {
            AppLog.logInfo(tag, "parse -------------- nodes can't find.");
            return false;
        }

        boolean find = false;

        AppLog.logInfo(tag, "parse -------------- nodes ." + nodes.getLength());

        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            AppLog.logInfo(tag, "parse -------------- nodes ." + FormParser.nodeToString(node));

            if (node == null) {
                continue;
            }

            if (node.getTextContent().contains("Before Using Our Service")) {
                find = true;
            }
        }

        return find;
    }

    // classがlcに該当する項目の取得
    private static final String lcXPath() {
        // An XPath on the class attribute matches only when the whole attribute equals that single
        // value. An element carrying several classes would not match.
        char[] chars = new char[] {
                '/', '/', '*', '[', '@', 'c', 'l', 'a', 's', 's', '=', '"',
                'l', 'c', '"', ']' };
        return new String(chars);
    }

    /**
     * Works on the raw response text split at CRLF. It keeps a two-line window and, when a line
     * contains searchString, takes the line before it. It then reads two characters at offsets 39
     * and 40 of that line after its leading whitespace is trimmed. It returns null when body is
     * empty, when the text never contains searchString, or when the only match is on the first
     * line, since no earlier line exists there.
     */
    private static String extractConfirmNumber(String body , String searchString) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        if (body.contains(searchString) == false) {
            return null;
        }

        // Splitting only on "\r\n" means a body using bare "\n" becomes a single line. That line
        // can never have a preceding line, so the result is null.
        String[] array = body.split("\r\n");
        List<String> targetStringList = new ArrayList<String>();

        String hidden = null;
        if (array != null && array.length > 0) {
            for (String line : array) {
                // Dropping the oldest entry before adding keeps the list at most two long, so
                // get(0) is always the line just before the current one.
                if (targetStringList.size() >= 2) {
                    targetStringList.remove(0);
                }
                targetStringList.add(line);

                // A match on the very first line finds only one entry in the window. The loop then
                // keeps looking for a later match that has a preceding line.
                if (line.contains(searchString)) {
                    if (targetStringList.size() >= 2) {
                        String target = targetStringList.get(0);
                        AppLog.logInfo(tag, "parseConfirmNumberImageUrl 3 ---------------------- target:" + target);

                        // 2文字を取り出し、2文字目が「"」なら1桁の数字として先頭に0を付ける
                        hidden = target.replaceAll("^\\s*", "").substring(39, 41);

                        String lastChar = hidden.substring(hidden.length() - 1, hidden.length());
                        AppLog.logInfo(tag, "parseConfirmNumberImageUrl 4 ---------------------- target:" + hidden + " second:" + lastChar);
                        // For the "7\"" case, hidden becomes "0" + "7" = "07", so callers always
                        // receive two characters.
                        if ("\"".equals(lastChar)) {
                            hidden = "0" + hidden.substring(0,1);
                        }

                        // Only the first usable match is taken; any later line containing
                        // searchString is ignored.
                        break;
                    }
                }
            }
        }

        return hidden;
    }

    /**
     * Both public wrappers share extractConfirmNumber and differ only in the field name searched
     * for: check number 1 here, check number 2 below.
     */
    public static String parseConfirmNumber1(String body) {
        return extractConfirmNumber(body, checkNumber1FieldName());
    }
    public static String parseConfirmNumber2(String body) {
        return extractConfirmNumber(body, checkNumber2FieldName());
    }
}
