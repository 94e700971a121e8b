/*
 * Turns HTML text into a DOM with the TagSoup parser, then reads forms and text out of it with
 * XPath. parseHtml or parseHtmlFixingBreaks produce a DOMResult. extractFormParams and
 * extractFormParamsWithoutSubmit find every form element in that result and gather input
 * name/value pairs into one map, through parseFormInputs or parseFormInputsWithoutSubmit.
 * getXpathText returns the text of the first node a path matches. XPath and transform errors are
 * caught, so callers get null, an empty string, or a DOMResult that may hold no node.
 */
package app.network;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.ccil.cowan.tagsoup.HTMLSchema;
import org.ccil.cowan.tagsoup.Parser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import jp.co.obvotra.money.utils.AppLog;

public class FormParser {

	private static String tag;
	
	static {
		// Class.toString yields the class name prefixed with "class", and that string is the log
		// tag for every method here.
		tag = FormParser.class.toString();
	}
	
	public static NodeList evaluateXpathFromResult(DOMResult result, String xpath) {
		Node node = result.getNode();
		return evaluateXpath(node, xpath);
	}

	/**
	 * fromNodeからxpathで指定する要素を取得し、NodeListで返します。
	 * @param fromNode
	 * @param xpath
	 * @return NodeList
	 * xpathの評価に失敗した場合、nullを返します。
	 */
	public static NodeList evaluateXpath(Node fromNode, String xpath) {
		// A new XPath object is made on each call. An invalid expression is logged and returns
		// null rather than throwing, and isNodeListEmpty treats that null like no match.
		XPath xPathInstance = XPathFactory.newInstance().newXPath();
		try {
			NodeList nodeItems = (NodeList) xPathInstance.evaluate(xpath,
					fromNode, XPathConstants.NODESET);
			return nodeItems;
		} catch (XPathExpressionException e) {
			AppLog.logError(tag, e.getMessage());
			AppLog.logInfo(tag, "evaluateXpath ------- XPathExpressionException e:" + e);
		}
		return null;
	}

	/**
	 * form内のinputタグを取得し、そのname属性とvalue属性の連想配列を返します。
	 * 
	 * @param result
	 * @return フィールドが取得できなかった場合、nullを返します
	 */
	public static Map<String, String> extractFormParams(DOMResult result) {

		// Searches for form elements anywhere in the document; if none are found, null is returned
		// before any input is read.
		NodeList nodes = evaluateXpathFromResult(result, "//form");
		if (isNodeListEmpty(nodes)) {
			AppLog.logInfo(tag, "extractFormNode -------------- nodes can't find.");
			return null;
		} else {
			AppLog.logInfo(tag, "extractFormNode -------------- nodes.getLength:" + nodes.getLength());
		}

		// nodes is non-null here, so parseFormInputs returns a map, possibly empty. The empty case
		// becomes null below, so callers see null both when there is no form and when a form has
		// no usable inputs.
		Map<String, String> formParams = parseFormInputs(nodes);
		AppLog.logInfo(tag, "extractFormNode ----------------- parse after - formParam : " + formParams.keySet());

		if (formParams.size() > 0) {
			return formParams;
		} else {
			return null;
		}
	}

	/**
	 * submitタグを除いたform内のinputタグを取得し、そのname属性とvalue属性の連想配列を返します。
	 * @param result
	 * @return フィールドが取得できなかった場合、nullを返します
	 */
	public static Map<String, String> extractFormParamsWithoutSubmit(DOMResult result) {
		// Same flow as extractFormParams, except that submit inputs are left out of the map.
		NodeList nodes = evaluateXpathFromResult(result, "//form");
		if (isNodeListEmpty(nodes)) {
			AppLog.logInfo(tag, "extractFormNode -------------- nodes can't find.");
			return null;
		} else
			AppLog.logInfo(tag, "extractFormNode -------------- nodes.getLength:" + nodes.getLength());
		Map<String, String> formParams = parseFormInputsWithoutSubmit(nodes);
		AppLog.logInfo(tag, "extractFormNode ----------------- parse after - formParam : " + formParams.keySet());
		if (formParams.size() > 0)
			return formParams;
		else
			return null;
	}

	/**
	 * formフォームのinput内のname, value属性を保持するフォームマップを返します。
	 * 
	 * @param forms
	 * @return formsがnullの場合、nullを返します
	 */
	public static Map<String, String> parseFormInputs(NodeList forms) {
		if (forms == null) {
			AppLog.logInfo(tag, "extractForm -------------- nodes can't find.");
			return null;
		}
		Map<String, String> fields = new HashMap<String, String>();

		Element formNode = null;
		NodeList inputNodes = null;
		Element inputNode = null;
		String name;
		String value;
		String type;
		// All forms feed one map, so a name seen again, whether in a later form or later in the
		// same form, overwrites the earlier value. For example, inputs a=1 then a=2 leave a=2.
		for (int i = 0; i < forms.getLength(); i++) {
			formNode = (Element) forms.item(i);
			inputNodes = evaluateXpath(formNode, ".//input");
			if (isNodeListEmpty(forms))
				continue;
			// input要素に関してループ
			for (int j = 0; j < inputNodes.getLength(); j++) {
				inputNode = (Element) inputNodes.item(j);
				type = inputNode.getAttribute("type");
				name = inputNode.getAttribute("name");
				value = inputNode.getAttribute("value");
				if (type != null && value != null && name != null) {
					fields.put(name, value);
				}
			}
		}
		return fields;
	}

	/**
	 * formフォームのnameとvalueを保持するフォームマップを返します。
	 * submitタグのinputタグは除きます。
	 * 
	 * @param forms
	 * @return formsがnullの場合、nullを返します
	 */
	public static Map<String, String> parseFormInputsWithoutSubmit(NodeList forms) {
		if (forms == null) {
			AppLog.logInfo(tag, "extractForm -------------- nodes can't find.");
			return null;
		}
		Map<String, String> fields = new HashMap<String, String>();

		Element formNode = null;
		NodeList inputs = null;
		Element input = null;
		String name;
		String value;
		String type;

		// <form>要素に関してループ
		for (int i = 0; i < forms.getLength(); i++) {

			formNode = (Element) forms.item(i);
			inputs = evaluateXpath(formNode, ".//input");
			if (isNodeListEmpty(forms))
				continue;
			
			// input要素に関してループ
			for (int j = 0; j < inputs.getLength(); j++) {
				input = (Element) inputs.item(j);
				type = input.getAttribute("type");
				name = input.getAttribute("name");
				value = input.getAttribute("value");
				// type属性、value属性、name属性のいずれかがnullの場合と
				// submitの場合は送信しない
				if (type != null && value != null && name != null
						&& !type.equals("submit")) {
					// The type must equal submit exactly for an input to be skipped; every other
					// input type is still collected.
					fields.put(name, value);
				}
			}
		}
		return fields;
	}
	
	/**
	 * nodeからxpathで指定する要素のテキストを取得します。
	 * 
	 * @param node
	 * @param xpath
	 * @return 要素がない場合、nullを返します
	 */
	public static String getXpathText(Node node, String xpath) {
		NodeList nodes = evaluateXpath(node, xpath);
		if (!isNodeListEmpty(nodes)) {
			// Only the first match is used, and getTextContent returns the concatenated text of it
			// and all its descendants.
			return nodes.item(0).getTextContent();
		}
		return null;
	}

	/**
	 * xmlResultからxpathで指定する要素のテキストを取得します。
	 */
	public static String getXpathTextFromResult(DOMResult xmlResult, String xpath) {
		return getXpathText(xmlResult.getNode(), xpath);
	}

	public static boolean isResultEmpty(DOMResult result) {
		// A DOMResult with no node is what parseHtml returns when parsing failed before any output
		// was built.
		return result == null || result.getNode() == null;
	}

	public static boolean isNodeListEmpty(NodeList list) {
		return list == null || list.getLength() <= 0;
	}

	/**
	 * HTML文字列を解析し、XML形式に変換します。
	 * TagSoupライブラリを使用しています。
	 */
	public static DOMResult parseHtml(String html) {
		DOMResult dom = new DOMResult();
		try {
			// 入力
			StringReader reader = new StringReader(html);

			XMLReader r = new Parser();
			r.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", new HTMLSchema());
			org.xml.sax.InputSource is =
			    new org.xml.sax.InputSource(reader);

			XMLReader xmlReader = new Parser();
			// Namespace processing is turned off for the reader that is actually used in the
			// transform, which keeps element names unqualified so that paths such as //form match
			// them.
			xmlReader.setFeature("http://xml.org/sax/features/namespaces", false);

			// An identity transform copies the parser's SAX events into dom. Any exception is
			// caught and ignored here, so the result may lack a node; isResultEmpty checks for
			// that.
			TransformerFactory.newInstance().newTransformer()
			    .transform(new SAXSource(xmlReader, is), dom);

		} catch (Exception e) {}
		return dom;
	}
	
	/**
	 * HTML文字列中の”</br>”と”<br>”を”<br />”に置き換えてから、
	 * XML形式に変換します。
	 */
	public static DOMResult parseHtmlFixingBreaks(String html){
		
		// The order of the two replacements matters: </br> first becomes <br>, then every <br>
		// becomes <br />. For example, a</br>b<br>c turns into a<br />b<br />c, and an existing
		// <br/> is left unchanged.
		html = html
				.replaceAll("</br>", "<br>")
				.replaceAll("<br>", "<br />");	
		return parseHtml(html);
	}
	
	public static String nodeToString(Node node) {
		StringWriter sw = new StringWriter();
		try {
			// Serializes the node with a default identity transformer; on a TransformerException
			// the message is logged and an empty string is returned instead of partial output.
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.transform(new DOMSource(node), new StreamResult(sw));
			return sw.toString();
		} catch (TransformerException e) {
			AppLog.logError(tag, e.getMessage());
			return "";
		}
	}
}
