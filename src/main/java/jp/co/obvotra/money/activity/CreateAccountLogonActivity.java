package jp.co.obvotra.money.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.api.AuthFlow;
import config.AppConfig;
import app.dialog.AlertDialog2;
import app.dialog.ToastDialog;
import app.network.ApiResult;
import app.network.ApprovalPollingResponse;
import app.network.CredentialsResponse;
import app.network.ErrorDialogInfo;
import app.network.ExtendedResponse;
import app.network.LoginStatusResponse;
import app.network.LogonApi;
import app.network.DebitLimitForm;
import app.network.LogonFormParams;
import app.network.RegisterApi;
import app.network.ResponseCallback;
import app.session2.DeviceSettings;
import app.session2.PrimarySplitStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.api_new.response.ApplicationIdCheckResponse;
import jp.co.obvotra.money.api_new.response.AuthenticationCompleteResponse;
import jp.co.obvotra.money.api_new.response.AuthenticationDetailResponse;
import jp.co.obvotra.money.api_new.response.ErrorResponse;
import jp.co.obvotra.money.api_new.response.data.ApplicationIdCheckRequest;
import jp.co.obvotra.money.api_new.response.request.AuthenticationCompleteRequest;
import jp.co.obvotra.money.api_new.response.request.NotificationStatusResponse;
import jp.co.obvotra.money.bdo.selectreceiver.activity.PassCodeLogonActivity;
import jp.co.obvotra.money.customview.CustomKeyboardDBS;
import jp.co.obvotra.money.fragment.FragmentComfirmCapcha;
import jp.co.obvotra.money.fragment.FragmentComfirmNumberInput;
import jp.co.obvotra.money.fragment.FragmentComfirmRegistration;
import jp.co.obvotra.money.fragment.FragmentComfirmRegistration1;
import jp.co.obvotra.money.fragment.FragmentComfirmRegistrationId;
import jp.co.obvotra.money.fragment.FragmentComfirmTerm;
import jp.co.obvotra.money.fragment.FragmentCreateClientUser;
import jp.co.obvotra.money.fragment.FragmentCreateComplete;
import jp.co.obvotra.money.fragment.FragmentInputIDClient;
import jp.co.obvotra.money.fragment.FragmentInputIDClient2;
import jp.co.obvotra.money.fragment.FragmentRegisterEmail;
import jp.co.obvotra.money.fragment.FragmentRegistrationId;
import jp.co.obvotra.money.fragment.FragmentSetupTransferLimit;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.DBSLogonModel;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.ApiErrorHandler;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class CreateAccountLogonActivity extends BaseFragmentActivity {

    /**
     * Request code for the passcode screen that AuthFlow opens through onNextScreen.
     */
    private static int REQUEST_CODE_CHECK_ACCESS_TOKEN = 1001;
    TextView tvTittle;
    CommonApplication application;
    /**
     * The list mirrors the screens shown, in order, and its last element is the current screen.
     * The Next handler and the back handling both branch on the tag of that element, so every
     * screen added to the container must also be added here.
     */
    ArrayList<Fragment> arrFragment;
    FragmentCreateClientUser fragmentCreateClientUser;
    FragmentInputIDClient fragmentInputIDClient;
    FragmentInputIDClient2 fragmentInputIDClient2;
    FragmentComfirmCapcha fragmentComfirmCapcha;
    FragmentComfirmRegistrationId fragmentComfirmRegistrationId;
    FragmentComfirmRegistration fragmentComfirmRegistration;
    FragmentComfirmRegistration1 fragmentComfirmRegistration1;
    FragmentComfirmNumberInput fragmentComfirmNumberInput;
    FragmentRegisterEmail fragmentRegisterEmail;
    FragmentRegistrationId fragmentRegistrationId;
    FragmentCreateComplete fragmentCreateComplete;
    FragmentSetupTransferLimit fragmentSetupTransferLimit;
    FragmentComfirmTerm fragmentComfirmTerm;
    public FrameLayout frameView;
    public TextView tvOk;
    public TextView tvStep1, tvStep2, tvStep3;
    public CustomKeyboardDBS keyboard;
    public DBSLogonModel dbsLogonModel;
    public boolean isGotoRegistration9 = false;
    private ImageView ivBack, ivCall;
    private int step = 1;
    private TextView tvIdScreen;
    private InputMethodManager imm;
    private String mKeyFrom;
    private LinearLayout lnStep1, lnStep2, lnStep3;
    private boolean isBackToTop = false;
    public LogonApi.ImageRequest confirmCapchaScrapingResult = null;
    public LogonApi.ImageRequest transferLimitScrapingResult = null;
    public CredentialsResponse responseForFirstRegister = null;
    private LoadingDialog progressDialog;
    private String TAG = CreateAccountLogonActivity.class.toString();
    private int maxDigit = 32;
    private int minDigit = 6;
    ParserJson parserJson;
    private AppPreferences2 preferenceUtils;

    public boolean isSavedInfoAccount = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account_logon);

        progressDialog = new LoadingDialog(this);
        dbsLogonModel = new DBSLogonModel();
        frameView = (FrameLayout) findViewById(R.id.frameView);
        keyboard = (CustomKeyboardDBS) findViewById(R.id.keyboard);
        // The custom keyboard starts without its extra button.
        keyboard.setVisibleButton(false);

        application = (CommonApplication) getApplication();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        parserJson = new ParserJson(this, application.getOptLanguage());

        // hide keyboards on tap
        frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                fragmentCreateClientUser.registration_account_info_label.setVisibility(View.VISIBLE);
                keyboard.setVisibility(View.GONE);
            }
        });

        arrFragment = new ArrayList<>();
        // KEY_FROM decides between the registration flow and the other entry path; it stays null
        // when the extra is absent.
        if (getIntent() != null) {
            mKeyFrom = getIntent().getStringExtra("KEY_FROM");
        }

        // The saved account flag is set only when both an account number and a branch number are
        // stored.
        if(!JapaneseStringUtils.isNullOrEmpty(getAppApiManager().getState()) && !JapaneseStringUtils.isNullOrEmpty(getAppApiManager().getNonce()))
            isSavedInfoAccount = true;

        Fragment frm;
        // On a fresh start the first screen is created and added. On recreation the fragment
        // manager has already restored it, so it is looked up by tag instead of being added again.
        if (savedInstanceState == null) {
            fragmentCreateClientUser = FragmentCreateClientUser.newInstance(mKeyFrom);
            ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(), fragmentCreateClientUser, FragmentCreateClientUser.class.toString(), R.id.frameView);
            arrFragment.add(fragmentCreateClientUser);
        } else {
            frm = getSupportFragmentManager().findFragmentByTag(FragmentCreateClientUser.class.toString());
            if (frm != null) {
                fragmentCreateClientUser = (FragmentCreateClientUser) frm;
                // After recreation the list holds only this first screen, so the restored later
                // screens are popped back to it.
                arrFragment.add(fragmentCreateClientUser);
                getSupportFragmentManager().popBackStack(FragmentCreateClientUser.class.toString(), 0);
            }
        }
        ivCall = (ImageView) findViewById(R.id.ivCall);
        ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentCulCenter = new Intent(CreateAccountLogonActivity.this, ActivityCallCenter.class);
                startActivity(intentCulCenter);
            }
        });

        preferenceUtils = new AppPreferences2(this);

        initUI();
        // Next starts disabled; each step disables it again before moving on.
        setDisableNext();
    }

    @Override
    public void onBackPressed() {
        imm.hideSoftInputFromWindow(frameView.getWindowToken(), 0);
        keyboard.setVisibility(View.GONE);
        // The login ID screen (R06) has no step back. Back only offers to discard registration and
        // close this activity.
        if (arrFragment.get(arrFragment.size() - 1).getTag().equals(FragmentRegistrationId.class.toString())) {
            backToScreenRegistration2();
        } else if (arrFragment.get(arrFragment.size() - 1).getTag().equals(FragmentRegisterEmail.class.toString())) {
            backToMainTop();
        } else if (arrFragment.get(arrFragment.size() - 1).getTag().equals(FragmentSetupTransferLimit.class.toString())) {
            backToMainTop();
        } else if (arrFragment.get(arrFragment.size() - 1).getTag().equals(FragmentCreateComplete.class.toString())) {
            backToMainTop();
        } else {
            // With only the first screen left, back closes the activity instead of popping.
            if (arrFragment.size() == 1) {
                finish();
                overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);

            } else {
                // When isBackToTop is set, the fragment manager is not popped, and only the list
                // entry is removed.
                if (!isBackToTop) {
                    getSupportFragmentManager().popBackStack();
                }
                // The entry is removed before backScreen so that backScreen sees the screen being
                // returned to.
                arrFragment.remove(arrFragment.size() - 1);
                backScreen();

            }
        }
    }

    /**
     * Restores the header for the screen now on top. It also copies values typed on the screen
     * just left into dbsLogonModel, so they are kept when the user moves forward again. It reads
     * fields of fragments created earlier in the flow.
     */
    private void backScreen() {
        keyboard.setVisibility(View.GONE);
        // Returning to R03 keeps the phone parts typed on R04.
        if (arrFragment.get(arrFragment.size() - 1).getTag().equals(FragmentInputIDClient.class.toString())) {
            tvIdScreen.setText("R03");
            dbsLogonModel.setPhoneNumber1(fragmentInputIDClient2.edtPhoneNumber.getText().toString());
            dbsLogonModel.setPhoneNumber2(fragmentInputIDClient2.edtPhoneNumber1.getText().toString());
            dbsLogonModel.setPhoneNumber3(fragmentInputIDClient2.edtPhoneNumber2.getText().toString());
            setDisableNext();
            ObvoTraUtils.setViewText(tvTittle, parserJson.getData().registration_account_title);
            ObvoTraUtils.setViewText(tvStep1, parserJson.getData().registration_header_step1_label);
            tvStep2.setText("");
            tvStep3.setText("");
            ObvoTraUtils.setViewText(tvOk, parserJson.getData().next_button);
            tvStep1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_1, 0, 0, 0);
            tvStep2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_2, 0, 0, 0);
            tvStep3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_3, 0, 0, 0);
        } else if (arrFragment.get(arrFragment.size() - 1).getTag().equals(FragmentInputIDClient2.class.toString())) {
            tvIdScreen.setText("R04");
            dbsLogonModel.setCapcha(fragmentComfirmCapcha.edtCapcha.getText().toString());
            setDisableNext();
            ObvoTraUtils.setViewText(tvTittle, parserJson.getData().registration_account_title);
            ObvoTraUtils.setViewText(tvStep1, parserJson.getData().registration_header_step1_label);
            tvStep2.setText("");
            tvStep3.setText("");
            ObvoTraUtils.setViewText(tvOk, parserJson.getData().next_button);
            tvStep1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_1, 0, 0, 0);
            tvStep2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_2, 0, 0, 0);
            tvStep3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_3, 0, 0, 0);
        } else if (arrFragment.get(arrFragment.size() - 1).getTag().equals(FragmentComfirmCapcha.class.toString())) {
            tvIdScreen.setText("R05");
            setDisableNext();
            // When isBackToTop is set, going back to the captcha screen closes the activity
            // instead of showing it.
            if (isBackToTop) {
                finish();
                overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
            } else {
                ObvoTraUtils.setViewText(tvTittle, parserJson.getData().registration_account_title);
                ObvoTraUtils.setViewText(tvStep1, parserJson.getData().registration_header_step1_label);
                tvStep2.setText("");
                tvStep3.setText("");
                ObvoTraUtils.setViewText(tvOk, parserJson.getData().registration_next_logon_button);
                tvStep1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_1, 0, 0, 0);
                tvStep2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_2, 0, 0, 0);
                tvStep3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_3, 0, 0, 0);
            }
        } else if (arrFragment.get(arrFragment.size() - 1).getTag().equals(FragmentComfirmTerm.class.toString())) {
            tvIdScreen.setText("R05-01");
            setDisableNext();
            ObvoTraUtils.setViewText(tvTittle, parserJson.getData().registration_seal_agree_title);
            ObvoTraUtils.setViewText(tvOk, parserJson.getData().registration_next_logon_button);
            ObvoTraUtils.setViewText(tvStep1, parserJson.getData().registration_header_step1_label);
            tvStep2.setText("");
            tvStep3.setText("");
            tvStep1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_1, 0, 0, 0);
            tvStep2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_2, 0, 0, 0);
            tvStep3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_3, 0, 0, 0);
        } else if (arrFragment.get(arrFragment.size() - 1).getTag().equals(FragmentRegistrationId.class.toString())) {
            tvIdScreen.setText("R06");
            dbsLogonModel.setPassword(fragmentComfirmRegistrationId.registration_password1.getText().toString());
            dbsLogonModel.setConfirmPassword(fragmentComfirmRegistrationId.registration_password2.getText().toString());
            setDisableNext();
            ObvoTraUtils.setViewText(tvTittle, parserJson.getData().registration_logon_id_title);
            ObvoTraUtils.setViewText(tvStep2, parserJson.getData().registration_header_step2_label);
            tvStep1.setText("");
            tvStep3.setText("");
            ObvoTraUtils.setViewText(tvOk, parserJson.getData().next_button);
            tvStep1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark, 0, 0, 0);
            tvStep2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_2, 0, 0, 0);
            tvStep3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_3, 0, 0, 0);
        } else if (arrFragment.get(arrFragment.size() - 1).getTag().equals(FragmentComfirmRegistrationId.class.toString())) {
            tvIdScreen.setText("R07");
            // The locked flag from the last Register1 or seal response decides which PIN screen's
            // fields are read.
            if (responseForFirstRegister.isLocked()) {
                dbsLogonModel.setPincode1(fragmentComfirmRegistration1.etNumber1.getText().toString());
                dbsLogonModel.setPincode2(fragmentComfirmRegistration1.etNumber2.getText().toString());
                dbsLogonModel.setPincode3(fragmentComfirmRegistration1.etNumber3.getText().toString());
                dbsLogonModel.setPincode4(fragmentComfirmRegistration1.etNumber4.getText().toString());
                dbsLogonModel.setPincode5(fragmentComfirmRegistration1.etNumber5.getText().toString());
                dbsLogonModel.setPincode6(fragmentComfirmRegistration1.etNumber6.getText().toString());
                dbsLogonModel.setPincode7(fragmentComfirmRegistration1.etNumber7.getText().toString());
                dbsLogonModel.setPincode8(fragmentComfirmRegistration1.etNumber8.getText().toString());
                dbsLogonModel.setPincode9(fragmentComfirmRegistration1.etNumber9.getText().toString());
                dbsLogonModel.setPincode10(fragmentComfirmRegistration1.etNumber10.getText().toString());
                dbsLogonModel.setPincode11(fragmentComfirmRegistration1.etNumber11.getText().toString());
                dbsLogonModel.setPincode12(fragmentComfirmRegistration1.etNumber12.getText().toString());
                dbsLogonModel.setDay(fragmentComfirmRegistration1.registration_day.getText().toString());
                dbsLogonModel.setMonth(fragmentComfirmRegistration1.registration_month.getText().toString());
                dbsLogonModel.setYear(fragmentComfirmRegistration1.registration_year.getText().toString());
            } else {
                dbsLogonModel.setPincode1(fragmentComfirmRegistration.etNumber1.getText().toString());
                dbsLogonModel.setPincode2(fragmentComfirmRegistration.etNumber2.getText().toString());
                dbsLogonModel.setPincode3(fragmentComfirmRegistration.etNumber3.getText().toString());
                dbsLogonModel.setPincode4(fragmentComfirmRegistration.etNumber4.getText().toString());
                dbsLogonModel.setDay(fragmentComfirmRegistration.registration_day.getText().toString());
                dbsLogonModel.setMonth(fragmentComfirmRegistration.registration_month.getText().toString());
                dbsLogonModel.setYear(fragmentComfirmRegistration.registration_year.getText().toString());
            }
            setDisableNext();
            ObvoTraUtils.setViewText(tvTittle, parserJson.getData().registration_logon_id_title);
            ObvoTraUtils.setViewText(tvStep2, parserJson.getData().registration_header_step2_label);
            tvStep1.setText("");
            tvStep3.setText("");
            ObvoTraUtils.setViewText(tvOk, parserJson.getData().next_button);
            tvStep1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark, 0, 0, 0);
            tvStep2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_2, 0, 0, 0);
            tvStep3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_3, 0, 0, 0);
        } else if (arrFragment.get(arrFragment.size() - 1).getTag().equals(FragmentComfirmRegistration.class.toString()) || arrFragment.get(arrFragment.size() - 1).getTag().equals(FragmentComfirmRegistration1.class.toString())) {
            if (arrFragment.get(arrFragment.size() - 1).getTag().equals(FragmentComfirmRegistration.class.toString())) {
                tvIdScreen.setText("R08");
            } else {
                tvIdScreen.setText("R09");
            }
            setDisableNext();
            ObvoTraUtils.setViewText(tvTittle, parserJson.getData().registration_logon_id_title);
            ObvoTraUtils.setViewText(tvStep2, parserJson.getData().registration_header_step2_label);
            // Returning from the PIN screen keeps the confirmation number fields.
            dbsLogonModel.setConfimNumber1(fragmentComfirmNumberInput.registration_confirm_number.getText().toString());
            dbsLogonModel.setConfimNumber2(fragmentComfirmNumberInput.registration_confirm_number2.getText().toString());
            tvStep1.setText("");
            tvStep3.setText("");
            ObvoTraUtils.setViewText(tvOk, parserJson.getData().next_button);
            tvStep1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark, 0, 0, 0);
            tvStep2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_2, 0, 0, 0);
            tvStep3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_3, 0, 0, 0);
        } else if (arrFragment.get(arrFragment.size() - 1).getTag().equals(FragmentComfirmNumberInput.class.toString())) {
            setDisableNext();
            tvIdScreen.setText("R10");
            ObvoTraUtils.setViewText(tvTittle, parserJson.getData().registration_logon_id_title);
            ObvoTraUtils.setViewText(tvStep2, parserJson.getData().registration_header_step2_label);
            tvStep1.setText("");
            tvStep3.setText("");
            ObvoTraUtils.setViewText(tvOk, parserJson.getData().registration_next_logon_button);
            tvStep1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark, 0, 0, 0);
            tvStep2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_2, 0, 0, 0);
            tvStep3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_3, 0, 0, 0);
        } else {
            tvIdScreen.setText("R02");
            if (!isCheckFromRegister()) {
                dbsLogonModel.setCustomerId(fragmentInputIDClient.edtAccountNumber.getText().toString());
            }
            setDisableNext();
            fragmentCreateClientUser.isEmptyBrank = true;
            fragmentCreateClientUser.isEmptyAccountNumber = true;
        }
    }

    private void backToScreenRegistration2() {
        // Asks before discarding. Yes closes this activity, and No only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(parserJson.getData().registration_discard_dialog_message.getText())
                .setCancelable(false)
                .setPositiveButton(parserJson.getData().yes.getText(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        finish();
                        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
                    }
                })
                .setNegativeButton(parserJson.getData().no.getText(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
    }


    //back main Top
    private void backToMainTop() {
        // Leaves registration for the main screen. NEW_TASK with CLEAR_TASK removes this activity
        // and everything below it from the task, and the observers are cleared after the start.
        String message = parserJson.getData().registration_break_dialog_message.getText();
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(parserJson.getData().yes.getText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(CreateAccountLogonActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);
                        CommonApplication.clearObserver();
                    }

                }).setNegativeButton(parserJson.getData().no.getText(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Call API to check Client
     */
    private void callApplicationCheck(final ApplicationIdCheckRequest applicationIdCheckRequest) {
        // Checks the branch and account against the device ID. The loading dialog stays up through
        // AuthFlow on success; every failure path hides it and enables Next again.
        showLoading();
        getAppApiManager().requestApplicationIdCheck(applicationIdCheckRequest, new app.config.ResponseCallback() {
            @Override
            public void OnSuccess(String dataResponse, String message, int typeRequest) {

                ApplicationIdCheckResponse applicationIdCheckResponse = new ApplicationIdCheckResponse(dataResponse);
                // A missing status is treated as a failure and shown with the common error.
                if(applicationIdCheckResponse.getStatus() != null) {
                    // Only STATUS_USABLE goes ahead. Branch and account are saved before AuthFlow
                    // starts, so they are stored even if AuthFlow later reports an error.
                    if (applicationIdCheckResponse.getStatus().equals(ApplicationIdCheckResponse.STATUS_USABLE)) {
                        //save info account
                        getAppApiManager().setTokens(fragmentCreateClientUser.tvBranch.getText().toString(), fragmentCreateClientUser.getAccountNo());

                        new AuthFlow(CreateAccountLogonActivity.this, new AuthFlow.FlowListener() {
                            @Override
                            public void onError() {
                                setEnableNext();
                            }

                            @Override
                            public void onFinish() {
                                initViewR04();
                            }

                            // The passcode screen started here returns to onActivityResult under
                            // REQUEST_CODE_CHECK_ACCESS_TOKEN. RESULT_OK moves on to R04; any
                            // other result re-enables the button.
                            @Override
                            public void onNextScreen() {
                                Intent intent = new Intent(CreateAccountLogonActivity.this, ParentPassCodeActivity.class);
                                intent.putExtra("BUNDLE_FROM_LOGON", 5);
                                startActivityForResult(intent, REQUEST_CODE_CHECK_ACCESS_TOKEN);
                                overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                            }
                        }).start();

                    } else {
                        hideLoading();
                        setEnableNext();
                        // The request itself succeeded, so 200 is passed as the code and the
                        // status string carries the refusal.
                        handleDisplayAsvError(200, applicationIdCheckResponse.getStatus(), message, null);
                    }
                } else {
                    hideLoading();
                    setEnableNext();
                    showCommonError(message, null);
                }
            }

            @Override
            public void onWSError(ErrorResponse errorResponse) {
                setEnableNext();
                hideLoading();
                ApiErrorHandler.showApiError(CreateAccountLogonActivity.this, errorResponse, null);
            }
        });
    }

    /**
     * First step after Register2: get the transaction ID, then fetch its details, then complete
     * it.
     */
    private void callNotificationStatus(final String appNumber) {
        showLoading();
        getAppApiManager().requestNotificationStatus(new app.config.ResponseCallback() {
            @Override
            public void OnSuccess(String dataResponse, String message, int typeRequest) {
                NotificationStatusResponse response = new NotificationStatusResponse(dataResponse);
                // The authentication detail is fetched only when a non-empty transaction ID came
                // back; otherwise the default error is shown.
                if (response.getTransaction_id() != null && !response.getTransaction_id().isEmpty()) {
                    callAuthenticationDetail(response.getTransaction_id(), appNumber);
                } else {
                    hideLoading();
                    ApiErrorHandler.showDefaultError(CreateAccountLogonActivity.this, message, null);
                }
            }

            @Override
            public void onWSError(ErrorResponse errorResponse) {
                hideLoading();
                ApiErrorHandler.showApiError(CreateAccountLogonActivity.this, errorResponse, null);
            }
        });
    }

    /**
     * Approves the transaction only when its binding message matches the app number from
     * Register2.
     */
    private void callAuthenticationDetail(final String transactionId, final String appNumber) {
        showLoading();
        getAppApiManager().requestTransactionAuthenticationDetail(transactionId, new app.config.ResponseCallback() {
            @Override
            public void OnSuccess(String dataResponse, String message, int typeRequest) {
                AuthenticationDetailResponse response = new AuthenticationDetailResponse(dataResponse);
                // In debug mode the transaction is approved without comparing the binding message.
                if(AppConfig.skipAuthentication) {
                    callAuthenticationComplate(new AuthenticationCompleteRequest("APPROVE", transactionId));
                }else if (response.getBinding_message() != null && !response.getBinding_message().isEmpty() && response.getBinding_message().equalsIgnoreCase(appNumber)) {
                    callAuthenticationComplate(new AuthenticationCompleteRequest("APPROVE", transactionId));
                } else {
                    showCommonError(message, null);
                    hideLoading();
                }
            }

            @Override
            public void onWSError(ErrorResponse errorResponse) {
                hideLoading();
                ApiErrorHandler.showApiError(CreateAccountLogonActivity.this, errorResponse, null);
            }
        });
    }

    /**
     * Completes authentication, then for a pending transaction runs polling, waiting-approve and
     * OTP, and opens the screen the login mode selects.
     */
    private void callAuthenticationComplate(AuthenticationCompleteRequest request) {
        showLoading();
        getAppApiManager().requestAuthenticationComplete(request, new app.config.ResponseCallback(){
            @Override
            public void OnSuccess(String dataResponse, String message, int typeRequest) {
                AuthenticationCompleteResponse response = new AuthenticationCompleteResponse(dataResponse);
                String status = response.getTransaction_status();
                // Only "PENDING" continues. It polls the app status, posts the waiting-approve
                // step, then posts the OTP code. "COMPLETED" shows the common error instead.
                if(status.equals("PENDING")) {
                    // The OTP code is read from this response before polling starts, because the
                    // later nested callbacks have only this captured value.
                    final String code = response.getAdditional_authentication().getCode();
                    LogonApi.pollAppStatus(new ResponseCallback<ApprovalPollingResponse>() {
                        @Override
                        public void onResponse(final ApprovalPollingResponse pollingRes) {
                            if(pollingRes.getError() != null) {
                                hideLoading();
                                // The error dialog is posted with runOnUiThread so it is shown on
                                // the main thread, whichever thread delivers this callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pollingRes.showError(CreateAccountLogonActivity.this, false);
                                    }
                                });
                            } else {
                                RegisterApi.postRegisterWaitingApprove(pollingRes, new ResponseCallback<ApiResult>() {
                                    @Override
                                    public void onResponse(ApiResult apiResult) {
                                        RegisterApi.postDataForRegisterOTP(code, new ResponseCallback<LoginStatusResponse>() {
                                            @Override
                                            public void onResponse(final LoginStatusResponse loginStatusResponse) {
                                                hideLoading();
                                                if (loginStatusResponse.getError() != null) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            loginStatusResponse.showError(CreateAccountLogonActivity.this, false);
                                                        }
                                                    });
                                                } else {
                                                    // The login mode decides the next screen.
                                                    // MailConfirm goes to the e-mail screen (R11),
                                                    // Normal goes straight to the transfer limit screen
                                                    // (R12), and any other mode is only logged, leaving
                                                    // the current screen in place.
                                                    switch (loginStatusResponse.getMode()) {
                                                        case MailConfirm:
                                                            // The login ID and password are stored before the
                                                            // screen changes, on both the MailConfirm and Normal
                                                            // paths.
                                                            saveIdPassword(dbsLogonModel);
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    setDisableNext();
                                                                    if (fragmentRegisterEmail == null)
                                                                        fragmentRegisterEmail = new FragmentRegisterEmail();
                                                                    if (!arrFragment.contains(fragmentRegisterEmail))
                                                                        arrFragment.add(fragmentRegisterEmail);
                                                                    tvStep2.setText("");
                                                                    tvStep1.setText("");
                                                                    ObvoTraUtils.setViewText(tvTittle, parserJson.getData().registration_email_title);
                                                                    ObvoTraUtils.setViewText(tvStep3, parserJson.getData().registration_header_step3_label);
                                                                    ObvoTraUtils.setViewText(tvOk, parserJson.getData().registration_next_send_email_button);

                                                                    tvStep1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark, 0, 0, 0);
                                                                    tvStep2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark, 0, 0, 0);
                                                                    tvStep3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_3, 0, 0, 0);
                                                                    tvIdScreen.setText("R11");
                                                                    ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(), fragmentRegisterEmail, FragmentRegisterEmail.class.toString(), R.id.frameView);
                                                                }
                                                            });
                                                            break;
                                                        case Normal:
                                                            saveIdPassword(dbsLogonModel);
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    setDisableNext();
                                                                    if (fragmentSetupTransferLimit == null)
                                                                        fragmentSetupTransferLimit = new FragmentSetupTransferLimit();
                                                                    if (!arrFragment.contains(fragmentSetupTransferLimit))
                                                                        arrFragment.add(fragmentSetupTransferLimit);
                                                                    tvStep2.setText("");
                                                                    tvStep1.setText("");
                                                                    ObvoTraUtils.setViewText(tvTittle, parserJson.getData().registration_limit_title);
                                                                    ObvoTraUtils.setViewText(tvStep3, parserJson.getData().registration_header_step4_label);
                                                                    ObvoTraUtils.setViewText(tvOk, parserJson.getData().registration_next_set_button);

                                                                    tvStep1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark, 0, 0, 0);
                                                                    tvStep2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark, 0, 0, 0);
                                                                    tvStep3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_3, 0, 0, 0);
                                                                    tvIdScreen.setText("R12");
                                                                    ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(), fragmentSetupTransferLimit, FragmentSetupTransferLimit.class.toString(), R.id.frameView);
                                                                }
                                                            });
                                                            break;
                                                        default:
                                                            AppLog.logInfo(TAG, "postDataForRegister -------- FinishType:default");
                                                            break;
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });

                            }
                        }
                    });

                } else if(status.equals("COMPLETED")) {
                    hideLoading();
                    showCommonError(message, null);
                }
            }

            @Override
            public void onWSError(ErrorResponse errorResponse) {
                hideLoading();
                ApiErrorHandler.showApiError(CreateAccountLogonActivity.this, errorResponse, null);
            }
        });
    }

    private void initUI() {

        tvIdScreen = (TextView) findViewById(R.id.tvIdScreen);
        tvStep1 = (TextView) findViewById(R.id.tvStep1);
        tvStep2 = (TextView) findViewById(R.id.tvStep2);
        tvStep3 = (TextView) findViewById(R.id.tvStep3);
        tvTittle = (TextView) findViewById(R.id.tvTittle);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvIdScreen.setText("R02");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvOk = (TextView) findViewById(R.id.tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrFragment.get(arrFragment.size() - 1).getTag().equals(FragmentCreateClientUser.class.toString())) {
                    String branch = fragmentCreateClientUser.tvBranch.getText().toString();
                    String accountNumber = fragmentCreateClientUser.getAccountNo();
                    // The account number must be at least 7 characters and a branch must be
                    // chosen. Otherwise the tap is ignored and the button stays enabled.
                    if (accountNumber.length() <= 6 || branch.isEmpty()) return;
                    dbsLogonModel.setAccountNo(accountNumber);
                    dbsLogonModel.setBranchNo(branch);
                    setDisableNext();
                    // When opened from registration, the application ID is checked on the server
                    // first. Otherwise the flow goes straight to the customer ID screen (R03).
                    if(isCheckFromRegister()) {
                        callApplicationCheck(new ApplicationIdCheckRequest(getAppApiManager().getApplicationId(), branch, accountNumber));
                    }else {
                        initViewR03();
                    }
                } else if (arrFragment.get(arrFragment.size() - 1).getTag().equals(FragmentInputIDClient.class.toString())) {
                    setDisableNext();
                    // The customer ID must be longer than 6 characters. The button is disabled
                    // first, so a short ID leaves it disabled.
                    if (fragmentInputIDClient.edtAccountNumber.getText().toString().length() > 6) {
                        dbsLogonModel.setCustomerId(fragmentInputIDClient.edtAccountNumber.getText().toString());
                        initViewR04();

                    }
                } else if (arrFragment.get(arrFragment.size() - 1).getTag().equals(FragmentInputIDClient2.class.toString())) {
                    // The three phone parts must together be 10 or 11 digits before anything else
                    // is checked.
                    if(!isValidPhoneNumber()) {
                        showErrorInvalid(false);
                        return;
                    }
                    setDisableNext();
                    // Each of the three phone boxes must also be non-empty before the values are
                    // stored and the captcha screen (R05) opens.
                    if (!fragmentInputIDClient2.edtPhoneNumber.getText().toString().isEmpty()
                            && !fragmentInputIDClient2.edtPhoneNumber1.getText().toString().isEmpty()
                            && !fragmentInputIDClient2.edtPhoneNumber2.getText().toString().isEmpty()) {
                        dbsLogonModel.setPhoneNumber1(fragmentInputIDClient2.edtPhoneNumber.getText().toString());
                        dbsLogonModel.setPhoneNumber2(fragmentInputIDClient2.edtPhoneNumber1.getText().toString());
                        dbsLogonModel.setPhoneNumber3(fragmentInputIDClient2.edtPhoneNumber2.getText().toString());
                        initViewR05();

                    }
                } else if (arrFragment.get(arrFragment.size() - 1).getTag().equals(FragmentComfirmCapcha.class.toString())) {
                    if (fragmentComfirmCapcha.edtCapcha.getText().toString().isEmpty() && !ObvoTraUtils.isAlphanumeric(fragmentComfirmCapcha.edtCapcha.getText().toString()))
                        return;
                    setDisableNext();
                    dbsLogonModel.setCapcha(fragmentComfirmCapcha.edtCapcha.getText().toString());

                    progressDialog.show();
                    RegisterApi.postDataForRegister1(getRegister1PostParam(dbsLogonModel), new ResponseCallback<CredentialsResponse>() {
                        @Override
                        public void onResponse(final CredentialsResponse credentialsResponse) {
                            progressDialog.dismiss();
                            // The Register1 response is kept because isLocked() on it later picks
                            // the twelve-box screen (R09) or the four-box screen (R08). It also
                            // picks which fields are read, cleared and posted. postAuthSeal
                            // replaces it.
                            responseForFirstRegister = credentialsResponse;
                            if (credentialsResponse.getError() != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        credentialsResponse.showErrorDialog(CreateAccountLogonActivity.this, false);
                                        // After a failed Register1 the captcha image is loaded
                                        // again so the next attempt uses a new image.
                                        fragmentComfirmCapcha.loadAuthImage();
                                    }
                                });
                            } else {
                                // An enabled response leads to the terms screen (Other01, R05-01).
                                // Otherwise the captcha session is cleared and the flow moves to
                                // the login ID screen (Next, R06).
                                if(credentialsResponse.isEnabled()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            fragmentComfirmCapcha.edtCapcha.setText("");
                                            showNextScreen(new LogonApi.ImageRequest(null, LogonApi.ImageRequest.ImageAction.Other01));
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getAppApiManager().clearTokens();
                                            fragmentComfirmCapcha.edtCapcha.setText("");
                                            showNextScreen(new LogonApi.ImageRequest(null, LogonApi.ImageRequest.ImageAction.Next));
                                        }
                                    });
                                }
                            }
                        }
                    });
                } else if (arrFragment.get(arrFragment.size() - 1).getTag().equals(FragmentComfirmTerm.class.toString())) {
                    setDisableNext();
                    // The seal request is sent only when the terms box is checked; otherwise the
                    // button just stays disabled.
                    if (fragmentComfirmTerm.cbConfirm.isChecked()) {
                        progressDialog.show();
                        RegisterApi.postAuthSeal(new ResponseCallback<CredentialsResponse>() {
                            @Override
                            public void onResponse(final CredentialsResponse credentialsResponse) {
                                progressDialog.dismiss();
                                responseForFirstRegister = credentialsResponse;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(credentialsResponse.getError() != null) {
                                            credentialsResponse.showError(CreateAccountLogonActivity.this, false);
                                        } else {
                                            if (fragmentRegistrationId == null)
                                                fragmentRegistrationId = new FragmentRegistrationId();
                                            if (!arrFragment.contains(fragmentRegistrationId))
                                                arrFragment.add(fragmentRegistrationId);
                                            ObvoTraUtils.setViewText(tvTittle, parserJson.getData().registration_logon_id_title);
                                            ObvoTraUtils.setViewText(tvStep2, parserJson.getData().registration_header_step2_label);
                                            tvStep1.setText("");
                                            tvStep3.setText("");
                                            ObvoTraUtils.setViewText(tvOk, parserJson.getData().next_button);
                                            tvStep1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark, 0, 0, 0);
                                            tvStep2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_2, 0, 0, 0);
                                            tvStep3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_3, 0, 0, 0);
                                            tvIdScreen.setText("R06");
                                            ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(), fragmentRegistrationId, FragmentRegistrationId.class.toString(), R.id.frameView);
                                        }
                                    }
                                });
                            }
                        });
                    }
                } else if (arrFragment.get(arrFragment.size() - 1).getTag().equals(FragmentRegistrationId.class.toString())) {
                    // A null result from validateUserPassword means the login ID is accepted;
                    // otherwise the error dialog is shown and the button state is left as it was.
                    ErrorDialogInfo loginErrorInfo = ObvoTraUtils.validateUserPassword(fragmentRegistrationId.registration_logon_id.getText().toString(), CreateAccountLogonActivity.this);
                    if (loginErrorInfo != null) {
                        DialogUtil.showWebLogonError(CreateAccountLogonActivity.this, loginErrorInfo, null);
                    } else {
                        setDisableNext();
                        dbsLogonModel.setLoginId(fragmentRegistrationId.registration_logon_id.getText().toString());
                        progressDialog.show();
                        // Only the login ID is sent here. The password screen (R07) opens only
                        // after this check returns without error.
                        RegisterApi.postRegister2LogOnIdCheck(getLoginCheckPostParam(dbsLogonModel), new ResponseCallback<ApiResult>() {
                            @Override
                            public void onResponse(final ApiResult apiResult) {
                                progressDialog.dismiss();
                                if(apiResult.getError() != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            apiResult.showErrorDialog(CreateAccountLogonActivity.this, false);
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            initViewR07();
                                        }
                                    });
                                }
                            }
                        });
                    }
                } else if (arrFragment.get(arrFragment.size() - 1).getTag().equals(FragmentComfirmRegistrationId.class.toString())) {
                    String password = fragmentComfirmRegistrationId.registration_password1.getText().toString();
                    // validateNewPassword receives both entries and the login ID; a null result
                    // means the password is accepted.
                    ErrorDialogInfo loginErrorInfo = ObvoTraUtils.validateNewPassword(password, fragmentComfirmRegistrationId.registration_password2.getText().toString(), dbsLogonModel.getLoginId(), CreateAccountLogonActivity.this);
                    if (loginErrorInfo != null) {
                        DialogUtil.showWebLogonError(CreateAccountLogonActivity.this, loginErrorInfo, null);
                    } else {
                        setDisableNext();
                        // Only the first password entry is stored, for both password and
                        // confirmation, after validateNewPassword has accepted the pair.
                        dbsLogonModel.setPassword(password);
                        dbsLogonModel.setConfirmPassword(password);
                        // A locked response leads to the twelve-box PIN screen (R09); otherwise
                        // initViewR08 shows the four-box screen.
                        if(responseForFirstRegister.isLocked()) {
                            if (fragmentComfirmRegistration1 == null)
                                fragmentComfirmRegistration1 = new FragmentComfirmRegistration1();

                            if (!arrFragment.contains(fragmentComfirmRegistration1))
                                arrFragment.add(fragmentComfirmRegistration1);
                            ObvoTraUtils.setViewText(tvTittle, parserJson.getData().registration_logon_id_title);
                            ObvoTraUtils.setViewText(tvStep2, parserJson.getData().registration_header_step2_label);
                            tvStep1.setText("");
                            tvStep3.setText("");
                            ObvoTraUtils.setViewText(tvOk, parserJson.getData().next_button);
                            tvStep1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark, 0, 0, 0);
                            tvStep2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_2, 0, 0, 0);
                            tvStep3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_3, 0, 0, 0);
                            tvIdScreen.setText("R09");
                            ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(), fragmentComfirmRegistration1, FragmentComfirmRegistration1.class.toString(), R.id.frameView);
                        } else {
                            initViewR08();
                        }

                    }
                } else if (arrFragment.get(arrFragment.size() - 1).getTag().equals(FragmentComfirmRegistration.class.toString()) || arrFragment.get(arrFragment.size() - 1).getTag().equals(FragmentComfirmRegistration1.class.toString())) {
                    boolean checkDateValid = true;
                    boolean isValid = true;
                    if(responseForFirstRegister.isLocked()) {
                        checkDateValid = validateDateYearTextField(fragmentComfirmRegistration1.registration_year.getText().toString(), fragmentComfirmRegistration1.registration_month.getText().toString(), fragmentComfirmRegistration1.registration_day.getText().toString());
                    } else {
                        checkDateValid = validateDateYearTextField(fragmentComfirmRegistration.registration_year.getText().toString(), fragmentComfirmRegistration.registration_month.getText().toString(), fragmentComfirmRegistration.registration_day.getText().toString());
                    }

                    if(responseForFirstRegister.isLocked()) {
                        dbsLogonModel.setPincode1(fragmentComfirmRegistration1.etNumber1.getText().toString());
                        dbsLogonModel.setPincode2(fragmentComfirmRegistration1.etNumber2.getText().toString());
                        dbsLogonModel.setPincode3(fragmentComfirmRegistration1.etNumber3.getText().toString());
                        dbsLogonModel.setPincode4(fragmentComfirmRegistration1.etNumber4.getText().toString());
                        dbsLogonModel.setPincode5(fragmentComfirmRegistration1.etNumber5.getText().toString());
                        dbsLogonModel.setPincode6(fragmentComfirmRegistration1.etNumber6.getText().toString());
                        dbsLogonModel.setPincode7(fragmentComfirmRegistration1.etNumber7.getText().toString());
                        dbsLogonModel.setPincode8(fragmentComfirmRegistration1.etNumber8.getText().toString());
                        dbsLogonModel.setPincode9(fragmentComfirmRegistration1.etNumber9.getText().toString());
                        dbsLogonModel.setPincode10(fragmentComfirmRegistration1.etNumber10.getText().toString());
                        dbsLogonModel.setPincode11(fragmentComfirmRegistration1.etNumber11.getText().toString());
                        dbsLogonModel.setPincode12(fragmentComfirmRegistration1.etNumber12.getText().toString());
                        dbsLogonModel.setDay(fragmentComfirmRegistration1.registration_day.getText().toString());
                        dbsLogonModel.setMonth(fragmentComfirmRegistration1.registration_month.getText().toString());
                        dbsLogonModel.setYear(fragmentComfirmRegistration1.registration_year.getText().toString());
                        // On the twelve-box screen, boxes 5–8 form the PIN that is checked and
                        // boxes 9–12 must repeat it exactly. Boxes 1–4 are stored in the model but
                        // take no part in this check.
                        String pin = fragmentComfirmRegistration1.etNumber5.getText().toString() + fragmentComfirmRegistration1.etNumber6.getText().toString()
                                + fragmentComfirmRegistration1.etNumber7.getText().toString()  + fragmentComfirmRegistration1.etNumber8.getText().toString() ;
                        String repeatPin = fragmentComfirmRegistration1.etNumber9.getText().toString() + fragmentComfirmRegistration1.etNumber10.getText().toString()
                                + fragmentComfirmRegistration1.etNumber11.getText().toString()  + fragmentComfirmRegistration1.etNumber12.getText().toString() ;

                        boolean checkPinAndVerify = pin.equals(repeatPin);
                        boolean checkPinLogicOne = validatePinNumber(dbsLogonModel.getYear(), dbsLogonModel.getMonth(), dbsLogonModel.getDay(),pin, dbsLogonModel.getPhoneNumber1() + dbsLogonModel.getPhoneNumber2() + dbsLogonModel.getPhoneNumber3() );

                        // PIN problems are reported before date problems. showErrorInvalid(true)
                        // also clears the PIN boxes, while a bad date alone keeps what was typed.
                        if(checkPinAndVerify && checkPinLogicOne) {
                            if(!checkDateValid) {
                                isValid = false;
                                showErrorInvalid(false);
                            }
                        } else {
                            isValid = false;
                            showErrorInvalid(true);
                        }
                    } else {
                        dbsLogonModel.setPincode1(fragmentComfirmRegistration.etNumber1.getText().toString());
                        dbsLogonModel.setPincode2(fragmentComfirmRegistration.etNumber2.getText().toString());
                        dbsLogonModel.setPincode3(fragmentComfirmRegistration.etNumber3.getText().toString());
                        dbsLogonModel.setPincode4(fragmentComfirmRegistration.etNumber4.getText().toString());
                        dbsLogonModel.setDay(fragmentComfirmRegistration.registration_day.getText().toString());
                        dbsLogonModel.setMonth(fragmentComfirmRegistration.registration_month.getText().toString());
                        dbsLogonModel.setYear(fragmentComfirmRegistration.registration_year.getText().toString());
                        // On the four-box screen, boxes 1–4 are the only PIN input, and the same
                        // validatePinNumber rules apply.
                        String pin = fragmentComfirmRegistration.etNumber1.getText().toString() + fragmentComfirmRegistration.etNumber2.getText().toString()
                                + fragmentComfirmRegistration.etNumber3.getText().toString()  + fragmentComfirmRegistration.etNumber4.getText().toString();

                        boolean checkPinLogicTwo = validatePinNumber(dbsLogonModel.getYear(), dbsLogonModel.getMonth(), dbsLogonModel.getDay(),pin, dbsLogonModel.getPhoneNumber1() + dbsLogonModel.getPhoneNumber2() + dbsLogonModel.getPhoneNumber3() );

                        if(checkPinLogicTwo) {
                            if(!checkDateValid) {
                                isValid = false;
                                showErrorInvalid(false);
                            }
                        } else {
                            isValid = false;
                            showErrorInvalid(true);
                        }
                    }

                    // Register2 is posted only when the screen was opened from registration and
                    // every PIN and date check passed. Otherwise the click ends here and the
                    // button is not disabled.
                    if(isCheckFromRegister()&& isValid){
                        progressDialog.show();
                        RegisterApi.postRegister2(getPostRegisterParam(dbsLogonModel), new ResponseCallback<ExtendedResponse>() {
                            @Override
                            public void onResponse(final ExtendedResponse extendedResponse) {
                                if(extendedResponse.getError() != null) {
                                    progressDialog.dismiss();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            extendedResponse.showError(CreateAccountLogonActivity.this, false);
                                        }
                                    });
                                }else {
                                    // The extra returned by Register2 is passed on as the app
                                    // number. callAuthenticationDetail later compares it with the
                                    // binding message before approving.
                                    callNotificationStatus(extendedResponse.getExtra());
                                    progressDialog.dismiss();
                                }
                            }
                        });
                    }

                } else if (arrFragment.get(arrFragment.size() - 1).getTag().equals(FragmentComfirmNumberInput.class.toString())) {
                    dbsLogonModel.setConfimNumber1(fragmentComfirmNumberInput.registration_confirm_number.getText().toString());
                    dbsLogonModel.setConfimNumber2(fragmentComfirmNumberInput.registration_confirm_number2.getText().toString());
                    AppLog.logInfo("Scraping", "onClick: 確認ナンバー入力完了");
                    progressDialog.show();
                } else if (arrFragment.get(arrFragment.size() - 1).getTag().equals(FragmentRegisterEmail.class.toString())) {
                    if(!isValidEmail(fragmentRegisterEmail.registration_email.getText().toString())) {
                        showErrorInvalid(false);
                        return;
                    }
                    dbsLogonModel.setEmail(fragmentRegisterEmail.registration_email.getText().toString());
                    progressDialog.show();
                    RegisterApi.postDataForEmailConfirm(fragmentRegisterEmail.registration_email.getText().toString(), new ResponseCallback<ApiResult>() {
                        @Override
                        public void onResponse(final ApiResult apiResult) {
                            progressDialog.dismiss();
                            if(apiResult.getError() != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        apiResult.showError(CreateAccountLogonActivity.this, false);
                                    }
                                });
                                return;
                            }
                            AppLog.logInfo("Scraping", "postDataForEmailConfirm:成功 ");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setDisableNext();
                                    if (fragmentSetupTransferLimit == null) {
                                        fragmentSetupTransferLimit = new FragmentSetupTransferLimit();
                                    }
                                    if (!arrFragment.contains(fragmentSetupTransferLimit))
                                        arrFragment.add(fragmentSetupTransferLimit);
                                    tvStep2.setText("");
                                    tvStep1.setText("");
                                    ObvoTraUtils.setViewText(tvTittle, parserJson.getData().registration_limit_title);
                                    ObvoTraUtils.setViewText(tvStep3, parserJson.getData().registration_header_step4_label);
                                    ObvoTraUtils.setViewText(tvOk, parserJson.getData().registration_next_set_button);

                                    tvStep1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark, 0, 0, 0);
                                    tvStep2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark, 0, 0, 0);
                                    tvStep3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_3, 0, 0, 0);
                                    tvIdScreen.setText("R12");
                                    ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(), fragmentSetupTransferLimit, FragmentSetupTransferLimit.class.toString(), R.id.frameView);
                                }
                            });
                        }
                    });

                } else if (arrFragment.get(arrFragment.size() - 1).getTag().equals(FragmentSetupTransferLimit.class.toString())) {
                    // The transfer limit must be between 1 and 100 inclusive; anything else shows
                    // the invalid value dialog.
                    if (Integer.valueOf(fragmentSetupTransferLimit.etTransfer.getText().toString()) <= 100 && Integer.valueOf(fragmentSetupTransferLimit.etTransfer.getText().toString()) > 0) {
                        dbsLogonModel.setLimitTranfer(fragmentSetupTransferLimit.etTransfer.getText().toString());
                        AppLog.logInfo("Scraping", "onClick: 限度額入力完了");
                        progressDialog.show();
                        RegisterApi.postDataForLimitAmt(fragmentSetupTransferLimit.etTransfer.getText().toString(), new ResponseCallback<ApiResult>() {
                            @Override
                            public void onResponse(final ApiResult apiResult) {
                                progressDialog.dismiss();
                                if (apiResult.getError() != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            apiResult.showError(CreateAccountLogonActivity.this, false);
                                        }
                                    });
                                    return;
                                }
                                AppLog.logInfo("Scraping", "postDataForTransferLimit:成功 ");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setDisableNext();
                                        if (fragmentCreateComplete == null)
                                            fragmentCreateComplete = new FragmentCreateComplete();
                                        if (!arrFragment.contains(fragmentCreateComplete))
                                            arrFragment.add(fragmentCreateComplete);
                                        tvStep2.setText("");
                                        tvStep1.setText("");
                                        tvStep3.setText("");
                                        ObvoTraUtils.setViewText(tvTittle, parserJson.getData().registration_complete_title);
                                        ObvoTraUtils.setViewText(tvOk, parserJson.getData().registration_next_save_button);
                                        tvStep1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark, 0, 0, 0);
                                        tvStep2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark, 0, 0, 0);
                                        tvStep3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark, 0, 0, 0);
                                        tvIdScreen.setText("R13");
                                        ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(), fragmentCreateComplete, FragmentCreateComplete.class.toString(), R.id.frameView);
                                    }
                                });

                            }
                        });
                    } else {
                        showErrorInvalid(false);
                    }
                } else if (arrFragment.get(arrFragment.size() - 1).getTag().equals(FragmentCreateComplete.class.toString())) {
                    // The completion screen hands the model to the passcode screen under request
                    // code 1610. onActivityResult finishes this activity with RESULT_OK when that
                    // screen succeeds.
                    startPassCodeActivity();
                }
            }
        });

        ObvoTraUtils.setViewText(tvTittle, parserJson.getData().registration_account_title);
        ObvoTraUtils.setViewText(tvStep1, parserJson.getData().registration_header_step1_label);
        ObvoTraUtils.setViewText(tvOk, parserJson.getData().next_button);
    }

    private  boolean isValidPhoneNumber() {
        int len = fragmentInputIDClient2.edtPhoneNumber.length() + fragmentInputIDClient2.edtPhoneNumber1.length() + fragmentInputIDClient2.edtPhoneNumber2.length();
        // The total counts characters across all three boxes. For example, 3 + 4 + 4 = 11 passes
        // and 3 + 4 + 2 = 9 fails.
        return len == 10 || len == 11;
    }

    // true when the screen was opened from the registration flow
    private  boolean isCheckFromRegister(){
        // The extra is compared exactly as written, so callers must send this same string for the
        // registration flow.
        return mKeyFrom != null && mKeyFrom.equals("FROM_REGISTRASTION");
    }

    private static boolean isMatch(String text, String regex) {
        try {
            return Pattern.compile(regex).matcher(text).matches();
        } catch (RuntimeException e) {
            return false;
        }
    }

    private boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile("^.+@([A-Za-z0-9-]+\\.)+[A-Za-z]{2}[A-Za-z]*$");
        Matcher mat = pattern.matcher(email);
        return mat.matches();
    }

    /**
     * The login ID check sends only value A, the login ID.
     */
    private LogonFormParams getLoginCheckPostParam(DBSLogonModel logonModel) {
        LogonFormParams params = new LogonFormParams();
        params.setTextValueA(logonModel.getLoginId());
        return params;
    }

    /**
     * Builds the Register2 body from the model. The locked case sends the temp PIN, PIN and
     * confirm PIN in D, E and F; the other case sends only the temp PIN in D. Year, month and day
     * always go in G, H and I.
     */
    private LogonFormParams getPostRegisterParam(DBSLogonModel logonModel) {
        LogonFormParams params = new LogonFormParams();
        params.setTextValueA(logonModel.getLoginId());
        params.setTextValueB(logonModel.getPassword());
        params.setTextValueC(logonModel.getConfirmPassword());
        if(responseForFirstRegister.isLocked()) {
            params.setTextValueD(logonModel.getTempPin());
            params.setTextValueE(logonModel.getPin());
            params.setTextValueF(logonModel.getConfirmPin());
        } else {
            params.setTextValueD(logonModel.getTempPin());
        }
        params.noOpFirst(logonModel.getConfimNumber1());
        params.noOpSecond(logonModel.getConfimNumber2());
        params.setTextValueG(logonModel.getYear());
        params.setNumberValueH(logonModel.getMonth());
        params.setNumberValueI(logonModel.getDay());
        return params;
    }

    /**
     * Builds the Register1 body from branch, account, customer ID, the three phone parts and the
     * captcha text collected on screens R02–R05.
     */
    private DebitLimitForm getRegister1PostParam(DBSLogonModel logonModel) {
        DebitLimitForm params = new DebitLimitForm();
        params.setBranchNo(logonModel.getBranchNo());
        params.setAccountNumber(logonModel.getAccountNo());
        params.ignoreInput(logonModel.getCustomerId());
        params.setTel1(logonModel.getPhoneNumber1());
        params.setTel2(logonModel.getPhoneNumber2());
        params.setTel3(logonModel.getPhoneNumber3());
        params.setCaptchaInput(logonModel.getCapcha());
        return params;
    }

    private void nextScreen() {
        setDisableNext();
        ObvoTraUtils.setViewText(tvTittle, parserJson.getData().registration_logon_id_title);
        ObvoTraUtils.setViewText(tvStep2, parserJson.getData().registration_header_step2_label);
        tvStep1.setText("");
        tvStep3.setText("");
        ObvoTraUtils.setViewText(tvOk, parserJson.getData().registration_next_logon_button);
        tvStep1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark, 0, 0, 0);
        tvStep2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_2, 0, 0, 0);
        tvStep3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_3, 0, 0, 0);
        tvIdScreen.setText("R10");
        ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(), fragmentComfirmNumberInput, FragmentComfirmNumberInput.class.toString(), R.id.frameView);
    }

    /**
     * Empty fields or fields longer than 4 (year) or 2 (month, day) are rejected. The rest is
     * parsed without leniency, so dates that do not exist fail: 2001-2-29 fails and 2000-2-29
     * passes.
     */
    private boolean validateDateYearTextField(String year, String month, String day) {

        if(year.length() == 0|| year.length() >4|| month.length() ==0|| month.length() >2|| day.length() ==0|| day.length()>2){
            return false;
        }else{

            if(year.length() > 4 || month.length() > 2 || day.length() > 2){
                return false;
            }else{
                if(year.length() == 0 && month.length() == 0 && day.length() == 0){
                    return true;
                }else {

                    String dateToValidate = year + "-" + month + "-" + day;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // With lenient parsing, 2023-2-30 would roll over to a March date instead of
                    // being rejected.
                    sdf.setLenient(false);

                    try {
                        sdf.parse(dateToValidate.trim());
                        return true;
                    } catch (ParseException e) {
                        return false;
                    }
                }
            }
        }
    }

    private boolean validatePinNumber(String year, String month, String day, String pin, String phoneNumber) {
        // Month and day are padded to two digits so MMDD matches the four-box PIN form. Month "3"
        // and day "7" become "0307"; without padding the check would compare against "37".
        if ( month.length() <2 ) month = "0"+ month;
        if ( day.length() <2 ) day = "0"+ day;
        String monthDay = "" + month + day;
        // A PIN is rejected when it equals the birth year, the last four digits of the three phone
        // parts joined together, or the zero-padded MMDD of the birth date. It is also rejected
        // when every digit is the same. For example, birth date 1985-3-7 rules out "1985" and
        // "0307", and phone 090-1234-5678 rules out "5678". "7777" % 1111 == 0 and "0000" gives 0,
        // so both fail, while "1234" % 1111 == 123 passes.
        boolean isValid = !year.equalsIgnoreCase(pin) && !phoneNumber.substring(phoneNumber.length()-4).equalsIgnoreCase(pin) && !monthDay.equalsIgnoreCase(pin) && Integer.valueOf(pin) % 1111 != 0;
        return isValid;
    }


    /**
     * Shows the invalid value dialog. When isRomovePin is true, OK also clears every PIN box of
     * the active PIN screen and resets its background.
     */
    private void showErrorInvalid(final boolean isRomovePin ) {
        CommonObject commonObject = parserJson.getData().input_error_invalid_value;
        final AlertDialog2 alertDialog = new AlertDialog2(CreateAccountLogonActivity.this, commonObject, parserJson.getData().ok);
        alertDialog.setConfirmListener(new AlertDialog2.ConfirmListener() {
            @Override
            public void onClick() {
                alertDialog.dismiss();
                if(isRomovePin) {
                    // Which boxes are cleared follows the same locked flag that chose the PIN
                    // screen.
                    if (responseForFirstRegister.isLocked()) {
                        fragmentComfirmRegistration1.etNumber1.setText("");
                        fragmentComfirmRegistration1.etNumber2.setText("");
                        fragmentComfirmRegistration1.etNumber3.setText("");
                        fragmentComfirmRegistration1.etNumber4.setText("");
                        fragmentComfirmRegistration1.etNumber5.setText("");
                        fragmentComfirmRegistration1.etNumber6.setText("");
                        fragmentComfirmRegistration1.etNumber7.setText("");
                        fragmentComfirmRegistration1.etNumber8.setText("");
                        fragmentComfirmRegistration1.etNumber9.setText("");
                        fragmentComfirmRegistration1.etNumber10.setText("");
                        fragmentComfirmRegistration1.etNumber11.setText("");
                        fragmentComfirmRegistration1.etNumber12.setText("");
                        fragmentComfirmRegistration1.resetBackground();
                    } else {
                        fragmentComfirmRegistration.etNumber1.setText("");
                        fragmentComfirmRegistration.etNumber2.setText("");
                        fragmentComfirmRegistration.etNumber3.setText("");
                        fragmentComfirmRegistration.etNumber4.setText("");
                        fragmentComfirmRegistration.resetBackground();
                    }
                }
            }
        });
        alertDialog.show();
    }


    /**
     * Each initViewRxx creates its fragment once, adds it to the list only if absent so the list
     * has no duplicates, sets the header for that step, and replaces the container content.
     */
    private void initViewR03() {
        if (fragmentInputIDClient == null)
            fragmentInputIDClient = new FragmentInputIDClient();
        if (!arrFragment.contains(fragmentInputIDClient))
            arrFragment.add(fragmentInputIDClient);
        ObvoTraUtils.setViewText(tvTittle, parserJson.getData().registration_account_title);
        ObvoTraUtils.setViewText(tvStep1, parserJson.getData().registration_header_step1_label);
        tvStep2.setText("");
        tvStep3.setText("");
        ObvoTraUtils.setViewText(tvOk, parserJson.getData().next_button);
        tvStep1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_1, 0, 0, 0);
        tvStep2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_2, 0, 0, 0);
        tvStep3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_3, 0, 0, 0);
        tvIdScreen.setText("R03");
        ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(), fragmentInputIDClient, FragmentInputIDClient.class.toString(), R.id.frameView);
    }


    /**
     * Customer phone input screen (R04), step 1.
     */
    private void initViewR04() {

        if (fragmentInputIDClient2 == null)
            fragmentInputIDClient2 = new FragmentInputIDClient2();
        if (!arrFragment.contains(fragmentInputIDClient2))
            arrFragment.add(fragmentInputIDClient2);
        ObvoTraUtils.setViewText(tvTittle, parserJson.getData().registration_account_title);
        ObvoTraUtils.setViewText(tvStep1, parserJson.getData().registration_header_step1_label);
        tvStep2.setText("");
        tvStep3.setText("");
        ObvoTraUtils.setViewText(tvOk, parserJson.getData().next_button);
        tvStep1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_1, 0, 0, 0);
        tvStep2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_2, 0, 0, 0);
        tvStep3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_3, 0, 0, 0);
        tvIdScreen.setText("R04");
        ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(), fragmentInputIDClient2, FragmentInputIDClient2.class.toString(), R.id.frameView);
    }


    /**
     * Captcha screen (R05), step 1, with the logon button label.
     */
    private void initViewR05() {

        if (fragmentComfirmCapcha == null)
            fragmentComfirmCapcha = new FragmentComfirmCapcha();
        if (!arrFragment.contains(fragmentComfirmCapcha))
            arrFragment.add(fragmentComfirmCapcha);
        ObvoTraUtils.setViewText(tvTittle, parserJson.getData().registration_account_title);
        ObvoTraUtils.setViewText(tvStep1, parserJson.getData().registration_header_step1_label);
        tvStep2.setText("");
        tvStep3.setText("");
        ObvoTraUtils.setViewText(tvOk, parserJson.getData().registration_next_logon_button);
        tvStep1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_1, 0, 0, 0);
        tvStep2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_2, 0, 0, 0);
        tvStep3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_3, 0, 0, 0);
        tvIdScreen.setText("R05");
        ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(), fragmentComfirmCapcha, FragmentComfirmCapcha.class.toString(), R.id.frameView);
    }

    /**
     * Password screen (R07), step 2, with step 1 shown as done.
     */
    private void initViewR07() {

        if (fragmentComfirmRegistrationId == null)
            fragmentComfirmRegistrationId = new FragmentComfirmRegistrationId();
        if (!arrFragment.contains(fragmentComfirmRegistrationId))
            arrFragment.add(fragmentComfirmRegistrationId);
        ObvoTraUtils.setViewText(tvTittle, parserJson.getData().registration_logon_id_title);
        ObvoTraUtils.setViewText(tvStep2, parserJson.getData().registration_header_step2_label);
        tvStep1.setText("");
        tvStep3.setText("");
        ObvoTraUtils.setViewText(tvOk, parserJson.getData().next_button);
        tvStep1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark, 0, 0, 0);
        tvStep2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_2, 0, 0, 0);
        tvStep3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_3, 0, 0, 0);
        tvIdScreen.setText("R07");
        ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(), fragmentComfirmRegistrationId, FragmentComfirmRegistrationId.class.toString(), R.id.frameView);
    }

    /**
     * Four-box PIN and birth date screen (R08), used when the Register1 response is not locked.
     */
    private void initViewR08() {
        if (fragmentComfirmRegistration == null)
            fragmentComfirmRegistration = new FragmentComfirmRegistration();
        if (!arrFragment.contains(fragmentComfirmRegistration))
            arrFragment.add(fragmentComfirmRegistration);
        ObvoTraUtils.setViewText(tvTittle, parserJson.getData().registration_logon_id_title);
        ObvoTraUtils.setViewText(tvStep2, parserJson.getData().registration_header_step2_label);
        tvStep1.setText("");
        tvStep3.setText("");
        ObvoTraUtils.setViewText(tvOk, parserJson.getData().next_button);
        tvStep1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark, 0, 0, 0);
        tvStep2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_2, 0, 0, 0);
        tvStep3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_3, 0, 0, 0);
        tvIdScreen.setText("R08");
        ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(), fragmentComfirmRegistration, FragmentComfirmRegistration.class.toString(), R.id.frameView);
    }
    /**
     * Shows a toast-style dialog, then switches screens by result.action. Only Next and Other01
     * show the confirmed message and move on; any other action shows "Failure" and is only logged.
     */
    public void showNextScreen(final LogonApi.ImageRequest result) {
        String message = parserJson.getData().registration_account_confirmed.getText();
        if (result.action != LogonApi.ImageRequest.ImageAction.Next && result.action != LogonApi.ImageRequest.ImageAction.Other01){
            message = "Failure";
        }
        ToastDialog dialog = new ToastDialog(CreateAccountLogonActivity.this,message);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The screen changes 1000 ms after the dialog is dismissed, not when it is shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch (result.action) {
                            // Next leads to the login ID screen (R06), step 2.
                            case Next:
                                if (fragmentRegistrationId == null)
                                    fragmentRegistrationId = new FragmentRegistrationId();
                                if (!arrFragment.contains(fragmentRegistrationId))
                                    arrFragment.add(fragmentRegistrationId);
                                ObvoTraUtils.setViewText(tvTittle, parserJson.getData().registration_logon_id_title);
                                ObvoTraUtils.setViewText(tvStep2, parserJson.getData().registration_header_step2_label);
                                tvStep1.setText("");
                                tvStep3.setText("");
                                ObvoTraUtils.setViewText(tvOk, parserJson.getData().next_button);
                                tvStep1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark, 0, 0, 0);
                                tvStep2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_2, 0, 0, 0);
                                tvStep3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_3, 0, 0, 0);
                                tvIdScreen.setText("R06");
                                ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(), fragmentRegistrationId, FragmentRegistrationId.class.toString(), R.id.frameView);
                                break;
                            // Other01 leads to the terms screen (R05-01), still step 1.
                            case Other01:
                                if (fragmentComfirmTerm == null)
                                    fragmentComfirmTerm = new FragmentComfirmTerm();
                                if (!arrFragment.contains(fragmentComfirmTerm))
                                    arrFragment.add(fragmentComfirmTerm);
                                ObvoTraUtils.setViewText(tvTittle, parserJson.getData().registration_seal_agree_title);
                                ObvoTraUtils.setViewText(tvOk, parserJson.getData().registration_next_logon_button);
                                ObvoTraUtils.setViewText(tvStep1, parserJson.getData().registration_header_step1_label);
                                tvStep2.setText("");
                                tvStep3.setText("");
                                tvStep1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_1, 0, 0, 0);
                                tvStep2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_2, 0, 0, 0);
                                tvStep3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_item_number_3, 0, 0, 0);
                                tvIdScreen.setText("R05-01");
                                ObvoTraUtils.replaceFragmentSlideInContainer(getSupportFragmentManager().beginTransaction(), fragmentComfirmTerm, FragmentComfirmTerm.class.toString(), R.id.frameView);
                                break;
                            default:
                                AppLog.logInfo("Scraping", "run: Input Error");
                                break;
                        }
                    }
                }, 1000L);
            }
        });
        dialog.show();
    }

    // Saved ID and Password
    private void saveIdPassword(DBSLogonModel logon) {
        // The login ID and the password are kept in separate stores.
        PrimarySplitStore.getInstance().setCachedValue(logon.getLoginId());
        DeviceSettings.getInstance().setCachedValue(logon.getPassword());
    }

    private void startPassCodeActivity() {
        Intent intent = new Intent(CreateAccountLogonActivity.this, PassCodeLogonActivity.class);
        // The whole model, including the entered values, is handed to the passcode screen.
        intent.putExtra("Passcode.dbsLogonModel", dbsLogonModel);
        intent.putExtra("FROM", "FROM_DBS_LOGON");
        startActivityForResult(intent, 1610);
    }

    /**
     * Disabling changes the look and the enabled state together, so the gray button never accepts
     * taps.
     */
    public void setDisableNext() {
        tvOk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_gray_logon));
        tvOk.setEnabled(false);
        tvOk.setTextColor(getResources().getColor(R.color.text_color_button_next_disable));
    }

    /**
     * Enabling restores the blue look and white text along with the enabled state.
     */
    public void setEnableNext() {
        tvOk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_blue_logon));
        tvOk.setEnabled(true);
        tvOk.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes a marker entry so the saved bundle always has content. onCreate then takes the
        // restore path on recreation.
        outState.putString("CreateAccountLogonActivity", "onCreate");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1610 matches the request code used in startPassCodeActivity. Only RESULT_OK passes the
        // result on and closes this activity.
        if (requestCode == 1610) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }

        } else if (requestCode == REQUEST_CODE_CHECK_ACCESS_TOKEN) {
            if (resultCode == RESULT_OK) {
                initViewR04();
            } else {
                setEnableNext();
            }
        }
    }

    public CustomKeyboardDBS getKeyboard() {
        return keyboard;
    }
}
