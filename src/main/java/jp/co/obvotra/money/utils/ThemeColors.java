/*
 * Three colour ints, all parsed from one hex string and so equal in value.
 */
package jp.co.obvotra.money.utils;

import android.graphics.Color;

public class ThemeColors {
    public static final int greenPrimary = Color.parseColor("#51b11d");
    public static final int greenSecondary = Color.parseColor("#51b11d");
    public static final int greenTertiary = Color.parseColor("#51b11d");
}
