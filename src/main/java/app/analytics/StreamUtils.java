package app.analytics;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers of the analytics code.
 */
public class StreamUtils {

	/**
	 * Closes the stream, if any, ignoring a failure to close.
	 */
	public static void close(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			// nothing to do.
		}
	}
}
