package app.network;

import android.text.TextUtils;

import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.JapaneseStringUtils;

/**
 * Response-checking utility for common error detection and force-transition detection.
 */
public class ResponseChecker {

    private static String TAG = ResponseChecker.class.toString();

    private static final String xpathForceTransition() { return new String(new char[]{}); }
    private static final String xpathLoginError() { return new String(new char[]{}); }
    private static final String xpathDepositError() { return new String(new char[]{}); }
    private static final String xpathLabelError() { return new String(new char[]{}); }
    private static final String xpathMaintenanceError() { return new String(new char[]{}); }

    /**
     * Checks whether the page contains the "Before Using Our Service" force-transition text.
     */
    public static boolean hasForceTransition(DOMResult domResult) {
        NodeList nodeList = FormParser.evaluateXpathFromResult(domResult, xpathForceTransition());
        boolean existsForceTransition = false;
        if (!FormParser.isNodeListEmpty(nodeList)) {
            Node prepareToEntryNode = nodeList.item(0);
            String nodeValue = prepareToEntryNode.getTextContent();
            if (!TextUtils.isEmpty(nodeValue) && nodeValue.contains("Before Using Our Service")) existsForceTransition = true;
            AppLog.logInfo(TAG, "checkForceTransition ----------------- existsForceTransition:" + existsForceTransition + " xpathForCheckForceTransition:" + xpathForceTransition());
        }
        return existsForceTransition;
    }

    /**
     * Checks common error XPaths and returns the error message if found, or null.
     */
    public static String getCommonError(DOMResult domResult) {
        // Login error
        String xpathForLoginErr = FormParser.getXpathTextFromResult(domResult, xpathLoginError());
        if (!TextUtils.isEmpty(xpathForLoginErr) && JapaneseStringUtils.matchesRegex(xpathForLoginErr, "")) {
            AppLog.logInfo(TAG, "getCommonError ----------------- xpathForLoginErr:" + xpathForLoginErr);
            return xpathForLoginErr;
        }

        // Deposit error
        String xpathForDepositErr = FormParser.getXpathTextFromResult(domResult, xpathDepositError());
        if (!TextUtils.isEmpty(xpathForDepositErr) && JapaneseStringUtils.matchesRegex(xpathForDepositErr, "")) {
            AppLog.logInfo(TAG, "getCommonError ----------------- xpathForDepositErr:" + xpathForDepositErr);
            return xpathForDepositErr;
        }

        // Label error
        String xpathForLabelErr = FormParser.getXpathTextFromResult(domResult, xpathLabelError());
        if (!TextUtils.isEmpty(xpathForLabelErr) && JapaneseStringUtils.matchesRegex(xpathForLabelErr, "")) {
            AppLog.logInfo(TAG, "getCommonError ----------------- xpathForLabelErr:" + xpathForLabelErr);
            return xpathForLabelErr;
        }

        // Maintenance error
        String xpathForMaintenanceErr = FormParser.getXpathTextFromResult(domResult, xpathMaintenanceError());
        if (!TextUtils.isEmpty(xpathForMaintenanceErr) && xpathForMaintenanceErr.contains("under maintenance.")) {
            AppLog.logInfo(TAG, "getCommonError ----------------- xpathForMaintenanceErr:" + xpathForMaintenanceErr);
            return xpathForMaintenanceErr;
        }

        return null;
    }
}
