/*
 * Finishing step that ReceiverParseTask posts to the UI thread once the account data is loaded. If
 * validationSkipped is set or validateAccountFields fails, it reports
 * loadDataCreateAccountOnError(false); otherwise it reports loadDataCreateAccountOnSuccess.
 */
package app.config;

class ShowReceiverResult implements Runnable {
    final ReceiverParseTask parseTask;

    ShowReceiverResult(ReceiverParseTask receiverParseTask) {
        this.parseTask = receiverParseTask;
    }

    public void run() {
        if (AccountCreateHelper.validationSkipped ||
                !AccountCreateHelper.validateAccountFields(parseTask.dataCallback.activity,
                        parseTask.dataCallback.json)) {
            parseTask.dataCallback.callback.loadDataCreateAccountOnError(false);
            return;
        }

        parseTask.dataCallback.callback.loadDataCreateAccountOnSuccess();
    }
}
