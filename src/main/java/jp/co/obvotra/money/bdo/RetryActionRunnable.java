/*
 * Re-runs the menu action matching the callback's request code after logon: 1005 receiver
 * selection, 1006 remittance history, 1008 period report; other codes do nothing.
 */
package jp.co.obvotra.money.bdo;

class RetryActionRunnable implements Runnable {

	final LogonResultCallback callback;

	RetryActionRunnable(LogonResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {

		if (callback.requestCode == 1005) {

			callback.activity.openReceiverSelection();

		} else if (callback.requestCode == 1006) {

			callback.activity.openRemittanceHistory();

		} else if (callback.requestCode == 1008) {

			callback.activity.openSelectPeriodReport();

		}
	}
}
