/*
 * Checks form input for phone numbers, dates and text length. The validators that take an Activity
 * report a failure by posting a DialogUtil error dialog for the given field to the UI thread and
 * returning false, so the dialog may appear after the caller already has the result. The two phone
 * helpers only return a result. Null strings are not handled and throw when their length is read.
 */
package jp.co.obvotra.money.utils;

import android.app.Activity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.obvotra.money.model.ParserJson;

public class InputValidator {

    /**
     * All three parts must have the exact lengths 3, 4 and 4, and the joined form must match the
     * pattern. For example, "090", "1234", "5678" gives "090-1234-5678" and passes. A middle part
     * starting with 0 fails, as does a first part other than 090, 080, 070 or 050. The all-empty
     * check returns the same false the length checks would.
     */
    public static Boolean isValidMobileNumber(String tel1, String tel2, String tel3) {
        if (tel1.length() == 0 && tel2.length() == 0 && tel3.length() == 0) {
            return false;
        }

        if (tel1.length() != 3) {
            return false;
        }

        if (tel2.length() != 4) {
            return false;
        }

        if (tel3.length() != 4) {
            return false;
        }

        String strOutput = String.format("%s-%s-%s",
                tel1, tel2, tel3);

        Pattern pattern = Pattern.compile("(^(090|080|070|050)-[1-9][0-9]{3}-[0-9]{4}$)");
        Matcher matcher = pattern.matcher(strOutput);

        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the total length counts: 10 or 11 passes, for example 2 + 4 + 4 = 10, however it splits
     * across the parts and whether or not the characters are digits.
     */
    public static Boolean isValidPhoneDigitCount(String tel1, String tel2, String tel3) {
        Integer lenTel1 = tel1.length();
        Integer lenTel2 = tel2.length();
        Integer lenTel3 = tel3.length();

        Integer sumLength = lenTel1 + lenTel2 + lenTel3;

        if (sumLength != 10 && sumLength != 11) {
            return false;
        }

        return true;
    }

    public static Boolean validateDateDefault(Activity activity,
                                              final ParserJson jsonResponse,
                                              final String year, final String month, final String day, Boolean required) {
        return validateDate(activity, jsonResponse, year, month, day, required, "");
    }

    public static Boolean validateDate(Activity activity,
                                       final ParserJson jsonResponse,
                                       final String year, final String month, final String day, Boolean required, String field) {
        // When required, an empty part fails with the required-input dialog; when not required, an
        // empty part makes the whole date pass without further checks.
        if (required) {
            if (year.length() == 0 || month.length() == 0 || day.length() == 0) {
                // Required input error message
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showRequiredInputErrorMessage(activity, jsonResponse, field);
                    }
                });
                return false;
            }
        } else {
            if (year.length() == 0 || month.length() == 0 || day.length() == 0) {
                return true;
            }
        }

        // Over-long parts fail before any parsing is tried.
        if (year.length() > 4
                || month.length() > 2
                || day.length() > 2) {
            // Display invalid value error message
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.showInvalidValueErrorMessage(activity, jsonResponse, field);
                }
            });
            return false;
        }

        // Non-lenient parsing rejects values that do not form a real calendar date, such as month
        // 13 or day 31 in a 30-day month.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd");
        formatDate.setLenient(false);
        String currentDate = formatDate.format(new Date());
        String formatStr = String.format("%s/%s/%s",
                year, month, day);

        try {
            Date date = formatDate.parse(formatStr);
        }
        catch (ParseException ex)
        {
            // Display invalid value error message
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.showInvalidValueErrorMessage(activity, jsonResponse, field);
                }
            });
            return false;
        }

        return true;
    }

    public static Boolean validatePhoneNumber(Activity activity,
                                              final ParserJson jsonResponse,
                                              final String tel1, final String tel2, final String tel3, String field) {
        // An all-empty number gets the generic other-error dialog, and any other total outside 10
        // or 11 gets the invalid-value dialog. The per-part pattern of isValidMobileNumber is not
        // applied here.
        Integer sumLength = tel1.length() + tel2.length() + tel3.length();

        if (sumLength == 0) {
            // Nothing was entered
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.showOtherErrorMessage(activity, jsonResponse, field);
                }
            });
            return false;
        }

        if (!isValidPhoneDigitCount(tel1, tel2, tel3)) {
            // Display invalid value error message
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.showInvalidValueErrorMessage(activity, jsonResponse, field);
                }
            });
            return false;
        }

        return true;
    }

    public static Boolean validateMaxLength(Activity activity,
                                            final ParserJson jsonResponse,
                                            final String text,
                                            Integer maxLength, Boolean required, final String field) {
        // A minLength of -1 turns off the minimum check, leaving only the required and maximum
        // checks.
        return validateLengthRange(activity, jsonResponse, text, -1, maxLength, required, false, field);
    }

    public static Boolean validateLengthRange(Activity activity,
                                              final ParserJson jsonResponse,
                                              final String text,
                                              Integer minLength, Integer maxLength, Boolean required, Boolean errorMsg, final String field) {
        // Check required
        if (text.length() == 0) {
            // Empty text is settled here, before the minimum check, so with required false an
            // empty string passes even when minLength is positive.
            if (required) {
                // Required input error message
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showRequiredInputErrorMessage(activity, jsonResponse, field);
                    }
                });
                return false;
            } else {
                return true;
            }
        }

        // Check minimum length
        if (minLength > 0) {
            // A limit of zero or less turns its check off. Lengths count UTF-16 units: with a
            // minimum of 2 and a maximum of 4, "a" fails as too short, "abcde" fails as too long
            // and "abc" passes.
            if (text.length() < minLength) {
                // Number of input characters insufficient error message
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showNumberNotEnoughErrorMessage(activity, jsonResponse, field);
                    }
                });
                return false;
            }
        }

        // Check maximum length
        if (maxLength > 0) {
            if (text.length() > maxLength) {
                // Number of input characters excess error message
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showNumberOverErrorMessage(activity, jsonResponse, field);
                    }
                });
                return false;
            }
        }

        // The flag is only unboxed; it has no further effect on the result
        errorMsg.booleanValue();

        return true;
    }

    public static Boolean validateLengthRangeDefault(Activity activity,
                                                     final ParserJson jsonResponse,
                                                     final String text,
                                                     Integer minLength, Integer maxLength, Boolean required, final String field) {
        // Same as validateLengthRange with errorMsg fixed to false, which does not change the
        // outcome.
        return validateLengthRange(activity, jsonResponse, text, minLength, maxLength, required, false, field);
    }
}
