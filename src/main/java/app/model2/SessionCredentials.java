/*
 * Keeps one logon id and password in static fields for the whole process. Every caller reads and
 * overwrites the same pair, and both start null.
 */
package app.model2;

public class SessionCredentials {

    private static String logonId;
    private static String logonPw;

    public static String getLogonId() {
        return logonId;
    }

    public static String getLogonPw() {
        return logonPw;
    }

    public static void setLogonId(String logonId) {
        SessionCredentials.logonId = logonId;
    }

    public static void setLogonPw(String logonPw) {
        SessionCredentials.logonPw = logonPw;
    }
}
