package app.network;

import android.text.TextUtils;

import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import jp.co.obvotra.money.utils.AppLog;

/**
 * Checks on transfer-limit pages held in a DOMResult. Each check runs one XPath from the methods
 * below over the whole document, then confirms the matches by text or attribute.
 */
public class TransferLimitParser {
    private static String tag = TransferLimitParser.class.toString();
    /**
     * Matched with contains() against the class attribute in hasLinkSubmitClass, so a class list
     * that includes it also counts.
     */
    public static final String linkSubmitName() {
        return new String( new char[] {
                'l','i','n','k','_','s','u','b','m','i','t'
        });
    }

    /**
     * Matched with contains() against the name attribute, so a longer name that includes it also
     * counts.
     */
    public static final String passwordFieldName() {
        return new String( new char[] {
                'c','t','l','0','0','$','c','p','h','B','i','z','C','o','n','f','$','I','d','e',
                'n','t','f','N','u','m','b','e','r','$','t','x','t','P','a','s','s','w','d'
        });
    }

    public static final String confirmCheckboxName() {
        return new String( new char[] {
                'c','t','l','0','0','$','c','p','h','B','i','z','C','o','n','f','$','C','h','k',
                'C','o','n','f','i','r','m'
        });
    }

    /**
     * Returns the label's text. When no node matches, it returns the page's common error message
     * instead, or the literal "error" when that message is empty.
     */
    public static String extractNodeText(DOMResult result) {

        NodeList nodes = FormParser.evaluateXpathFromResult(result , TransferLimitParser
                .xpathChangeCeilingLabel());

        if(FormParser.isNodeListEmpty(nodes)){
            AppLog.logInfo(tag, "parse -------------- nodes can't find.");
            String errorMsg = ResponseChecker.getCommonError(result);

            if(!TextUtils.isEmpty(errorMsg)) {
                return errorMsg;
            }
            return "error";
        }
        AppLog.logInfo(tag, "parse -------------- nodes ."
                + nodes.getLength());

        // Later matches overwrite earlier ones, so with several labels the last one that has text
        // wins. If every match has null text, the result is "".
        String nodeText = "";
        for(int i = 0; i < nodes.getLength(); ++i) {
            Node item = nodes.item(i);
            AppLog.logInfo(tag, "parse -------------- nodes ."
                    + FormParser.nodeToString(item));

            if(item != null) {
                if(item.getTextContent() != null) {
                    nodeText = item.getTextContent();
                }
            }
        }

        return nodeText;
    }

    /**
     * True when any element with class "hd_first" contains the English heading. The match is exact
     * and case-sensitive, so a change in the page's wording makes this false.
     */
    public static boolean hasCurrentLimitMessage(DOMResult targetResult){
        NodeList nodes = FormParser.evaluateXpathFromResult(targetResult , TransferLimitParser
                .xpathHdFirst());
        // カレントノードなし(エレメントが存在しない)場合の処理をストップする
        if(FormParser.isNodeListEmpty(nodes)){
            AppLog.logInfo(tag, "parse -------------- nodes can't find.");
            return false;
        }
        if (FormParser.isNodeListEmpty(nodes)) {
            return false;
        }
        AppLog.logInfo(tag, "parse -------------- nodes ."
                + nodes.getLength());

        boolean ret = false;

        // The loop does not stop at the first match, so every node is logged.
        for(int i = 0; i < nodes.getLength(); ++i) {
            Node item = nodes.item(i);
            AppLog.logInfo(tag, "parse -------------- nodes ."
                    + FormParser.nodeToString(item));

            if(item != null) {
                if(item.getTextContent().contains("Current Transfer Limit via Direct Banking Service")) {
                    ret = true;
                }
            }
        }

        return ret;
    }

    /**
     * Returns true once an element with the password id has a name containing passwordFieldName().
     * An element with an empty name ends the search with false, even if a later one would match.
     */
    public static boolean hasPasswordInput(DOMResult targetResult){
        NodeList nodes = FormParser.evaluateXpathFromResult(targetResult , TransferLimitParser
                .xpathIdentPassword());
        // カレントノードなし(エレメントが存在しない)場合の処理をストップする
        if(FormParser.isNodeListEmpty(nodes)){
            AppLog.logInfo(tag, "parse -------------- nodes can't find.");
            return false;
        }
        AppLog.logInfo(tag, "parse -------------- nodes ."
                + nodes.getLength());
        boolean ret = false;

        for(int i = 0; i < nodes.getLength(); ++i) {
            Node node = nodes.item(i);
            Element ctrlEle= (Element)node;
            String name = ctrlEle.getAttribute("name");
            if(name.isEmpty()) {
                ret = false;
                break;
            }
            if(name.contains(passwordFieldName())) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Same pattern as hasCurrentLimitMessage, for the updated-limit message under class "hd_check
     * lc".
     */
    public static boolean hasLimitUpdatedMessage(DOMResult targetResult){
        NodeList nodes = FormParser.evaluateXpathFromResult(targetResult , TransferLimitParser
                .xpathHdCheckLc());
        if(FormParser.isNodeListEmpty(nodes)){
            AppLog.logInfo(tag, "parse -------------- nodes can't find.");
            return false;
        }
        if (FormParser.isNodeListEmpty(nodes)) {
            return false;
        }
        AppLog.logInfo(tag, "parse -------------- nodes ."
                + nodes.getLength());

        boolean ret = false;

        for(int i = 0; i < nodes.getLength(); ++i) {
            Node item = nodes.item(i);
            AppLog.logInfo(tag, "parse -------------- nodes ."
                    + FormParser.nodeToString(item));

            if(item != null) {
                if(item.getTextContent().contains("Your transfer limit via Direct Banking Service has been updated.")) {
                    ret = true;
                }
            }
        }

        return ret;
    }

    /**
     * Same pattern as hasPasswordInput, for the confirm checkbox's name.
     */
    public static boolean hasConfirmCheckbox(DOMResult targetResult){

        NodeList nodes = FormParser.evaluateXpathFromResult(targetResult , TransferLimitParser
                .xpathConfirmCheckbox());
        // カレントノードなし(エレメントが存在しない)場合の処理をストップする
        if(FormParser.isNodeListEmpty(nodes)){
            AppLog.logInfo(tag, "parse -------------- nodes can't find.");
            return false;
        }
        AppLog.logInfo(tag, "parse -------------- nodes ."
                + nodes.getLength());
        boolean ret = false;

        for(int i = 0; i < nodes.getLength(); ++i) {
            Node node = nodes.item(i);
            Element ctrlEle= (Element)node;
            String name = ctrlEle.getAttribute("name");
            if(name.isEmpty()) {
                ret = false;
                break;
            }
            if(name.contains(confirmCheckboxName())) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Confirms the pay-limit link by a substring of its class attribute and stops at the first
     * match.
     */
    public static boolean hasLinkSubmitClass(DOMResult targetResult){

        NodeList nodes = FormParser.evaluateXpathFromResult(targetResult , TransferLimitParser
                .xpathPayLimitButton());
        // カレントノードなし(エレメントが存在しない)場合の処理をストップする
        if(FormParser.isNodeListEmpty(nodes)){
            AppLog.logInfo(tag, "parse -------------- nodes can't find.");
            return false;
        }
        AppLog.logInfo(tag, "parse -------------- nodes ."
                + nodes.getLength());
        boolean ret = false;

        for(int i = 0; i < nodes.getLength(); ++i) {
            Node node = nodes.item(i);
            Element ctrlEle= (Element)node;
            String name = ctrlEle.getAttribute("class");
            if(name != null) {
                if(name.contains(linkSubmitName())) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    //id="cphBizConf_lnkPayLimit"
    public static final String xpathPayLimitButton() {
        // @id= compares the whole attribute value, so the element id must match exactly.
        return new String( new char[] {
                '/','/','*','[','@','i','d','=','"','c','p','h','B','i','z','C','o','n','f',
                '_','l','n','k','P','a','y','L','i','m','i','t','"',']'
        });
    }

    //id="cphBizConf_IdentfNumber_txtPasswd"
    public static final String xpathIdentPassword() {
        return new String( new char[] {
                '/','/','*','[', '@', 'i','d','=','"','c','p','h','B','i','z','C','o','n','f',
                '_','I','d','e','n','t','f','N','u','m','b','e','r','_','t','x','t',
                'P','a','s','s','w','d','"',']'
        });
    }

    //id="cphBizConf_lblChangeCeilingBef"
    public static final String xpathChangeCeilingLabel() {
        return new String( new char[] {
                '/','/','*','[','@','i','d','=','"','c','p','h','B','i','z','C','o','n','f',
                '_','l','b','l','C','h','a','n','g','e','C','e','i','l','i','n','g','B','e',
                'f','"',']'
        });
    }

    //id="cphBizConf_ChkConfirm"
    public static final String xpathConfirmCheckbox() {
        return new String( new char[] {
                '/','/','*','[','@','i','d','=','"','c','p','h','B','i','z','C','o','n','f',
                '_','C','h','k','C','o','n','f','i','r','m','"',']'
        });
    }

    //class="hd_first"
    public static final String xpathHdFirst() {
        return new String( new char[] {
                '/','/','*','[','@','c','l','a','s','s','=','"','h','d','_','f','i','r','s','t','"',']'
        });
    }

    //class="hd_check lc"
    public static final String xpathHdCheckLc() {
        // @class= compares the whole attribute string, so the element's class must be exactly
        // "hd_check lc" in that order. An extra class or a different order no longer matches.
        return new String( new char[] {
                '/','/','*','[','@','c','l','a','s','s','=','"','h','d','_','c','h','e','c','k',' ',
                'l','c','"',']'
        });
    }

}
