/*
 * Finishing step that AccountParseTask posts to the UI thread once the receivers are loaded, with
 * the same outcome as ShowReceiverResult. If validationSkipped is set or validateAccountFields
 * fails, it reports an error with false; otherwise it reports success.
 */
package app.config;

class ValidateAndFinish implements Runnable {
    final AccountParseTask parseTask;

    ValidateAndFinish(AccountParseTask accountParseTask) {
        this.parseTask = accountParseTask;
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
