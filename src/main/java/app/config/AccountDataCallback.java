/*
 * Receives the account-data reply: a success is parsed on a new thread by AccountParseTask. An
 * error reaches the callback only when neither the receiver side nor an earlier account error has
 * reported one, and errorShown is then set.
 */
package app.config;

import android.app.Activity;

import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AppLog;

import listener.AccountLoadCallback;

class AccountDataCallback implements ObjectCallback {
    final AccountLoadCallback callback;
    final CommonApplication application;
    final Activity activity;
    final ParserJson json;

    AccountDataCallback(AccountLoadCallback callback, CommonApplication application, Activity activity, ParserJson json) {
        this.callback = callback;
        this.application = application;
        this.activity = activity;
        this.json = json;
    }

    public void onSuccess(Object object) {
        AppLog.logError("onSuccess", object.toString());
        // Parsing runs off the calling thread, and its dialogs and validation are posted back
        // through the stored activity.
        new Thread(new AccountParseTask(this, object)).start();
    }

    public void onError(String str) {
        if (!AccountCreateHelper.receiverErrorShown) {
            if (!AccountCreateHelper.errorShown) {
                callback.loadDataCreateAccountOnError(true);
                AccountCreateHelper.errorShown = true;
                return;
            }
            return;
        }
    }

    public void onError() {
        if (!AccountCreateHelper.receiverErrorShown) {
            if (!AccountCreateHelper.errorShown) {
                callback.loadDataCreateAccountOnError(true);
                AccountCreateHelper.errorShown = true;
                return;
            }
            return;
        }
    }
}
