package app.analytics;

// Logging is disabled in this build; all methods are no-ops.
public class DebugLog {

	public static void logVerbose(String tag, String message) {
	}

	public static void logDebug(String tag, String message) {
	}

	public static void logInfo(String tag, String message) {
	}

	/**
	 * The Throwable is ignored too; nothing is thrown, printed or stored.
	 */
	public static void logError(String tag, String message, Throwable t) {
	}
}
