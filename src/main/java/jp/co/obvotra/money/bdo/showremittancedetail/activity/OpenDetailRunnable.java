/*
 * Wraps a RemittanceDetailCallback so that its activity can open the detail screen for its
 * remittance record on the UI thread.
 */
package jp.co.obvotra.money.bdo.showremittancedetail.activity;

class OpenDetailRunnable implements Runnable {
    final RemittanceDetailCallback callback;
    OpenDetailRunnable(RemittanceDetailCallback back){
        callback = back;
    }
    @Override
    public void run() {
        callback.activity.openRemittanceDetail(callback.remittance);
    }
}
