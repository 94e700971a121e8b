package app.network;

import android.text.TextUtils;

import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.model2.AccountSummary;

/**
 * Reads the account and registration state from the pages that follow a logon: the account block
 * of the top page, the balance of the transfer page, the registration status of a page that asks
 * for a procedure first, and the controls of the card-delivery and identity-verification pages.
 */
public class PageParser {

    public static final String xpathAccountName() { return "//*[@id=\"accountName\"]"; }
    public static final String xpathBranchCode() { return "//*[@id=\"branchCode\"]"; }
    public static final String xpathBranchName() { return "//*[@id=\"branchName\"]"; }
    public static final String xpathBalance() { return "//*[@id=\"balance\"]"; }
    public static final String xpathRegistered() { return "//*[@id=\"directBankingRegistered\"]"; }
    public static final String xpathMyNumberNotice() { return "//*[@id=\"myNumberNotice\"]"; }
    public static final String xpathRegistrationStatus() { return "//*[@id=\"registrationStatus\"]"; }
    public static final String xpathCardDelivery() { return "//*[@id=\"cardDelivery\"]"; }
    public static final String xpathIdentityVerification() { return "//*[@id=\"identityVerification\"]"; }
    public static final String xpathAbortLink() { return "//*[@id=\"lnkAbort\"]"; }
    public static final String xpathNotArrivedLink() { return "//*[@id=\"lnkNotArrived\"]"; }
    public static final String myJcbImage() { return "img_myjcb"; }
    public static final String cardChangeImage() { return "img_card_change"; }

    /** Registration status values, as the status element's text. */
    public static final String statusActive() { return "active"; }
    public static final String statusReadOnly() { return "readonly"; }
    public static final String statusRegistered() { return "registered"; }

    /**
     * The account holder and branch of the top page, or null when the page has no account block.
     */
    public static AccountSummary parseAccountInfo(DOMResult result) {
        String accountName = FormParser.getXpathTextFromResult(result, xpathAccountName());
        if (accountName == null) {
            return null;
        }
        AccountSummary summary = new AccountSummary();
        summary.setAccountName(accountName.trim());
        summary.setBranchCode(trimmed(FormParser.getXpathTextFromResult(result, xpathBranchCode())));
        summary.setBranchName(trimmed(FormParser.getXpathTextFromResult(result, xpathBranchName())));
        return summary;
    }

    /**
     * The balance, holder and registration of the transfer page, or null when the page shows no
     * balance.
     */
    public static CustomerInfo parseTransferInfo(DOMResult result) {
        String balance = FormParser.getXpathTextFromResult(result, xpathBalance());
        if (balance == null) {
            return null;
        }
        CustomerInfo info = new CustomerInfo();
        info.setAccountBalance(balance.trim());
        info.setCustomerName(trimmed(FormParser.getXpathTextFromResult(result, xpathAccountName())));
        info.setRegistered(!FormParser.isNodeListEmpty(FormParser.evaluateXpathFromResult(result, xpathRegistered())));
        info.setMyNumberError(!FormParser.isNodeListEmpty(FormParser.evaluateXpathFromResult(result, xpathMyNumberNotice())));
        return info;
    }

    /**
     * The status words of the page's registration status element: active, read-only, registered.
     */
    public static FlagResponse parseRegistrationStatus(DOMResult result) {
        FlagResponse response = new FlagResponse(true, null);
        String status = FormParser.getXpathTextFromResult(result, xpathRegistrationStatus());
        if (status != null) {
            response.setActive(status.contains(statusActive()));
            response.setReadOnly(status.contains(statusReadOnly()));
            response.setRegistered(status.contains(statusRegistered()));
        }
        return response;
    }

    public static boolean isCardDeliveryPage(DOMResult result) {
        return !FormParser.isNodeListEmpty(FormParser.evaluateXpathFromResult(result, xpathCardDelivery()));
    }

    public static boolean isIdentityVerificationPage(DOMResult result) {
        return !FormParser.isNodeListEmpty(FormParser.evaluateXpathFromResult(result, xpathIdentityVerification()));
    }

    /** The form name of the abort control, or null when the page has none. */
    public static String extractAbortLink(DOMResult result) {
        return controlName(result, xpathAbortLink());
    }

    /** The form name of the card-not-arrived control, or null when the page has none. */
    public static String extractNotArrivedLink(DOMResult result) {
        return controlName(result, xpathNotArrivedLink());
    }

    public static boolean hasMyJcbImage(String html) {
        return html != null && html.contains(myJcbImage());
    }

    public static boolean hasCardChangeImage(String html) {
        return html != null && html.contains(cardChangeImage());
    }

    private static String controlName(DOMResult result, String xpath) {
        NodeList nodes = FormParser.evaluateXpathFromResult(result, xpath);
        if (FormParser.isNodeListEmpty(nodes)) {
            return null;
        }
        String name = ((Element) nodes.item(0)).getAttribute("name");
        return TextUtils.isEmpty(name) ? null : name;
    }

    private static String trimmed(String text) {
        return text == null ? null : text.trim();
    }
}
