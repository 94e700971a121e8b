package app.validate;

import android.text.TextUtils;
import android.util.Patterns;

import com.brivelor.cloud.storage.Kii;
import com.brivelor.cloud.storage.exception.GroupOperationException;
import com.brivelor.cloud.storage.exception.app.BadRequestException;
import com.brivelor.cloud.storage.exception.app.ConflictException;
import com.brivelor.cloud.storage.exception.app.ForbiddenException;
import com.brivelor.cloud.storage.exception.app.NotFoundException;
import com.brivelor.cloud.storage.exception.app.UnauthorizedException;
import com.brivelor.cloud.storage.exception.app.UndefinedException;
import com.brivelor.cloud.storage.exception.system.SystemException;
import com.brivelor.cloud.storage.KiiUser;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator
{
    /**
     * Two to 100 letters, digits, dashes, underscores or dots.
     */
    private static final Pattern rxValidFilename = Pattern.compile("^[a-zA-Z0-9-_\\.]{2,100}$");

    /**
     * Throws IllegalStateException on the first failed check. The second check runs only when
     * authentication is requested.
     */
    public static void requireReady(boolean shouldBeAuthenticated)
    {
        if (Kii.getAppId() == null)
        {
            throw new IllegalStateException("KiiClient is not initialized!");
        }

        if (shouldBeAuthenticated && KiiUser.getCurrentUser() == null)
        {
            throw new IllegalStateException("No login user, please login first!");
        }
    }

    public static boolean isAlphanumericChar(char c) {
        return isLetterChar(c) || isDigitChar(c);
    }

    public static boolean isLetterChar(char c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    public static boolean isDigitChar(char c) {
        return (c >= '0' && c <= '9');
    }

    /**
     * Only ASCII letters and digits count. An empty string passes and null throws
     * NullPointerException, as in isAllLetters and isAllDigits.
     */
    public static boolean isAlphanumeric(String s)
    {
        int l = s.length();
        for(int i=0;i<l;i++)
        {
            if(!isAlphanumericChar(s.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }

    public static boolean isAllLetters(String s)
    {
        int l = s.length();
        for(int i=0;i<l;i++)
        {
            if(!isLetterChar(s.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Whitespace-only strings, empty maps and empty lists count as empty. Any other non-null type,
     * arrays included, never does.
     */
    public static boolean isEmpty2(Object obj)
    {
        if(obj == null)
            return true;
        if(obj instanceof String)
        {
            return ((String) obj).trim().length() == 0;
        }
        else if(obj instanceof Map)
            return ((Map<?, ?>) obj).isEmpty();
        else if(obj instanceof List)
            return ((List<?>) obj).isEmpty();
        else
            return false;
    }

    public static boolean isAllDigits(String s)
    {
        int l = s.length();
        for(int i=0;i<l;i++)
        {
            if(!isDigitChar(s.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * A null or whitespace-only id gives false before the prefix check.
     */
    public static boolean isThingId(String id) {
        if (isEmpty2(id)) {
            return false;
        }
        return id.startsWith("th.");
    }

    /**
     * Nested arrays are joined recursively and empty parts skipped. A slash is added only when
     * neither side already has one, so ("a/", null, {"b","c"}) gives "a/b/c".
     */
    public static String joinPath(Object ... order) {
        String p = "";
        boolean first = true;
        for(Object o : order)
        {
            if(o instanceof Object[]) {
                o = joinPath((Object[])o);
            }
            if(isEmpty2(o))
            {
                continue;
            }
            if(first)
            {
                p = o.toString();
                first = false;
            }
            else
            {
                if (!(p.endsWith("/") || o.toString().startsWith("/"))) {
                    p += "/";
                }
                p += o.toString();
            }
        }
        return p;
    }

    /**
     * For right <= 0, MIN_VALUE - right cannot overflow, so both bounds are exact.
     * safeAdd(Long.MAX_VALUE, 1) throws.
     */
    public static final long safeAdd(long left, long right) throws ArithmeticException {
        if (right > 0 ? left > Long.MAX_VALUE - right
                : left < Long.MIN_VALUE - right) {
            throw new ArithmeticException("Addition of "+left+" and "+right+" result in long overflow");
        }
        return left + right;
    }

    /**
     * Dividing the limits by a negative right swaps them. With right == -1 only MIN_VALUE
     * overflows, because its negation is not a long. With right == 0 the result is always 0.
     */
    public static final long safeMultiply(long left, long right) throws ArithmeticException {
        if (right > 0 ? left > Long.MAX_VALUE/right || left < Long.MIN_VALUE/right :
                (right < -1 ? left > Long.MIN_VALUE/right || left < Long.MAX_VALUE/right :
                        right == -1 && left == Long.MIN_VALUE) ) {
            throw new ArithmeticException("Multiplication of "+left+" and "+right+" result in long overflow");
        }
        return left * right;
    }

    /**
     * Never returns normally. A cause of any other type, or no cause, is wrapped with e in an
     * unknown SystemException.
     */
    public static void rethrowCause(GroupOperationException e)
            throws BadRequestException, IOException, ConflictException,
            ForbiddenException, NotFoundException, UnauthorizedException, UndefinedException {

        Throwable cause = e.getCause();
        if(cause instanceof BadRequestException) {
            throw (BadRequestException)cause;
        }
        else if(cause instanceof ConflictException) {
            throw (ConflictException)cause;
        }
        else if(cause instanceof ForbiddenException) {
            throw (ForbiddenException)cause;
        }
        else if(cause instanceof NotFoundException) {
            throw (NotFoundException)cause;
        }
        else if(cause instanceof UnauthorizedException) {
            throw (UnauthorizedException)cause;
        }
        else if(cause instanceof UndefinedException) {
            throw (UndefinedException)cause;
        }
        else if(cause instanceof IOException) {
            throw (IOException)cause;
        }
        else {
            throw new SystemException(SystemException.Reason.__UNKNOWN__.toString(), e,
                    SystemException.Reason.__UNKNOWN__);
        }

    }

    /**
     * Unlike rxValidFilename, dots are rejected and the limit is 64.
     */
    public static boolean isValidName(String name) {
        Pattern p = Pattern.compile("^[a-zA-Z0-9-_]{2,64}$");
        Matcher m = p.matcher(name);
        return m.matches();
    }

    public static boolean isCountryCode(String isoCountryCode) {
        // Two upper-case letters
        Pattern p = Pattern.compile("^[A-Z]{2}$");
        Matcher m = p.matcher(isoCountryCode);
        return m.matches();
    }

    /**
     * The lower bound is already met after the emptiness check. Length counts UTF-16 units.
     */
    public static boolean isValidLength(String name)
    {
        if (TextUtils.isEmpty(name)) return false;
        int length = name.length();
        return (length >= 1 && length <= 50);
    }

    /**
     * Check if email address is valid
     *
     * @param emailAddress the address to check
     * @return true if the address is valid, else false
     */
    public static boolean isEmailAddress(String emailAddress)
    {
        return Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();
    }

    /**
     * Check if string is valid International phone number (a '+' followed by digits, dots and
     * dashes). Note that phone number may end in '-'.
     *
     * @param phonenumber
     * @return true if phone number is valid, else false
     */
    public static boolean isInternationalPhone(String phonenumber)
    {
        if (TextUtils.isEmpty(phonenumber)) return false;
        // The "+" is required and at least one digit, dot or dash must follow, so "+-" passes.
        Pattern p = Pattern.compile("^[\\+][0-9.-]+");
        Matcher m = p.matcher(phonenumber);
        return m.matches();
    }

    /**
     * Check if string is numeric like "11" etc by regex
     *
     * @param digit string to check if its a number
     * @return true if number is numeric
     */
    public static boolean isNumeric(String digit)
    {
        // The empty string matches.
        return Pattern.matches("^[0-9]*$", digit);
    }

    /**
     * Check if the given String is 4 to 50 printable ASCII characters long.
     *
     * @param password the password to check
     * @return true if password is valid else false
     */
    public static boolean isPrintableAscii(String password)
    {
        return Pattern.matches("^[\\u0020-\\u007E]{4,50}$", password);
    }

    /**
     * Check if string is simple phone number like 111111 etc. Note that phone number may end in
     * '-'.
     *
     * @param phonenumber
     * @return true if phone number is valid, else false
     */
    public static boolean isPhoneNumber(String phonenumber)
    {
        if (TextUtils.isEmpty(phonenumber)) return false;
        // matches() tests the whole string, so no anchors are needed. The leading "+" is optional.
        Pattern p = Pattern.compile("[\\+]?[0-9.-]+");
        Matcher m = p.matcher(phonenumber);
        return m.matches();
    }

    /**
     * Check if string is valid identifier like "111111" etc., optionally prefixed with "CRYPTO:".
     *
     * @param identifier
     * @return true if identifier is a valid one else false.
     */
    public static boolean isValidIdentifier(String identifier)
    {
        // The "CRYPTO:" prefix does not count toward the 2 to 64 characters.
        Pattern p = Pattern.compile("^(CRYPTO:)?([a-zA-Z0-9-_]{2,64})$");
        Matcher m = p.matcher(identifier);
        return m.matches();
    }

    /**
     * Check if alias is valid. Alias can have alphanumeric characters which may include
     * dashes,underscores,period and should have atleast 3 characters.
     *
     * @param alias is the string for which match is checked.
     * @return true if match is found, false otherwise
     */
    public static boolean isValidAlias(String alias)
    {
        // matches() tests the whole string, so no leading "^" is needed.
        Pattern p = Pattern.compile("[a-zA-Z0-9-_\\.]{3,64}$");
        Matcher m = p.matcher(alias);
        return m.matches();
    }

}
