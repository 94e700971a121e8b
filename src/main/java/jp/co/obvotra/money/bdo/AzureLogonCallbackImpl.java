/*
 * Reports the result of an Azure logon started by SBBDOAgreeActivity. Both outcomes first dismiss
 * the activity's progress dialog. A failure passes its status to ErrorHandler2. A success
 * schedules LogonResultRunnable on the UI thread so that it can replay the action tied to
 * requestCode.
 */
package jp.co.obvotra.money.bdo;

import app.config.AzureLogonManager;

import app.network.ErrorHandler2;
import app.network.RequestStatus;

class AzureLogonCallbackImpl implements AzureLogonManager.LogonListener {

    final SBBDOAgreeActivity activity;
    final int requestCode;

    AzureLogonCallbackImpl(SBBDOAgreeActivity sbbdoAgreeActivity, int requestCode) {
        this.activity = sbbdoAgreeActivity;
        this.requestCode = requestCode;
    }

    @Override
    public void azureLogonManagerDidLogOnAuthFail(AzureLogonManager manager, RequestStatus requestStatus) {
        // The dialog was shown by logonWithAzure before logOn was called, so it is closed here
        // whether or not the logon succeeded.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // A failure that comes without a status only closes the dialog and shows no error.
        if (requestStatus != null) {
            ErrorHandler2.processError(requestStatus, activity, true);
        }
    }

    @Override
    public void azureLogonManagerDidLogOnSuccess(AzureLogonManager manager) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        // Azure Logon Success - proceed to requested action
        activity.runOnUiThread(new LogonResultRunnable(this));
    }
}
