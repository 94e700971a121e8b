/*
 * Handles the result of a logon that the menu screen starts after a passcode check. Both outcomes
 * close the menu's loading dialog first. A failure carrying a status goes to the shared error
 * handler, and success schedules the menu action for the stored request code on the UI thread.
 */
package jp.co.obvotra.money.bdo;

import app.config.AzureLogonManager;

import app.network.ErrorHandler2;
import app.network.RequestStatus;

class LogonResultCallback implements AzureLogonManager.LogonListener {

	final SBBDOMenuActivity activity;
	final int requestCode;

	LogonResultCallback(SBBDOMenuActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public void azureLogonManagerDidLogOnAuthFail(
			AzureLogonManager manager,
			RequestStatus status) {

		if (activity.progressDialog != null) activity.progressDialog.dismiss();

		if (status != null) {
			ErrorHandler2.processError(
					status,
					activity,
					true);
		}
	}

	@Override
	public void azureLogonManagerDidLogOnSuccess(AzureLogonManager manager) {

		if (activity.progressDialog != null) activity.progressDialog.dismiss();

		activity.runOnUiThread(new RetryActionRunnable(this));
	}
}
