/*
 * Plain mutable holder for one pending upload's file path, checksum and retry count.
 */
package app.analytics;

public class PendingUpload {

	public String filePath;

	public String checksum;

	public int retryCount;

}
