/*
 * Holds, in one shared instance, the values entered across the debit card application screens and
 * turns them into request parameters. Screens write through the setters. A sender then passes a
 * map to putFormValues and, separately, to putCheckNumbers. Each of those adds entries under fixed
 * keys built by the private key and value methods, and returns the same map it was given. reset
 * blanks the entered values and clears the held fragment list, while the parsed form fields,
 * formDom and callback are stored alongside for other code to set and read.
 */
package app.network;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Map;

import javax.xml.transform.dom.DOMResult;

/**
 * Debitカード発行画面で入力された値を保持するためのクラスです。
 */
public class DebitCardForm {

	/**
	 * Assigned once in the static initializer below, so getInstance returns this same object for
	 * the life of the class, and state written by one screen is what every other caller of
	 * getInstance reads.
	 */
	private static DebitCardForm instance;
	
	static {
		instance = new DebitCardForm();
	}
	
	/**
	 * Public and null by default; nothing in this class reads it, and reset does not clear it.
	 */
	public CallbackHolder callback = null;
	
	/**
	 * Debitカード発行画面用のFragment
	 */
	public ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * Never returns null, because the instance is created when the class is initialized, before
	 * any call can reach here.
	 */
	public static DebitCardForm getInstance() {
		return instance;
	}

	/**
	 * These fields start null, not empty, until a setter or reset runs; putFormValues called
	 * before either puts null values into the caller's map.
	 */
	private String tiedNanacoNum1, tiedNanacoNum2, tiedNanacoNum3, tiedNanacoNum4;
	private String alphabetName;
	private String kanaName;
	private String secondaryName;
	private String debitPassword;
	private String debitPasswordConfirm;
	/**
	 * Both selections start null; putFormValues treats null the same as NotSelected and adds no
	 * entry for it.
	 */
	private CardKind cardKind;
	private CardDesign cardDesign;
	private String checkNumber1, checkNumber2;
	private String cardNumber; // Debitカードのカード番号

	/**
	 * The constructor ignores its int argument, so the number carries nothing; code must compare
	 * the constants themselves, as putFormValues does, to pick the value sent.
	 */
	public enum CardKind {
		DebitCardKind_NotSelected(0), 
		DebitCardKind1(1), 
		DebitCardKind2(2);

		CardKind(int i) {
		}
	};

	/**
	 * As with CardKind, the int argument is ignored and only the constant identity matters.
	 */
	public enum CardDesign {
		DebitCardDesign_NotSelected(0), 
		DebitCardDesign1(1),
		DebitCardDesign2(2),
		DebitCardDesign3(3);

		CardDesign(int i) {
		}
	};

	/**
	 * フォームのNode
	 */
	public DOMResult formDom;

	/**
	 * パースされたフォームの項目
	 */
	private ArrayList<StringPair> formFields;

	/**
	 * 入力値をフォームのキーと共にMapへ追加します。
	 */
	public Map<String, String> putFormValues(Map<String, String> sendKeyValues) {
		// Writes straight into the caller's map and returns that same object, so any entry already
		// under one of these keys is overwritten.
		sendKeyValues.put(keyTiedNanacoNum1(), getTiedNanacoNum1()); // 紐付けnanacoカードNo.1
		sendKeyValues.put(keyTiedNanacoNum2(), getTiedNanacoNum2()); // 紐付けnanacoカードNo.2
		sendKeyValues.put(keyTiedNanacoNum3(), getTiedNanacoNum3()); // 紐付けnanacoカードNo.3
		sendKeyValues.put(keyTiedNanacoNum4(), getTiedNanacoNum4()); // 紐付けnanacoカードNo.4
		sendKeyValues.put(keyAlphabetName(), getAlphabetName()); // アルファベット名義名
		// The first-name and last-name keys are always sent as empty strings; the full alphabet
		// name goes only under the key above.
		sendKeyValues.put(keyAlphabetFName(), "");
		sendKeyValues.put(keyAlphabetLName(), "");
		sendKeyValues.put(keyDebitPassword(), getDebitPassword()); // Debitパスワード
		sendKeyValues.put(keyDebitPasswordConfirm(), getDebitPasswordConfirm()); // Debitパスワード確認用パスワード
		// The input-method entry is always on, but the check numbers themselves are added only by
		// putCheckNumbers, so a sender needing both calls both methods.
		sendKeyValues.put(keyCheckInputMethod(), "on"); // チェック番号入力方法
		// Only the two selectable kinds add a CardType entry; with NotSelected or null nothing is
		// put, so a CardType value left in the map by an earlier call stays as it was.
		if (getCardKind() == CardKind.DebitCardKind1) {
			sendKeyValues.put(keyCardType(), cardKindValue1());
		} else if (getCardKind() == CardKind.DebitCardKind2) {
			sendKeyValues.put(keyCardType(), cardKindValue2());
		}
		// Each of the three designs maps to its own value; NotSelected or null adds no CardDesign
		// entry, just as for the kind above.
		if (getCardDesign() == CardDesign.DebitCardDesign1) {
			sendKeyValues.put(keyCardDesign(), cardDesignValue1());
		} else if (getCardDesign() == CardDesign.DebitCardDesign2) {
			sendKeyValues.put(keyCardDesign(), cardDesignValue2());
		} else if (getCardDesign() == CardDesign.DebitCardDesign3) {
			sendKeyValues.put(keyCardDesign(), cardDesignValue3());
		}
		// kanaName and secondaryName are held by this class but are not written to the map here.
		return sendKeyValues;
	}

	/**
	 * チェック番号をMapへ追加します。
	 */
	public Map<String, String> putCheckNumbers(Map<String, String> sendKeyValues) {
		// Adds both check numbers and nothing else; values never set, or set by reset, go in as
		// null or empty strings.
		sendKeyValues.put(keyCheckNumber1(), getCheckNumber1());
		sendKeyValues.put(keyCheckNumber2(), getCheckNumber2());
		return sendKeyValues;
	}

	/**
	 * フォーム項目をセットします。
	 */
	public void setFormFields(ArrayList<StringPair> sp) {
		// Stores the caller's list itself, not a copy, so later changes to that list show through
		// getFormFields.
		formFields = sp;
	}

	/**
	 * Debitカードの種類をセットします。
	 */
	public void setCardKind(DebitCardForm.CardKind v) {
		cardKind = v;
	}

	/**
	 * Debitカードのデザインをセットします。
	 */
	public void setCardDesign(DebitCardForm.CardDesign v) {
		cardDesign = v;
	}

	/**
	 * Debitカードのカード番号をセットします。
	 * 
	 * @param v
	 *            カード番号
	 */
	public void setCardNumber(String v) {
		cardNumber = v;
	}

	/**
	 * アルファベット名義をセットします。
	 */
	public void setAlphabetName(String v) {
		alphabetName = v;
	}

	/**
	 * チェック番号1をセットします
	 */
	public void setCheckNumber1(String v) {
		checkNumber1 = v;
	}

	/**
	 * チェック番号2をセットします
	 */
	public void setCheckNumber2(String v) {
		checkNumber2 = v;
	}

	/**
	 * Debitパスワードをセットします。
	 * 
	 * @param v
	 *            パスワード
	 */
	public void setDebitPassword(String v) {
		debitPassword = v;
	}

	/**
	 * Debitパスワード確認用パスワードをセットします。
	 * 
	 * @param v
	 *            パスワード
	 */
	public void setDebitPasswordConfirm(String v) {
		debitPasswordConfirm = v;
	}

	/**
	 * 紐付けnanacoカードNo.1をセットします
	 */
	public void setTiedNanacoNum1(String v) {
		tiedNanacoNum1 = v;
	}

	/**
	 * 紐付けnanacoカードNo.2をセットします
	 */
	public void setTiedNanacoNum2(String v) {
		tiedNanacoNum2 = v;
	}

	/**
	 * 紐付けnanacoカードNo.3をセットします
	 */
	public void setTiedNanacoNum3(String v) {
		tiedNanacoNum3 = v;
	}

	/**
	 * 紐付けnanacoカードNo.4をセットします
	 */
	public void setTiedNanacoNum4(String v) {
		tiedNanacoNum4 = v;
	}

	/**
	 * カナ名義をセットします。
	 */
	public void setKanaName(String v) {
		kanaName = v;
	}

	/**
	 * 漢字・二段目ロゴ名義をセットします。
	 */
	public void setSecondaryName(String v) {
		secondaryName = v;
	}

	/**
	 * 各フィールドの値を初期化します。
	 */
	public void reset() {
		// After this, putFormValues sends empty strings for the text fields and no CardType or
		// CardDesign entry. kanaName, secondaryName, formFields, formDom and callback keep their
		// current values.
		setAlphabetName("");
		setTiedNanacoNum1("");
		setTiedNanacoNum2("");
		setTiedNanacoNum3("");
		setTiedNanacoNum4("");
		setDebitPassword("");
		setDebitPasswordConfirm("");
		setCardKind(CardKind.DebitCardKind_NotSelected);
		setCardDesign(CardDesign.DebitCardDesign_NotSelected);
		setCheckNumber1("");
		setCheckNumber2("");
		setCardNumber("");
		
		// 保持している画面のスタックを削除します
		fragments.clear();
	}

	// -------------------------- Getter -----------------------------

	public CardDesign getCardDesign() {
		return cardDesign;
	}

	public CardKind getCardKind() {
		return cardKind;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public ArrayList<StringPair> getFormFields() {
		return formFields;
	}

	public String getAlphabetName() {
		return alphabetName;
	}

	public String getCheckNumber1() {
		return checkNumber1;
	}

	public String getCheckNumber2() {
		return checkNumber2;
	}

	public String getDebitPassword() {
		return debitPassword;
	}

	public String getDebitPasswordConfirm() {
		return debitPasswordConfirm;
	}

	public String getTiedNanacoNum1() {
		return tiedNanacoNum1;
	}

	public String getTiedNanacoNum2() {
		return tiedNanacoNum2;
	}

	public String getTiedNanacoNum3() {
		return tiedNanacoNum3;
	}

	public String getTiedNanacoNum4() {
		return tiedNanacoNum4;
	}

	public String getKanaName() {
		return kanaName;
	}

	public String getSecondaryName() {
		return secondaryName;
	}

	/** 以下はフォーム送信用のキーと値です。 */

	/**
	 * カードデザイン DebitCardDesign1 の値
	 */
	private static final String cardDesignValue1() { 
		// Builds the design 1 value from a char array. Every call returns a new String, so compare
		// results with equals, not ==. The design 2 and 3 values below differ from this one only
		// in their final character.
		return new String(new char[] { 'c', 't', 'l', '0', '0', '$', 'c', 'p',
				'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'r', 'a', 'd', 'C',
				'a', 'r', 'd', 'D', 'e', 's', 'i', 'g', 'n', '_', 'D', 'e',
				'b', 'i', 't', '1' } );
	}

	/**
	 * カードデザイン DebitCardDesign2 の値
	 */
	private static final String cardDesignValue2() { 
		return new String(new char[] { 'c', 't', 'l', '0', '0', '$', 'c', 'p',
				'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'r', 'a', 'd', 'C',
				'a', 'r', 'd', 'D', 'e', 's', 'i', 'g', 'n', '_', 'D', 'e',
				'b', 'i', 't', '2' } );
	}

	/**
	 * カードデザイン DebitCardDesign3 の値
	 */
	private static final String cardDesignValue3() { 
		return new String(new char[] { 'c', 't', 'l', '0', '0', '$', 'c', 'p',
				'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'r', 'a', 'd', 'C',
				'a', 'r', 'd', 'D', 'e', 's', 'i', 'g', 'n', '_', 'D', 'e',
				'b', 'i', 't', '3' } );
	}

	/**
	 * Key that putFormValues puts the chosen design value under; private, so only this class
	 * writes that entry.
	 */
	private static final String keyCardDesign() { 
		return new String(new char[] { 'C', 'a', 'r', 'd', 'D', 'e', 's', 'i',
				'g', 'n' } );
	}

	private static final String keyCardType() { 
		return new String(new char[] { 'C', 'a', 'r', 'd', 'T', 'y', 'p', 'e' } );
	}

	/**
	 * カード種別 DebitCardKind1 の値
	 */
	private static final String cardKindValue1() { 
		// Value sent for DebitCardKind1; the DebitCardKind2 value below differs only in its last
		// character.
		return new String(new char[] { 'c', 't', 'l', '0', '0', '$', 'c', 'p',
				'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'r', 'a', 'd', 'D',
				'e', 'b', 'i', 't', 'C', 'a', 'r', 'd', 'K', 'i', 'n', 'd',
				'1' } );
	}

	/**
	 * カード種別 DebitCardKind2 の値
	 */
	private static final String cardKindValue2() { 
		return new String(new char[] { 'c', 't', 'l', '0', '0', '$', 'c', 'p',
				'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'r', 'a', 'd', 'D',
				'e', 'b', 'i', 't', 'C', 'a', 'r', 'd', 'K', 'i', 'n', 'd',
				'2' } );
	}

	/**
	 * チェック番号入力方法のキー
	 */
	private static final String keyCheckInputMethod() { 
		// Key for the input-method entry that putFormValues always sets to on.
		return new String(new char[] { 'c', 't', 'l', '0', '0', '$', 'c', 'p',
				'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'c', 'h', 'k', 'I',
				'n', 'p', 'u', 't', 'M', 'e', 't', 'h', 'o', 'd' } );
	}

	private static final String keyAlphabetFName() { 
		return new String(new char[] { 'c', 't', 'l', '0', '0', '$', 'c', 'p',
				'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 't', 'x', 't', 'A',
				'l', 'p', 'h', 'a', 'b', 'e', 't', 'F', 'N', 'm' } );
	}

	private static final String keyAlphabetLName() { 
		return new String(new char[] { 'c', 't', 'l', '0', '0', '$', 'c', 'p',
				'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 't', 'x', 't', 'A',
				'l', 'p', 'h', 'a', 'b', 'e', 't', 'L', 'N', 'm' } );
	}

	/**
	 * Public, like the check-number and password keys, so other classes can read those entries
	 * back out of a map this class filled.
	 */
	public static final String keyAlphabetName() { 
		return new String(new char[] { 'c', 't', 'l', '0', '0', '$', 'c', 'p',
				'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 't', 'x', 't', 'A',
				'l', 'p', 'h', 'a', 'b', 'e', 't', 'N', 'm' } );
	}

	/**
	 * チェック番号1のキー
	 */
	public static final String keyCheckNumber1() { 
		// keyCheckNumber1 and keyCheckNumber2 differ only in their last character; putCheckNumbers
		// writes both.
		return new String(new char[] { 'c', 't', 'l', '0', '0', '$', 'c', 'p',
				'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'C', 'h', 'e', 'c',
				'k', 'N', 'u', 'm', 'b', 'e', 'r', 'C', 't', 'r', 'l', '$', 't',
				'x', 't', 'N', 'u', 'm', 'b', 'e', 'r', '1' } );
	}

	/**
	 * チェック番号2のキー
	 */
	public static final String keyCheckNumber2() { 
		return new String(new char[] { 'c', 't', 'l', '0', '0', '$', 'c', 'p',
				'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'C', 'h', 'e', 'c',
				'k', 'N', 'u', 'm', 'b', 'e', 'r', 'C', 't', 'r', 'l', '$', 't',
				'x', 't', 'N', 'u', 'm', 'b', 'e', 'r', '2' } );
	}

	public static final String keyDebitPassword() { 
		return new String(new char[] { 'c', 't', 'l', '0', '0', '$', 'c', 'p',
				'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 't', 'x', 't', 'D',
				'e', 'b', 'i', 't', 'P', 'a', 's', 's', 'w', 'd' } );
	}

	private static final String keyDebitPasswordConfirm() { 
		return new String(new char[] { 'c', 't', 'l', '0', '0', '$', 'c', 'p',
				'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 't', 'x', 't', 'D',
				'e', 'b', 'i', 't', 'P', 'a', 's', 's', 'w', 'd', 'C', 'o',
				'n', 'f' } );
	}

	/**
	 * 紐付けnanacoカードNo.1のキー
	 */
	private static final String keyTiedNanacoNum1() { 
		// The four keyTiedNanacoNum keys differ only in their final digit, matching tiedNanacoNum1
		// to tiedNanacoNum4 in putFormValues.
		return new String(new char[] { 'c', 't', 'l', '0', '0', '$', 'c', 'p',
				'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 't', 'x', 't', 'T',
				'i', 'e', 'd', 'N', 'a', 'n', 'a', 'c', 'o', 'N', 'u', 'm',
				'1' } );
	}

	/**
	 * 紐付けnanacoカードNo.2のキー
	 */
	private static final String keyTiedNanacoNum2() { 
		return new String(new char[] { 'c', 't', 'l', '0', '0', '$', 'c', 'p',
				'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 't', 'x', 't', 'T',
				'i', 'e', 'd', 'N', 'a', 'n', 'a', 'c', 'o', 'N', 'u', 'm',
				'2' } );
	}

	/**
	 * 紐付けnanacoカードNo.3のキー
	 */
	private static final String keyTiedNanacoNum3() { 
		return new String(new char[] { 'c', 't', 'l', '0', '0', '$', 'c', 'p',
				'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 't', 'x', 't', 'T',
				'i', 'e', 'd', 'N', 'a', 'n', 'a', 'c', 'o', 'N', 'u', 'm',
				'3' } );
	}

	/**
	 * 紐付けnanacoカードNo.4のキー
	 */
	private static final String keyTiedNanacoNum4() { 
		return new String(new char[] { 'c', 't', 'l', '0', '0', '$', 'c', 'p',
				'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 't', 'x', 't', 'T',
				'i', 'e', 'd', 'N', 'a', 'n', 'a', 'c', 'o', 'N', 'u', 'm',
				'4' } );
	}
}
