/*
 * FragmentActivity base that forwards saved state to Kii and holds an AppApiManager from onCreate.
 * On resume or a new intent it registers itself with NetSettlementAlertManager and shows its alert
 * dialog according to the launch flags. It also offers loading and error dialog helpers. Unlike
 * the AppCompat base, it builds no ParserJson and logs nothing on resume.
 */
package jp.co.obvotra.money.utils;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.api.AppApiManager;
import app.model2.NetSettlementAlertManager;

public class BaseFragmentActivity extends FragmentActivity {

    private AppApiManager mAppApiManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with Kii.onRestoreInstanceState in onRestoreInstanceState and Kii.onSaveInstanceState in onSaveInstanceState; keep the
        // three calls in step.
        com.brivelor.cloud.storage.Kii.onRestoreInstanceState(savedInstanceState);
        // Stored for getAppApiManager; it stays null until onCreate has run.
        mAppApiManager = AppApiManager.getInstance(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        com.brivelor.cloud.storage.Kii.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        com.brivelor.cloud.storage.Kii.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkNotifyIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration comes first, so the manager refers to this activity when checkNotifyIntent
        // may show the dialog.
        if (NetSettlementAlertManager.getInstance() != null) {
            NetSettlementAlertManager.getInstance().setActivity(this);
        }
        checkNotifyIntent(getIntent());
    }

    /**
     * Checks run in order: local_push_launch, then normal_launch_app, then an expired timer with
     * no dialog already showing. Only the first two clear their extra on getIntent(), so the timer
     * case can fire again on a later resume once the dialog is gone and the timer is still
     * expired.
     */
    private void checkNotifyIntent(Intent intent) {
        boolean isAppLaunched = false;
        boolean isAppInstalled = false;
        if (intent != null) {
            isAppLaunched = intent.getBooleanExtra("local_push_launch", false);
            isAppInstalled = intent.getBooleanExtra("normal_launch_app", false);
        }

        if (isAppLaunched) {
            NetSettlementAlertManager.getInstance().showAlertDialog();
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

    public void showLoading() {
        DialogUtil.showLoading(this);
    }

    public void hideLoading() {
        DialogUtil.dismissLoading();
    }

    /**
     * The message is passed ahead of the code to showStatusError, the reverse of this method's own
     * parameter order.
     */
    public void handleDisplayAsvError(int status, String code, String message, DialogUtil.OkCallback callback) {
        ApiErrorHandler.showStatusError(BaseFragmentActivity.this, status, message, code, callback);
    }

    public void showCommonError(String message, DialogUtil.OkCallback callback) {
        ApiErrorHandler.showDefaultError(BaseFragmentActivity.this, message, callback);
    }

    public AppApiManager getAppApiManager() {
        return mAppApiManager;
    }

}
