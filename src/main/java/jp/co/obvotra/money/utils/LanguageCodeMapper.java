/*
 * Maps a two-letter language code, matched ignoring case, to an integer from one of two fixed code
 * sets.
 */
package jp.co.obvotra.money.utils;

import listener.AppInfoLoader;

public class LanguageCodeMapper implements AppInfoLoader {

    /**
     * Returns 101 to 109 in the order en, tl, zh, pt, es, th, vi, id, ja. Any other value falls
     * back to 101, the same as en, so "fr" gives 101. A null lang throws NullPointerException.
     */
    public static int getLanguageCode(String lang) {
        int strId = 0;

        if (lang.equalsIgnoreCase("en")) {
            strId = 101;
        } else if (lang.equalsIgnoreCase("tl")) {
            strId = 102;
        } else if (lang.equalsIgnoreCase("zh")) {
            strId = 103;
        } else if (lang.equalsIgnoreCase("pt")) {
            strId = 104;
        } else if (lang.equalsIgnoreCase("es")) {
            strId = 105;
        } else if (lang.equalsIgnoreCase("th")) {
            strId = 106;
        } else if (lang.equalsIgnoreCase("vi")) {
            strId = 107;
        } else if (lang.equalsIgnoreCase("id")) {
            strId = 108;
        } else if (lang.equalsIgnoreCase("ja")) {
            strId = 109;
        } else {
            strId = 101;
        }
        return strId;
    }


    /**
     * Uses the same order as getLanguageCode but numbers from 900 to 908, so each result is the
     * other's plus 799: en gives 101 there and 900 here, ja gives 109 and 908. Unknown codes give
     * 900.
     */
    public static int getLanguageCodeAlt(String lang) {
        int strId = 0;

        if (lang.equalsIgnoreCase("en")) {
            strId = 900;
        } else if (lang.equalsIgnoreCase("tl")) {
            strId = 901;
        } else if (lang.equalsIgnoreCase("zh")) {
            strId = 902;
        } else if (lang.equalsIgnoreCase("pt")) {
            strId = 903;
        } else if (lang.equalsIgnoreCase("es")) {
            strId = 904;
        } else if (lang.equalsIgnoreCase("th")) {
            strId = 905;
        } else if (lang.equalsIgnoreCase("vi")) {
            strId = 906;
        } else if (lang.equalsIgnoreCase("id")) {
            strId = 907;
        } else if (lang.equalsIgnoreCase("ja")) {
            strId = 908;
        } else {
            strId = 900;
        }
        return strId;
    }
}
