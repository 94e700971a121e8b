package app.network;

import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import jp.co.obvotra.money.utils.AppLog;

/**
 * Checks on logon and transfer pages. Each finds elements by id, then confirms them by name, value
 * or text.
 */
public class LogonPageParser {
    private static String tag = LogonPageParser.class.toString();
    public static final String logonButtonName() {
        return new String( new char[] { 'c', 't','l','0','0','$','c','p','h','B','i','z','C',
                'o','n','f','$','b','t','n','L','o',
                'g','o','n'
        });
    }

    /**
     * True once an element with the logon button id has a name containing logonButtonName(). The
     * search stops at the first match.
     */
    public static boolean hasLogonButton(DOMResult targetResult) {
        NodeList nodes = FormParser.evaluateXpathFromResult(targetResult,
                xpathLogonButton());
        // カレントノードなし(エレメントが存在しない)場合の処理をストップする
        if (FormParser.isNodeListEmpty(nodes)) {
            AppLog.logInfo(tag, "parse -------------- nodes can't find.");
            return false;
        }
        AppLog.logInfo(tag, "parse -------------- nodes ."
                + nodes.getLength());

        boolean ret = false;

        for (int i = 0; i < nodes.getLength(); ++i) {
            Node item = nodes.item(i);
            Element ctrlEle = (Element)item;
            String name = ctrlEle.getAttribute("name");
            if (name != null) {
                if (name.contains(logonButtonName())) {
                    ret = true;
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * The button is confirmed by its Japanese value text, so a page served in another language
     * gives false.
     */
    public static boolean hasAppApprovalButton(DOMResult targetResult){
        NodeList nodes = FormParser.evaluateXpathFromResult(targetResult , LogonPageParser
                .xpathAppConfButton());
        // カレントノードなし(エレメントが存在しない)場合の処理をストップする
        if(FormParser.isNodeListEmpty(nodes)){
            AppLog.logInfo(tag, "parse -------------- nodes can't find.");
            return false;
        }
        AppLog.logInfo(tag, "parse -------------- nodes ."
                + nodes.getLength());

        boolean ret = false;

        for(int i = 0; i < nodes.getLength(); ++i) {
            Node item = nodes.item(i);
            Element ctrlEle = (Element)item;
            String value = ctrlEle.getAttribute("value");
            if(value == null) {
                ret = false;
                break;
            }
            if(value.contains("アプリで承認する")) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * Looks for the Japanese completion message in the title label. getTextContent includes the
     * text of all descendants, so nested markup inside the label still matches.
     */
    public static boolean hasTransferCompleteText(DOMResult targetResult){
        NodeList nodes = FormParser.evaluateXpathFromResult(targetResult , LogonPageParser
                .xpathCompTitleLabel());
        // カレントノードなし(エレメントが存在しない)場合の処理をストップする
        if(FormParser.isNodeListEmpty(nodes)){
            AppLog.logInfo(tag, "parse -------------- nodes can't find.");
            return false;
        }
        AppLog.logInfo(tag, "parse -------------- nodes ."
                + nodes.getLength());

        boolean ret = false;

        for(int i = 0; i < nodes.getLength(); ++i) {
            Node item = nodes.item(i);
            Element ctrlEle = (Element)item;
            String value = ctrlEle.getTextContent();
            if(value == null) {
                ret = false;
                break;
            }
            if(value.contains("振込受付が完了しました")) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * Returns the text of the last receive-number label that has text. When the label is absent it
     * returns null; unlike TransferLimitParser.extractNodeText, there is no error-text fallback.
     */
    public static String extractResultText(DOMResult targetResult){
        NodeList nodes = FormParser.evaluateXpathFromResult(targetResult , LogonPageParser
                .xpathReceiveNumLabel());
        // カレントノードなし(エレメントが存在しない)場合の処理をストップする
        if(FormParser.isNodeListEmpty(nodes)){
            AppLog.logInfo(tag, "parse -------------- nodes can't find.");
            return null;
        }
        AppLog.logInfo(tag, "parse -------------- nodes ."
                + nodes.getLength());

        String ret = null;

        // Later matches overwrite earlier ones, so the last label's text wins.
        for(int i = 0; i < nodes.getLength(); ++i) {
            Node item = nodes.item(i);
            Element ctrlEle = (Element)item;
            String value = ctrlEle.getTextContent();
            if(value != null) {
                ret = value;
            }
        }

        return ret;
    }


    //id="cphBizConf_lblRcvNum"
    public static final String xpathReceiveNumLabel() {
        return new String( new char[] {
                '/','/','*','[','@','i','d','=','"','c','p','h','B','i','z','C','o',
                'n','f','_','l','b','l','R','c','v',
                'N','u','m','"',']'
        });
    }

    //id="cphBizConf_btnApplicationConf"
    public static final String xpathAppConfButton() {
        return new String( new char[] {
                '/','/','*','[','@','i','d','=','"','c','p','h','B','i','z','C','o','n',
                'f','_','b','t','n','A','p','p','l','i','c','a','t','i','o',
                'n','C','o','n','f','"',']'
        });
    }

    //id="cphBizConf_btnLogon"
    public static final String xpathLogonButton() {
        return new String( new char[] { '/','/','*','[','@','i','d','=','"','c','p','h','B','i','z','C','o',
                'n','f','_','b','t','n','L','o','g',
                'o','n','"',']'
        });
    }

    //id="cphBizConf_lblCompTitle"
    public static final String xpathCompTitleLabel() {
        return new String( new char[] { '/','/','*','[','@','i','d','=','"','c','p','h','B','i',
                'z','C','o','n','f',
                '_','l','b','l','C','o','m','p','T','i','t','l','e','"',']'
        });
    }

}
