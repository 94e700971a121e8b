package config;

public class AppConfig {

    /** Where the app's servers are reached (the stand-in server on this machine). */
    public static String serverUrl = "http://127.0.0.1:8080";
}
