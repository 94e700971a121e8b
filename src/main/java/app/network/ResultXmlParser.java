package app.network;

import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import jp.co.obvotra.money.utils.AppLog;

// Reads values and button states out of the parsed result pages.
public class ResultXmlParser {

  /**
   * toString() on a Class yields "class " followed by the fully qualified name, so every log line
   * from here carries that prefix.
   */
  private static String TAG = ResultXmlParser.class.toString();

  /**
   * Selects the element by id only, so it matches the same node as getConfXpath; hasRegisterAbove
   * and hasEntryConfirmation tell that button apart by its value text.
   */
  public static final String
  getRegisterXpath(){
    char c[] = {'/','/','*','[','@','i','d','=','"','c','p','h','B','i','z','C','o','n','f','_',
      'b','t','n','C','o','n','f','"',']'};
    return new String(c);
  }

  /**
   * The class test compares the whole attribute string, so an element whose class has extra names
   * or another order is not matched.
   */
  public static final String
  getLcCheckXpath(){
    char c[] = {'/','/','*','[','@','c','l','a','s','s','=','"','h','d','_','c','h','e','c',
        'k',' ','l','c','"',']'};
    return new String(c);
  }

  /**
   * Builds the same characters as getLcCheckXpath; a change to one is not reflected in the other.
   */
  public static final String  getLcCheckXpathDup() {
      char c[] = { '/', '/', '*', '[', '@', 'c', 'l', 'a', 's', 's', '=', '"', 'h', 'd', '_', 'c', 'h', 'e', 'c',
              'k', ' ', 'l', 'c', '"', ']' };
      return new String(c);
  }

  public static final String
  getDisabledValue(){
    char c[] = {'d','i','s','a','b','l','e','d'};
    return new String(c);
  }

  /**
   * getConfButtonLabel returns the same string; the name test is a substring check, so any longer
   * name that contains it also matches.
   */
  public static final String
  getConfButtonName(){
    char c[] = {'c','t','l','0','0','$','c','p','h','B','i','z','C','o','n','f',
      '$','b','t','n','C','o','n','f'};
    return new String(c);
  }

  public static final String
  getRcverInputName(){
    char c[] = {'c','t','l','0','0','$','c','p','h','B','i','z','C','o','n','f',
      '$','b','t','n','R','c','v','e','r','I','n','p','u','t'};
    return new String(c);
  }

  public static final String
  getDeleteButtonName(){
    char c[] = {'c','t','l','0','0','$','c','p','h','B','i','z','C','o','n','f',
      '$','b','t','n','D','e','l','e','t','e'};
    return new String(c);
  }

  public static final String
  getConfButtonLabel(){
    char c[] = {'c','t','l','0','0','$','c','p','h','B','i','z','C','o','n','f',
      '$','b','t','n','C','o','n','f'};
    return new String(c);
  }

  public static final String
  getAddRealButtonName(){
    char c[] = {'c','t','l','0','0','$','c','p','h','B','i','z','C','o','n','f',
      '$','b','t','n','b','R','c','v','e','r','A','d','d','_','R','e','a','l'};
    return new String(c);
  }

  /**
   * Returns "" when no node matches. When several match, the last non-null text is returned.
   */
  public static String getDateTimeText(DOMResult xmlDocument){
    NodeList nodes = FormParser.evaluateXpathFromResult(xmlDocument, getDateTimeXpath());
    if(FormParser.isNodeListEmpty(nodes)) {
      AppLog.logInfo(TAG, "parse -------------- nodes can't find.");
      return "";
    }

    // the last non-null text wins
    String date = "";
    for(int i=0; i<nodes.getLength(); i++){
      Element el = (Element)nodes.item(i);
      String tmp = el.getTextContent();
      if(tmp != null){
        date = tmp;
      }
    }

    return date;
  }

  /**
   * Same rule as getDateTimeText: "" when nothing matches, otherwise the text of the last match.
   */
  public static String getReceptionText(DOMResult xmlDocument){
    NodeList nodes = FormParser.evaluateXpathFromResult(xmlDocument, getReceptionXpath());
    if(FormParser.isNodeListEmpty(nodes)) {
      AppLog.logInfo(TAG, "parse -------------- nodes can't find.");
      return "";
    }

    String reception = "";
    for(int i=0; i<nodes.getLength(); i++){
      Element el = (Element)nodes.item(i);
      String tmp = el.getTextContent();
      if(tmp != null){
        reception = tmp;
      }
    }

    return reception;
  }

  /**
   * True only when a matched element's name contains the confirm button name and its value
   * contains "Register as Above". Both tests are substring checks.
   */
  public static boolean hasRegisterAbove(DOMResult xmlDocument){
    NodeList nodes = FormParser.evaluateXpathFromResult(xmlDocument, getRegisterXpath());
    if(FormParser.isNodeListEmpty(nodes)) {
      AppLog.logInfo(TAG, "parse -------------- nodes can't find.");
      return false;
    }

    AppLog.logInfo(TAG, "parse -------------- nodes ." + nodes.getLength());
    boolean find = false;
    for(int i=0; i<nodes.getLength(); i++){
      Element el = (Element)nodes.item(i);
      String name = el.getAttribute("name");
      String value = el.getAttribute("value");
      // A null name or value ends the scan, so later elements are never examined.
      if(name == null || value == null){
        break;
      }

      if(name.contains(getConfButtonName()) && value.contains("Register as Above")){
        find = true;
        break;
      }
    }

    return find;
  }

  /**
   * Tests the elements matched by getAddRealXpath. Any disabled attribute containing "disabled"
   * counts, for example disabled="disabled".
   */
  public static boolean isDisabledConfButton(DOMResult xmlDocument){
    NodeList nodes = FormParser.evaluateXpathFromResult(xmlDocument, getAddRealXpath());
    if(FormParser.isNodeListEmpty(nodes)) {
      AppLog.logInfo(TAG, "parse -------------- nodes can't find.");
      return false;
    }

    AppLog.logInfo(TAG, "parse -------------- nodes ." + nodes.getLength());
    boolean find = false;
    for(int i=0; i<nodes.getLength(); i++){
      Element el = (Element)nodes.item(i);
      String disabled = el.getAttribute("disabled");
      // getDisabledValue is rebuilt on every pass of the loop.
      if(disabled != null && disabled.contains(getDisabledValue())){
        find = true;
        break;
      }
    }

    return find;
  }

  public static boolean hasRcverInputButton(DOMResult xmlDocument){
    NodeList nodes = FormParser.evaluateXpathFromResult(xmlDocument, getRcverInputXpath());
    if(FormParser.isNodeListEmpty(nodes)) {
      AppLog.logInfo(TAG, "parse -------------- nodes can't find.");
      return false;
    }

    AppLog.logInfo(TAG, "parse -------------- nodes ." + nodes.getLength());
    boolean find = false;
    for(int i=0; i<nodes.getLength(); i++){
      Element el = (Element)nodes.item(i);
      String name = el.getAttribute("name");
      if(name != null && name.contains(getRcverInputName())){
        find = true;
        break;
      }
    }

    return find;
  }

  public static boolean hasDeleteButton(DOMResult xmlDocument){
    NodeList nodes = FormParser.evaluateXpathFromResult(xmlDocument, getDeleteXpath());
    if(FormParser.isNodeListEmpty(nodes)) {
      AppLog.logInfo(TAG, "parse -------------- nodes can't find.");
      return false;
    }

    AppLog.logInfo(TAG, "parse -------------- nodes ." + nodes.getLength());
    boolean find = false;
    for(int i=0; i<nodes.getLength(); i++){
      Element el = (Element)nodes.item(i);
      String name = el.getAttribute("name");
      if(name != null && name.contains(getDeleteButtonName())){
        find = true;
        break;
      }
    }

    return find;
  }

  /**
   * The loop has no break, so every matched node is logged through nodeToString before the result
   * is returned.
   */
  public static boolean isRequestAccepted(DOMResult xmlDocument){
    NodeList nodes = FormParser.evaluateXpathFromResult(xmlDocument, getLcCheckXpath());
    if(FormParser.isNodeListEmpty(nodes)) {
      AppLog.logInfo(TAG, "parse -------------- nodes can't find.");
      return false;
    }

    if(FormParser.isNodeListEmpty(nodes)){
      return false;
    }

    AppLog.logInfo(TAG, "parse -------------- nodes ."+ nodes.getLength());

    boolean find = false;
    for(int i=0; i<nodes.getLength(); i++){
      Node node = nodes.item(i);
      AppLog.logInfo(TAG, "parse -------------- nodes ." + FormParser.nodeToString(node));
      if(node == null){
        continue;
      }

      String text = node.getTextContent();
      // A substring match, so surrounding whitespace or other text inside the node does not
      // prevent a hit.
      if(text.contains("Your request has been accepted.")){
        find = true;
      }
    }

    return find;
  }

  /**
   * Same element as hasRegisterAbove; true only when the value contains "To Entry Confirmation".
   */
  public static boolean hasEntryConfirmation(DOMResult xmlDocument){
    NodeList nodes = FormParser.evaluateXpathFromResult(xmlDocument, getConfXpath());
    if(FormParser.isNodeListEmpty(nodes)) {
      AppLog.logInfo(TAG, "parse -------------- nodes can't find.");
      return false;
    }

    AppLog.logInfo(TAG, "parse -------------- nodes ." + nodes.getLength());
    boolean find = false;
    for(int i=0; i<nodes.getLength(); i++){
      Element el = (Element)nodes.item(i);
      String name = el.getAttribute("name");
      String value = el.getAttribute("value");
      if(name == null || value == null){
        break;
      }

      if(name.contains(getConfButtonLabel()) && value.contains("To Entry Confirmation")){
        find = true;
        break;
      }
    }

    return find;
  }

  /**
   * Uses its own copy of the class XPath and behaves the same way as isRequestAccepted.
   */
  public static boolean isRequestAcceptedDup(DOMResult xmlDocument) {
      NodeList nodes = FormParser.evaluateXpathFromResult(xmlDocument, getLcCheckXpathDup());
      if (FormParser.isNodeListEmpty(nodes)) {
          AppLog.logInfo(TAG, "parse -------------- nodes can't find.");
          return false;
      }

      if (FormParser.isNodeListEmpty(nodes)) {
          return false;
      }

      AppLog.logInfo(TAG, "parse -------------- nodes ." + nodes.getLength());

      boolean find = false;
      for (int i = 0; i < nodes.getLength(); i++) {
          Node node = nodes.item(i);
          AppLog.logInfo(TAG, "parse -------------- nodes ." + FormParser.nodeToString(node));
          if (node == null) {
              continue;
          }

          String text = node.getTextContent();
          if (text.contains("Your request has been accepted.")) {
              find = true;
          }
      }

      return find;
  }

  /**
   * True on the first matched element whose name contains the add button name.
   */
  public static boolean hasAddRealButton(DOMResult xmlDocument){
    NodeList nodes = FormParser.evaluateXpathFromResult(xmlDocument, getAddRealXpath());
    if(FormParser.isNodeListEmpty(nodes)) {
      AppLog.logInfo(TAG, "parse -------------- nodes can't find.");
      return false;
    }

    AppLog.logInfo(TAG, "parse -------------- nodes ." + nodes.getLength());
    boolean find = false;
    for(int i=0; i<nodes.getLength(); i++){
      Element el = (Element)nodes.item(i);
      String name = el.getAttribute("name");
      if(name != null && name.contains(getAddRealButtonName())){
        find = true;
        break;
      }
    }

    return find;
  }

  /**
   * Returns "" on no match, otherwise the text of the last matched node.
   */
  public static String getReceiptDateTime(DOMResult xmlDocument){
    NodeList nodes = FormParser.evaluateXpathFromResult(xmlDocument, getReceiptDateTimeXpath());
    if(FormParser.isNodeListEmpty(nodes)) {
      AppLog.logInfo(TAG, "parse -------------- nodes can't find.");
      return "";
    }

    String date = "";
    for(int i=0; i<nodes.getLength(); i++){
      Element el = (Element)nodes.item(i);
      String tmp = el.getTextContent();
      if(tmp != null){
        date = tmp;
      }
    }

    return date;
  }

  /**
   * Returns "" on no match, otherwise the text of the last matched node.
   */
  public static String getReceiptNo(DOMResult xmlDocument){
    NodeList nodes = FormParser.evaluateXpathFromResult(xmlDocument, getReceiptNoXpath());
    if(FormParser.isNodeListEmpty(nodes)) {
      AppLog.logInfo(TAG, "parse -------------- nodes can't find.");
      return "";
    }

    String reciptNo = "";
    for(int i=0; i<nodes.getLength(); i++){
      Element el = (Element)nodes.item(i);
      String tmp = el.getTextContent();
      if(tmp != null){
        reciptNo = tmp;
      }
    }

    return reciptNo;
  }

  /**
   * Each of these XPath builders returns a new String on every call.
   */
  public static final String
  getReceptionXpath(){
    char c[] = {'/','/','*','[','@','i','d','=','"','c','p','h','B','i','z','C','o','n','f',
      '_','l','b','l','R','e','c','e','p','t','i','o','n','"',']'};
    return new String(c);
  }

  public static final String
  getDateTimeXpath(){
    char c[] = {'/','/','*','[','@','i','d','=','"','c','p','h','B','i','z','C','o','n','f',
      '_','l','b','l','D','a','t','e','T','i','m','e','"',']'};
    return new String(c);
  }

  public static final String
  getReceiptDateTimeXpath(){
    char c[] = {'/','/','*','[','@','i','d','=','"','c','p','h','B','i','z','C','o','n','f',
      '_','l','b','l','R','e','c','e','i','p','t','D','a','t','e','T','i','m','e','"',']'};
    return new String(c);
  }

  public static final String
  getReceiptNoXpath(){
    char c[] = {'/','/','*','[','@','i','d','=','"','c','p','h','B','i','z','C','o','n','f',
      '_','l','b','l','R','e','c','e','i','p','t','N','o','"',']'};
    return new String(c);
  }

  public static final String
  getRcverInputXpath(){
    char c[] = {'/','/','*','[','@','i','d','=','"','c','p','h','B','i','z','C','o','n','f',
      '_','b','t','n','R','c','v','e','r','I','n','p','u','t','"',']'};
    return new String(c);
  }

  public static final String
  getDeleteXpath(){
    char c[] = {'/','/','*','[','@','i','d','=','"','c','p','h','B','i','z','C','o','n','f',
      '_','b','t','n','D','e','l','e','t','e','"',']'};
    return new String(c);
  }

  public static final String
  getConfXpath(){
    char c[] = {'/','/','*','[','@','i','d','=','"','c','p','h','B','i','z','C','o','n','f',
      '_','b','t','n','C','o','n','f','"',']'};
    return new String(c);
  }

  public static final String
  getAddRealXpath(){
    char c[] = {'/','/','*','[','@','i','d','=','"','c','p','h','B','i','z','C','o','n','f',
      '_','b','t','n','b','R','c','v','e','r','A','d','d','_','R','e','a','l','"',']'};
    return new String(c);
  }

}
