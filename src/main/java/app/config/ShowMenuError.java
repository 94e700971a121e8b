/*
 * Runnable that AccountParseTask posts to the UI thread when requestFlg is neither 1 nor 2; it
 * shows the required-select dialog with the application-menu label.
 */
package app.config;

import jp.co.obvotra.money.utils.DialogUtil;

class ShowMenuError implements Runnable {
    final AccountParseTask parseTask;

    ShowMenuError(AccountParseTask accountParseTask) {
        this.parseTask = accountParseTask;
    }

    public void run() {
        DialogUtil.showRequiredSelectErrorMessage(
                parseTask.dataCallback.activity, parseTask.dataCallback.json,
                parseTask.dataCallback.json.getData().sba_top_application_menu.getText());
    }
}
