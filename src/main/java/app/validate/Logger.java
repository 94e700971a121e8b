/*
 * Static logging calls by tag and message; each method body is empty, so calls have no effect.
 */
package app.validate;

public class Logger
{
    public static void verbose(String tag, String message) { }
    public static void debug(String tag, String message) { }
    public static void info(String tag, String message) { }
    public static void error(String tag, String message, Throwable throwable) { }
}
