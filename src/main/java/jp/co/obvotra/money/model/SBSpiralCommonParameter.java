/*
 * Holds the credentials and names for one API session (temporary id, db title, token, secret and
 * location) and turns them into a signed JSON parameter object. toJsonParam uses the current Unix
 * time in seconds as a pass key and signs token&passKey with HMAC-SHA1 under the secret through
 * makeSignature, hmacSha1 and bytesToHex. It puts the token, pass key, signature and db title
 * under the static key names. The HashMap constructor reads its values with the same static names.
 */
package jp.co.obvotra.money.model;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import jp.co.obvotra.money.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SBSpiralCommonParameter {

	/**
	 * Key names shared by toJsonParam's output and the HashMap constructor's lookups.
	 */
	public static String kSpiralApiToken = new String(new char[]{'s','p','i','r','a','l','_','a','p','i','_','t','o','k','e','n'});
	public static String kPasskey = new String(new char[]{'p','a','s','s','k','e','y'});
	public static String kSignature = new String(new char[]{'s','i','g','n','a','t','u','r','e'});
	public static String kDbTitle = new String(new char[]{'d','b','_','t','i','t','l','e'});

	public static String kApi_token = new String(new char[]{'a','p','i','_','t','o','k','e','n'});
	public static String kTemporaryID = new String(new char[]{'t','e','m','p','o','r','a','r','y','I','D'});
	public static String kApi_seclet = new String(new char[]{'a','p','i','_','s','e','c','l','e','t'});

	private String temporaryID;
	private String db_title;
	private String api_token;
	private String spiralLocation;
	private String api_secret;



	public String getSpiralLocation() {
		return spiralLocation;
	}
	public void setSpiralLocation(String spiralLocation) {
		this.spiralLocation = spiralLocation;
	}
	public String getTemporaryID() {
		return temporaryID;
	}
	public void setTemporaryID(String temporaryID) {
		this.temporaryID = temporaryID;
	}
	public String getDb_title() {
		return db_title;
	}
	public void setDb_title(String db_title) {
		this.db_title = db_title;
	}
	public String getApi_token() {
		return api_token;
	}
	public void setApi_token(String api_token) {
		this.api_token = api_token;
	}
	public String getApi_secret() {
		return api_secret;
	}
	public void setApi_secret(String api_secret) {
		this.api_secret = api_secret;
	}

	public SBSpiralCommonParameter(String temporaryID, String db_title, String api_token, String api_secret, String spiralLocation) {
		super();
		this.temporaryID = temporaryID;
		this.db_title = db_title;
		this.api_token = api_token;
		this.api_secret = api_secret;
		this.spiralLocation = spiralLocation;

	}

	/**
	 * Copies four values out of the map by the static key names. spiralLocation stays null, a
	 * missing key gives null, and a non-String value throws ClassCastException.
	 */
	public SBSpiralCommonParameter(HashMap dataFromProvider) {
		super();
		this.temporaryID = (String) dataFromProvider.get(SBSpiralCommonParameter.kTemporaryID);
		this.api_token = (String) dataFromProvider.get(SBSpiralCommonParameter.kApi_token) ;
		this.api_secret = (String) dataFromProvider.get(SBSpiralCommonParameter.kApi_seclet) ;
		this.db_title = (String) dataFromProvider.get(SBSpiralCommonParameter.kDbTitle) ;

	}

	public JSONObject toJsonParam() throws JSONException{

		JSONObject jsonObject = new JSONObject();

		String api_secret = this.api_secret;
		String api_token = this.api_token;
		// Pass key is the current Unix time in whole seconds, so 5999 ms gives "5", and a call in
		// a new second yields a new pass key and signature.
		String passKey = String.valueOf((System.currentTimeMillis() / 1000));

		ArrayList<String> arrParam = new ArrayList<String>(Arrays.asList(api_token,passKey));
		String signature = makeSignature(api_secret, arrParam);

		jsonObject.put(kSpiralApiToken, this.api_token);
		jsonObject.put(kPasskey, passKey);
		jsonObject.put(kSignature, signature);
		jsonObject.put(kDbTitle, this.db_title);

		return jsonObject;

	}

	/**
	 * Builds the same signed object, then overwrites the db title value with securityNo. The
	 * signature covers only the token and pass key, so it still matches.
	 */
	public JSONObject toJsonParam(String securityNo) throws JSONException{
		JSONObject jsonObject = toJsonParam();
		jsonObject.put(kDbTitle, securityNo);

		return jsonObject;
	}

	public SBSpiralCommonParameter() {
		super();
	}

	private static String hmacSha1(String value, String key)
			throws UnsupportedEncodingException, NoSuchAlgorithmException,
			InvalidKeyException {

		String type = "HmacSHA1";
		// getBytes uses the platform default charset for both key and message; a null key throws
		// NullPointerException here, which is not caught.
		SecretKeySpec secret = new SecretKeySpec(key.getBytes(), type);
		Mac mac = Mac.getInstance(type);
		mac.init(secret);
		byte[] bytes = mac.doFinal(value.getBytes());
		return bytesToHex(bytes);
	}


	private static final char[] hexArray = "0123456789abcdef".toCharArray();

	/**
	 * Turns each byte into two lowercase hex digits, high nibble first. For 0xA7, v is 167,
	 * 167>>>4 is 10 (a) and 167&0x0F is 7, giving "a7". A 20-byte SHA-1 result becomes 40
	 * characters.
	 */
	private static String bytesToHex(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 2];
		for ( int j = 0; j < bytes.length; j++ ) {
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}

	/**
	 * Signs the first two list entries joined with "&", so token t1 and pass key 5 give t1&5;
	 * later entries are ignored. Each checked exception is logged, and the method then returns
	 * null instead of a signature.
	 */
	private static String makeSignature(String api_secret, ArrayList<String> arrParam) {
		String Signature = null;
		String data = arrParam.get(0) + "&" + arrParam.get(1);

		try {
			Signature = hmacSha1(data, api_secret);
		} catch (UnsupportedEncodingException e) {
			AppLog.logError("SBSpiralCommonParameter", e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			AppLog.logError("SBSpiralCommonParameter", e.getMessage());
		} catch (InvalidKeyException e) {
			AppLog.logError("SBSpiralCommonParameter", e.getMessage());
		}
		return Signature;
	}
}
