/*
 * Handles the server reply to a remittance status request. On message id "00000000" it copies the
 * paid date, status and inquiry date into the shared record, then posts an OpenDetailRunnable to
 * the UI thread. Any other message id, or a JSONException, only dismisses the activity's progress
 * dialog. A network error with status code -10000 dismisses the dialog and opens the detail screen
 * with the record unchanged; other errors go to ErrorHandler2.
 */
package jp.co.obvotra.money.bdo.showremittancedetail.activity;

import jp.co.obvotra.money.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.SessionCallback;

import app.network.ErrorHandler2;
import app.network.RequestStatus;

import app.model2.RemittanceRecord;

class RemittanceDetailCallback implements SessionCallback {
    final SBListNewestRemittanceHistoryActivity activity;
    final RemittanceRecord remittance;

    RemittanceDetailCallback(SBListNewestRemittanceHistoryActivity act, RemittanceRecord rem) {
        activity = act;
        remittance = rem;
    }

    @Override
    public void OnSuccess(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            String messageId = jObject.getString("messageId");
            if(!messageId.equalsIgnoreCase("00000000")) {
                activity.progressDialog.dismiss();
                return;
            }
            JSONObject data = jObject.getJSONObject("data");
            String paidDtLt = data.optString("paidDtLt", "");
            remittance.setPaidDateLt(paidDtLt);
            String remitSts = data.optString("remitSts", "");
            remittance.setRemitSts(remitSts);
            String inqDtJst = data.getString("inqDtJst");
            // The inqDtJst value is stored through setCorresId, and the detail screen shows it as
            // the confirm date.
            remittance.setCorresId(inqDtJst);
            activity.runOnUiThread(new OpenDetailRunnable(this));
        } catch (JSONException e) {
            AppLog.logInfo("", e.getMessage());
        }
        // Reached after both success and a parse failure, so the dialog closes on every path that
        // does not return early.
        activity.progressDialog.dismiss();
    }

    @Override
    public void onWSError(RequestStatus status) {
        activity.progressDialog.dismiss();
        if (status.getCode()==-10000){
            activity.openRemittanceDetail(remittance);
            return;
        }

        ErrorHandler2.processError(status, activity, false);
    }
}
