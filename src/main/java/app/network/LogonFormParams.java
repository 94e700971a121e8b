package app.network;

import java.util.Map;

/**
 * Values typed on the second registration screen (logon ID, password, PINs, birth date), posted
 * with the fields of the registration page. The two confirmation numbers are taken and not sent.
 */
public class LogonFormParams {
    private String textValueA;
    private String textValueB;
    private String textValueC;
    private String textValueD;
    private String textValueE;
    private String textValueF;
    private String textValueG;
    private String numberValueH;
    private String numberValueI;

    public static final String confirmPasswordKey() { return "txtLogonPasswordConfirm"; }
    public static final String tempPinKey() { return "txtTempPin"; }
    public static final String pinKey() { return "txtPin"; }

    public void setTextValueA(String value) { textValueA = value; }
    public void setTextValueB(String value) { textValueB = value; }
    public void setTextValueC(String value) { textValueC = value; }
    public void setTextValueD(String value) { textValueD = value; }
    public void setTextValueE(String value) { textValueE = value; }
    public void setTextValueF(String value) { textValueF = value; }
    public void setTextValueG(String value) { textValueG = value; }
    public void setNumberValueH(String value) { numberValueH = value; }
    public void setNumberValueI(String value) { numberValueI = value; }

    public void noOpFirst(String value) {}
    public void noOpSecond(String value) {}

    /**
     * Puts the values that were set into the given form map, under the page's field names, and
     * returns that map.
     */
    public Map<String, String> populateRequestMap(Map<String, String> data) {
        putIfSet(data, NetSettlementApi.logonIdKey(), textValueA);
        putIfSet(data, NetSettlementApi.logonPasswordKey(), textValueB);
        putIfSet(data, confirmPasswordKey(), textValueC);
        putIfSet(data, tempPinKey(), textValueD);
        putIfSet(data, pinKey(), textValueE);
        putIfSet(data, ConfirmPageParser2.passwordNumberFieldName(), textValueF);
        putIfSet(data, DebitLimitApi.getBirthYearKey(), textValueG);
        putIfSet(data, DebitLimitApi.getBirthMonthKey(), numberValueH);
        putIfSet(data, DebitLimitApi.getBirthDayKey(), numberValueI);
        return data;
    }

    private static void putIfSet(Map<String, String> data, String key, String value) {
        if (value != null) {
            data.put(key, value);
        }
    }
}
