/*
 * AppCompat base activity with the same Kii state forwarding, ParserJson setup and
 * NetSettlementAlertManager launch-flag handling as the plain base activity. It adds helpers that
 * subclasses and hosted fragments call: showing and hiding the loading indicator through
 * DialogUtil, API and default error dialogs through ApiErrorHandler, access to the AppApiManager,
 * and adding a fragment with slide animations onto the back stack.
 */
package jp.co.obvotra.money.utils;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.api_new.response.ErrorResponse;
import jp.co.obvotra.money.model.ParserJson;

import app.api.AppApiManager;
import app.model2.NetSettlementAlertManager;

public class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * Obtained in onCreate; getAppApiManager returns null if called before then.
     */
    private AppApiManager mAppApiManager;
    protected CommonApplication application;
    protected ParserJson parserJson;

    public BaseAppCompatActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kii.onRestoreInstanceState gets the same bundle in onRestoreInstanceState, and
        // Kii.onSaveInstanceState the outgoing one in onSaveInstanceState; change them together.
        com.brivelor.cloud.storage.Kii.onRestoreInstanceState(savedInstanceState);
        mAppApiManager = AppApiManager.getInstance(this);
        application = (CommonApplication) this.getApplication();
        parserJson = new ParserJson(this, application.getOptLanguage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkNotifyIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.logInfo(this.getClass().getSimpleName(), "onResume");
        // Registers this activity before checkNotifyIntent, so showAlertDialog is called with the
        // manager already pointing here.
        if (NetSettlementAlertManager.getInstance() != null) {
            NetSettlementAlertManager.getInstance().setActivity(this);
        }
        checkNotifyIntent(getIntent());
    }

    /**
     * local_push_launch takes precedence over normal_launch_app. With neither set, the dialog
     * shows only when the timer has expired and no dialog is showing, which keeps repeated resumes
     * from stacking dialogs.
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
            // Resetting the extra on getIntent() means a later onResume reads false and skips the
            // dialog.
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
     * Both error helpers pass this activity as the context and hand the callback to
     * ApiErrorHandler.
     */
    public void displayAsvError(ErrorResponse errorResponse, DialogUtil.OkCallback callback) {
        ApiErrorHandler.showApiError(BaseAppCompatActivity.this, errorResponse, callback);
    }

    public void showCommonError(String message, DialogUtil.OkCallback callback) {
        ApiErrorHandler.showDefaultError(BaseAppCompatActivity.this, message, callback);
    }

    public AppApiManager getAppApiManager() {
        return mAppApiManager;
    }


    /**
     * Adds rather than replaces, so the fragment underneath stays in the container. The tag is the
     * fragment's class name.
     */
    public void addFragmentWithBackStack(Fragment fragment, int layoutId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations( R.anim.fragment_in_left, // enter
                R.anim.fragment_out_right,  // exit
                R.anim.fragment_in_right,   // popEnter
                R.anim.fragment_out_left   // popExit
        );
        fragmentTransaction.add(layoutId, fragment, fragment.getClass().getName());
        // A null back stack name still records the transaction, so Back pops it and plays the
        // popEnter and popExit animations set above.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
