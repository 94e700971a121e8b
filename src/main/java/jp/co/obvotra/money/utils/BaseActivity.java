/*
 * Base for plain activities. onCreate restores Kii state and builds a ParserJson for the
 * application's language, and the save and restore callbacks forward state to Kii. onResume and
 * onNewIntent register the activity with NetSettlementAlertManager, then decide from launch flags
 * in the intent whether to show its alert dialog.
 */
package jp.co.obvotra.money.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.ParserJson;

import app.model2.NetSettlementAlertManager;

public class BaseActivity extends Activity
{
    protected CommonApplication application;
    protected ParserJson parserJson;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Kii.onRestoreInstanceState is called with the bundle here and in onRestoreInstanceState, and Kii.onSaveInstanceState in
        // onSaveInstanceState; keep the three calls together.
        com.brivelor.cloud.storage.Kii.onRestoreInstanceState(savedInstanceState);

        // The cast throws ClassCastException unless the running Application is a
        // CommonApplication.
        application = (CommonApplication) this.getApplication();
        parserJson = new ParserJson(this, application.getOptLanguage());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        com.brivelor.cloud.storage.Kii.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        com.brivelor.cloud.storage.Kii.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        checkNotifyIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.logInfo(this.getClass().getSimpleName(), "onResume");
        // Registration comes before checkNotifyIntent, so the manager already holds this activity
        // whenever showAlertDialog may be called.
        if (NetSettlementAlertManager.getInstance() != null) {
            NetSettlementAlertManager.getInstance().setActivity(this);
        }
        checkNotifyIntent(getIntent());
    }

    /**
     * Picks one of three cases. local_push_launch wins, then normal_launch_app; otherwise the
     * dialog shows only if the manager's timer has expired and no dialog is already up. For
     * example, with both flags true it shows one dialog and clears only local_push_launch.
     */
    private void checkNotifyIntent(final Intent intent) {
        boolean isAppLaunched = false, isAppInstalled = false;
        if (intent != null) {
            isAppLaunched = intent.getBooleanExtra("local_push_launch", false);
            isAppInstalled = intent.getBooleanExtra("normal_launch_app", false);
        }
        if (isAppLaunched) {
            NetSettlementAlertManager.getInstance().showAlertDialog();
            // Clearing the flag on the activity's own intent stops the next onResume, which
            // rereads getIntent(), from showing the dialog again.
            getIntent().putExtra("local_push_launch", false);
        } else {
            boolean isNormallyLaunched = isAppInstalled;
            if (isNormallyLaunched) {
                NetSettlementAlertManager.getInstance().showAlertDialog();
                getIntent().putExtra("normal_launch_app", false);
            } else if (NetSettlementAlertManager.getInstance().isTimerExpired() && !NetSettlementAlertManager.getInstance().isDialogShowing()) {
                NetSettlementAlertManager.getInstance().showAlertDialog();
            }
        }
    }
}
