/*
 * Runs on the UI thread after a successful Azure logon and replays the activity action for the
 * stored request code. Code 1005 reloads receivers, 1006 opens remittance history and 1008 opens
 * the report. Any other code does nothing.
 */
package jp.co.obvotra.money.bdo;

class LogonResultRunnable implements Runnable {

    final AzureLogonCallbackImpl callback;

    LogonResultRunnable(AzureLogonCallbackImpl callbackImpl) {
        callback = callbackImpl;
    }

    @Override
    public void run() {
        if (callback.requestCode == 1005) {
            callback.activity.loadReceiverList();
        } else if (callback.requestCode == 1006) {
            callback.activity.proceedToRemittanceHistory();
        } else if (callback.requestCode == 1008) {
            callback.activity.proceedToReport();
        }
    }
}
