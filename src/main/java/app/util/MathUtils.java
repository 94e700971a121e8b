/*
 * Float and int helpers for rounding, clamping and min/max.
 */
package app.util;

/**
 * Utility class with some common mathematical functions.
 */
public class MathUtils
{

    /**
     * The near-16385 offset rounds fractions up but leaves whole numbers unchanged.
     */
    public static int ceil( float v ) {
        return (int)(v + 16384.999999999996) - 16384;
    }
    /**
     * Adding 16384 keeps sums positive, so truncation floors: -2.5 gives 16381.5, cast 16381,
     * minus 16384 is -3.
     */
    public static int floor( float v ) {
        return (int)(v + 16384.0) - 16384;
    }
    public static float clamp(float x, float xmin, float xmax) {
        return x <= xmin ? xmin : x >= xmax ? xmax : x;
    }
    public static float minFloat(float i, float j) {
        return i > j ? j : i;
    }
    public static int minInt(int i, int j) {
        return i > j ? j : i;
    }
    public static int maxInt(int i, int j) {
        return i < j ? j : i;
    }

}
