/*
 * Callback for the start, progress and completion of one object's transfer; TransferAdapter
 * supplies empty defaults.
 */
package app.callback;

import com.brivelor.cloud.storage.KiiObject;

public interface TransferListener {
	public void onTransferStart(final KiiObject object);
	public void onTransferProgress(final KiiObject object,final long progress,final long target);
	public void onTransferCompleted(final KiiObject object,final Exception e);
}
