/*
 * Holds one remittance receiver's details and turns them into two request shapes. getJsonReceiver
 * builds a JSONObject whose set of keys depends on register_del_kb, and postData fills a map that
 * the caller supplies with form fields. No form field name or fixed option value is kept as a
 * constant; private static helpers build each one at call time by joining char arrays. Every other
 * field moves through plain getters and setters, and the frequency, remittance method code,
 * purpose codes and currency code must be filled before postData runs. The class is Parcelable, so
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package jp.co.obvotra.money.model.view;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.SBCurrencyMaster;
import jp.co.obvotra.money.model.other.SBACountry;
import jp.co.obvotra.money.model.other.SBAName;
import jp.co.obvotra.money.model.other.SBAReceiverAddress;
import jp.co.obvotra.money.model.other.SBAReceiverCurrency;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.MasterFileLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A mutable bean. The no-argument constructor creates empty nested name, country, address and
 * currency objects, so their getters return non-null until a setter replaces them. purposeCodes
 * starts as null.
 */
public class SBAReceiver implements Parcelable {

	/**
	 * Lifecycle marker for a receiver. It is written to a Parcel by ordinal, so inserting or
	 * reordering constants changes how parcels written earlier read back.
	 */
	public enum ReceiverStatus {
		ReceiverNew, ReceiverAdd, ReceiverDelete
	}

	/**
	 * Selects the shape of getJsonReceiver. The value 1 sends the full record; any other value,
	 * including the default 0, sends only the identifying subset. The field's own value is sent in
	 * both shapes.
	 */
	private int register_del_kb;
	/**
	 * Relationship choice as a digit string. postData recognises "1" to "6" and sends nothing
	 * about the relationship for any other value, including this empty default.
	 */
	private String relationshipID = "";
	/**
	 * Free-text relationship detail. postData sends it only when relationshipID is "5", while the
	 * full getJsonReceiver record always includes it.
	 */
	private String relationshipDetail = "";

	private SBAName name;
	private SBAReceiverCurrency receiverCurrency;
	/**
	 * Purpose ids as digit strings, null until set. getJsonReceiver tolerates null, but postData
	 * reads the list's size and parses each entry, so there it must be non-null and hold numeric
	 * entries.
	 */
	private ArrayList<String> purposeCodes;

	private SBAReceiverAddress residenceAddress;
	/**
	 * Receiving-side state and city, kept apart from residenceAddress. getJsonReceiver sends
	 * stateCode and cityName as the receive state and city, and postData sends stateName only for
	 * MX and US receivers.
	 */
	private String stateCode = "";
	private String stateName = "";
	private String cityName = "";

	/**
	 * Bank fields. postData sends them only when the remittance method code parses to 2.
	 * bankMinDigit and bankMaxDigit are carried and parceled, but no method here reads them.
	 */
	private String bankCode = "";
	private String bankName = "";
	private String bankMinDigit = "";
	private String bankMaxDigit = "";
	private String accountNumber = "";
	private String phone = "";

	private String purposeFreeText = "";

	/**
	 * Frequency id as a digit string. postData and the full getJsonReceiver branch both call
	 * Integer.parseInt on it, so the empty default throws NumberFormatException; set it to a
	 * number first.
	 */
	private String frequency = "";
	/**
	 * Amount per transfer as a whole int. postData formats it with %d, and the full JSON record
	 * sends it as a number.
	 */
	private int transactionAmount = 0;

	/**
	 * receiverCountry is where the money is received, and its code picks the state and city
	 * handling in postData. residenceCountry is the receiver's home country; its code "##" adds a
	 * free-text country field.
	 */
	private SBACountry receiverCountry;
	private SBACountry residenceCountry;

	/**
	 * Defaults to ReceiverNew. Only the getter, the setter and the Parcel code touch it here.
	 */
	private ReceiverStatus receiverStatus = ReceiverStatus.ReceiverNew;
	/**
	 * Public and mutable. Neither serializer uses it; it is only carried through the Parcel, as
	 * the last item.
	 */
	public String receiverMenuType;

	/**
	 * Fills every nested object so that getJsonReceiver and postData can dereference them on a
	 * fresh instance without null checks.
	 */
	public SBAReceiver() {
		this.name = new SBAName();
		this.receiverCountry = new SBACountry();
		this.residenceCountry = new SBACountry();
		this.residenceAddress = new SBAReceiverAddress();
		this.receiverCurrency = new SBAReceiverCurrency();
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public String getBankCode() {
		return bankCode;
	}

	public String getBankMaxDigit() {
		return bankMaxDigit;
	}

	public String getBankMinDigit() {
		return bankMinDigit;
	}

	public String getBankName() {
		return bankName;
	}

	public String getCityName() {
		return cityName;
	}

	public String getFrequency() {
		return frequency;
	}

	/**
	 * Builds the JSON body for this receiver. When register_del_kb is 1 it writes up to 23 keys,
	 * including the residence address, relationship, purposes, frequency, amount, account and
	 * phone. Otherwise it writes ten keys: register_del_kb, the method, the three name parts, the
	 * receive country, state and city, the currency and the bank code. A JSONException is logged
	 * and the partly filled object is still returned. A NumberFormatException from parsing the
	 * frequency is not caught and reaches the caller.
	 */
	public JSONObject getJsonReceiver() {
		JSONObject receiver = new JSONObject();
		try {
			// Compares with exactly 1, so 0, 2 or -1 all take the shorter branch.
			if (this.getRegister_del_kb() == 1) {
				receiver.put("register_del_kb", this.getRegister_del_kb());

				receiver.put("remittance_method", this.receiverCurrency.getRemittanceMethodCode());

				receiver.put("receiver_first_name", this.getName().getFirstName());
				receiver.put("receiver_middle_name", this.getName().getMiddleName());
				receiver.put("receiver_last_name", this.getName().getLastName());
				// Sends a fixed number here instead of an id from residenceCountry;
				// residenceCountry contributes only its name, on the next line.
				receiver.put("receiver_address_country_id", 99999);

				receiver.put("receiver_address_country_nm", this.getResidenceCountry().getCountryName());

				// These address keys come from the residence address, while receive_state_cd and
				// receive_city below come from this object's own stateCode and cityName.
				receiver.put("receiver_address_prefecture", this.getResidenceAddress().getStateName());
				receiver.put("receiver_address_city", this.getResidenceAddress().getCityName());
				receiver.put("receiver_address_street", this.getResidenceAddress().getStreetName());
				receiver.put("relationship_id", this.relationshipID);
				receiver.put("relationship_detail", this.relationshipDetail);
				receiver.put("receive_country_cd", this.getReceiverCountry().getCountryCode());
				receiver.put("receive_state_cd", this.getStateCode());
				receiver.put("receive_city", this.getCityName());

				receiver.put("receive_currency_cd", this.receiverCurrency.getCurrencyCode());
				// Wraps the list in a JSONArray so purpose_id is sent as a JSON array; a null list
				// leaves the key out.
				receiver.put("purpose_id", this.getPurposeCodes() == null ? null : new JSONArray(this.getPurposeCodes()));
				receiver.put("purpose_detail", this.getPurposeFreeText());
				// Integer.parseInt throws NumberFormatException for an empty or non-numeric
				// frequency, such as the default "". That exception is not a JSONException, so the
				// catch below does not stop it.
				receiver.put("frequency_id", Integer.parseInt(this.getFrequency()));
				receiver.put("principal_amount_per_once", this.getTransactionAmount());
				receiver.put("bank_cd", this.getBankCode());
				receiver.put("receiver_account_no", this.getAccountNumber());
				receiver.put("receiver_phone_number", this.getPhone());

			} else {
				receiver.put("register_del_kb", this.getRegister_del_kb());

				receiver.put("remittance_method", this.receiverCurrency.getRemittanceMethodCode());

				receiver.put("receiver_first_name", this.getName().getFirstName());
				receiver.put("receiver_middle_name", this.getName().getMiddleName());
				receiver.put("receiver_last_name", this.getName().getLastName());
				receiver.put("receive_country_cd", this.getReceiverCountry().getCountryCode());
				receiver.put("receive_state_cd", this.getStateCode());
				receiver.put("receive_city", this.getCityName());
				receiver.put("receive_currency_cd", this.receiverCurrency.getCurrencyCode());
				receiver.put("bank_cd", this.getBankCode());
			}
		} catch (JSONException e) {
			AppLog.logError("SBAReceiver", e.getMessage());
		}
		return receiver;
	}

	public SBAName getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * Returns the live list, not a copy, so a caller's changes appear in later serializations.
	 */
	public ArrayList<String> getPurposeCodes() {
		return purposeCodes;
	}

	public String getPurposeFreeText() {
		return purposeFreeText;
	}

	public SBACountry getReceiverCountry() {
		return receiverCountry;
	}

	public SBAReceiverCurrency getReceiverCurrency() {
		return receiverCurrency;
	}

	public ReceiverStatus getReceiverStatus() {
		return receiverStatus;
	}

	public int getRegister_del_kb() {
		return register_del_kb;
	}

	public String getRelationshipDetail() {
		return relationshipDetail;
	}

	public String getRelationshipID() {
		return relationshipID;
	}

	public SBAReceiverAddress getResidenceAddress() {
		return residenceAddress;
	}

	public SBACountry getResidenceCountry() {
		return residenceCountry;
	}

	public String getStateCode() {
		return stateCode;
	}

	public String getStateName() {
		return stateName;
	}

	public int getTransactionAmount() {
		return transactionAmount;
	}

	/**
	 * Adds this receiver's form fields to the caller's map and returns that same map. Choice
	 * fields (remittance method, relationship, frequency) are each sent as one group key whose
	 * value names the selected option. Purposes are sent as separate keys per option, set to "on".
	 * countryList is serialized to JSON and URL-encoded as UTF-8 before it is stored. Nothing is
	 * removed from the map, so a map reused across calls keeps entries from earlier calls.
	 */
	public Map<String, String> postData(Map<String, String> data, JsonArray countryList) {
		// Compares the method code as a string: "1" selects the cash value, "2" the account value,
		// and any other code adds no method entry. Both branches use the same key string, so only
		// the value tells them apart.
		if (this.receiverCurrency.getRemittanceMethodCode().equals("1")) {
			data.put(SBAReceiver.remittancemethodidcash_key(), SBAReceiver.remittancemethodidcash_value());
		} else if (this.receiverCurrency.getRemittanceMethodCode().equals("2")) {
			data.put(SBAReceiver.remittancemethodidaccunt_key(), SBAReceiver.remittancemethodidaccunt_value());
		}

		// Serializes the caller's Gson array so that the whole list travels in a single field.
		String json = countryList.toString();

		try {
			// URLEncoder turns spaces into '+' and reserved characters into %XX escapes; for
			// example, ["MX"] becomes %5B%22MX%22%5D. Java guarantees UTF-8 support, so the catch
			// only logs.
			String enCodeString = URLEncoder.encode(json, "UTF-8");
			data.put(SBAReceiver.hidreceivercountrylist_key(), enCodeString);
		} catch (UnsupportedEncodingException e) {
			AppLog.logInfo("", e.getMessage());
		}

		// For MX and US receivers, the state code and state name go in their own keys and the city
		// fills the country free-text key. For any other country, that key carries the country's
		// own free text and no state name is sent.
		if (this.receiverCountry.getCountryCode().equals("MX") || this.receiverCountry.getCountryCode().equals("US")) {
			data.put(SBAReceiver.hidselrcverstatecd_key(), this.getStateCode());
			data.put(SBAReceiver.hidselrcverstatenum_key(), this.getStateName());
			
			data.put(SBAReceiver.countryfreetext_key(), this.getCityName());
		} else {
			data.put(SBAReceiver.countryfreetext_key(), this.receiverCountry.getCountryFreeText());
		}

		// Sent for every country, even after the MX/US block above; stateCode may be empty for
		// other countries.
		data.put(SBAReceiver.countrycode_key(), this.receiverCountry.getCountryCode());
		data.put(SBAReceiver.statecode_key(), this.getStateCode());

		// toUpperCase() here uses the device's default locale; for example, "maria" becomes
		// "MARIA". The first and middle names must be non-null.
		data.put(SBAReceiver.firstname_key(), this.name.getFirstName().toUpperCase());
		data.put(SBAReceiver.middlename_key(), this.name.getMiddleName().toUpperCase());
		// An empty last name is replaced with a fixed placeholder, so the family-name field is
		// never blank. A null last name throws here.
		if (!this.name.getLastName().isEmpty()) {
			data.put(SBAReceiver.familyname_key(), this.name.getLastName().toUpperCase());
		} else {
			data.put(SBAReceiver.familyname_key(), SBAReceiver.nolastname_value());
		}

		// residenceCountry's code goes under the country-id key. The special code "##" also sends
		// the user-typed country name under the other-country key.
		data.put(SBAReceiver.countryid_key(), this.residenceCountry.getCountryCode());
		if ("##".contentEquals(this.residenceCountry.getCountryCode())) {
			data.put(SBAReceiver.addcountrynumother_key(), this.getResidenceCountry().getCountryFreeText());
		}
		// The residence address parts are sent as entered, without upper-casing.
		data.put(SBAReceiver.statename_key(), this.residenceAddress.getStateName());
		data.put(SBAReceiver.cityname_key(), this.residenceAddress.getCityName());
		data.put(SBAReceiver.streetname_key(), this.residenceAddress.getStreetName());

		// Each recognised id sends the shared relationship group key with a value naming that
		// option. For example, "3" sends the value whose digit at index 4 of its third array is
		// '2'. Ids 5 and 6 send the same option value and differ only in the detail text.
		if (this.getRelationshipID().equals("1")) {
			data.put(SBAReceiver.relationshipidhusbandwife_key(), SBAReceiver.relationshipidhusbandwife_value());
		} else if (this.getRelationshipID().equals("2")) {
			data.put(SBAReceiver.relationshipidfathermother_key(), SBAReceiver.relationshipidfathermother_value());
		} else if (this.getRelationshipID().equals("3")) {
			data.put(SBAReceiver.relationshipidsondaughter_key(), SBAReceiver.relationshipidsondaughter_value());
		} else if (this.getRelationshipID().equals("4")) {
			data.put(SBAReceiver.relationshipidbrothersister_key(), SBAReceiver.relationshipidbrothersister_value());
		} else if (this.getRelationshipID().equals("5")) {
			data.put(SBAReceiver.relationshipidother_key(), SBAReceiver.relationshipidother_value());
			// Only this id forwards the user's own text. Ids 1 to 4 leave the detail key absent.
			data.put(SBAReceiver.relationshipdetail_key(), this.getRelationshipDetail());
		} else if (this.getRelationshipID().equals("6")) {
			// Myself
			data.put(SBAReceiver.relationshipidother_key(), SBAReceiver.relationshipidother_value());
			// Sends a fixed detail text instead of relationshipDetail, so any text the user typed
			// there is not sent for this id.
			data.put(SBAReceiver.relationshipdetail_key(), SBAReceiver.myself_value());
		}

		// Parses the method code as an int. A non-numeric code throws NumberFormatException here,
		// even though the string checks above simply skipped it.
		if (Integer.parseInt(this.getReceiverCurrency().getRemittanceMethodCode()) == 2) {

			// The bank code goes under two different keys, and the account number under both the
			// entry key and the confirmation key, so each pair always matches.
			data.put(SBAReceiver.bankcode_key(), this.getBankCode());
			data.put(SBAReceiver.bankname_key(), this.getBankName());
			data.put(SBAReceiver.bankcode2_key(), this.getBankCode());
			data.put(SBAReceiver.accountnumber_key(), this.getAccountNumber());
			data.put(SBAReceiver.accountnumberconf_key(), this.getAccountNumber());
			data.put(SBAReceiver.phone_key(), this.getPhone());
		}

		// The currency code is sent under two keys.
		data.put(SBAReceiver.currencycode_key(), this.receiverCurrency.getCurrencyCode());
		data.put(SBAReceiver.hidcurrencycode_key(), this.receiverCurrency.getCurrencyCode());

		// Looks up the master-file currency record through the application singleton and sends its
		// name. The currency code must be set before this call.
		SBCurrencyMaster currency = MasterFileLoader.findCurrencyByCode(
				CommonApplication.sharedApplication(),
				this.receiverCurrency.getCurrencyCode());
		data.put(SBAReceiver.hidcurrencynumber_key(), currency.getCurrencyName());

		// Each id from 1 to 6 ticks one purpose box by putting "on"; other ids are skipped, and a
		// duplicate id re-puts the same key. For example, ["2","5"] adds only the tuition and
		// travel keys. An empty list adds no purpose key, and a non-numeric entry throws
		// NumberFormatException.
		for (int i = 0; i < this.getPurposeCodes().size(); i++) {
			int purId = Integer.parseInt(this.getPurposeCodes().get(i));

			if (purId == 1) {
				data.put(SBAReceiver.purposeidmigrant_key(), "on");
			}
			if (purId == 2) {
				data.put(SBAReceiver.purposeidtuition_key(), "on");
			}
			if (purId == 3) {
				data.put(SBAReceiver.purposeidmedical_key(), "on");
			}
			if (purId == 4) {
				data.put(SBAReceiver.purposeidliving_key(), "on");
			}
			if (purId == 5) {
				data.put(SBAReceiver.purposeidtravel_key(), "on");
			}
			if (purId == 6) {
				data.put(SBAReceiver.purposeidgift_key(), "on");
			}
		}
		// The same free text is sent under both purpose-text keys.
		data.put(SBAReceiver.purposedetail_key(), this.getPurposeFreeText());
		data.put(SBAReceiver.purposefreetext_key(), this.getPurposeFreeText());

		// Frequencies 1 to 4 each select one option value under the shared frequency key. Any
		// other number adds no frequency entry, and a non-numeric string throws.
		int freId = Integer.parseInt(this.getFrequency());
		if (freId == 1) {
			data.put(SBAReceiver.frequencyidonceayear_key(), SBAReceiver.frequencyidonceayear_value());
		} else if (freId == 2) {
			data.put(SBAReceiver.frequencyidseveraltimesayear_key(), SBAReceiver.frequencyidseveraltimesayear_value());
		} else if (freId == 3) {
			data.put(SBAReceiver.frequencyidonceamonth_key(), SBAReceiver.frequencyidonceamonth_value());
		} else if (freId == 4) {
			data.put(SBAReceiver.frequencyidonceaweek_key(), SBAReceiver.frequencyidonceaweek_value());
		}

		// String.format uses Locale.US so the digits are ASCII; %d adds no padding or grouping,
		// so 5000 becomes "5000".
		String transactionAmount = String
				.format(Locale.US, "%d", this.getTransactionAmount());
		data.put(SBAReceiver.ammount_key(), transactionAmount);

		return data;
	}

	/**
	 * Builds the fixed family-name placeholder from two six-character arrays. The 12-character
	 * result is sent when the last name is empty.
	 */
	private static final String nolastname_value() {
		char[] l = new char[6];
		l[0] = 'N';
		l[1] = 'O';
		l[2] = ' ';
		l[3] = 'L';
		l[4] = 'A';
		l[5] = 'S';
		char[] b = new char[6];
		b[0] = 'T';
		b[1] = ' ';
		b[2] = 'N';
		b[3] = 'A';
		b[4] = 'M';
		b[5] = 'E';
		return new String(l) + new String(b);
	}

	/**
	 * Builds the seven-character fixed detail text sent for relationship id "6".
	 */
	private static final String myself_value() {
		char[] l = new char[7];
		l[0] = 'M';
		l[1] = 'y';
		l[2] = ' ';
		l[3] = 'S';
		l[4] = 'e';
		l[5] = 'l';
		l[6] = 'f';
		return new String(l);
	}

	/**
	 * Builds the first-name field key. It is a 50-character prefix shared by most name and address
	 * keys, followed by the nine-character array declared first. The return statement joins them
	 * prefix first, so the order of the arrays in the source is not their order in the string.
	 * Public, unlike most helpers.
	 */
	public static final String firstname_key() {
		char[] l = new char[9];
		l[0] = 'F';
		l[1] = 'i';
		l[2] = 'r';
		l[3] = 's';
		l[4] = 't';
		l[5] = 'N';
		l[6] = 'a';
		l[7] = 'm';
		l[8] = 'e';
		
		char[] c = new char[50];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 't';
		c[43] = 'x';
		c[44] = 't';
		c[45] = 'R';
		c[46] = 'c';
		c[47] = 'v';
		c[48] = 'e';
		c[49] = 'r';
		
		return new String(c) + new String(l);
	}

	/**
	 * Middle-name key: the same 50-character prefix as firstname_key plus a ten-character suffix,
	 * 60 characters in all.
	 */
	private static final String middlename_key() {
		char[] m = new char[10];
		m[0] = 'M';
		m[1] = 'i';
		m[2] = 'd';
		m[3] = 'd';
		m[4] = 'l';
		m[5] = 'e';
		m[6] = 'N';
		m[7] = 'a';
		m[8] = 'm';
		m[9] = 'e';
		
		char[] c = new char[50];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 't';
		c[43] = 'x';
		c[44] = 't';
		c[45] = 'R';
		c[46] = 'c';
		c[47] = 'v';
		c[48] = 'e';
		c[49] = 'r';
		return new String(c) + new String(m);
	}

	/**
	 * Family-name key: the shared 50-character prefix plus an eight-character suffix, joined
	 * prefix first. Public like firstname_key.
	 */
	public static final String familyname_key() {
		char[] f = new char[8];
		f[0] = 'L';
		f[1] = 'a';
		f[2] = 's';
		f[3] = 't';
		f[4] = 'N';
		f[5] = 'a';
		f[6] = 'm';
		f[7] = 'e';
		
		char[] c = new char[50];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 't';
		c[43] = 'x';
		c[44] = 't';
		c[45] = 'R';
		c[46] = 'c';
		c[47] = 'v';
		c[48] = 'e';
		c[49] = 'r';
		return new String(c)+new String(f);
	}

	/**
	 * Receive-country key: a 53-character first array that runs past the shared 50 characters,
	 * plus a six-character tail, 59 characters in all.
	 */
	public static final String countrycode_key() {
		char[] c = new char[53];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 'd';
		c[43] = 'd';
		c[44] = 'l';
		c[45] = 'R';
		c[46] = 'c';
		c[47] = 'v';
		c[48] = 'e';
		c[49] = 'r';
		c[50] = 'C';
		c[51] = 'o';
		c[52] = 'u';
		
		char[] n = new char[6];
		n[0] = 'n';
		n[1] = 't';
		n[2] = 'r';
		n[3] = 'y';
		n[4] = 'C';
		n[5] = 'd';
		
		return new String(c)+new String(n);
	}

	/**
	 * Receive-state key: a 52-character first part with the same first 50 characters as
	 * countrycode_key's array, plus a five-character tail, 57 in all.
	 */
	private static final String statecode_key() {
		char[] c = new char[52];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 'd';
		c[43] = 'd';
		c[44] = 'l';
		c[45] = 'R';
		c[46] = 'c';
		c[47] = 'v';
		c[48] = 'e';
		c[49] = 'r';
		c[50] = 'S';
		c[51] = 't';
		
		char[] a = new char[5];
		a[0] = 'a';
		a[1] = 't';
		a[2] = 'e';
		a[3] = 'C';
		a[4] = 'd';
		
		return new String(c)+new String(a);
	}

	/**
	 * Residence-country key: 54 characters plus a nine-character tail, 63 in all. postData fills
	 * it with residenceCountry's code.
	 */
	private static final String countryid_key() {
		char[] c = new char[54];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 'd';
		c[43] = 'd';
		c[44] = 'l';
		c[45] = 'R';
		c[46] = 'c';
		c[47] = 'v';
		c[48] = 'e';
		c[49] = 'r';
		c[50] = 'A';
		c[51] = 'd';
		c[52] = 'd';
		c[53] = 'r';
		
		char[] n = new char[9];
		n[0] = 'C';
		n[1] = 'o';
		n[2] = 'u';
		n[3] = 'n';
		n[4] = 't';
		n[5] = 'r';
		n[6] = 'y';
		n[7] = 'I';
		n[8] = 'd';
		
		return new String(c)+new String(n);
	}

	/**
	 * Residence state-name key: the 50-character prefix plus a three-character tail. Its first 48
	 * characters match cityname_key, and the two differ from there on.
	 */
	public static final String statename_key() {
		char[] c = new char[50];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 't';
		c[43] = 'x';
		c[44] = 't';
		c[45] = 'A';
		c[46] = 'd';
		c[47] = 'd';
		c[48] = 'S';
		c[49] = 't';
		
		char[] a = new char[3];
		a[0] = 'a';
		a[1] = 't';
		a[2] = 'e';
		
		return new String(c)+new String(a);
	}

	/**
	 * Residence city key: 50 characters plus a two-character tail, 52 in all.
	 */
	public static final String cityname_key() {
		char[] c = new char[50];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 't';
		c[43] = 'x';
		c[44] = 't';
		c[45] = 'A';
		c[46] = 'd';
		c[47] = 'd';
		c[48] = 'C';
		c[49] = 'i';
		
		char[] t = new char[2];
		t[0] = 't';
		t[1] = 'y';
		
		return new String(c)+new String(t);
	}

	/**
	 * Residence street key: 53 characters plus seven, 60 in all.
	 */
	public static final String streetname_key() {
		char[] c = new char[53];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 't';
		c[43] = 'x';
		c[44] = 't';
		c[45] = 'R';
		c[46] = 'c';
		c[47] = 'v';
		c[48] = 'e';
		c[49] = 'r';
		c[50] = 'A';
		c[51] = 'd';
		c[52] = 'd';
		
		char[] r = new char[7];
		r[0] = 'r';
		r[1] = 'S';
		r[2] = 't';
		r[3] = 'r';
		r[4] = 'e';
		r[5] = 'e';
		r[6] = 't';
		
		return new String(c)+new String(r);
	}

	/**
	 * Bank-code key: 51 characters plus a five-character tail. bankname_key builds the same
	 * 51-character array and differs only in the last two characters of its tail.
	 */
	public static final String bankcode_key() {
		char[] c = new char[51];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 'h';
		c[43] = 'i';
		c[44] = 'd';
		c[45] = 'R';
		c[46] = 'c';
		c[47] = 'v';
		c[48] = 'e';
		c[49] = 'r';
		c[50] = 'B';
		
		char[] a = new char[5];
		a[0] = 'a';
		a[1] = 'n';
		a[2] = 'k';
		a[3] = 'C';
		a[4] = 'd';
		
		return new String(c)+new String(a);
	}

	/**
	 * Bank-name key, 56 characters; see bankcode_key for how the two differ.
	 */
	public static final String bankname_key() {
		char[] c = new char[51];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 'h';
		c[43] = 'i';
		c[44] = 'd';
		c[45] = 'R';
		c[46] = 'c';
		c[47] = 'v';
		c[48] = 'e';
		c[49] = 'r';
		c[50] = 'B';
		
		char[] a = new char[5];
		a[0] = 'a';
		a[1] = 'n';
		a[2] = 'k';
		a[3] = 'N';
		a[4] = 'm';
		
		return new String(c)+new String(a);
	}

	/**
	 * Second bank-code key, 54 characters. Its first array differs from bankcode_key's at indexes
	 * 42 to 44, and postData sends the same bank code under both.
	 */
	public static final String bankcode2_key() {
		char[] c = new char[51];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 'd';
		c[43] = 'd';
		c[44] = 'l';
		c[45] = 'R';
		c[46] = 'c';
		c[47] = 'v';
		c[48] = 'e';
		c[49] = 'r';
		c[50] = 'B';
		
		char[] a = new char[3];
		a[0] = 'a';
		a[1] = 'n';
		a[2] = 'k';
		
		return new String(c)+new String(a);
	}

	/**
	 * Account-number key made of the 52-character array alone; the second array has length zero
	 * and adds nothing to the concatenation.
	 */
	public static final String accountnumber_key() {
		char[] c = new char[52];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 't';
		c[43] = 'x';
		c[44] = 't';
		c[45] = 'A';
		c[46] = 'c';
		c[47] = 'n';
		c[48] = 't';
		c[49] = 'N';
		c[50] = 'u';
		c[51] = 'm';
		
		char[] b = new char[0];
		
		return new String(c)+new String(b);
	}

	/**
	 * Account-number confirmation key: the same first 52 characters as accountnumber_key, plus one
	 * more character and a three-character tail, 56 in all. postData puts the same account number
	 * under both keys.
	 */
	private static final String accountnumberconf_key() {
		char[] c = new char[53];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 't';
		c[43]= 'x';
		c[44] = 't';
		c[45] = 'A';
		c[46] = 'c';
		c[47] = 'n';
		c[48] = 't';
		c[49] = 'N';
		c[50] = 'u';
		c[51] = 'm';
		c[52] = 'C';

		char[] b = new char[3];
		b[0] = 'o';
		b[1] = 'n';
		b[2] = 'f';

		
		return new String(c)+new String(b);
	}

	/**
	 * Phone key: 50 characters plus a one-character array, 51 in all. It is sent only for method
	 * 2.
	 */
	private static final String phone_key() {
		char[] c = new char[50];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 't';
		c[43] = 'x';
		c[44] = 't';
		c[45] = 'T';
		c[46] = 'e';
		c[47] = 'l';
		c[48] = 'N';
		c[49] = 'u';

		char[] m = new char[1];

		m[0] = 'm';

		
		return new String(c)+new String(m);
	}

	/**
	 * Remittance-method group key, 58 characters. remittancemethodidaccunt_key returns an
	 * identical string, so the cash and account branches in postData write the same map entry.
	 */
	private static final String remittancemethodidcash_key() {
		char[] c = new char[54];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = 'A';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = 'A';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = 'A';
		c[42] = 'l';
		c[43] = 's';
		c[44] = 'v';
		c[45] = 'R';
		c[46] = 'e';
		c[47] = 'm';
		c[48] = 'i';
		c[49] = 't';
		c[50] = 'M';
		c[51] = 't';
		c[52] = 'h';
		c[53] = 'd';
		
		char[] a = new char[4];
		a[0] = 'A';
		a[1] = 'c';
		a[2] = 't';
		a[3] = 'r';
		return new String(c)+new String(a);
	}

	/**
	 * Option value sent when the method code is "1": a 55-character array plus an 18-character
	 * one, 73 in all. It differs from the account value only at index 4 of the second array, which
	 * holds '0' here.
	 */
	private static final String remittancemethodidcash_value() {
		char[] c = new char[55];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 'l';
		c[43] = 's';
		c[44] = 'v';
		c[45] = 'R';
		c[46] = 'e';
		c[47] = 'm';
		c[48] = 'i';
		c[49] = 't';
		c[50] = 'M';
		c[51] = 't';
		c[52] = 'h';
		c[53] = 'd';
		c[54] = '$';
		
		char[] a = new char[18];
		a[0] = 'c';
		a[1] = 't';
		a[2] = 'r';
		a[3] = 'l';
		a[4] = '0';
		a[5] = '$';
		a[6] = 'r';
		a[7] = 'd';
		a[8] = 'o';
		a[9] = 'R';
		a[10] = 'e';
		a[11] = 'm';
		a[12] = 'i';
		a[13] = 't';
		a[14] = 'M';
		a[15] = 't';
		a[16] = 'h';
		a[17] = 'd';
		return new String(c)+new String(a);
	}

	/**
	 * Builds the same characters as remittancemethodidcash_key, so both method branches share one
	 * key.
	 */
	private static final String remittancemethodidaccunt_key() {
		char[] c = new char[54];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = 'A';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = 'A';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = 'A';
		c[42] = 'l';
		c[43] = 's';
		c[44] = 'v';
		c[45] = 'R';
		c[46] = 'e';
		c[47] = 'm';
		c[48] = 'i';
		c[49] = 't';
		c[50] = 'M';
		c[51] = 't';
		c[52] = 'h';
		c[53] = 'd';
		
		char[] a = new char[4];
		a[0] = 'A';
		a[1] = 'c';
		a[2] = 't';
		a[3] = 'r';
		return new String(c)+new String(a);
	}

	/**
	 * Option value for method code "2". It is identical to the cash value except that index 4 of
	 * the second array holds '1'.
	 */
	private static final String remittancemethodidaccunt_value() {
		char[] c = new char[55];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 'l';
		c[43] = 's';
		c[44] = 'v';
		c[45] = 'R';
		c[46] = 'e';
		c[47] = 'm';
		c[48] = 'i';
		c[49] = 't';
		c[50] = 'M';
		c[51] = 't';
		c[52] = 'h';
		c[53] = 'd';
		c[54] = '$';
		
		char[] a = new char[18];
		a[0] = 'c';
		a[1] = 't';
		a[2] = 'r';
		a[3] = 'l';
		a[4] = '1';
		a[5] = '$';
		a[6] = 'r';
		a[7] = 'd';
		a[8] = 'o';
		a[9] = 'R';
		a[10] = 'e';
		a[11] = 'm';
		a[12] = 'i';
		a[13] = 't';
		a[14] = 'M';
		a[15] = 't';
		a[16] = 'h';
		a[17] = 'd';
		return new String(c)+new String(a);
	}

	/**
	 * Purpose key for id 1. It joins six arrays of 51, 6, 4, 4, 1 and 2 characters into 68
	 * characters. The six purpose keys differ only at l[1], which holds the id minus one; here id
	 * 1 gives '0'.
	 */
	private static final String purposeidmigrant_key() {
		char[] c = new char[51];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 'l';
		c[43] = 's';
		c[44] = 'v';
		c[45] = 'R';
		c[46] = 'e';
		c[47] = 'm';
		c[48] = 'i';
		c[49] = 't';
		c[50] = 'A';
		
		char[] a = new char[6];
		a[0] = 'i';
		a[1] = 'm';
		a[2] = '$';
		a[3] = 'c';
		a[4] = 't';
		a[5] = 'r';
		
		char[] l = new char[4];
		l[0] = 'l';
		l[1] = '0';
		l[2] = '$';
		l[3] = 'c';
		
		char[] h = new char[4];
		h[0] = 'h';
		h[1] = 'k';
		h[2] = 'A';
		h[3] = 'i';
		
		char[] m = new char[1];
		m[0] = 'm';
		char[] g = new char[2];
		g[0] = 'C';
		g[1] = 'd';
		return new String(c)+new String(a)+new String(l)+new String(h)+new String(m)+new String(g);
	}

	/**
	 * Purpose key for id 2: the same layout as purposeidmigrant_key, with l[1] set to '1'.
	 */
	private static final String purposeidtuition_key() {
		char[] c = new char[51];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 'l';
		c[43] = 's';
		c[44] = 'v';
		c[45] = 'R';
		c[46] = 'e';
		c[47] = 'm';
		c[48] = 'i';
		c[49] = 't';
		c[50] = 'A';
		
		char[] a = new char[6];
		a[0] = 'i';
		a[1] = 'm';
		a[2] = '$';
		a[3] = 'c';
		a[4] = 't';
		a[5] = 'r';
		
		char[] l = new char[4];
		l[0] = 'l';
		l[1] = '1';
		l[2] = '$';
		l[3] = 'c';
		
		char[] h = new char[4];
		h[0] = 'h';
		h[1] = 'k';
		h[2] = 'A';
		h[3] = 'i';
		
		char[] m = new char[1];
		m[0] = 'm';
		char[] g = new char[2];
		g[0] = 'C';
		g[1] = 'd';
		return new String(c)+new String(a)+new String(l)+new String(h)+new String(m)+new String(g);
	}

	/**
	 * Purpose key for id 3: the same six-array layout, with l[1] set to '2'.
	 */
	private static final String purposeidmedical_key() {
		char[] c = new char[51];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 'l';
		c[43] = 's';
		c[44] = 'v';
		c[45] = 'R';
		c[46] = 'e';
		c[47] = 'm';
		c[48] = 'i';
		c[49] = 't';
		c[50] = 'A';
		
		char[] a = new char[6];
		a[0] = 'i';
		a[1] = 'm';
		a[2] = '$';
		a[3] = 'c';
		a[4] = 't';
		a[5] = 'r';
		
		char[] l = new char[4];
		l[0] = 'l';
		l[1] = '2';
		l[2] = '$';
		l[3] = 'c';
		
		char[] h = new char[4];
		h[0] = 'h';
		h[1] = 'k';
		h[2] = 'A';
		h[3] = 'i';
		
		char[] m = new char[1];
		m[0] = 'm';
		char[] g = new char[2];
		g[0] = 'C';
		g[1] = 'd';
		return new String(c)+new String(a)+new String(l)+new String(h)+new String(m)+new String(g);
	}

	/**
	 * Purpose key for id 4: the same six-array layout, with l[1] set to '3'.
	 */
	private static final String purposeidliving_key() {
		char[] c = new char[51];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 'l';
		c[43] = 's';
		c[44] = 'v';
		c[45] = 'R';
		c[46] = 'e';
		c[47] = 'm';
		c[48] = 'i';
		c[49] = 't';
		c[50] = 'A';
		
		char[] a = new char[6];
		a[0] = 'i';
		a[1] = 'm';
		a[2] = '$';
		a[3] = 'c';
		a[4] = 't';
		a[5] = 'r';
		
		char[] l = new char[4];
		l[0] = 'l';
		l[1] = '3';
		l[2] = '$';
		l[3] = 'c';
		
		char[] h = new char[4];
		h[0] = 'h';
		h[1] = 'k';
		h[2] = 'A';
		h[3] = 'i';
		
		char[] m = new char[1];
		m[0] = 'm';
		char[] g = new char[2];
		g[0] = 'C';
		g[1] = 'd';
		return new String(c)+new String(a)+new String(l)+new String(h)+new String(m)+new String(g);
	}

	/**
	 * Purpose key for id 5: the same six-array layout, with l[1] set to '4'.
	 */
	private static final String purposeidtravel_key() {
		char[] c = new char[51];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 'l';
		c[43] = 's';
		c[44] = 'v';
		c[45] = 'R';
		c[46] = 'e';
		c[47] = 'm';
		c[48] = 'i';
		c[49] = 't';
		c[50] = 'A';
		
		char[] a = new char[6];
		a[0] = 'i';
		a[1] = 'm';
		a[2] = '$';
		a[3] = 'c';
		a[4] = 't';
		a[5] = 'r';
		
		char[] l = new char[4];
		l[0] = 'l';
		l[1] = '4';
		l[2] = '$';
		l[3] = 'c';
		
		char[] h = new char[4];
		h[0] = 'h';
		h[1] = 'k';
		h[2] = 'A';
		h[3] = 'i';
		
		char[] m = new char[1];
		m[0] = 'm';
		char[] g = new char[2];
		g[0] = 'C';
		g[1] = 'd';
		return new String(c)+new String(a)+new String(l)+new String(h)+new String(m)+new String(g);
	}

	/**
	 * Purpose key for id 6: the same six-array layout, with l[1] set to '5', which keeps the rule
	 * that id n maps to digit n minus one.
	 */
	private static final String purposeidgift_key() {
		char[] c = new char[51];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 'l';
		c[43] = 's';
		c[44] = 'v';
		c[45] = 'R';
		c[46] = 'e';
		c[47] = 'm';
		c[48] = 'i';
		c[49] = 't';
		c[50] = 'A';
		
		char[] a = new char[6];
		a[0] = 'i';
		a[1] = 'm';
		a[2] = '$';
		a[3] = 'c';
		a[4] = 't';
		a[5] = 'r';
		
		char[] l = new char[4];
		l[0] = 'l';
		l[1] = '5';
		l[2] = '$';
		l[3] = 'c';
		
		char[] h = new char[4];
		h[0] = 'h';
		h[1] = 'k';
		h[2] = 'A';
		h[3] = 'i';
		
		char[] m = new char[1];
		m[0] = 'm';
		char[] g = new char[2];
		g[0] = 'C';
		g[1] = 'd';
		return new String(c)+new String(a)+new String(l)+new String(h)+new String(m)+new String(g);
	}

	/**
	 * Purpose-detail key: 50 characters plus a six-character tail, 56 in all.
	 */
	private static final String purposedetail_key() {
		char[] c = new char[50];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 't';
		c[43] = 'x';
		c[44] = 't';
		c[45] = 'A';
		c[46] = 'i';
		c[47] = 'm';
		c[48] = 'C';
		c[49] = 'd';
		
		char[] a = new char[6];
		a[0] = 'D';
		a[1] = 'e';
		a[2] = 't';
		a[3] = 'a';
		a[4] = 'i';
		a[5] = 'l';
		
		return new String(c)+new String(a);
	}

	/**
	 * Builds exactly the same 56 characters as purposedetail_key, so postData's two purpose-text
	 * puts target a single map entry.
	 */
	private static final String purposefreetext_key() {
		char[] c = new char[50];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 't';
		c[43] = 'x';
		c[44] = 't';
		c[45] = 'A';
		c[46] = 'i';
		c[47] = 'm';
		c[48] = 'C';
		c[49] = 'd';
		
		char[] a = new char[6];
		a[0] = 'D';
		a[1] = 'e';
		a[2] = 't';
		a[3] = 'a';
		a[4] = 'i';
		a[5] = 'l';
		return new String(c)+new String(a);
	}

	/**
	 * Relationship group key: 50 characters plus an eight-character tail. The other four
	 * relationship key helpers build the identical 58-character string, so every relationship
	 * choice writes the same map entry.
	 */
	private static final String relationshipidhusbandwife_key() {
		char[] c = new char[50];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = 'A';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = 'A';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = 'A';
		c[42] = 'l';
		c[43] = 's';
		c[44] = 'v';
		c[45] = 'R';
		c[46] = 'e';
		c[47] = 'l';
		c[48] = 'a';
		c[49] = 't';
		
		char[] a = new char[8];
		a[0] = 'i';
		a[1] = 'o';
		a[2] = 'n';
		a[3] = 's';
		a[4] = 'h';
		a[5] = 'i';
		a[6] = 'p';
		a[7] = 'A';
		return new String(c)+new String(a);
	}

	/**
	 * Option value for relationship id "1": eight arrays joined into 88 characters. Every
	 * relationship value shares this layout and only t[4] changes: '0' here, '1' for id 2, '2' for
	 * id 3, '3' for id 4, and '4' for ids 5 and 6.
	 */
	private static final String relationshipidhusbandwife_value() {
		char[] c = new char[50];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 'l';
		c[43] = 's';
		c[44] = 'v';
		c[45] = 'R';
		c[46] = 'e';
		c[47] = 'l';
		c[48] = 'a';
		c[49] = 't';
		
		char[] a = new char[8];
		a[0] = 'i';
		a[1] = 'o';
		a[2] = 'n';
		a[3] = 's';
		a[4] = 'h';
		a[5] = 'i';
		a[6] = 'p';
		a[7] = '$';

		char[] t = new char[6];
		t[0] = 'c';
		t[1] = 't';
		t[2] = 'r';
		t[3] = 'l';
		t[4] = '0';
		t[5] = '$';

		char[] r = new char[4];
		r[0] = 'r';
		r[1] = 'a';
		r[2] = 'd';
		r[3] = 't';

		char[] h = new char[8];
		h[0] = 'R';
		h[1] = 'c';
		h[2] = 'v';
		h[3] = 'e';
		h[4] = 'r';
		h[5] = 'R';
		h[6] = 'e';
		h[7] = 'l';

		char[] b = new char[5];
		b[0] = 'a';
		b[1] = 't';
		b[2] = 'i';
		b[3] = 'o';
		b[4] = 'n';

		char[] s = new char[4];
		s[0] = 's';
		s[1] = 'h';
		s[2] = 'i';
		s[3] = 'p';

		char[] f = new char[3];
		f[0] = 'K';
		f[1] = 'b';
		f[2] = 'n';
		return new String(c)+new String(a)+new String(t)+new String(r)+new String(h)+new String(b)+new String(s)+new String(f);
	}

	/**
	 * Builds the same string as relationshipidhusbandwife_key.
	 */
	private static final String relationshipidfathermother_key() {
		char[] c = new char[50];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = 'A';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = 'A';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = 'A';
		c[42] = 'l';
		c[43] = 's';
		c[44] = 'v';
		c[45] = 'R';
		c[46] = 'e';
		c[47] = 'l';
		c[48] = 'a';
		c[49] = 't';
		
		char[] a = new char[8];
		a[0] = 'i';
		a[1] = 'o';
		a[2] = 'n';
		a[3] = 's';
		a[4] = 'h';
		a[5] = 'i';
		a[6] = 'p';
		a[7] = 'A';
		return new String(c)+new String(a);
	}

	/**
	 * Option value for relationship id "2", with t[4] set to '1'.
	 */
	private static final String relationshipidfathermother_value() {
		char[] c = new char[50];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 'l';
		c[43] = 's';
		c[44] = 'v';
		c[45] = 'R';
		c[46] = 'e';
		c[47] = 'l';
		c[48] = 'a';
		c[49] = 't';
		
		char[] a = new char[8];
		a[0] = 'i';
		a[1] = 'o';
		a[2] = 'n';
		a[3] = 's';
		a[4] = 'h';
		a[5] = 'i';
		a[6] = 'p';
		a[7] = '$';

		char[] t = new char[6];
		t[0] = 'c';
		t[1] = 't';
		t[2] = 'r';
		t[3] = 'l';
		t[4] = '1';
		t[5] = '$';

		char[] r = new char[4];
		r[0] = 'r';
		r[1] = 'a';
		r[2] = 'd';
		r[3] = 't';

		char[] h = new char[8];
		h[0] = 'R';
		h[1] = 'c';
		h[2] = 'v';
		h[3] = 'e';
		h[4] = 'r';
		h[5] = 'R';
		h[6] = 'e';
		h[7] = 'l';

		char[] b = new char[5];
		b[0] = 'a';
		b[1] = 't';
		b[2] = 'i';
		b[3] = 'o';
		b[4] = 'n';

		char[] s = new char[4];
		s[0] = 's';
		s[1] = 'h';
		s[2] = 'i';
		s[3] = 'p';

		char[] f = new char[3];
		f[0] = 'K';
		f[1] = 'b';
		f[2] = 'n';
		return new String(c)+new String(a)+new String(t)+new String(r)+new String(h)+new String(b)+new String(s)+new String(f);
	}

	/**
	 * Builds the same string as the other relationship key helpers.
	 */
	private static final String relationshipidsondaughter_key() {
		char[] c = new char[50];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = 'A';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = 'A';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = 'A';
		c[42] = 'l';
		c[43] = 's';
		c[44] = 'v';
		c[45] = 'R';
		c[46] = 'e';
		c[47] = 'l';
		c[48] = 'a';
		c[49] = 't';
		
		char[] a = new char[8];
		a[0] = 'i';
		a[1] = 'o';
		a[2] = 'n';
		a[3] = 's';
		a[4] = 'h';
		a[5] = 'i';
		a[6] = 'p';
		a[7] = 'A';
		return new String(c)+new String(a);
	}

	/**
	 * Option value for relationship id "3", with t[4] set to '2'.
	 */
	private static final String relationshipidsondaughter_value() {
		char[] c = new char[50];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 'l';
		c[43] = 's';
		c[44] = 'v';
		c[45] = 'R';
		c[46] = 'e';
		c[47] = 'l';
		c[48] = 'a';
		c[49] = 't';
		
		char[] a = new char[8];
		a[0] = 'i';
		a[1] = 'o';
		a[2] = 'n';
		a[3] = 's';
		a[4] = 'h';
		a[5] = 'i';
		a[6] = 'p';
		a[7] = '$';

		char[] t = new char[6];
		t[0] = 'c';
		t[1] = 't';
		t[2] = 'r';
		t[3] = 'l';
		t[4] = '2';
		t[5] = '$';

		char[] r = new char[4];
		r[0] = 'r';
		r[1] = 'a';
		r[2] = 'd';
		r[3] = 't';

		char[] h = new char[8];
		h[0] = 'R';
		h[1] = 'c';
		h[2] = 'v';
		h[3] = 'e';
		h[4] = 'r';
		h[5] = 'R';
		h[6] = 'e';
		h[7] = 'l';

		char[] b = new char[5];
		b[0] = 'a';
		b[1] = 't';
		b[2] = 'i';
		b[3] = 'o';
		b[4] = 'n';

		char[] s = new char[4];
		s[0] = 's';
		s[1] = 'h';
		s[2] = 'i';
		s[3] = 'p';

		char[] f = new char[3];
		f[0] = 'K';
		f[1] = 'b';
		f[2] = 'n';
		return new String(c)+new String(a)+new String(t)+new String(r)+new String(h)+new String(b)+new String(s)+new String(f);
	}

	/**
	 * Builds the same string as the other relationship key helpers.
	 */
	private static final String relationshipidbrothersister_key() {
		char[] c = new char[50];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = 'A';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = 'A';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = 'A';
		c[42] = 'l';
		c[43] = 's';
		c[44] = 'v';
		c[45] = 'R';
		c[46] = 'e';
		c[47] = 'l';
		c[48] = 'a';
		c[49] = 't';
		
		char[] a = new char[8];
		a[0] = 'i';
		a[1] = 'o';
		a[2] = 'n';
		a[3] = 's';
		a[4] = 'h';
		a[5] = 'i';
		a[6] = 'p';
		a[7] = 'A';
		return new String(c)+new String(a);
	}

	/**
	 * Option value for relationship id "4", with t[4] set to '3'.
	 */
	private static final String relationshipidbrothersister_value() {
		char[] c = new char[50];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 'l';
		c[43] = 's';
		c[44] = 'v';
		c[45] = 'R';
		c[46] = 'e';
		c[47] = 'l';
		c[48] = 'a';
		c[49] = 't';
		
		char[] a = new char[8];
		a[0] = 'i';
		a[1] = 'o';
		a[2] = 'n';
		a[3] = 's';
		a[4] = 'h';
		a[5] = 'i';
		a[6] = 'p';
		a[7] = '$';

		char[] t = new char[6];
		t[0] = 'c';
		t[1] = 't';
		t[2] = 'r';
		t[3] = 'l';
		t[4] = '3';
		t[5] = '$';

		char[] r = new char[4];
		r[0] = 'r';
		r[1] = 'a';
		r[2] = 'd';
		r[3] = 't';

		char[] h = new char[8];
		h[0] = 'R';
		h[1] = 'c';
		h[2] = 'v';
		h[3] = 'e';
		h[4] = 'r';
		h[5] = 'R';
		h[6] = 'e';
		h[7] = 'l';

		char[] b = new char[5];
		b[0] = 'a';
		b[1] = 't';
		b[2] = 'i';
		b[3] = 'o';
		b[4] = 'n';

		char[] s = new char[4];
		s[0] = 's';
		s[1] = 'h';
		s[2] = 'i';
		s[3] = 'p';

		char[] f = new char[3];
		f[0] = 'K';
		f[1] = 'b';
		f[2] = 'n';
		return new String(c)+new String(a)+new String(t)+new String(r)+new String(h)+new String(b)+new String(s)+new String(f);
	}

	/**
	 * Relationship key used for ids 5 and 6; identical to the other four relationship key helpers.
	 */
	private static final String relationshipidother_key() {
		char[] c = new char[50];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = 'A';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = 'A';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = 'A';
		c[42] = 'l';
		c[43] = 's';
		c[44] = 'v';
		c[45] = 'R';
		c[46] = 'e';
		c[47] = 'l';
		c[48] = 'a';
		c[49] = 't';
		
		char[] a = new char[8];
		a[0] = 'i';
		a[1] = 'o';
		a[2] = 'n';
		a[3] = 's';
		a[4] = 'h';
		a[5] = 'i';
		a[6] = 'p';
		a[7] = 'A';
		return new String(c)+new String(a);
	}

	/**
	 * Option value shared by ids 5 and 6, with t[4] set to '4'. Those two ids then differ only in
	 * the detail field.
	 */
	private static final String relationshipidother_value() {
		char[] c = new char[50];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 'l';
		c[43] = 's';
		c[44] = 'v';
		c[45] = 'R';
		c[46] = 'e';
		c[47] = 'l';
		c[48] = 'a';
		c[49] = 't';
		
		char[] a = new char[8];
		a[0] = 'i';
		a[1] = 'o';
		a[2] = 'n';
		a[3] = 's';
		a[4] = 'h';
		a[5] = 'i';
		a[6] = 'p';
		a[7] = '$';

		char[] t = new char[6];
		t[0] = 'c';
		t[1] = 't';
		t[2] = 'r';
		t[3] = 'l';
		t[4] = '4';
		t[5] = '$';

		char[] r = new char[4];
		r[0] = 'r';
		r[1] = 'a';
		r[2] = 'd';
		r[3] = 't';

		char[] h = new char[8];
		h[0] = 'R';
		h[1] = 'c';
		h[2] = 'v';
		h[3] = 'e';
		h[4] = 'r';
		h[5] = 'R';
		h[6] = 'e';
		h[7] = 'l';

		char[] b = new char[5];
		b[0] = 'a';
		b[1] = 't';
		b[2] = 'i';
		b[3] = 'o';
		b[4] = 'n';

		char[] s = new char[4];
		s[0] = 's';
		s[1] = 'h';
		s[2] = 'i';
		s[3] = 'p';

		char[] f = new char[3];
		f[0] = 'K';
		f[1] = 'b';
		f[2] = 'n';
		return new String(c)+new String(a)+new String(t)+new String(r)+new String(h)+new String(b)+new String(s)+new String(f);
	}

	/**
	 * Relationship-detail key: eight arrays joined into 90 characters. Its third array carries the
	 * same '4' digit as relationshipidother_value.
	 */
	private static final String relationshipdetail_key() {
		char[] c = new char[50];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';
		c[42] = 'l';
		c[43] = 's';
		c[44] = 'v';
		c[45] = 'R';
		c[46] = 'e';
		c[47] = 'l';
		c[48] = 'a';
		c[49] = 't';
		
		char[] a = new char[8];
		a[0] = 'i';
		a[1] = 'o';
		a[2] = 'n';
		a[3] = 's';
		a[4] = 'h';
		a[5] = 'i';
		a[6] = 'p';
		a[7] = '$';

		char[] t = new char[6];
		t[0] = 'c';
		t[1] = 't';
		t[2] = 'r';
		t[3] = 'l';
		t[4] = '4';
		t[5] = '$';

		char[] e = new char[4];
		e[0] = 't';
		e[1] = 'x';
		e[2] = 't';
		e[3] = 'R';

		char[] l = new char[4];
		l[0] = 'c';
		l[1] = 'v';
		l[2] = 'e';
		l[3] = 'r';

		char[] r = new char[7];
		r[0] = 'R';
		r[1] = 'e';
		r[2] = 'l';
		r[3] = 'a';
		r[4] = 't';
		r[5] = 'i';
		r[6] = 'o';

		char[] d = new char[6];
		d[0] = 'n';
		d[1] = 's';
		d[2] = 'h';
		d[3] = 'i';
		d[4] = 'p';
		d[5] = 'D';

		char[] s = new char[5];
		s[0] = 'e';
		s[1] = 't';
		s[2] = 'a';
		s[3] = 'i';
		s[4] = 'l';
		return new String(c)+new String(a)+new String(t)+new String(e)+new String(l)+new String(r)+new String(d)+new String(s);
	}

	/**
	 * Country free-text key. It is a 42-character prefix, shared by this key and the ones that
	 * follow, plus 19 characters. postData fills it with the receive city for MX and US and with
	 * the country's free text otherwise.
	 */
	private static final String countryfreetext_key() {
		char[] c = new char[42];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';

		char[] a = new char[19];
		a[0] = 't';
		a[1] = 'x';
		a[2] = 't';
		a[3] = 'R';
		a[4] = 'c';
		a[5] = 'v';
		a[6] = 'e';
		a[7] = 'r';
		a[8] = 'D';
		a[9] = 'e';
		a[10] = 's';
		a[11] = 't';
		a[12] = 'i';
		a[13] = 'n';
		a[14] = 'a';
		a[15] = 't';
		a[16] = 'i';
		a[17] = 'o';
		a[18] = 'n';
		return new String(c)+new String(a);
	}

	/**
	 * Other-country key, 42 plus 26 characters. It is sent only when the residence country code is
	 * "##".
	 */
	private static final String addcountrynumother_key() {
		char[] c = new char[42];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';

		char[] a = new char[26];
		a[0] = 't';
		a[1] = 'x';
		a[2] = 't';
		a[3] = 'R';
		a[4] = 'c';
		a[5] = 'v';
		a[6] = 'e';
		a[7] = 'r';
		a[8] = 'A';
		a[9] = 'd';
		a[10] = 'd';
		a[11] = 'r';
		a[12] = 'C';
		a[13] = 'o';
		a[14] = 'u';
		a[15] = 'n';
		a[16] = 't';
		a[17] = 'r';
		a[18] = 'y';
		a[19] = 'N';
		a[20] = 'm';
		a[21] = 'O';
		a[22] = 't';
		a[23] = 'h';
		a[24] = 'e';
		a[25] = 'r';
		return new String(c)+new String(a);
	}

	/**
	 * Amount key, 42 plus 11 characters. postData stores the %d-formatted amount under it.
	 */
	private static final String ammount_key() {
		char[] c = new char[42];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';

		char[] a = new char[11];
		a[0] = 't';
		a[1] = 'x';
		a[2] = 't';
		a[3] = 'R';
		a[4] = 'e';
		a[5] = 'm';
		a[6] = 'i';
		a[7] = 't';
		a[8] = 'A';
		a[9] = 'm';
		a[10] = 't';
		return new String(c)+new String(a);
	}

	/**
	 * Currency-code key, 42 plus 18 characters; public. hidcurrencycode_key has the same length
	 * and differs in the first three characters of its tail.
	 */
	public static final String currencycode_key() {
		char[] c = new char[42];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';

		char[] a = new char[18];
		a[0] = 'd';
		a[1] = 'd';
		a[2] = 'l';
		a[3] = 'R';
		a[4] = 'c';
		a[5] = 'v';
		a[6] = 'e';
		a[7] = 'r';
		a[8] = 'C';
		a[9] = 'u';
		a[10] = 'r';
		a[11] = 'r';
		a[12] = 'e';
		a[13] = 'n';
		a[14] = 'c';
		a[15] = 'y';
		a[16] = 'C';
		a[17] = 'd';
		return new String(c)+new String(a);
	}

	/**
	 * Second currency-code key. postData puts the same currency code here and under
	 * currencycode_key.
	 */
	private static final String hidcurrencycode_key() {
		char[] c = new char[42];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';

		char[] a = new char[18];
		a[0] = 'h';
		a[1] = 'i';
		a[2] = 'd';
		a[3] = 'R';
		a[4] = 'c';
		a[5] = 'v';
		a[6] = 'e';
		a[7] = 'r';
		a[8] = 'C';
		a[9] = 'u';
		a[10] = 'r';
		a[11] = 'r';
		a[12] = 'e';
		a[13] = 'n';
		a[14] = 'c';
		a[15] = 'y';
		a[16] = 'C';
		a[17] = 'd';
		return new String(c)+new String(a);
	}

	/**
	 * Currency-name key. Its tail matches hidcurrencycode_key except for the last two characters,
	 * and it receives the master-file currency name, not the code.
	 */
	private static final String hidcurrencynumber_key() {
		char[] c = new char[42];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';

		char[] a = new char[18];
		a[0] = 'h';
		a[1] = 'i';
		a[2] = 'd';
		a[3] = 'R';
		a[4] = 'c';
		a[5] = 'v';
		a[6] = 'e';
		a[7] = 'r';
		a[8] = 'C';
		a[9] = 'u';
		a[10] = 'r';
		a[11] = 'r';
		a[12] = 'e';
		a[13] = 'n';
		a[14] = 'c';
		a[15] = 'y';
		a[16] = 'N';
		a[17] = 'm';
		return new String(c)+new String(a);
	}

	/**
	 * Country-list key, 42 plus 19 characters. Its value is the URL-encoded JSON list passed to
	 * postData.
	 */
	private static final String hidreceivercountrylist_key() {
		char[] c = new char[42];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';

		char[] a = new char[19];
		a[0] = 'h';
		a[1] = 'i';
		a[2] = 'd';
		a[3] = 'R';
		a[4] = 'c';
		a[5] = 'v';
		a[6] = 'e';
		a[7] = 'r';
		a[8] = 'C';
		a[9] = 'o';
		a[10] = 'u';
		a[11] = 'n';
		a[12] = 't';
		a[13] = 'r';
		a[14] = 'y';
		a[15] = 'L';
		a[16] = 'i';
		a[17] = 's';
		a[18] = 't';
		return new String(c)+new String(a);
	}

	/**
	 * State-code key for MX and US receivers, 42 plus 18 characters.
	 */
	private static final String hidselrcverstatecd_key() {
		char[] c = new char[42];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';

		char[] a = new char[18];
		a[0] = 'h';
		a[1] = 'i';
		a[2] = 'd';
		a[3] = 'S';
		a[4] = 'e';
		a[5] = 'l';
		a[6] = 'R';
		a[7] = 'c';
		a[8] = 'v';
		a[9] = 'e';
		a[10] = 'r';
		a[11] = 'S';
		a[12] = 't';
		a[13] = 'a';
		a[14] = 't';
		a[15] = 'e';
		a[16] = 'C';
		a[17] = 'd';
		return new String(c)+new String(a);
	}

	/**
	 * State-name key paired with hidselrcverstatecd_key. The two tails differ only in their last
	 * two characters, and postData fills this one from stateName.
	 */
	private static final String hidselrcverstatenum_key() {
		char[] c = new char[42];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';

		char[] a = new char[18];
		a[0] = 'h';
		a[1] = 'i';
		a[2] = 'd';
		a[3] = 'S';
		a[4] = 'e';
		a[5] = 'l';
		a[6] = 'R';
		a[7] = 'c';
		a[8] = 'v';
		a[9] = 'e';
		a[10] = 'r';
		a[11] = 'S';
		a[12] = 't';
		a[13] = 'a';
		a[14] = 't';
		a[15] = 'e';
		a[16] = 'N';
		a[17] = 'm';
		return new String(c)+new String(a);
	}

	/**
	 * Frequency group key, 42 plus 16 characters. The other three frequency key helpers build the
	 * identical string, so any frequency choice writes the same map entry.
	 */
	private static final String frequencyidonceayear_key() {
		char[] c = new char[42];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = 'A';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = 'A';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = 'A';

		char[] a = new char[16];
		a[0] = 'l';
		a[1] = 's';
		a[2] = 'v';
		a[3] = 'R';
		a[4] = 'e';
		a[5] = 'm';
		a[6] = 'i';
		a[7] = 't';
		a[8] = 'F';
		a[9] = 'r';
		a[10] = 'e';
		a[11] = 'q';
		a[12] = 'A';
		a[13] = 'c';
		a[14] = 't';
		a[15] = 'r';
		return new String(c)+new String(a);
	}

	/**
	 * Option value for frequency 1: four arrays of 42, 13, 6 and 15 characters joined into 76. The
	 * four frequency values differ only at t[4], which holds the frequency minus one; here '0'.
	 */
	private static final String frequencyidonceayear_value() {
		char[] c = new char[42];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';

		char[] a = new char[13];
		a[0] = 'l';
		a[1] = 's';
		a[2] = 'v';
		a[3] = 'R';
		a[4] = 'e';
		a[5] = 'm';
		a[6] = 'i';
		a[7] = 't';
		a[8] = 'F';
		a[9] = 'r';
		a[10] = 'e';
		a[11] = 'q';
		a[12] = '$';

		char[] t = new char[6];
		t[0] = 'c';
		t[1] = 't';
		t[2] = 'r';
		t[3] = 'l';
		t[4] = '0';
		t[5] = '$';

		char[] r = new char[15];
		r[0] = 'r';
		r[1] = 'a';
		r[2] = 'd';
		r[3] = 'R';
		r[4] = 'e';
		r[5] = 'm';
		r[6] = 'i';
		r[7] = 't';
		r[8] = 'F';
		r[9] = 'r';
		r[10] = 'e';
		r[11] = 'q';
		r[12] = 'K';
		r[13] = 'b';
		r[14] = 'n';
		return new String(c)+new String(a)+new String(t)+new String(r);
	}

	/**
	 * Builds the same string as frequencyidonceayear_key.
	 */
	private static final String frequencyidseveraltimesayear_key() {
		char[] c = new char[42];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = 'A';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = 'A';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = 'A';

		char[] a = new char[16];
		a[0] = 'l';
		a[1] = 's';
		a[2] = 'v';
		a[3] = 'R';
		a[4] = 'e';
		a[5] = 'm';
		a[6] = 'i';
		a[7] = 't';
		a[8] = 'F';
		a[9] = 'r';
		a[10] = 'e';
		a[11] = 'q';
		a[12] = 'A';
		a[13] = 'c';
		a[14] = 't';
		a[15] = 'r';
		return new String(c)+new String(a);
	}

	/**
	 * Option value for frequency 2, with t[4] set to '1'.
	 */
	private static final String frequencyidseveraltimesayear_value() {
		char[] c = new char[42];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';

		char[] a = new char[13];
		a[0] = 'l';
		a[1] = 's';
		a[2] = 'v';
		a[3] = 'R';
		a[4] = 'e';
		a[5] = 'm';
		a[6] = 'i';
		a[7] = 't';
		a[8] = 'F';
		a[9] = 'r';
		a[10] = 'e';
		a[11] = 'q';
		a[12] = '$';

		char[] t = new char[6];
		t[0] = 'c';
		t[1] = 't';
		t[2] = 'r';
		t[3] = 'l';
		t[4] = '1';
		t[5] = '$';

		char[] r = new char[15];
		r[0] = 'r';
		r[1] = 'a';
		r[2] = 'd';
		r[3] = 'R';
		r[4] = 'e';
		r[5] = 'm';
		r[6] = 'i';
		r[7] = 't';
		r[8] = 'F';
		r[9] = 'r';
		r[10] = 'e';
		r[11] = 'q';
		r[12] = 'K';
		r[13] = 'b';
		r[14] = 'n';
		return new String(c)+new String(a)+new String(t)+new String(r);
	}

	/**
	 * Builds the same string as the other frequency key helpers.
	 */
	private static final String frequencyidonceamonth_key() {
		char[] c = new char[42];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = 'A';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = 'A';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = 'A';

		char[] a = new char[16];
		a[0] = 'l';
		a[1] = 's';
		a[2] = 'v';
		a[3] = 'R';
		a[4] = 'e';
		a[5] = 'm';
		a[6] = 'i';
		a[7] = 't';
		a[8] = 'F';
		a[9] = 'r';
		a[10] = 'e';
		a[11] = 'q';
		a[12] = 'A';
		a[13] = 'c';
		a[14] = 't';
		a[15] = 'r';
		return new String(c)+new String(a);
	}

	/**
	 * Option value for frequency 3, with t[4] set to '2'.
	 */
	private static final String frequencyidonceamonth_value() {
		char[] c = new char[42];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';

		char[] a = new char[13];
		a[0] = 'l';
		a[1] = 's';
		a[2] = 'v';
		a[3] = 'R';
		a[4] = 'e';
		a[5] = 'm';
		a[6] = 'i';
		a[7] = 't';
		a[8] = 'F';
		a[9] = 'r';
		a[10] = 'e';
		a[11] = 'q';
		a[12] = '$';

		char[] t = new char[6];
		t[0] = 'c';
		t[1] = 't';
		t[2] = 'r';
		t[3] = 'l';
		t[4] = '2';
		t[5] = '$';

		char[] r = new char[15];
		r[0] = 'r';
		r[1] = 'a';
		r[2] = 'd';
		r[3] = 'R';
		r[4] = 'e';
		r[5] = 'm';
		r[6] = 'i';
		r[7] = 't';
		r[8] = 'F';
		r[9] = 'r';
		r[10] = 'e';
		r[11] = 'q';
		r[12] = 'K';
		r[13] = 'b';
		r[14] = 'n';
		return new String(c)+new String(a)+new String(t)+new String(r);
	}

	/**
	 * Builds the same string as the other frequency key helpers.
	 */
	private static final String frequencyidonceaweek_key() {
		char[] c = new char[42];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = 'A';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = 'A';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = 'A';

		char[] a = new char[16];
		a[0] = 'l';
		a[1] = 's';
		a[2] = 'v';
		a[3] = 'R';
		a[4] = 'e';
		a[5] = 'm';
		a[6] = 'i';
		a[7] = 't';
		a[8] = 'F';
		a[9] = 'r';
		a[10] = 'e';
		a[11] = 'q';
		a[12] = 'A';
		a[13] = 'c';
		a[14] = 't';
		a[15] = 'r';
		return new String(c)+new String(a);
	}

	/**
	 * Option value for frequency 4, with t[4] set to '3'.
	 */
	private static final String frequencyidonceaweek_value() {
		char[] c = new char[42];
		c[0] = 'c';
		c[1] = 't';
		c[2] = 'l';
		c[3] = '0';
		c[4] = '0';
		c[5] = '$';
		c[6] = 'c';
		c[7] = 'p';
		c[8] = 'h';
		c[9] = 'B';
		c[10] = 'i';
		c[11] = 'z';
		c[12] = 'C';
		c[13] = 'o';
		c[14] = 'n';
		c[15] = 'f';
		c[16] = '$';
		c[17] = 'I';
		c[18] = 'B';
		c[19] = '_';
		c[20] = 'U';
		c[21] = '_';
		c[22] = 'O';
		c[23] = 'R';
		c[24] = '_';
		c[25] = '0';
		c[26] = '0';
		c[27] = '5';
		c[28] = '_';
		c[29] = '1';
		c[30] = '1';
		c[31] = '0';
		c[32] = '_';
		c[33] = '1';
		c[34] = '0';
		c[35] = '_';
		c[36] = 'C';
		c[37] = 't';
		c[38] = 'r';
		c[39] = 'l';
		c[40] = '1';
		c[41] = '$';

		char[] a = new char[13];
		a[0] = 'l';
		a[1] = 's';
		a[2] = 'v';
		a[3] = 'R';
		a[4] = 'e';
		a[5] = 'm';
		a[6] = 'i';
		a[7] = 't';
		a[8] = 'F';
		a[9] = 'r';
		a[10] = 'e';
		a[11] = 'q';
		a[12] = '$';

		char[] t = new char[6];
		t[0] = 'c';
		t[1] = 't';
		t[2] = 'r';
		t[3] = 'l';
		t[4] = '3';
		t[5] = '$';

		char[] r = new char[15];
		r[0] = 'r';
		r[1] = 'a';
		r[2] = 'd';
		r[3] = 'R';
		r[4] = 'e';
		r[5] = 'm';
		r[6] = 'i';
		r[7] = 't';
		r[8] = 'F';
		r[9] = 'r';
		r[10] = 'e';
		r[11] = 'q';
		r[12] = 'K';
		r[13] = 'b';
		r[14] = 'n';
		return new String(c)+new String(a)+new String(t)+new String(r);
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public void setBankMaxDigit(String bankMaxDigit) {
		this.bankMaxDigit = bankMaxDigit;
	}

	public void setBankMinDigit(String bankMinDigit) {
		this.bankMinDigit = bankMinDigit;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * Store a digit string here, because both serializers parse it with Integer.parseInt.
	 */
	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	/**
	 * Replaces the nested name. After a null is stored, both serializers throw
	 * NullPointerException when they read a name part.
	 */
	public void setName(SBAName name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Stores the caller's list by reference, so later edits to it are seen here. After a null is
	 * stored, postData throws when it reads the list's size.
	 */
	public void setPurposeCodes(ArrayList<String> purposeCodes) {
		this.purposeCodes = purposeCodes;
	}

	public void setPurposeFreeText(String purposeFreeText) {
		this.purposeFreeText = purposeFreeText;
	}

	/**
	 * The new country's code decides the MX/US branch in postData.
	 */
	public void setReceiverCountry(SBACountry receiverCountry) {
		this.receiverCountry = receiverCountry;
	}

	public void setReceiverCurrency(SBAReceiverCurrency receiverCurrency) {
		this.receiverCurrency = receiverCurrency;
	}

	public void setReceiverStatus(ReceiverStatus receiverStatus) {
		this.receiverStatus = receiverStatus;
	}

	/**
	 * Only the value 1 selects the full JSON record; see getJsonReceiver.
	 */
	public void setRegister_del_kb(int register_del_kb) {
		this.register_del_kb = register_del_kb;
	}

	public void setRelationshipDetail(String relationshipDetail) {
		this.relationshipDetail = relationshipDetail;
	}

	/**
	 * postData sends a relationship only for "1" to "6". Other values are accepted and simply
	 * produce no relationship fields.
	 */
	public void setRelationshipID(String relationshipID) {
		this.relationshipID = relationshipID;
	}

	public void setResidenceAddress(SBAReceiverAddress residenceAddress) {
		this.residenceAddress = residenceAddress;
	}

	public void setResidenceCountry(SBACountry residenceCountry) {
		this.residenceCountry = residenceCountry;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public void setTransactionAmount(int transactionAmount) {
		this.transactionAmount = transactionAmount;
	}

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in a fixed order that the Parcel constructor reads back one for one.
	 * Adding or moving a field means changing both methods at the same position. Nested objects
	 * are written through their own Parcelable code.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeParcelable(this.name, flag);
		dest.writeInt(this.register_del_kb);
		dest.writeString(this.relationshipID);
		dest.writeString(this.relationshipDetail);
		dest.writeParcelable(this.residenceAddress, flag);
		dest.writeString(this.stateCode);
		dest.writeString(this.stateName);
		dest.writeString(this.cityName);
		dest.writeParcelable(this.receiverCurrency, flag);
		dest.writeString(this.bankCode);
		dest.writeString(this.bankName);
		dest.writeString(this.bankMinDigit);
		dest.writeString(this.bankMaxDigit);
		dest.writeString(this.accountNumber);
		dest.writeString(this.phone);
		// writeStringList writes a marker for a null list, so a null purposeCodes comes back as
		// null rather than as an empty list.
		dest.writeStringList(this.purposeCodes);
		dest.writeString(this.purposeFreeText);
		dest.writeString(this.frequency);
		dest.writeInt(this.transactionAmount);
		dest.writeParcelable(this.receiverCountry, flag);
		dest.writeParcelable(this.residenceCountry, flag);
		// Stored as the ordinal, with -1 for null; for example, ReceiverDelete is written as 2.
		dest.writeInt(this.receiverStatus == null ? -1 : this.receiverStatus.ordinal());
		dest.writeString(this.receiverMenuType);
	}

	/**
	 * Rebuilds a receiver from a Parcel in the same order as writeToParcel. Unlike the public
	 * constructor, it leaves nested objects null if they were written as null.
	 */
	protected SBAReceiver(Parcel in) {
		this.name = in.readParcelable(SBAName.class.getClassLoader());
		this.register_del_kb = in.readInt();
		this.relationshipID = in.readString();
		this.relationshipDetail = in.readString();
		this.residenceAddress = in.readParcelable(SBAReceiverAddress.class.getClassLoader());
		this.stateCode = in.readString();
		this.stateName = in.readString();
		this.cityName = in.readString();
		this.receiverCurrency = in.readParcelable(SBAReceiverCurrency.class.getClassLoader());
		this.bankCode = in.readString();
		this.bankName = in.readString();
		this.bankMinDigit = in.readString();
		this.bankMaxDigit = in.readString();
		this.accountNumber = in.readString();
		this.phone = in.readString();
		// Returns null when a null list was written, matching writeStringList.
		this.purposeCodes = in.createStringArrayList();
		this.purposeFreeText = in.readString();
		this.frequency = in.readString();
		this.transactionAmount = in.readInt();
		this.receiverCountry = in.readParcelable(SBACountry.class.getClassLoader());
		this.residenceCountry = in.readParcelable(SBACountry.class.getClassLoader());
		int tmpReceiverStatus = in.readInt();
		// Maps the ordinal back through values(): -1 restores null, and 2 gives ReceiverDelete.
		this.receiverStatus = tmpReceiverStatus == -1 ? null : ReceiverStatus.values()[tmpReceiverStatus];
		this.receiverMenuType = in.readString();
	}

	/**
	 * Required by Android to recreate single instances and arrays from Parcels. Both methods
	 * delegate directly, to the Parcel constructor and to a plain array allocation.
	 */
	public static final Creator<SBAReceiver> CREATOR = new Creator<SBAReceiver>() {
		@Override
		public SBAReceiver createFromParcel(Parcel source) {
			return new SBAReceiver(source);
		}

		@Override
		public SBAReceiver[] newArray(int size) {
			return new SBAReceiver[size];
		}
	};
}
