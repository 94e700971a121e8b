/*
 * Stand-in for the start-up call of the native OCR engine (the receipt reader behind
 * AnalyzeManager), which is a host program that is not rebuilt here. The real call prepares the
 * engine's working files in the directory it is given; this one only makes sure the directory
 * exists, so that the receipt screens run.
 */
package startup;

import android.content.Context;

import java.io.File;

public class AppInitializer {
    public static void initialize(Context context, String workDir) {
        new File(workDir).mkdirs();
    }
}
