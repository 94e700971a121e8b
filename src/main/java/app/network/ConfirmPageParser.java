/*
 * Reads a parsed confirmation page held in a DOMResult and reports which buttons, links and
 * headings it shows, or pulls table rows out of it. Each check uses the same steps: a getter
 * builds an XPath, FormParser evaluates it against the whole document, and the matches are scanned
 * for an attribute or text fragment. An empty match list logs a line and gives false or an empty
 * list. parsePayeeRows reads two payee tables in turn and merges them into one list, with rows
 * from the first table enabled and rows from the second disabled. The class keeps no state between
 * calls, so the methods can be called in any order.
 */
package app.network;

import java.util.ArrayList;

import javax.xml.transform.dom.DOMResult;

import jp.co.obvotra.money.utils.AppLog;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfirmPageParser {
	/**
	 * Builds the form field name that the register-button checks compare against with contains, so
	 * a longer name that includes it also matches.
	 */
	public final static String getRegButtonName() {
		return new String(new char[] { 'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'b', 't',
				'n', 'R', 'e', 'g' });
	}

	// btnReturn
	public final static String getReturnButtonName() {
		return new String(new char[] { 'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'b', 't', 'n',
				'R', 'e', 't', 'u', 'n' });
	}

	/**
	 * Yields the same characters as getRegButtonName, so hasApplyAsAbove and hasToCardChangeEntry
	 * accept the same button name and differ only in the value text they look for.
	 */
	public final static String getRegButtonNameAlt() {
		return new String(new char[] { 'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'b', 't',
				'n', 'R', 'e', 'g' });
	}

	/**
	 * Also the same characters as getRegButtonName; hasToConfirmation pairs it with the "To
	 * Confirmation" value.
	 */
	public final static String getRegButtonNameSecond() {
		return new String(new char[] { 'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'b', 't',
				'n', 'R', 'e', 'g' });
	}

	/**
	 * Substring that hasLinkApplyDebitCard looks for in a link's class attribute, so it matches
	 * even when the link has other classes too.
	 */
	public final static String getLinkSubmitClass() {
		return new String(new char[] { 'l', 'i', 'n', 'k', '_', 's', 'u', 'b', 'm', 'i', 't' });
	}

	/**
	 * Field name with the same prefix as the button names. No method in this class reads it; it is
	 * public for callers that fill in the form.
	 */
	public static String getTiedNanacoNumField() {
		return new String(new char[] { 'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 't', 'x', 't',
				'T', 'i', 'e', 'd', 'N', 'a', 'n', 'a', 'c', 'o', 'N', 'u', 'm', '1' });
	}

	/**
	 * Class.toString() prefixes the name with "class ", so log lines carry "class
	 * app.network.ConfirmPageParser" as their tag.
	 */
	private static String logTag = ConfirmPageParser.class.toString();

	/**
	 * True if any element whose class is exactly the heading class from getHdFirstXpath contains
	 * the debit card service sentence. Every match is scanned and logged even after a hit.
	 */
	public static boolean containsDebitCardServiceAbout(DOMResult domResult) {
		NodeList nodes = FormParser.evaluateXpathFromResult(domResult, getHdFirstXpath());

		if (FormParser.isNodeListEmpty(nodes)) {
			AppLog.logInfo(logTag, "parse -------------- nodes can't find.");
			return false;
		}
		if (FormParser.isNodeListEmpty(nodes)) {
			return false;
		}
		AppLog.logInfo(logTag, "parse -------------- nodes ." + nodes.getLength());

		boolean isHave = false;
		for (int row = 0; row < nodes.getLength(); row++) {
			Node node = nodes.item(row);
			AppLog.logInfo(logTag, "parse -------------- nodes ." + FormParser.nodeToString(node));
			if (node == null) {
				continue;
			}
			String content = node.getTextContent();
			// The match is by substring on the full text content, so the sentence may sit among
			// other text or inside child elements.
			if (content.contains("About Northwind Cash Card with Debit Card Service (debit card service)")) {
				isHave = true;
			}
		}
		return isHave;
	}

	/**
	 * Looks up elements by the register button's id and returns true on the first one whose name
	 * contains the register name and whose value contains the change-entry caption. Both tests
	 * must hold on the same element.
	 */
	public static boolean hasToCardChangeEntry(DOMResult domResult) {
		NodeList nodes = FormParser.evaluateXpathFromResult(domResult, getRegButtonXpath());

		if (FormParser.isNodeListEmpty(nodes)) {
			AppLog.logInfo(logTag, "parse -------------- nodes can't find.");
			return false;
		}
		AppLog.logInfo(logTag, "parse -------------- nodes ." + nodes.getLength());

		for (int row = 0; row < nodes.getLength(); row++) {
			Element se = (Element) nodes.item(row);
			String name = se.getAttribute("name");
			String value = se.getAttribute("value");
			if (name != null && name.contains(getRegButtonName())) {
				if (value != null && value.contains("To Card Change Application Entry")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True on the first element with the return button's id whose name attribute contains
	 * getReturnButtonName(); the value text is not checked.
	 */
	public static boolean hasReturnButton(DOMResult domResult) {
		NodeList nodes = FormParser.evaluateXpathFromResult(domResult, getReturnButtonXpath());

		if (FormParser.isNodeListEmpty(nodes)) {
			AppLog.logInfo(logTag, "parse -------------- nodes can't find.");
			return false;
		}
		AppLog.logInfo(logTag, "parse -------------- nodes ." + nodes.getLength());

		for (int row = 0; row < nodes.getLength(); row++) {
			Element se = (Element) nodes.item(row);
			String name = se.getAttribute("name");
			if (name != null && name.contains(getReturnButtonName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same scan as containsDebitCardServiceAbout, but over elements whose class attribute equals
	 * the two-class string from getHdPassBookXpath, looking for "Customer Service" in their text.
	 */
	public static boolean hasCustomerServiceText(DOMResult domResult) {
		NodeList nodes = FormParser.evaluateXpathFromResult(domResult, getHdPassBookXpath());

		if (FormParser.isNodeListEmpty(nodes)) {
			AppLog.logInfo(logTag, "parse -------------- nodes can't find.");
			return false;
		}
		if (FormParser.isNodeListEmpty(nodes)) {
			return false;
		}
		AppLog.logInfo(logTag, "parse -------------- nodes ." + nodes.getLength());

		boolean isHave = false;
		for (int row = 0; row < nodes.getLength(); row++) {
			Node node = nodes.item(row);
			AppLog.logInfo(logTag, "parse -------------- nodes ." + FormParser.nodeToString(node));
			if (node == null) {
				continue;
			}
			String content = node.getTextContent();
			if (content.contains("Customer Service")) {
				isHave = true;
			}
		}
		return isHave;
	}

	/**
	 * Same id and name as hasToCardChangeEntry; only the caption differs, so the two results tell
	 * which label the register button carries on this page.
	 */
	public static boolean hasApplyAsAbove(DOMResult domResult) {
		NodeList nodes = FormParser.evaluateXpathFromResult(domResult, getRegButtonXpathSecond());

		if (FormParser.isNodeListEmpty(nodes)) {
			AppLog.logInfo(logTag, "parse -------------- nodes can't find.");
			return false;
		}
		AppLog.logInfo(logTag, "parse -------------- nodes ." + nodes.getLength());

		for (int row = 0; row < nodes.getLength(); row++) {
			Element se = (Element) nodes.item(row);
			String name = se.getAttribute("name");
			String value = se.getAttribute("value");
			if (name != null && name.contains(getRegButtonNameAlt())) {
				if (value != null && value.contains("Apply as above")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Uses the same XPath and name as hasApplyAsAbove, so all three register checks look at one
	 * button and each tests for its own caption.
	 */
	public static boolean hasToConfirmation(DOMResult domResult) {
		NodeList nodes = FormParser.evaluateXpathFromResult(domResult, getRegButtonXpathThird());

		if (FormParser.isNodeListEmpty(nodes)) {
			AppLog.logInfo(logTag, "parse -------------- nodes can't find.");
			return false;
		}
		AppLog.logInfo(logTag, "parse -------------- nodes ." + nodes.getLength());

		for (int row = 0; row < nodes.getLength(); row++) {
			Element se = (Element) nodes.item(row);
			String name = se.getAttribute("name");
			String value = se.getAttribute("value");
			if (name != null && name.contains(getRegButtonNameSecond())) {
				if (value != null && value.contains("To Confirmation")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Finds the element by the apply-link id and returns true if its class contains the
	 * submit-link class. An element with that id but another class gives false.
	 */
	public static boolean hasLinkApplyDebitCard(DOMResult domResult) {
		NodeList nodes = FormParser.evaluateXpathFromResult(domResult, getLnkApplyDebitCardXpath());

		if (FormParser.isNodeListEmpty(nodes)) {
			AppLog.logInfo(logTag, "parse -------------- nodes can't find.");
			return false;
		}
		AppLog.logInfo(logTag, "parse -------------- nodes ." + nodes.getLength());

		for (int row = 0; row < nodes.getLength(); row++) {
			Element se = (Element) nodes.item(row);
			String classStr = se.getAttribute("class");
			if (classStr != null && classStr.contains(getLinkSubmitClass())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * First pass, over tbody rows of class payeeBody: cells are read in groups of six. Cell 1
	 * gives the input name, cells 2 to 5 give url, label, text and hint, and cell 6 is read but
	 * not stored. Second pass, over rows of the other tbody class: groups of five with the same
	 * first four fields and no hint. dInfo and columns carry across both passes; each group starts
	 * a fresh DialogInfo.
	 */
	public static ArrayList<DialogInfo> parsePayeeRows(DOMResult domResult) {
		ArrayList<DialogInfo> data = new ArrayList<DialogInfo>();
		int columns = 0;

		AppLog.logInfo("doc: ", "" + domResult.toString());
		NodeList nodes = FormParser.evaluateXpathFromResult(domResult, getPayeeBodyTableXpath());

		if (FormParser.isNodeListEmpty(nodes)) {
			AppLog.logInfo(logTag, "parse -------------- nodes can't find.");
			return data;
		}

		DialogInfo dInfo = null;
		// Example: a row of 6 cells makes one entry, and columns ends at 6. A row of 12 cells
		// builds two objects, but only the one for the last group is added. A row of 4 cells
		// leaves columns at 4 and adds nothing.
		for (int row = 0; row < nodes.getLength(); row++) {
			NodeList columnNodes = FormParser.evaluateXpath(nodes.item(row), "td");
			// A row with no td cells, such as a th-only header row, is skipped here and parsing
			// continues with the next row.
			if (FormParser.isNodeListEmpty(columnNodes)) {
				AppLog.logInfo(logTag, "parse -------------- nodes can't find.");
				continue;
			}
			for (int column = 0; column < columnNodes.getLength(); column++) {
				// Column index 0, 6, 12 and so on starts a new enabled entry and restarts the
				// one-based cell counter.
				if (column % 6 == 0) {
					dInfo = new DialogInfo();
					dInfo.setEnabled(true);
					columns = 0;
				}
				columns++;

				// The name comes from any input inside the first cell. If there are several
				// inputs, the last one with a non-empty name wins. getAttribute gives an empty
				// string when the attribute is absent, so unnamed inputs are passed over.
				if (columns == 1) {
					NodeList selfNodes = FormParser.evaluateXpath(columnNodes.item(column), "input");
					for (int inputIndex = 0; inputIndex < selfNodes.getLength(); inputIndex++) {
						Element self = (Element) selfNodes.item(inputIndex);
						String name = self.getAttribute("name");
						if (!name.isEmpty()) {
							dInfo.setName(name.trim());
						}
					}
				}

				String value = columnNodes.item(column).getTextContent();
				// Empty cells and cells with the not-registered message leave those fields unset.
				// The name from cell 1 is taken before this test, so it is kept either way.
				if (!value.isEmpty() && !value.contains("The receiver of the account deposit is not registered.")) {
					if (columns == 2) {
						dInfo.setUrl(value.trim());
					}
					if (columns == 3) {
						dInfo.setLabel(value.trim());
					}
					if (columns == 4) {
						dInfo.setText(value.trim());
					}
					if (columns == 5) {
						dInfo.setHint(value.trim());
					}
				}
			}
			// Reached only when the row had at least one td, because empty rows hit continue
			// above, so columns here is between 1 and 6.
			if (columns % 6 == 0) {
				data.add(dInfo);
			}
		}

		// If the second table is missing, the entries from the first table are still returned.
		nodes = FormParser.evaluateXpathFromResult(domResult, getPayeeBodyXpath());

		if (FormParser.isNodeListEmpty(nodes)) {
			AppLog.logInfo(logTag, "parse -------------- nodes can't find.");
			return data;
		}

		for (int row = 0; row < nodes.getLength(); row++) {
			NodeList columnNodes = FormParser.evaluateXpath(nodes.item(row), "td");
			columns = 0;

			for (int column = 0; column < columnNodes.getLength(); column++) {
				// A new entry every five cells, marked disabled so callers can tell these rows
				// from the first table's.
				if (column % 5 == 0) {
					dInfo = new DialogInfo();
					dInfo.setEnabled(false);
					columns = 0;
				}
				columns++;

				if (columns == 1) {
					NodeList selfNodes = FormParser.evaluateXpath(columnNodes.item(column), "input");
					for (int inputIndex = 0; inputIndex < selfNodes.getLength(); inputIndex++) {
						Element self = (Element) selfNodes.item(inputIndex);
						String name = self.getAttribute("name");
						if (!name.isEmpty()) {
							dInfo.setName(name.trim());
						}
					}
				}

				String value = columnNodes.item(column).getTextContent();
				if (!value.isEmpty() && !value.contains("The receiver of the account deposit is not registered.")) {
					if (columns == 2) {
						dInfo.setUrl(value.trim());
					}
					if (columns == 3) {
						dInfo.setLabel(value.trim());
					}
					if (columns == 4) {
						// Newlines and one fixed run of spaces are removed before trimming, so
						// text wrapped across lines in the markup joins into one line. Shorter
						// runs of spaces stay.
						value = value.replace("\n", "");
						value = value.replace("                                                                ", "");
						dInfo.setText(value.trim());
					}
				}
			}
			// Same rule as the first pass: a 5-cell row adds one entry, and a row whose last group
			// is short, or a row without cells, adds none.
			if (columns > 0 && columns % 5 == 0) {
				data.add(dInfo);
			}
		}

		return data;
	}

	/**
	 * Turns every row of every table body into one pair of th text and td text, in document order.
	 * This also takes in rows of the payee tables, and rows without th or td still give a pair,
	 * built from whatever getXpathText returns.
	 */
	public static ArrayList<StringPair> parseHeaderValuePairs(DOMResult domResult) {
		ArrayList<StringPair> data = new ArrayList<StringPair>();

		NodeList nodes = FormParser.evaluateXpathFromResult(domResult, getTableBodyRowXpath());

		if (FormParser.isNodeListEmpty(nodes)) {
			AppLog.logInfo(logTag, "parse -------------- nodes can't find.");
			return data;
		}

		for (int row = 0; row < nodes.getLength(); row++) {
			Node n = nodes.item(row);
			String header = FormParser.getXpathText(n, "th");
			String value = FormParser.getXpathText(n, "td");

			StringPair nameValuePair = new StringPair(header, value);
			data.add(nameValuePair);
		}

		return data;
	}

	public final static String getPayeeBodyXpath() {
		return new String(new char[] { '/', '/', '*', '/', 't', 'a', 'b', 'l', 'e', '/', 't', 'b', 'o', 'd', 'y', '[', '@', 'c', 'l', 'a',
				's', 's', '=', '"', 'A', 'c', 'o', 'u', 'n', 't', 'P', 'y', 'e', 'e', 'B', 'o', 'd', 'y', '"', ']', '/', 't', 'r' });
	}

	/**
	 * Matches by id, while the checks then test the name attribute; an element needs both to
	 * count.
	 */
	public final static String getRegButtonXpath() {
		return new String(new char[] { '/', '/', '*', '[', '@', 'i', 'd', '=', '"', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '_',
				'b', 't', 'n', 'R', 'e', 'g', '"', ']' });
	}

	public final static String getReturnButtonXpath() {
		return new String(new char[] { '/', '/', '*', '[', '@', 'i', 'd', '=', '"', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '_',
				'b', 't', 'n', 'R', 'e', 't', 'u', 'n', '"', ']' });
	}

	private final static String getRegButtonXpathSecond() {
		return new String(new char[] { '/', '/', '*', '[', '@', 'i', 'd', '=', '"', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '_',
				'b', 't', 'n', 'R', 'e', 'g', '"', ']' });
	}

	private final static String getRegButtonXpathThird() {
		return new String(new char[] { '/', '/', '*', '[', '@', 'i', 'd', '=', '"', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '_',
				'b', 't', 'n', 'R', 'e', 'g', '"', ']' });
	}

	/**
	 * Exact match on the class attribute: an element whose class lists more than this one class is
	 * not selected.
	 */
	public final static String getHdFirstXpath() {
		return new String(new char[] { '/', '/', '*', '[', '@', 'c', 'l', 'a', 's', 's', '=', '"', 'h', 'd', '_', 'f', 'i', 'r', 's', 't',
				'"', ']' });
	}

	/**
	 * The class value is two space-separated classes and must appear exactly in this order and
	 * spacing to match.
	 */
	public final static String getHdPassBookXpath() {
		return new String(new char[] { '/', '/', '*', '[', '@', 'c', 'l', 'a', 's', 's', '=', '"', 'h', 'd', '_', 'p', 'a', 's', 's', '_',
				'b', 'o', 'o', 'k', ' ', 'l', 'c', '"', ']' });
	}

	/**
	 * Same shape as getPayeeBodyXpath but for the payeeBody class, whose rows are read in groups
	 * of six.
	 */
	public final static String getPayeeBodyTableXpath() {
		return new String(new char[] { '/', '/', '*', '/', 't', 'a', 'b', 'l', 'e', '/', 't', 'b', 'o', 'd', 'y', '[', '@', 'c', 'l', 'a',
				's', 's', '=', '"', 'p', 'a', 'y', 'e', 'e', 'B', 'o', 'd', 'y', '"', ']', '/', 't', 'r' });
	}

	/**
	 * Selects rows of any table whose parent is an element, so in practice every tbody row on the
	 * page.
	 */
	public final static String getTableBodyRowXpath() {
		return new String(new char[] { '/', '/', '*', '/', 't', 'a', 'b', 'l', 'e', '/', 't', 'b', 'o', 'd', 'y', '/', 't', 'r' });
	}

	// lnkApplyDebitCard
	public final static String getLnkApplyDebitCardXpath() {
		// Id lookup for the apply link. Its class is checked afterwards in hasLinkApplyDebitCard.
		return new String(new char[] { '/', '/', '*', '[', '@', 'i', 'd', '=', '"', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '_',
				'l', 'n', 'k', 'A', 'p', 'p', 'l', 'y', 'D', 'e', 'b', 'i', 't', 'C', 'a', 'r', 'd', '"', ']' });
	}
}
