/*
 * Builds a one-time pass code from a temporary number and the current UTC time. The constructor
 * gets epoch seconds from ObvoTraUtils using a minute-resolution format, adds the temporary number
 * and doubles the sum. It stores the lowercase SHA-256 hex of that sum's decimal text as passCode.
 */
package jp.co.obvotra.money.model;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;

import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class SBSpiralOneTime {

	private String temporaryNo;   // unique token value
	private String passCode;      // valid token

    public SBSpiralOneTime(String temporaryNo) {
    	this.temporaryNo = temporaryNo;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String utcTime = String.valueOf(ObvoTraUtils.getUtcNowEpochSeconds(simpleDateFormat));
        // An empty temporaryNo counts as 0. For example, time 100 and temporaryNo 7 give (100+7)*2
        // = 214, and the text 214 is hashed. A non-numeric value throws NumberFormatException, and
        // a null one throws NullPointerException.
        String validToken = hashSHA256(Long.toString((Long.parseLong(utcTime) + Long.parseLong(temporaryNo.equals("")?"0":temporaryNo))*2));
        this.passCode = validToken;
    }

    private static final char[] hexArray = "0123456789abcdef".toCharArray();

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
     * Returns the 64-character lowercase hex digest of input's default-charset bytes, or an empty
     * string after logging if SHA-256 is unavailable.
     */
    public static String hashSHA256(String input) {
        try {
            // getInstance() method is called with algorithm SHA-256
            MessageDigest md = MessageDigest.getInstance("SHA-256");
 
            // digest() method is called
            // to calculate message digest of the input string
            // returned as array of byte
            md.update(input.getBytes());
            byte[] messageDigest = md.digest();
 
            // Convert byte array into hex representation
            StringBuffer hexString = new StringBuffer();
			for (int i=0; i<messageDigest.length; i++){
				hexString.append(Integer.toString((messageDigest[i] & 0xff) + 0x100, 16).substring(1));
			}
           
            StringBuffer sb = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				String hex = Integer.toHexString(0xff & messageDigest[i]);
				// Pads one-digit bytes so that each byte yields two characters: 0x0a gives a,
				// padded to 0a.
				if (hex.length() == 1)
					sb.append('0');
				sb.append(hex);
			}
			
			return sb.toString();
        }catch (NoSuchAlgorithmException e) {
            // For specifying wrong message digest algorithms
        	AppLog.logError( "SBSpiralManager", e.getMessage());
        }
        return "";
    }

	public String getTemporaryNo() {
		return temporaryNo;
	}
  
	public String getPassCode() {
		return passCode;
	}
}
