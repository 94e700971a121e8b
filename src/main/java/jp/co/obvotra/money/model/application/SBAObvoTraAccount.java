/*
 * Holds what an account-opening applicant enters across the app's screens: names, address, contact
 * details, job, purpose, identity documents, card and PIN inputs, signature and receivers. It
 * turns the part the server needs into one JSON request body. Screens fill it through setters, or
 * by changing the sub-objects the getters return, because each getter hands back the stored
 * instance itself. getJsonBankAccount is where it is all read back, together with staff and
 * top-level settings from SBAAppSettings and images from the SBACamera and the signature bitmap.
 */
package jp.co.obvotra.money.model.application;

import android.graphics.Bitmap;

import constants.AppConstants;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import jp.co.obvotra.money.model.other.SBACountry;
import jp.co.obvotra.money.model.other.SBADate;
import jp.co.obvotra.money.model.other.SBAFinishSend;
import jp.co.obvotra.money.model.other.SBAName;
import jp.co.obvotra.money.model.other.SBAOffice;
import jp.co.obvotra.money.model.other.SBAPhoneNumber;
import jp.co.obvotra.money.model.other.SBAProfileAddress;
import jp.co.obvotra.money.model.other.SBAPurpose;
import jp.co.obvotra.money.model.other.SBASender;
import jp.co.obvotra.money.model.other.SBAService;
import jp.co.obvotra.money.model.other.SBAZip;
import jp.co.obvotra.money.model.view.SBACamera;
import jp.co.obvotra.money.model.view.SBAReceiverManager;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.ThemeColors;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SBAObvoTraAccount {
	// 振込その他必要な項目
	private String currency; // 通貨
	private String amount; // 金額
	private String country; // 国
	private String city; // 都市
	private String street; // 番地
	public String finishDebitCardCardPrintName; // 印字名
	public boolean isDebitCard;// デビットカードか
	public boolean selectedNanacoTied;// nanaco連携する

	/**
	 * Both start as empty strings rather than null, so getmJobDetail and getmJobId return ""
	 * before any input is stored.
	 */
	private String mJobDetail = ""; // 職業詳細
	private String mJobId = ""; // 職業ID

	public String finishMyNumberSelectedMyNumber; // 選択したマイナンバー

	/**
	 * Sent unchanged, as a string, under card_type_id in the Reception object. It stays empty
	 * until setCard_type_id is called.
	 */
	private String card_type_id = ""; // カード取引先マスタ外部キー
	private String relation; // 続柄?
	private String receiverstate; // 受取人州

	private String receivercity; // 受取人都市
	private String lastname; // 名字？
	private String mobilephoneNumber; // 携帯番号

	private String prequency;
	/**
	 * Starts as null and is read only when the request is built, where it is rotated 90 degrees
	 * and JPEG/Base64-encoded into sign_img.
	 */
	private Bitmap sign_img = null; // 署名

	/**
	 * The default 0, or any value other than 1 or 2, leaves the sex key out of the request
	 * entirely.
	 */
	private int sex; // 性別

	/**
	 * Set either directly as an enum or from an integer code. An unmatched code becomes
	 * DocumentTypeNone, while a field no setter has touched stays null.
	 */
	private AppConstants.DocumentType finishSelectDocument;

	private AppConstants.DocumentSelectionType documentSelection;
	// 受取人関連
	private SBAReceiverManager receiverManager = new SBAReceiverManager();
	/**
	 * Supplies the ID front and back images, the OCR result and the resident-card bitmap that the
	 * romanized-name images are cut from.
	 */
	private SBACamera camera = new SBACamera();																// カメラ

	public String finishNanacoNumber1; // NANACOカード番号1
	public String finishNanacoNumber2; // NANACOカード番号2
	public String finishNanacoNumber3; // NANACOカード番号3
	public String finishNanacoNumber4; // NANACOカード番号4
	/**
	 * Twelve separate inputs. getMyNumberString joins them in order 1 to 12, and
	 * getMyNumberStringList lists them in the same order.
	 */
	public String finishInputMyNumberNumber1;
	public String finishInputMyNumberNumber2;
	public String finishInputMyNumberNumber3;
	public String finishInputMyNumberNumber4;
	public String finishInputMyNumberNumber5;
	public String finishInputMyNumberNumber6;
	public String finishInputMyNumberNumber7;
	public String finishInputMyNumberNumber8;
	public String finishInputMyNumberNumber9;
	public String finishInputMyNumberNumber10;
	public String finishInputMyNumberNumber11;
	public String finishInputMyNumberNumber12;

	public String finishCardCardCode; // カード番号コード
	public String finishPinNumberCashCard; // 暗証番号(キャッシュカード)
	public String finishPinNumberDebitCard; // 暗証番号(デビットカード)

	/**
	 * Besides the three romanized name parts, it supplies the marker bitmaps that frame each part
	 * on the resident card image for non-Japanese applicants.
	 */
	private SBAName romanjiName = new SBAName(); // Name関連　rome

	private SBAName kanaName = new SBAName(); // Name関連　kana
	private SBAZip zipCode = new SBAZip();															// 住所zip
	private SBAProfileAddress address = new SBAProfileAddress();										// 住所漢字
	private SBAProfileAddress addressKana = new SBAProfileAddress();									// 住所カナ
	private SBADate birthday = new SBADate();															// 生年月日
	private SBAPhoneNumber phoneNumber = new SBAPhoneNumber();											// 電話番号
	private SBAPurpose purpose = new SBAPurpose();														// 取引目的
	private SBAService service = new SBAService();														// サービス
	private SBAOffice office = new SBAOffice();															// 会社関連
	private SBACountry nationality = new SBACountry();													// 国籍
	private SBACountry placeOfBirth = new SBACountry();													// 生誕地
	private SBASender profileSender = new SBASender();													// 送り主
	private SBAFinishSend finishSend = new SBAFinishSend();

	// 該当するコードがなければ書類なしとして扱う
	private static AppConstants.DocumentSelectionType getDocumentSelectionType(Integer code) {
		// Linear scan in declaration order, where the first constant whose getValue equals the
		// code wins. Because of code.intValue(), a null code throws NullPointerException instead
		// of reaching the fallback. A code that matches no constant runs through every iteration
		// and falls back to DocumentSelectionTypeNonedocument.
		for (AppConstants.DocumentSelectionType type : AppConstants.DocumentSelectionType.values()) {
			if (type.getValue() == code.intValue()) {
				return type;
			}
		}
		return AppConstants.DocumentSelectionType.DocumentSelectionTypeNonedocument;
	}

	// 該当するコードがなければ書類種別なしとして扱う
	private static AppConstants.DocumentType getDocumentType(Integer code) {
		// Same scan as the selection-type lookup: first match wins, a null code throws, and no
		// match returns DocumentTypeNone.
		for (AppConstants.DocumentType type : AppConstants.DocumentType.values()) {
			if (type.getValue() == code.intValue()) {
				return type;
			}
		}
		return AppConstants.DocumentType.DocumentTypeNone;
	}

	public SBAObvoTraAccount() {
	}

	/**
	 * Sub-object getters return the stored reference, so an edit made through them changes what
	 * getJsonBankAccount later sends.
	 */
	public SBAProfileAddress getAddress() {
		return address;
	}

	/**
	 * @return the addressKana
	 */
	public SBAProfileAddress getAddressKana() {
		return addressKana;
	}

	public String getAmount() {
		return amount;
	}

	public SBADate getBirthday() {
		return birthday;
	}

	public SBACamera getCamera() {
		return camera;
	}

	public String getCard_type_id() {
		return card_type_id;
	}
	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getCurrency() {
		return currency;
	}

	public AppConstants.DocumentSelectionType getDocumentSelection() {
		return documentSelection;
	}

	public AppConstants.DocumentType getFinishSelectDocument() {
		return finishSelectDocument;
	}

	public SBAFinishSend getFinishSend() {
		return finishSend;
	}

	/**
	 * Builds two levels. Reception is a flat object of applicant fields plus fixed receipt flags.
	 * The outer object carries the images, the OCR result, Reception and the Receiver array.
	 * JSONException and UnsupportedEncodingException are caught and logged here, but runtime
	 * exceptions such as NumberFormatException from the parseInt calls reach the caller.
	 */
	public JSONObject getJsonBankAccount() {
		JSONObject bankAccount = new JSONObject();
		JSONObject reception = new JSONObject();
		try {
			// 口座開設
			reception.put("receipt_type", 2);
			// 受付区分
			reception.put("receipt_channel_id", SBAAppSettings.getStaff().getReceptionLocation());
			reception.put("language_id", ObvoTraUtils.getLanguageId());

			// 受付アプリ区分(アプリから受付：1
			// それ以外：0)
			reception.put("receipt_apl_flg", 1);
			// 同意フラグ（アプリ個人情報取扱同意：同意あり1 同意なし0）
			reception.put("agree_flg", 1);

			// 受付担当者所属名と担当者氏名
			reception.put("receipt_sales_name", SBAAppSettings.getStaff().getName());

			// customer_kb is held as text in the top settings and sent as an int, so a non-numeric
			// value throws NumberFormatException out of this method.
			reception.put("customer_kb", Integer.parseInt(SBAAppSettings.getTop().getCustomer_kb()));

			// 名前 ローマ字
			{
				reception.put("last_name_alphabet", romanjiName.getLastName());// 姓（ローマ字）
				reception.put("first_name_alphabet", romanjiName.getFirstName());// 名（ローマ字）
				reception.put("middle_name_alphabet", romanjiName.getMiddleName());// ミドルネーム（ローマ字）
			}

			// 名前 カナ
			{
				reception.put("last_name_kana", kanaName.getLastName());// 姓（カナ）
				reception.put("first_name_kana", kanaName.getFirstName());// 名（カナ）
				reception.put("middle_name_kana", kanaName.getMiddleName());// ミドルネーム（カナ）
			}

			{
				// Only 1 and 2 are forwarded. Other values omit the key rather than send a
				// placeholder.
				if (getSex() == 1 || getSex() == 2) {
					reception.put("sex", getSex());// 性別
				}

				reception.put("birth", birthday.getFullDateForAPI());// 誕生日

				// The numeric code is a fixed value, and the actual country travels in
				// place_of_birth_nm from placeOfBirth.
				reception.put("place_of_birth", 99999);// 出生地
				reception.put("place_of_birth_nm", placeOfBirth.getCountryName());// 出生地

				reception.put("nationality", 99999);// 国籍
				// For Japanese applicants the nationality name is the literal Japan, whatever the
				// nationality object holds. For everyone else the object's country name is used.
				if (SBAAppSettings.isJapanese()) {
					reception.put("nationality_nm", "Japan");// 国籍
				} else {
					reception.put("nationality_nm", nationality.getCountryName());// 国籍
				}
				reception.put("source_of_fund_id", profileSender.getFundsCode());// 資金の出所
				reception.put("source_of_amount", profileSender.getFundsFreeText());// 送金資金の出所
			}

			{
				// The postcode goes out as two separate parts, exactly as SBAZip holds them.
				reception.put("zip_cd_1", zipCode.getZipCode1());
				reception.put("zip_cd_2", zipCode.getZipCode2());

				// Kanji and kana come from two separate address objects that must be filled in
				// parallel. house_number is taken from the kanji address alone.
				reception.put("prefecture_kanji", address.getPrefecture());// 都道府県・州
				reception.put("prefecture_kana", addressKana.getPrefecture());// 都道府県・州
				reception.put("prefecture_rome", "");// 都道府県・州

				reception.put("city_kanji", address.getCity());// 市区郡
				reception.put("city_kana", addressKana.getCity());// 市区郡
				reception.put("city_rome", "");// 市区郡

				reception.put("town_kanji", address.getStreet());// 町域
				reception.put("town_kana", addressKana.getStreet());// 町域
				reception.put("town_rome", "");// 町域

				reception.put("house_number", address.getStreetNumber());// 番地
				reception.put("apartment_kanji", address.getBuilding());// 建物名
				reception.put("apartment_kana", addressKana.getBuilding());// 建物名
				reception.put("apartment_rome", "");// 建物名
			}

			// 電話番号
			{
				reception.put("phone_number_1", phoneNumber.getPhone1());
				reception.put("phone_number_2", phoneNumber.getPhone2());
				reception.put("phone_number_3", phoneNumber.getPhone3());
			}
			{
				// Mobile numbers come from the same SBAPhoneNumber object, through its getmPhone
				// accessors, not from the mobilephoneNumber field.
				reception.put("cell_phone_number_1", phoneNumber.getmPhone1());
				reception.put("cell_phone_number_2", phoneNumber.getmPhone2());
				reception.put("cell_phone_number_3", phoneNumber.getmPhone3());
			}

			{
				// Parsed to int, so the empty default or any non-numeric job ID throws
				// NumberFormatException past both catch blocks.
				reception.put("job_id", Integer.parseInt(mJobId));// 職業
				
				reception.put("job_detail", getmJobDetail());// 詳細

				reception.put("office_kanji", office.getOfficeName());// 職業名
				reception.put("office_kana", office.getOfficeNameKana());// 職業名
				reception.put("office_phone_number_1", office.getOfficePhone1()); // 電話番号
				reception.put("office_phone_number_2", office.getOfficePhone2());
				reception.put("office_phone_number_3", office.getOfficePhone3());
			}

			{
				// The purpose code is parsed the same way and must already hold a numeric string.
				reception.put("dealing_purpose_id", Integer.parseInt(purpose.getCodePurpose()));// 取引目的
				reception.put("dealing_purpose_detail", purpose.getDetailPurpose());// 詳細
			}

			{
				// Maps the two service flags to string codes. Statement service on gives "3", off
				// gives "2". Language service on gives "1", off gives "0".
				reception.put("account_statement_kb", service.isStatementService() ? "3" : "2");
				reception.put("lang_kb", service.isLanguageService() ? "1" : "0");
			}

			// カード取引先マスタ外部キー
			reception.put("card_type_id", card_type_id);

			// Image data goes on the outer object, not inside Reception.
			bankAccount.put("identify_img_front", camera.getIdentify_img_front());
			bankAccount.put("identify_img_back", camera.getIdentify_img_back());

			// ローマ字確認画像 ※外国籍の場合のみ添付

			if (!SBAAppSettings.isJapanese()) {
				// Non-Japanese applicants only. The resident card bitmap is cropped afresh for
				// each of the three name parts. The matching marker bitmap is drawn on it as a
				// frame in its own colour (primary for first, secondary for middle, tertiary for
				// last), and each result is sent as Base64 JPEG.
				bankAccount.put("customer_name_img_f", ObvoTraUtils.bitmapToBase64Jpeg(ObvoTraUtils
						.drawFrameOverlay(ObvoTraUtils.cropCardArea(camera.getBmpResidentCard()),
								romanjiName.getFirstMarkBmp(), ThemeColors.greenPrimary)));
				bankAccount.put("customer_name_img_m", ObvoTraUtils.bitmapToBase64Jpeg(ObvoTraUtils
						.drawFrameOverlay(ObvoTraUtils.cropCardArea(camera.getBmpResidentCard()),
								romanjiName.getMiddleMarkBmp(), ThemeColors.greenSecondary)));
				bankAccount.put("customer_name_img_l", ObvoTraUtils.bitmapToBase64Jpeg(ObvoTraUtils
						.drawFrameOverlay(ObvoTraUtils.cropCardArea(camera.getBmpResidentCard()),
								romanjiName.getLastMarkBmp(), ThemeColors.greenTertiary)));
			}

			// 署名
			bankAccount.put("sign_img", ObvoTraUtils.bitmapToBase64Jpeg(ObvoTraUtils.rotateBitmapByDegrees(getSign_img(), 90.0F)));

			// OCR結果
			bankAccount.put("ocr_result", camera.getOcrResult());

			// 受取人ArrayList
			JSONArray jsonArrayRec = receiverManager.getJsonArrayReceivers();

			// Reception and Receiver are attached last. A caught exception in any earlier step
			// therefore leaves the returned object without both of them.
			bankAccount.put("Reception", reception);
			bankAccount.put("Receiver", jsonArrayRec);
		} catch (JSONException e) {
			AppLog.logError("SBAObvoTraAccount", e.getMessage());
		} catch (UnsupportedEncodingException e) {
			AppLog.logError("SBAObvoTraAccount", e.getMessage());
		}
		// Returned even after a caught exception, so the caller gets only the keys put before the
		// failure and must check for Reception itself.
		return bankAccount;
	}

	public SBAName getKanaName() {
		return kanaName;
	}

	public String getLastname() {
		return lastname;
	}

	public String getMobilephoneNumber() {
		return mobilephoneNumber;
	}

	/**
	 * Concatenates the twelve inputs in order, with no separator. For example, boxes holding 1 to
	 * 9, then 0, 1, 2 give the 12-character 123456789012. An unset input is appended as the text
	 * "null", as StringBuilder.append does for a null String.
	 */
	public String getMyNumberString() {

		StringBuilder str = new StringBuilder();
		str.append(finishInputMyNumberNumber1);
		str.append(finishInputMyNumberNumber2);
		str.append(finishInputMyNumberNumber3);
		str.append(finishInputMyNumberNumber4);
		str.append(finishInputMyNumberNumber5);
		str.append(finishInputMyNumberNumber6);
		str.append(finishInputMyNumberNumber7);
		str.append(finishInputMyNumberNumber8);
		str.append(finishInputMyNumberNumber9);
		str.append(finishInputMyNumberNumber10);
		str.append(finishInputMyNumberNumber11);
		str.append(finishInputMyNumberNumber12);

		return str.toString();

	}

	/**
	 * Returns a new list of exactly twelve entries in box order. Null inputs are kept as null
	 * elements rather than skipped, so positions always match box numbers.
	 */
	public ArrayList<String> getMyNumberStringList() {
		ArrayList<String> list = new ArrayList<String>();

		list.add(finishInputMyNumberNumber1);
		list.add(finishInputMyNumberNumber2);
		list.add(finishInputMyNumberNumber3);
		list.add(finishInputMyNumberNumber4);
		list.add(finishInputMyNumberNumber5);
		list.add(finishInputMyNumberNumber6);
		list.add(finishInputMyNumberNumber7);
		list.add(finishInputMyNumberNumber8);
		list.add(finishInputMyNumberNumber9);
		list.add(finishInputMyNumberNumber10);
		list.add(finishInputMyNumberNumber11);
		list.add(finishInputMyNumberNumber12);
		return list;

	}

	public SBACountry getNationality() {
		return nationality;
	}

	public SBAOffice getOffice() {
		return office;
	}

	public SBAPhoneNumber getPhoneNumber() {
		return phoneNumber;
	}

	public SBACountry getPlaceOfBirth() {
		return placeOfBirth;
	}

	public String getPrequency() {
		return prequency;
	}

	public SBASender getProfileSender() {
		return profileSender;
	}

	public SBAPurpose getPurpose() {
		return purpose;
	}

	/**
	 * @return the receiverManager
	 */
	public SBAReceiverManager getReceiverManager() {
		return receiverManager;
	}

	public String getReceivercity() {
		return receivercity;
	}

	public String getReceiverstate() {
		return receiverstate;
	}
	public String getRelation() {
		return relation;
	}

	public SBAName getRomanjiName() {
		return romanjiName;
	}

	public SBAService getService() {
		return service;
	}

	public int getSex() {
		return sex;
	}

	public Bitmap getSign_img() {
		return sign_img;
	}

	public String getStreet() {
		return street;
	}

	public SBAZip getZipCode() {
		return zipCode;
	}

	public String getmJobDetail() {
		return mJobDetail;
	}

	public String getmJobId() {
		return mJobId;
	}

	/**
	 * @return the selectedNanacoTied
	 */
	public boolean isSelectedNanacoTied() {
		return selectedNanacoTied;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	public void setAddress(SBAProfileAddress address) {
		// Setters replace the reference outright. A null address, name or other sub-object makes
		// getJsonBankAccount throw NullPointerException when it reads that object.
		this.address = address;
	}

	/**
	 * @param addressKana
	 *            the addressKana to set
	 */
	public void setAddressKana(SBAProfileAddress addressKana) {
		this.addressKana = addressKana;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setBirthday(SBADate birthday) {
		this.birthday = birthday;
	}

	public void setCamera(SBACamera camera) {
		this.camera = camera;
	}

	public void setCard_type_id(String card_type_id) {
		this.card_type_id = card_type_id;
	}
	public void setCity(String city) {
		this.city = city;
	}
	
	public void setCountry(String country) {
		this.country = country;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * Any code that matches no selection type is stored as DocumentSelectionTypeNonedocument, not as
	 * null.
	 */
	public void setDocumentSelection(Integer code) {
		this.documentSelection = getDocumentSelectionType(code);
	}

	public void setFinishSelectDocument(AppConstants.DocumentType finishSelectDocument) {
		// This overload stores the enum as given, including null. The Integer overload maps the
		// code through getDocumentType instead.
		this.finishSelectDocument = finishSelectDocument;
	}

	public void setFinishSelectDocument(Integer code) {
		this.finishSelectDocument = getDocumentType(code);
	}

	public void setFinishSend(SBAFinishSend finishSend) {
		this.finishSend = finishSend;
	}

	public void setKanaName(SBAName KanaName) {
		this.kanaName = KanaName;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public void setMobilephoneNumber(String mobilephoneNumber) {
		this.mobilephoneNumber = mobilephoneNumber;
	}

	public void setNationality(SBACountry nationality) {
		this.nationality = nationality;
	}

	public void setOffice(SBAOffice office) {
		this.office = office;
	}

	public void setPhoneNumber(SBAPhoneNumber phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setPlaceOfBirth(SBACountry placeOfBirth) {
		this.placeOfBirth = placeOfBirth;
	}

	public void setPrequency(String prequency) {
		this.prequency = prequency;
	}

	public void setProfileSender(SBASender sender) {
		this.profileSender = sender;
	}

	public void setPurpose(SBAPurpose purpose) {
		this.purpose = purpose;
	}
	public void setReceivercity(String receivercity) {
		this.receivercity = receivercity;
	}

	public void setReceiverstate(String receiverstate) {
		this.receiverstate = receiverstate;
	}
	public void setRelation(String relation) {
		this.relation = relation;
	}

	public void setRomanjiName(SBAName romanjiName) {
		this.romanjiName = romanjiName;
	}

	/**
	 * @param selectedNanacoTied
	 *            the selectedNanacoTied to set
	 */
	public void setSelectedNanacoTied(boolean selectedNanacoTied) {
		this.selectedNanacoTied = selectedNanacoTied;
	}

	public void setService(SBAService service) {
		this.service = service;
	}

	public void setSex(int sex) {
		// Stored without a range check. Filtering to 1 or 2 happens only when the request is
		// built.
		this.sex = sex;
	}

	public void setSign_img(Bitmap sign_img) {
		// Must hold a bitmap before getJsonBankAccount runs, because the stored value is passed
		// straight to rotateBitmapByDegrees.
		this.sign_img = sign_img;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setZipCode(SBAZip zipCode) {
		this.zipCode = zipCode;
	}

	public void setmJobDetail(String m) {
		this.mJobDetail = m;
	}

	public void setmJobId(String mJobId) {
		// Kept as text, although getJsonBankAccount later requires it to parse as an int.
		this.mJobId = mJobId;
	}
}
