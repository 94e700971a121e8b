/*
 * Converts Japanese text between half-width and full-width forms and offers small validation
 * helpers for input strings. KANA_PAIRS drives kana conversion both ways: toFullWidthKana scans
 * for half-width sequences and convertFullToHalfKana scans for full-width characters. toFullWidth
 * first maps ASCII through two parallel character arrays and then passes the result through
 * toFullWidthKana. The remaining methods are independent checks and transforms that keep no state.
 */
package jp.co.obvotra.money.utils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JapaneseStringUtils {

    private static final Locale japaneseLocale = new Locale("ja", "JP");
    private static final Locale englishLocale = new Locale("en", "US");

    /**
     * Each row pairs {half-width, full-width}. The two-character voiced and semi-voiced half-width
     * forms come first, so the forward scan matches "ｶﾞ" as "ガ" before the bare "ｶ" row can claim
     * it. The closing empty pair is skipped by both converters' isEmpty checks.
     */
    private static final String[][] KANA_PAIRS = {
            {"ｶﾞ", "ガ"},
            {"ｷﾞ", "ギ"},
            {"ｸﾞ", "グ"},
            {"ｹﾞ", "ゲ"},
            {"ｺﾞ", "ゴ"},
            {"ｻﾞ", "ザ"},
            {"ｼﾞ", "ジ"},
            {"ｽﾞ", "ズ"},
            {"ｾﾞ", "ゼ"},
            {"ｿﾞ", "ゾ"},
            {"ﾀﾞ", "ダ"},
            {"ﾁﾞ", "ヂ"},
            {"ﾂﾞ", "ヅ"},
            {"ﾃﾞ", "デ"},
            {"ﾄﾞ", "ド"},
            {"ﾊﾞ", "バ"},
            {"ﾋﾞ", "ビ"},
            {"ﾌﾞ", "ブ"},
            {"ﾍﾞ", "ベ"},
            {"ﾎﾞ", "ボ"},
            {"ﾊﾟ", "パ"},
            {"ﾋﾟ", "ピ"},
            {"ﾌﾟ", "プ"},
            {"ﾍﾟ", "ペ"},
            {"ﾎﾟ", "ポ"},
            {"ｳﾞ", "ヴ"},
            {"ｱ", "ア"},
            {"ｲ", "イ"},
            {"ｳ", "ウ"},
            {"ｴ", "エ"},
            {"ｵ", "オ"},
            {"ｶ", "カ"},
            {"ｷ", "キ"},
            {"ｸ", "ク"},
            {"ｹ", "ケ"},
            {"ｺ", "コ"},
            {"ｻ", "サ"},
            {"ｼ", "シ"},
            {"ｽ", "ス"},
            {"ｾ", "セ"},
            {"ｿ", "ソ"},
            {"ﾀ", "タ"},
            {"ﾁ", "チ"},
            {"ﾂ", "ツ"},
            {"ﾃ", "テ"},
            {"ﾄ", "ト"},
            {"ﾅ", "ナ"},
            {"ﾆ", "ニ"},
            {"ﾇ", "ヌ"},
            {"ﾈ", "ネ"},
            {"ﾉ", "ノ"},
            {"ﾊ", "ハ"},
            {"ﾋ", "ヒ"},
            {"ﾌ", "フ"},
            {"ﾍ", "ヘ"},
            {"ﾎ", "ホ"},
            {"ﾏ", "マ"},
            {"ﾐ", "ミ"},
            {"ﾑ", "ム"},
            {"ﾒ", "メ"},
            {"ﾓ", "モ"},
            {"ﾔ", "ヤ"},
            {"ﾕ", "ユ"},
            {"ﾖ", "ヨ"},
            {"ﾗ", "ラ"},
            {"ﾘ", "リ"},
            {"ﾙ", "ル"},
            {"ﾚ", "レ"},
            {"ﾛ", "ロ"},
            {"ﾜ", "ワ"},
            {"ｦ", "ヲ"},
            {"ﾝ", "ン"},
            {"ｧ", "ァ"},
            {"ｨ", "ィ"},
            {"ｩ", "ゥ"},
            {"ｪ", "ェ"},
            {"ｫ", "ォ"},
            {"ｬ", "ャ"},
            {"ｭ", "ュ"},
            {"ｮ", "ョ"},
            {"ｯ", "ッ"},
            {"｡", "。"},
            {"｢", "「"},
            {"｣", "」"},
            {"､", "、"},
            {"･", "・"},
            {"ｰ", "ー"},
            {"", ""}
    };

    /**
     * Characters outside '｡'..'ﾟ' are copied as they are. Inside that range, the first table row
     * whose half-width text starts at idx wins, and idx skips the extra characters it consumed.
     * Example: "ｶﾞｷ" matches "ｶﾞ" at 0, jumps to 2, and gives "ガキ". A character with no matching
     * row, such as a lone 'ﾞ', is copied unchanged. A null key throws.
     */
    public static String toFullWidthKana(String key) {
        StringBuffer buff = new StringBuffer();
        for (int idx = 0; idx < key.length(); idx++) {
            Character c = new Character(key.charAt(idx));
            if (c.compareTo(new Character('｡')) < 0 || c.compareTo(new Character('ﾟ')) > 0) {
                buff.append(c);
            } else {
                int i = 0;
                for (i = 0; i < KANA_PAIRS.length; i++) {
                    if (!KANA_PAIRS[i][0].isEmpty() && key.substring(idx).startsWith(KANA_PAIRS[i][0])) {
                        buff.append(KANA_PAIRS[i][1]);
                        // Moves past the second character of a two-character match. The loop's own
                        // increment moves past the first.
                        idx+=KANA_PAIRS[i][0].length()-1;
                        break;
                    }
                }
                if (i >= KANA_PAIRS.length)
                    buff.append(c);
            }
        }
        return buff.toString();
    }

    /**
     * Only characters from 'ァ' through 'ー' are looked up. A match writes the table's half-width
     * form, which can be two characters, e.g. "ガ" becomes "ｶﾞ". Characters in range but absent
     * from the table, such as 'ヵ', are copied unchanged. Full-width punctuation like "。" and "「"
     * lies below 'ァ', so it is never converted back.
     */
    private static String convertFullToHalfKana(String key) {
        StringBuilder buff = new StringBuilder();
        for (int idx = 0; idx < key.length(); idx++) {
            Character c = key.charAt(idx);
            if (c.compareTo('ァ') < 0 || c.compareTo('ー') > 0) {
                buff.append(c);
            } else {
                int i = 0;
                for (i = 0; i < KANA_PAIRS.length; i++) {
                    if (!KANA_PAIRS[i][1].isEmpty() && key.substring(idx).startsWith(KANA_PAIRS[i][1])) {
                        buff.append(KANA_PAIRS[i][0]);
                        break;
                    }
                }
                if (i >= KANA_PAIRS.length)
                    buff.append(c);
            }
        }
        return buff.toString();
    }

    /**
     * Returns on the first key found in text. With no keys it is false, and an empty key matches
     * any text.
     */
    public static boolean containsAny(String text, String...keys){
        for(String key : keys){
            if(text.contains(key))
                return true;
        }
        return false;
    }

    /**
     * Uses find, so a match anywhere in key is enough unless the regex is anchored. The pattern is
     * compiled again on every call.
     */
    public static boolean matchesRegex(String key, String regex){
        Pattern pattern = Pattern.compile(regex);
        if(pattern.matcher(key).find())
            return true;
        return false;
    }

    /**
     * Encodes with the platform default charset, then truncates or pads with zero bytes to exactly
     * length. For example "abc" with 5 gives 61 62 63 00 00. Truncation can cut a multi-byte
     * character in half.
     */
    public static byte[] toFixedLengthBytes(String key, int length){
        byte[] ng=new byte[length];
        byte[] txt = key.getBytes();
        for(int i =0 ;i<length;i++) {
            if(txt.length>i)
                ng[i]= txt[i];
            else
                ng[i] = 0;
        }
        return ng;
    }

    /**
     * Each ASCII character is replaced by the character at the same index in newArr, so the two
     * literals must stay equal in length and order. A few map to themselves ('\'' and '~'),
     * backslash maps to U+FFE5 and '"' maps to U+201D. Example: "a1ｶ" gives "ａ１カ" after the kana
     * pass.
     */
    public static String toFullWidth(String key){
        StringBuilder buff = new StringBuilder();
        char[] tempArr = key.toCharArray();
        char orginArr[] = " abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890-=[]\\;',./`~!@#$%^&*()_+{}|:\"<>?".toCharArray();
        char newArr[] = "　ａｂｃｄｅｆｇｈｉｊｋｌｍｎｏｐｑｒｓｔｕｖｗｘｙｚＡＢＣＤＥＦＧＨＩＪＫＬＭＮＯＰＱＲＳＴＵＶＷＸＹＺ１２３４５６７８９０－＝［］\uffe5；'，．／｀~！＠＃＄％＾＆＊（）＿＋｛｝｜：\u201d＜＞？".toCharArray();

        for(char c : tempArr){
            int index = String.valueOf(orginArr).indexOf(c);
            if(index == -1)
                buff.append(c);
            else
                buff.append(newArr[index]);
        }
        return toFullWidthKana(buff.toString());
    }

    public static boolean isLengthInRange(String text, int minLength, int maxLength) {
        // Both bounds are inclusive.
        return (minLength <= text.length()) && (text.length() <= maxLength);
    }

    public static boolean isNullOrEmpty(String key) {
        // The literal text "null" counts as empty, but whitespace-only strings do not.
        return (key == null || key.equals("") || key.equals("null"));
    }

    public static boolean isNumeric(String key) {
        // \A and \z anchor the whole input, so only an optional leading minus followed by digits
        // passes. "-", "+1" and "1.0" fail.
        Pattern pattern = Pattern.compile("\\A[-]?[0-9]+\\z");
        Matcher matcher = pattern.matcher(key);
        return matcher.find();
    }

    public static boolean isAllowedCharset(String key) {
        // Anchored with ^ and a * quantifier, so the empty string passes. ｧ-ﾝ covers the
        // half-width katakana letters, and spaces and all full-width characters are rejected.
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9@\\{\\}\\^\\=\\/\\!\\*\\#\\$\\+\\%\\,\\.\\-\\_\\?ｧ-ﾝﾞﾟ｡｢｣､･ｦ~]*$");
        Matcher matcher = pattern.matcher(key);
        return matcher.find();
    }

    public static String removeUnsafeChars(String key) {
        // Deletes every occurrence of the listed characters, e.g. "a<b>&c" becomes "abc".
        return key.replaceAll("[!\"#$%&';<>|]", "");
    }

    public static String toHalfWidthKana(String key) {
        return convertFullToHalfKana(key);
    }
}
