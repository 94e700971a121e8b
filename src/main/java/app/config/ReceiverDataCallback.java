/*
 * Receives the receiver-list reply: a success is parsed on a new thread by ReceiverParseTask. An
 * error reaches the callback only when no account error and no earlier receiver error has been
 * reported, and receiverErrorShown is set just before the callback runs.
 */
package app.config;

import android.app.Activity;

import jp.co.obvotra.money.model.ParserJson;

import listener.AccountLoadCallback;

class ReceiverDataCallback implements ObjectCallback {
    final AccountLoadCallback callback;
    final Activity activity;
    final ParserJson json;

    ReceiverDataCallback(AccountLoadCallback callback, Activity activity, ParserJson json) {
        this.callback = callback;
        this.activity = activity;
        this.json = json;
    }

    public void onSuccess(Object object) {
        // Parsing runs off the calling thread.
        new Thread(new ReceiverParseTask(this, object)).start();
    }

    public void onError(String str) {
        if (!AccountCreateHelper.errorShown) {
            if (!AccountCreateHelper.receiverErrorShown) {
                AccountCreateHelper.receiverErrorShown = true;
                callback.loadDataCreateAccountOnError(true);
                return;
            }
            return;
        }
    }

    public void onError() {
        if (!AccountCreateHelper.errorShown) {
            if (!AccountCreateHelper.receiverErrorShown) {
                AccountCreateHelper.receiverErrorShown = true;
                callback.loadDataCreateAccountOnError(true);
                return;
            }
            return;
        }
    }
}
