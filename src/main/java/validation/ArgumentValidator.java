/*
 * Static argument checks that throw IllegalArgumentException carrying the caller's message, or a
 * default message when that one is null or blank.
 */
package validation;

import java.util.regex.Pattern;

public class ArgumentValidator {
    private static final Pattern WEBSITE_URL_VALIDATOR =
      Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://\\S+");

    private static void check(boolean expression, String error) {
        // The default replaces a null or whitespace-only message.
        if ( error == null || error.trim().length() <= 0 ) {
            error = "Received an invalid parameter";
        }

        if ( !expression ) {
            throw new IllegalArgumentException(error);
        }
    }

    public static void requireNonBlank(String string, String error) {
        // A whitespace-only string such as "  " fails too, because trimming leaves it empty.
        check( string != null && !string.trim().equals(""), error);
    }

    public static void requireNonNull(Object obj, String error) {
        check(obj != null, error);
    }
}
