/*
 * Wraps one packed ARGB int that is built and read back through android.graphics.Color, with
 * opaque preset colours. Each getter extracts its channel from the current argb value.
 */
package app.color;

public class ArgbColor {
    public static final ArgbColor WHITE = new ArgbColor(255, 255, 255);
    public static final ArgbColor LIGHT_GRAY = new ArgbColor(192, 192, 192);
    public static final ArgbColor GRAY = new ArgbColor(128, 128, 128);
    public static final ArgbColor DARK_GRAY = new ArgbColor(64, 64, 64);
    public static final ArgbColor BLACK = new ArgbColor(0, 0, 0);
    public static final ArgbColor RED = new ArgbColor(255, 0, 0);
    public static final ArgbColor PINK = new ArgbColor(255, 175, 175);
    public static final ArgbColor ORANGE = new ArgbColor(255, 200, 0);
    public static final ArgbColor YELLOW = new ArgbColor(255, 255, 0);
    public static final ArgbColor GREEN = new ArgbColor(0, 255, 0);
    public static final ArgbColor MAGENTA = new ArgbColor(255, 0, 255);
    public static final ArgbColor CYAN = new ArgbColor(0, 255, 255);
    public static final ArgbColor BLUE = new ArgbColor(0, 0, 255);

    /**
     * Alpha sits in bits 24 to 31, then red, green and blue. The field is public and mutable, and
     * each getter reads it again on every call.
     */
    public int argb;

    public ArgbColor(int red, int green, int blue, int alpha) {
        this.argb = android.graphics.Color.argb(alpha, red, green, blue);
    }

    /**
     * Alpha defaults to 255, fully opaque, so every preset above is opaque. For example, RED packs
     * to 0xFFFF0000.
     */
    public ArgbColor(int red, int green, int blue) {
        this(red, green, blue, 255);
    }

    /**
     * Stores the packed value exactly as given, with no splitting or range checks.
     */
    public ArgbColor(int argb) {
        this.argb = argb;
    }

    public int getRed() {
        return android.graphics.Color.red(argb);
    }

    public int getGreen() {
        return android.graphics.Color.green(argb);
    }

    public int getBlue() {
        return android.graphics.Color.blue(argb);
    }

    public int getAlpha() {
        return android.graphics.Color.alpha(argb);
    }
}
