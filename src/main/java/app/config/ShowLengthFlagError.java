/*
 * Runnable that AccountParseTask posts to the UI thread when a non-Japanese applicant has an empty
 * lengthFlg; it shows the required-select dialog with the length-flag label.
 */
package app.config;

import jp.co.obvotra.money.utils.DialogUtil;

class ShowLengthFlagError implements Runnable {
    final AccountParseTask parseTask;

    ShowLengthFlagError(AccountParseTask accountParseTask) {
        this.parseTask = accountParseTask;
    }

    public void run() {
        DialogUtil.showRequiredSelectErrorMessage(
                parseTask.dataCallback.activity, parseTask.dataCallback.json,
                parseTask.dataCallback.json.getData().sba_profile_length_flg.getText());
    }
}
