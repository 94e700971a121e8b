/*
 * Null-tolerant length and blank checks, plus a join of a string array using a separator.
 */
package jp.co.obvotra.money.utils;

public final class StringHelper {

    public static Integer getLengthOrZero(String str){
        return str == null ? 0 : str.length();
    }

    public static boolean isBlank(String str){
        return str == null || str.trim().equalsIgnoreCase("");
    }

    /**
     * The separator goes only between elements, so an empty array gives "". Null elements are
     * appended as "null".
     */
    public static String join(String[] ary, String toks){
        StringBuffer buf = new StringBuffer();
        for(int i = 0, len = ary.length; i < len; i++){
            if(i != 0){
                buf.append(toks);
            }
            buf.append(ary[i]);
        }
        return buf.toString();
    }
}
