package config;

public class AppConfig {

    /** Where the app's servers are reached (the stand-in server on this machine). */
    public static String serverUrl = "http://127.0.0.1:8080";

    /** Picks the test rather than the production remittance API path (AzureManager). */
    public static boolean useTestServer = false;

    /** The service's web pages by language (terms, agreements, FAQ), opened in a WebView or browser. */
    public static String webUrl = "https://www.remitapp.example/soukin";

    /** Points the app's own API client (AppApiManager) at its staging hosts instead of production. */
    public static boolean debug = false;

    /** Picks the production rather than the test endpoints of the fraud alert service. */
    public static boolean isProduction = true;

    /** Answers the bank-page and receiver API calls at once with a made-up success, sending nothing. */
    public static boolean bypassApi = false;

    /** Approves a transaction without comparing its binding message. */
    public static boolean skipAuthentication = false;

    /** Runs the rooted-device check at start (SplashActivity.forceExit). */
    public static boolean CHECK_ROOTED_DEVICE = true;

    /** Read when the menu's share button is tapped. */
    public static Boolean shareFlag = Boolean.TRUE;
}
