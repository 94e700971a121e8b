package listener;

import java.util.Arrays;
import java.util.List;

/**
 * Shared settings of the classes that load the app's information and texts per language.
 */
public interface AppInfoLoader {
    /** The language codes the app has texts for. */
    List<String> supportedLanguages = Arrays.asList("en", "tl", "zh", "pt", "es", "th", "vi", "id", "ja");
}
