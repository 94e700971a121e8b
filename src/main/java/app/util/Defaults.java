/*
 * Holds non-final public static settings with starting values, in nested groups; any caller can
 * reassign them.
 */
package app.util;

public class Defaults
{
    public static float scale = 256.0f;
    public static float threshold = 0.3f;
    public static int depth = 7;

    public static boolean enabled = false;

    public static class Scales
    {
        public static float width = 10;
        public static float step = 1;
    }

    public static class Limits
    {
        /**
         * 2 * 60 gives 120 seconds.
         */
        public static int timeoutSeconds = 2 * 60;
        public static int retryCount = 6;
    }
}
