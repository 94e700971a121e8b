/*
 * Builds, once when the class is first initialized, a fixed set of RequestStatus objects, each
 * pairing a numeric error code with a message string. A subset of them is exposed as public static
 * final fields. Every message comes from one of six private helpers. Each helper looks up the same
 * fixed resource string, so every status built here carries that same text, except the -1 status,
 * whose message is null. Because initialization runs on first access to any field, that first
 * access also runs one ResourceUtil.getFixedString call for every status constructed in the static
 * block.
 */
package app.network;

import jp.co.obvotra.money.utils.ResourceUtil;

/**
 * エラーコードとメッセージの定義です。
 */
public class ErrorCodes {

    /**
     * Every field here is a blank final, so each must be assigned exactly once in the static block
     * below. Adding a field without an assignment there, or assigning one twice, fails to compile.
     * The digits in each name match the code it is constructed with.
     */
    public static final RequestStatus errorCode1000003;
    public static final RequestStatus errorCode1000005;
    public static final RequestStatus errorCode1000009;
    public static final RequestStatus errorCode1000007;
    public static final RequestStatus errorCode1000008;
    public static final RequestStatus errorCode1000004;
    /**
     * A separate object from errorCode1000007 though built with the same code 1000007, so an
     * identity check against one never matches the other.
     */
    public static final RequestStatus errorCode1000007Alt;
    public static final RequestStatus errorCode1000028;
    public static final RequestStatus errorCode1000032;
    public static final RequestStatus errorCode1000031;
    public static final RequestStatus errorCode1000035;
    public static final RequestStatus errorCode1000037;
    public static final RequestStatus errorCode1000038;
    public static final RequestStatus errorCode1000039;
    public static final RequestStatus errorCode1000040;
    public static final RequestStatus errorCode1000041;
    public static final RequestStatus errorCode1000042;
    public static final RequestStatus errorCode1000043;
    public static final RequestStatus errorCode1000044;
    public static final RequestStatus errorCode1000045;
    public static final RequestStatus errorCode1001005;
    public static final RequestStatus errorCode1001002;
    public static final RequestStatus errorCode1002004;
    public static final RequestStatus errorCode1001012;
    public static final RequestStatus errorCode1002012;
    public static final RequestStatus errorCode1002005;
    public static final RequestStatus errorCode1001013;
    public static final RequestStatus errorCode1002009;
    public static final RequestStatus errorCode1002007;
    public static final RequestStatus errorCode1002013;
    public static final RequestStatus errorCode1001008;
    public static final RequestStatus errorCode1002008;
    public static final RequestStatus errorCode1001028;
    /**
     * Distinct object from errorCode1002008, with the same code 1002008; identity comparisons
     * between the two are false.
     */
    public static final RequestStatus errorCode1002008Alt;
    public static final RequestStatus errorCode1001038;
    public static final RequestStatus errorCode1002038;
    public static final RequestStatus errorCode1001039;
    /**
     * Second object for code 1001039. Like errorCode1001039, it takes commonErrorMessage4 rather
     * than the commonErrorMessage5 used by its 1001xxx neighbours.
     */
    public static final RequestStatus errorCode1001039Alt;
    public static final RequestStatus errorCode1001035;
    public static final RequestStatus errorCode1002035;
    public static final RequestStatus errorCode1001036;
    public static final RequestStatus errorCode1002036;
    /**
     * Distinct object carrying the same code 1002035 as errorCode1002035.
     */
    public static final RequestStatus errorCode1002035Alt;
    public static final RequestStatus errorCode1003007;
    public static final RequestStatus errorCode1003008;
    public static final RequestStatus errorCode1003028;
    public static final RequestStatus errorCode1003031;
    /**
     * errorCode4011005 and errorCode4013035 are the only 4xxxxxx codes here, and both take
     * commonErrorMessage2.
     */
    public static final RequestStatus errorCode4011005;
    public static final RequestStatus errorCode4013035;
    public static final RequestStatus errorCode1003052;
    public static final RequestStatus errorCode1000050;
    public static final RequestStatus errorCode1000051;
    public static final RequestStatus errorCode1000060;
    public static final RequestStatus errorCode1000061;
    public static final RequestStatus errorCode1003013;
    public static final RequestStatus errorCode1001040;
    public static final RequestStatus errorCode1002040;
    public static final RequestStatus errorCode1001041;
    public static final RequestStatus errorCode1002041;
    public static final RequestStatus errorCode1002042;

    /**
     * メッセージなしのエラーです。
     */
    public static final RequestStatus errorCodeMinus1;

    public static final RequestStatus errorCode1001031;
    public static final RequestStatus errorCode1001032;
    public static final RequestStatus errorCode1001033;

    // フィールドに保持しないものも生成だけは行います
    static {
        // Statements run in textual order at class initialization. The helper passed decides which
        // lookup supplies the message. Most 1000xxx codes take commonErrorMessage4, while most
        // 1001xxx and 1002xxx codes take commonErrorMessage5.
        new RequestStatus(1000000, commonErrorMessage4());
        new RequestStatus(1000001, commonErrorMessage4());
        new RequestStatus(1000002, commonErrorMessage4());
        errorCode1000003 = new RequestStatus(1000003, commonErrorMessage4());
        errorCode1000005 = new RequestStatus(1000005, commonErrorMessage4());
        errorCode1000009 = new RequestStatus(1000009, commonErrorMessage4());
        new RequestStatus(1000006, commonErrorMessage4());
        // Code 1000007 is built again further down for errorCode1000007Alt, giving two separate
        // objects for one code.
        errorCode1000007 = new RequestStatus(1000007, commonErrorMessage4());
        errorCode1000008 = new RequestStatus(1000008, commonErrorMessage4());
        errorCode1000004 = new RequestStatus(1000004, commonErrorMessage4());
        new RequestStatus(1000020, commonErrorMessage4());
        new RequestStatus(1000021, commonErrorMessage4());
        new RequestStatus(1000022, commonErrorMessage4());
        new RequestStatus(3000023, commonErrorMessage4());
        new RequestStatus(1000006, commonErrorMessage4());
        errorCode1000007Alt = new RequestStatus(1000007, commonErrorMessage4());
        errorCode1000028 = new RequestStatus(1000028, commonErrorMessage4());
        new RequestStatus(1000026, commonErrorMessage4());
        errorCode1000032 = new RequestStatus(1000032, commonErrorMessage4());
        errorCode1000031 = new RequestStatus(1000031, commonErrorMessage4());
        errorCode1000035 = new RequestStatus(1000035, commonErrorMessage4());
        errorCode1000037 = new RequestStatus(1000037, commonErrorMessage4());
        errorCode1000038 = new RequestStatus(1000038, commonErrorMessage4());
        errorCode1000039 = new RequestStatus(1000039, commonErrorMessage4());
        errorCode1000040 = new RequestStatus(1000040, commonErrorMessage4());
        errorCode1000041 = new RequestStatus(1000041, commonErrorMessage4());
        errorCode1000042 = new RequestStatus(1000042, commonErrorMessage4());
        errorCode1000043 = new RequestStatus(1000043, commonErrorMessage4());
        errorCode1000044 = new RequestStatus(1000044, commonErrorMessage4());
        errorCode1000045 = new RequestStatus(1000045, commonErrorMessage4());
        new RequestStatus(2000005, commonErrorMessage4());
        new RequestStatus(2000009, commonErrorMessage4());
        new RequestStatus(2000010, commonErrorMessage4());
        new RequestStatus(2000011, commonErrorMessage4());
        new RequestStatus(2000006, commonErrorMessage4());
        new RequestStatus(2000032, commonErrorMessage4());
        // From here through the 2002017 entry, every status, including the 2xxxxxx and 3xxxxxx
        // ones, is built with commonErrorMessage5, except the two 1001039 objects.
        new RequestStatus(1002000, commonErrorMessage5());
        new RequestStatus(1002001, commonErrorMessage5());
        new RequestStatus(1002002, commonErrorMessage5());
        new RequestStatus(1001004, commonErrorMessage5());
        errorCode1001005 = new RequestStatus(1001005, commonErrorMessage5());
        new RequestStatus(1001000, commonErrorMessage5());
        new RequestStatus(1001001, commonErrorMessage5());
        errorCode1001002 = new RequestStatus(1001002, commonErrorMessage5());
        errorCode1002004 = new RequestStatus(1002004, commonErrorMessage5());
        errorCode1001012 = new RequestStatus(1001012, commonErrorMessage5());
        // Code 1001008 is constructed here without being stored; errorCode1001008 holds the later
        // object built a few lines down, not this one.
        new RequestStatus(1001008, commonErrorMessage5());
        errorCode1002012 = new RequestStatus(1002012, commonErrorMessage5());
        errorCode1002005 = new RequestStatus(1002005, commonErrorMessage5());
        errorCode1001013 = new RequestStatus(1001013, commonErrorMessage5());
        new RequestStatus(1001009, commonErrorMessage5());
        errorCode1002009 = new RequestStatus(1002009, commonErrorMessage5());
        errorCode1002007 = new RequestStatus(1002007, commonErrorMessage5());
        errorCode1002013 = new RequestStatus(1002013, commonErrorMessage5());
        // This is the object errorCode1001008 actually holds.
        errorCode1001008 = new RequestStatus(1001008, commonErrorMessage5());
        errorCode1002008 = new RequestStatus(1002008, commonErrorMessage5());
        new RequestStatus(1001025, commonErrorMessage5());
        new RequestStatus(1002025, commonErrorMessage5());
        new RequestStatus(1001026, commonErrorMessage5());
        new RequestStatus(1002026, commonErrorMessage5());
        new RequestStatus(1001027, commonErrorMessage5());
        new RequestStatus(1002027, commonErrorMessage5());
        errorCode1001028 = new RequestStatus(1001028, commonErrorMessage5());
        errorCode1002008Alt = new RequestStatus(1002008, commonErrorMessage5());
        errorCode1001038 = new RequestStatus(1001038, commonErrorMessage5());
        errorCode1002038 = new RequestStatus(1002038, commonErrorMessage5());
        // Both 1001039 objects use commonErrorMessage4, and each field gets its own instance.
        errorCode1001039 = new RequestStatus(1001039, commonErrorMessage4());
        errorCode1001039Alt = new RequestStatus(1001039, commonErrorMessage4());
        errorCode1001035 = new RequestStatus(1001035, commonErrorMessage5());
        errorCode1002035 = new RequestStatus(1002035, commonErrorMessage5());
        errorCode1001036 = new RequestStatus(1001036, commonErrorMessage5());
        errorCode1002036 = new RequestStatus(1002036, commonErrorMessage5());
        new RequestStatus(1001037, commonErrorMessage5());
        errorCode1002035Alt = new RequestStatus(1002035, commonErrorMessage5());
        new RequestStatus(3001021, commonErrorMessage5());
        new RequestStatus(3002021, commonErrorMessage5());
        new RequestStatus(3001022, commonErrorMessage5());
        new RequestStatus(3002022, commonErrorMessage5());
        new RequestStatus(3001023, commonErrorMessage5());
        new RequestStatus(3002023, commonErrorMessage5());
        new RequestStatus(3001024, commonErrorMessage5());
        new RequestStatus(3002024, commonErrorMessage5());
        new RequestStatus(2001005, commonErrorMessage5());
        new RequestStatus(2001010, commonErrorMessage5());
        new RequestStatus(2002010, commonErrorMessage5());
        new RequestStatus(2001011, commonErrorMessage5());
        new RequestStatus(2002011, commonErrorMessage5());
        new RequestStatus(2002005, commonErrorMessage5());
        new RequestStatus(2001009, commonErrorMessage5());
        new RequestStatus(2002009, commonErrorMessage5());
        new RequestStatus(2001006, commonErrorMessage5());
        new RequestStatus(2002006, commonErrorMessage5());
        new RequestStatus(2001017, commonErrorMessage5());
        new RequestStatus(2002016, commonErrorMessage5());
        new RequestStatus(2002015, commonErrorMessage5());
        new RequestStatus(2001015, commonErrorMessage5());
        new RequestStatus(2001016, commonErrorMessage5());
        new RequestStatus(2002017, commonErrorMessage5());
        // These 1003xxx codes take commonErrorMessage6, while the 1003006 and 1003000 to 1003027
        // entries just below take commonErrorMessage4.
        errorCode1003007 = new RequestStatus(1003007, commonErrorMessage6());
        errorCode1003008 = new RequestStatus(1003008, commonErrorMessage6());
        errorCode1003013 = new RequestStatus(1003013, commonErrorMessage6());
        new RequestStatus(1003006, commonErrorMessage4());
        new RequestStatus(3003023, commonErrorMessage4());
        new RequestStatus(3003021, commonErrorMessage4());
        new RequestStatus(1003000, commonErrorMessage4());
        new RequestStatus(1003001, commonErrorMessage4());
        new RequestStatus(1003002, commonErrorMessage4());
        new RequestStatus(1003025, commonErrorMessage4());
        new RequestStatus(1003026, commonErrorMessage4());
        new RequestStatus(1003027, commonErrorMessage4());
        // 9999999 is the only status built with commonErrorMessage3.
        new RequestStatus(9999999, commonErrorMessage3());
        new RequestStatus(9000999, commonErrorMessage4());
        new RequestStatus(2003006, commonErrorMessage5());
        new RequestStatus(2003010, commonErrorMessage5());
        new RequestStatus(2003011, commonErrorMessage5());
        new RequestStatus(2003014, commonErrorMessage6());
        new RequestStatus(2003018, commonErrorMessage6());
        new RequestStatus(2003017, commonErrorMessage6());
        errorCode1003028 = new RequestStatus(1003028, commonErrorMessage6());
        new RequestStatus(1003030, commonErrorMessage6());
        new RequestStatus(2003032, commonErrorMessage6());
        errorCode1003031 = new RequestStatus(1003031, commonErrorMessage6());
        // 9990059 and the 1005xxx codes are the only ones built with commonErrorMessage1.
        new RequestStatus(9990059, commonErrorMessage1());
        new RequestStatus(1005000, commonErrorMessage1());
        new RequestStatus(1005002, commonErrorMessage1());
        new RequestStatus(1005010, commonErrorMessage1());
        new RequestStatus(1005011, commonErrorMessage1());
        new RequestStatus(1005017, commonErrorMessage1());
        // The 1007xxx, 1008xxx, 1999xxx and 1010xxx codes take commonErrorMessage2, except
        // 1999005, which takes commonErrorMessage6.
        new RequestStatus(1007000, commonErrorMessage2());
        new RequestStatus(1008000, commonErrorMessage2());
        new RequestStatus(1999000, commonErrorMessage2());
        new RequestStatus(1007002, commonErrorMessage2());
        new RequestStatus(1008002, commonErrorMessage2());
        new RequestStatus(1999002, commonErrorMessage2());
        new RequestStatus(1999005, commonErrorMessage6());
        new RequestStatus(1007010, commonErrorMessage2());
        new RequestStatus(1007011, commonErrorMessage2());
        new RequestStatus(1007017, commonErrorMessage2());
        new RequestStatus(1010999, commonErrorMessage2());
        new RequestStatus(1010033, commonErrorMessage2());
        errorCode4011005 = new RequestStatus(4011005, commonErrorMessage2());
        errorCode4013035 = new RequestStatus(4013035, commonErrorMessage2());
        // 1003052 follows the commonErrorMessage6 pattern of the other stored 1003xxx fields.
        errorCode1003052 = new RequestStatus(1003052, commonErrorMessage6());
        errorCode1000050 = new RequestStatus(1000050, commonErrorMessage4());
        errorCode1000051 = new RequestStatus(1000051, commonErrorMessage4());
        errorCode1000060 = new RequestStatus(1000060, commonErrorMessage4());
        errorCode1000061 = new RequestStatus(1000061, commonErrorMessage4());
        // These later 1001xxx and 1002xxx fields take commonErrorMessage4, unlike the
        // commonErrorMessage5 used for that range above.
        errorCode1001040 = new RequestStatus(1001040, commonErrorMessage4());
        errorCode1002040 = new RequestStatus(1002040, commonErrorMessage4());
        errorCode1001041 = new RequestStatus(1001041, commonErrorMessage4());
        errorCode1002041 = new RequestStatus(1002041, commonErrorMessage4());
        errorCode1002042 = new RequestStatus(1002042, commonErrorMessage4());
        // The only status here built without the common text: its message argument is null and its
        // code is -1.
        errorCodeMinus1 = new RequestStatus(-1, null);
        errorCode1001031 = new RequestStatus(1001031, commonErrorMessage4());
        errorCode1001032 = new RequestStatus(1001032, commonErrorMessage4());
        errorCode1001033 = new RequestStatus(1001033, commonErrorMessage4());
    }

    /**
     * All six helpers pass the same key to ResourceUtil.getFixedString, so which numbered helper a
     * status uses makes no difference to its text. Each call repeats the lookup.
     */
    private static final String commonErrorMessage1() {
        return ResourceUtil.getFixedString("dbsErrorMessageCommon");
    }

    private static final String commonErrorMessage2() {
        return ResourceUtil.getFixedString("dbsErrorMessageCommon");
    }

    private static final String commonErrorMessage3() {
        return ResourceUtil.getFixedString("dbsErrorMessageCommon");
    }

    private static final String commonErrorMessage4() {
        return ResourceUtil.getFixedString("dbsErrorMessageCommon");
    }

    private static final String commonErrorMessage5() {
        return ResourceUtil.getFixedString("dbsErrorMessageCommon");
    }

    private static final String commonErrorMessage6() {
        return ResourceUtil.getFixedString("dbsErrorMessageCommon");
    }
}
