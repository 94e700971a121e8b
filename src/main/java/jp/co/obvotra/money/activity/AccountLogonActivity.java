/*
 * Runs the logon screen, where the user types a logon ID and password into an embedded
 * FragmentLogon. Tapping OK validates both values, caches them in PrimarySplitStore and
 * DeviceSettings, and asks the logon manager to log on. On success the tokens are stored, and the
 * flow moves either to passcode setup (PassCodeActivity, request 1610) for error or
 * forgot-passcode entries, or to passcode logon (PassCodeLogonActivity, REQUEST_LOGON) otherwise.
 * onActivityResult either closes this screen or opens MainActivity as a new task, depending on
 * which request returned OK. Back either finishes or logs out and restarts MainActivity.
 */
package jp.co.obvotra.money.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.api.AppApiManager;
import app.config.AzureLogonManager;
import app.network.ApiResult;
import app.network.DebitCardForm;
import app.network.DebitFirstLoginCallback;
import app.network.ErrorDialogInfo;
import app.network.ErrorHandler2;
import app.network.LogonApi;
import app.network.RequestStatus;
import app.network.ResponseCallback;
import app.session2.DeviceSettings;
import app.session2.PrimarySplitStore;
import app.session2.RemitteeAccountStore;

import java.util.ArrayList;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.bdo.selectreceiver.activity.PassCodeLogonActivity;
import jp.co.obvotra.money.fragment.FragmentLogon;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class AccountLogonActivity extends BaseFragmentActivity
    implements DebitFirstLoginCallback, View.OnClickListener {

  /**
   * Package-private so that LanguageSwitchListener can read and change the selected language
   * through it.
   */
  CommonApplication commonApplication;
  private int maxDigit = 32;
  private int minDigit = 6;
  public TextView tvIdScreen, tvOk;
  /**
   * Package-private so that LanguageSwitchListener can ask it to reload its text after a language
   * change.
   */
  FragmentLogon fragmentLogon;
  private String label, customerCenterButtonText, sevenWebButtonText, closeButtonText, LOGON_CONFIRM = "ログオン確認", LOGON_OK = "ログオン確認";
  private TextView tvTittle;
  private RelativeLayout rlBack;
  private ImageView imgBack, ivCall;
  private FragmentTransaction transaction;
  /**
   * In the shown code only the logon fragment is ever added, so the size is 1 after initUI;
   * onBackPressed checks this.
   */
  private ArrayList<Fragment> arrFragment;
  private ParserJson parserJson;
  private FrameLayout frameView;
  private AppPreferences2 sharePreferenceUtils;
  /**
   * All three flags come from intent extras in onCreate; handleNextPassCode also sets
   * isErrorPassCode to true when isForgotPassCode is set.
   */
  private boolean isErrorPassCode, isForgotPassCode, doLogin;
  private LoadingDialog progressDialog;
  /**
   * Request code for the passcode logon screen, kept separate from 1610, which is used for
   * passcode setup.
   */
  private static final int REQUEST_LOGON = 1611;

  /**
   * The entered ID and password are cached before logOn is called. They are cleared again on an
   * authentication failure, so the cache keeps them only after a successful logon.
   */
  private void callLogon() {
    PrimarySplitStore.getInstance().setCachedValue(
            fragmentLogon.registration_logon.getText().toString());
    DeviceSettings.getInstance().setCachedValue(fragmentLogon.registration_password1.getText().toString());
    // Both listener paths call hideLoading first, so the dialog is closed whether the logon
    // succeeds or fails.
    showLoading();
    AzureLogonManager.getInstance().logOn(this,
            new AzureLogonManager.LogonListener() {
              @Override
              public void azureLogonManagerDidLogOnSuccess(AzureLogonManager atLogonmanager) {
                hideLoading();
                // The branch and account numbers from the logon manager are stored as API tokens
                // before any navigation.
                AppApiManager.getInstance(AccountLogonActivity.this).setTokens(
                    atLogonmanager.getBranchNumber(), atLogonmanager.getAccountNumber());
                sharePreferenceUtils.setTermOfUseBdo(false);
                sharePreferenceUtils.setDateTermOfUseBdo("");
                // Error or forgot-passcode entries skip passcode logon and go straight to setting
                // a new passcode.
                if (isErrorPassCode || isForgotPassCode) {
                  handleNextPassCode();
                } else {
                  // Show passcode logon
                  Intent intent =
                      new Intent(AccountLogonActivity.this, PassCodeLogonActivity.class);
                  intent.putExtra("FROM", "FROM_LOGON");
                  startActivityForResult(intent, REQUEST_LOGON);
                  overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                }
              }

              @Override
              public void azureLogonManagerDidLogOnAuthFail(
                  AzureLogonManager atLogonmanager, RequestStatus status) {
                hideLoading();
                // Clears the cached credentials and marks the app as logged off before the error
                // is shown.
                PrimarySplitStore.getInstance().setCachedValue(null);
                DeviceSettings.getInstance().setCachedValue(null);
                sharePreferenceUtils.setAppLogon(false);
                ErrorHandler2.processError(status, AccountLogonActivity.this, false);
              }
            });
  }

  /**
   * Clears the stored remittee accounts, starts passcode setup, then resets the passcode error
   * count to 0 and clears the logon session. The forgot case is treated as an error: with
   * isForgotPassCode true and isErrorPassCode false, the intent carries isErrorPassCode true, and
   * the field stays true for the rest of this activity's life.
   */
  private void handleNextPassCode() {
    RemitteeAccountStore.clearAccounts(this);

    Intent intent = new Intent(AccountLogonActivity.this, PassCodeActivity.class);
    intent.putExtra("DOLOGIN", doLogin);
    if (isForgotPassCode) {
      isErrorPassCode = true;
    }
    intent.putExtra("isErrorPassCode", isErrorPassCode);
    AccountLogonActivity.this.startActivityForResult(intent, 1610);
    sharePreferenceUtils.setErrorPassCodeCount(0);
    AzureLogonManager.getInstance().clearSession();
  }

  /**
   * Must run before initUI, which uses the transaction begun here to place the logon fragment and
   * reads sharePreferenceUtils through the listeners.
   */
  private void initData() {
    arrFragment = new ArrayList<>();
    fragmentLogon = new FragmentLogon();
    transaction = getSupportFragmentManager().beginTransaction();

    //share preference
    sharePreferenceUtils = new AppPreferences2(AccountLogonActivity.this);
  }

  private void initUI() {
    tvIdScreen = (TextView) findViewById(R.id.tvIdScreen);
    tvIdScreen.setText("LR02");
    frameView = (FrameLayout) findViewById(R.id.frameView);
    ObvoTraUtils.replaceFragmentInContainer(transaction, fragmentLogon,
        FragmentLogon.class.toString(),
        R.id.frameView);
    arrFragment.add(fragmentLogon);

    // Tapping the empty area around the form hides the soft keyboard.
    frameView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        InputMethodManager imm =
            (InputMethodManager) AccountLogonActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
      }
    });

    rlBack = (RelativeLayout) findViewById(R.id.rlBack);
    tvTittle = (TextView) findViewById(R.id.tvTittle);
    tvTittle.setOnClickListener(new LanguageSwitchListener(this));
    tvOk = (TextView) findViewById(R.id.tvOk);
    rlBack.setOnClickListener(this);

    imgBack = (ImageView) findViewById(R.id.imgBack);
    // In error-passcode mode Back leads to a logout instead of a plain finish, so a close icon is
    // shown in place of the back arrow.
    if (isErrorPassCode) {
      imgBack.setImageResource(R.drawable.close_black);
    } else {
      imgBack.setImageResource(R.drawable.back_black);
    }

    // The label set here is replaced by the localized next_button text below.
    tvOk.setText(LOGON_OK);

    ivCall = (ImageView) findViewById(R.id.ivCall);
    ivCall.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AnalyticsHelper.sendButtonEvent(3301, 0L);
        Intent intent = new Intent(AccountLogonActivity.this, ActivityCallCenter.class);
        startActivity(intent);
      }
    });

    tvOk.setOnClickListener(this);
    ObvoTraUtils.setViewText(tvOk, parserJson.getData().next_button);
    ObvoTraUtils.setViewText(tvTittle, parserJson.getData().logon_setting_title);

    // OK starts gray and disabled, so tapping it does nothing until it is enabled again.
    tvOk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_gray_logon));
    tvOk.setEnabled(false);
    tvOk.setTextColor(getResources().getColor(R.color.text_color_button_next_disable));
  }

  /**
   * Tells the debit form callback that the flow is done, caches the entered ID and password again,
   * then goes to passcode setup the same way as a successful error-mode logon.
   */
  @Override
  public void finishDebitFirstLogin() {
    DebitCardForm.getInstance().callback.onFinish();

    PrimarySplitStore.getInstance().setCachedValue(
            fragmentLogon.registration_logon.getText().toString());
    DeviceSettings.getInstance().setCachedValue(fragmentLogon.registration_password1.getText().toString());

    handleNextPassCode();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A successful passcode setup ends this screen; any other result leaves the user here.
    if (requestCode == 1610) {
      if (resultCode == RESULT_OK) {
        finish();
      }
    } else if (requestCode == REQUEST_LOGON && resultCode == RESULT_OK) {
      Intent intent = new Intent(AccountLogonActivity.this, MainActivity.class);
      // Passes the menu button number when one was tapped, else 10. For example, isClickButtonMenu
      // 3 gives IS_FROM_CLICK 3, while isClickDebit true with isClickButtonMenu 0 gives 10. No
      // extra is added when none of the three is set.
      if (CommonApplication.isClickDebit || CommonApplication.isClickMoneyTransfer
              || CommonApplication.isClickButtonMenu != 0) {
        intent.putExtra("IS_FROM_CLICK",
                CommonApplication.isClickButtonMenu != 0 ? CommonApplication.isClickButtonMenu
                        : 10);
      }
      intent.putExtra("IS_FLOW_LOGON", true);
      // NEW_TASK together with CLEAR_TASK removes this logon screen and everything under it from
      // the back stack.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
      if (CommonApplication.isClickDebit || CommonApplication.isClickMoneyTransfer) {
        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
      }
      CommonApplication.clearObserver();
    }
  }

  @Override
  public void onBackPressed() {
    // A plain finish happens only while the single logon fragment is shown and the screen is not
    // in error-passcode mode. Otherwise the user is logged out, the click flags are reset, and
    // MainActivity restarts.
    if (arrFragment.size() == 1 && !isErrorPassCode) {
      finish();
      overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    } else {
      // Navigation runs inside onResponse without checking the response content.
      LogonApi.getLogout(new ResponseCallback<ApiResult>() {

        @Override
        public void onResponse(final ApiResult response) {
          sharePreferenceUtils.setAppLogon(false);
          CommonApplication.isClickBDOLimitAmt = false;
          CommonApplication.isClickAddUser = false;
          CommonApplication.isClickSendMoney = false;
          CommonApplication.isClickDebit = false;
          CommonApplication.isClickMoneyTransfer = false;
          CommonApplication.isClickButtonMenu = 0;
          Intent intent = new Intent(AccountLogonActivity.this, MainActivity.class);
          intent.putExtra("IS_PUSH_SHOW", true);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          startActivity(intent);
          overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);
          CommonApplication.clearObserver();
        }
      });
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rlBack:
        onBackPressed();
        break;

      case R.id.tvOk:
        final String logonId = fragmentLogon.registration_logon.getText().toString();
        // The ID is checked first and the password second, and the logon ID is passed to the
        // password check. Each failure shows the error dialog and returns, so callLogon runs only
        // when both checks pass.
        ErrorDialogInfo error = ObvoTraUtils.validateUserPassword(logonId,
            this);
        if (error != null) {
          DialogUtil.showWebLogonError(this, error, null);
          return;
        }

        final String password = fragmentLogon.registration_password1.getText().toString();
        error = ObvoTraUtils.validateNewPassword(password, null, logonId,
                this);
        if (error != null) {
          DialogUtil.showWebLogonError(this, error, null);
          return;
        }

        callLogon();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_account_logon);
    // The flags must be read before initUI, which picks the back icon from isErrorPassCode.
    doLogin = getIntent().getBooleanExtra("DOLOGIN", false);
    isErrorPassCode = getIntent()
        .getBooleanExtra("isErrorPassCode", false);
    isForgotPassCode = getIntent()
        .getBooleanExtra("isForgotPassCode", false);
    progressDialog = new LoadingDialog(this);

    commonApplication = (CommonApplication) getApplication();

    // Built from the currently selected language before initUI, which reads its button and title
    // texts.
    parserJson = new ParserJson(this, commonApplication.getOptLanguage());

    // The help dialog strings are read once here, so a later language switch does not update them.
    label = parserJson.getData().logon_help_guide_label.getText();
    customerCenterButtonText = parserJson.getData().logon_help_customer_center_button.getText();
    sevenWebButtonText = parserJson.getData().logon_help_seven_web_button.getText();
    closeButtonText = parserJson.getData().logon_help_close_button.getText();

    initData();
    initUI();
  }

  @Override protected void onResume() {
    super.onResume();
    AnalyticsHelper.trackPageView("Logon Register ID and PW");
   }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Restore value of members from saved state
    String registrationLogon = savedInstanceState.getString("registration_logon");
    String pastWorldTPN = savedInstanceState.getString("registration_password1");
    boolean cbShowPW = savedInstanceState.getBoolean("cbShowPW");
    // Values are restored only when both the ID and the password are non-empty. For example, ID
    // "abc" with an empty password restores nothing, including the show-password checkbox.
    if(!JapaneseStringUtils.isNullOrEmpty(registrationLogon)
        && !JapaneseStringUtils.isNullOrEmpty(pastWorldTPN)
        && fragmentLogon != null){
      fragmentLogon.registration_logon.setText(registrationLogon);
      fragmentLogon.registration_password1.setText(pastWorldTPN);
      fragmentLogon.cbShowPW.setChecked(cbShowPW);
    }
  }
  /**
   * Saves the ID, the password and the show-password checkbox under the keys that
   * onRestoreInstanceState reads back.
   */
  @Override
  protected void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);

    String registrationLogon = fragmentLogon.registration_logon.getText().toString();
    savedInstanceState.putString("registration_logon", registrationLogon);
    String pastWorldTPN = fragmentLogon.registration_password1.getText().toString();
    savedInstanceState.putString("registration_password1", pastWorldTPN);
    boolean cbShowPW = fragmentLogon.cbShowPW.isChecked();
    savedInstanceState.putBoolean("cbShowPW", cbShowPW);

  }
}
