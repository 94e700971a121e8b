/*
 * Runs a bank-account entry screen inside one of three host activities, swapping child fragments
 * in the frame view and chaining API requests from the tvOk button. Under TakeOverActivity and
 * StartRegisterActivity it starts at step 1 with CreateAccountFragment, which collects branch
 * number, account number and PIN through the custom keypad. TakeOverActivity then asks for
 * phone-PIN data, then call authentication, and ends on a phone-confirmation screen.
 * StartRegisterActivity shows a warning dialog, issues a PIN and moves to an ATM setting screen.
 * Under ParentPassCodeActivity a logon step chains PIN auth, JWK fetch, redirect and, for some
 * origins, linkage activation. mStep and mFrom steer these branches, and tvOk is disabled while a
 * request runs and re-enabled on every failure path.
 */
package jp.co.obvotra.money.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.api_new.response.AuthOidcV1JwkResponse;
import jp.co.obvotra.money.api_new.response.AuthPinTelResponse;
import jp.co.obvotra.money.api_new.response.CallAuthenticationResponse;
import jp.co.obvotra.money.api_new.response.ErrorResponse;
import jp.co.obvotra.money.api_new.response.LocationDataResponse;
import jp.co.obvotra.money.api_new.response.PinAuthIssueResponse;
import jp.co.obvotra.money.api_new.response.request.CallAuthenticationRequest;
import jp.co.obvotra.money.api_new.response.request.FraudAlertRequest;
import jp.co.obvotra.money.api_new.response.request.PinAuthIssueRequest;
import jp.co.obvotra.money.api_new.response.request.RedirectRequest;
import jp.co.obvotra.money.customview.CustomKeyboardDBS;
import jp.co.obvotra.money.fragment.CreateAccountFragment;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseFragment;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.ApiErrorHandler;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.JwtVerifier;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import fraud.FraudAlertManager;

import listener.NavigationListener;

import app.config.ResponseCallback;

/**
 * Receives keypad callbacks from the child entry fragment and nav-bar callbacks from the host; the
 * host's runtime type decides which steps, titles and request chains run.
 */
public class AccountInforFragment extends BaseFragment implements CreateAccountFragment.IKeyBroad, NavigationListener {
    public static final String BUNDLE_FROM = "BUNDLE_FROM";
    /**
     * Child entry fragment that supplies branch, account and PIN; it is created lazily and shared
     * by step1 and step2Logon.
     */
    private CreateAccountFragment mFragmentStep1;
    @BindView(R.id.tvStep1)
    TextView tvStep1;
    @BindView(R.id.lnStep3)
    LinearLayout lnStep3;
    @BindView(R.id.tvStep2)
    TextView tvStep2;
    @BindView(R.id.tvOk)
    TextView tvOk;
    @BindView(R.id.keyboard)
    CustomKeyboardDBS keyboard;
    /**
     * Last PIN read by getPinRequest, stored even when validation then fails; getPin returns it
     * only when it has exactly four characters.
     */
    private String pin;
    @BindView(R.id.tvStep3)
    TextView tvStep3;
    @BindView(R.id.tvIdScreen)
    TextView tvIdScreen;
    private AppPreferences2 sharePreferenceUtils;
    private Unbinder unbinder;
    /**
     * Origin code taken from the arguments in onCreate, default 1; the values 3, 4, 5 and 7 change
     * the back behaviour, the success chain and the exit animation.
     */
    private int mFrom = 1;
    /**
     * 1 while the entry fragment is current and 2 after moving on; onOkClick branches on it and
     * onSaveInstanceState persists it so recreation can restore the second screen.
     */
    private int mStep = 1;
    /**
     * onActivityResult finishes the host when a result for this code comes back with RESULT_OK.
     */
    public static final int REQUEST_CODE = 1234;

    /**
     * Looks up an existing child under the class-name tag first, so a fragment restored by the
     * child manager is reused instead of duplicated.
     */
    private void initCreateAccountFragment() {
        Fragment fragment1 = getChildFragmentManager().findFragmentByTag(CreateAccountFragment.class.toString());
        if (fragment1 == null) {
            mFragmentStep1 = CreateAccountFragment.newInstance();
        } else {
            mFragmentStep1 = (CreateAccountFragment) fragment1;
        }
        // Wires both directions: the entry fragment reports button state and keypad visibility to
        // this fragment, and key presses on the custom keyboard go to the entry fragment.
        mFragmentStep1.setOnKeyBroad(this);
        keyboard.setIKeyboardClick(mFragmentStep1);
        // Starts tvOk in the selected state, which onOkClick ignores until the entry fragment
        // calls activeButton(true).
        tvOk.setSelected(true);
    }

    /**
     * Sets the help icon on the right and the back arrow on the left for whichever of the three
     * hosts holds this fragment; any other host is left unchanged.
     */
    private void initNav() {
        if (getActivity() instanceof TakeOverActivity) {
            ((TakeOverActivity) getActivity()).setRightIcon(R.drawable.ic_question_green);
            ((TakeOverActivity) getActivity()).setLeftIcon(R.drawable.back_black);
        } else if (getActivity() instanceof StartRegisterActivity) {
            ((StartRegisterActivity) getActivity()).setRightIcon(R.drawable.ic_question_green);
            ((StartRegisterActivity) getActivity()).setLeftIcon(R.drawable.back_black);
        } else if (getActivity() instanceof ParentPassCodeActivity) {
            ((ParentPassCodeActivity) getActivity()).setRightIcon(R.drawable.ic_question_green);
            ((ParentPassCodeActivity) getActivity()).setLeftIcon(R.drawable.back_black);
        }
    }

    /**
     * Logon screen for ParentPassCodeActivity: it shows the same entry fragment but sets mStep to
     * 2, so a tap on tvOk goes to callAuthPin and not to the step 1 requests. It casts the host
     * without a check, so it may only run under ParentPassCodeActivity.
     */
    private void step2Logon() {
        tvOk.setVisibility(View.VISIBLE);
        mStep = 2;
        if (mFragmentStep1 == null) {
            initCreateAccountFragment();
        }
        // Replacing under the class-name tag is what lets initCreateAccountFragment find this
        // instance again after recreation.
        ObvoTraUtils.replaceFragmentSlideInContainer(getChildFragmentManager().beginTransaction(), mFragmentStep1, CreateAccountFragment.class.toString(), R.id.frameView);
        ((ParentPassCodeActivity) getActivity()).setNavOnClickListener(this);
        ObvoTraUtils.setViewText(tvStep1, getParserJson().getData().dbs_usage_setting_enter_account_info_header);
        ObvoTraUtils.setViewText(((ParentPassCodeActivity) getActivity()).getTvTitle(), getParserJson().getData().dbs_usage_setting_enter_account_info_title);
        ObvoTraUtils.setViewText(tvOk, getParserJson().getData().next_button);
    }

    /**
     * Shows the entry step, either by a fresh replace on first entry or, when returning from a
     * later screen, by popping the child back stack in place of replacing.
     */
    public void step1(boolean isPopBackStack) {
        tvOk.setVisibility(View.VISIBLE);
        tvIdScreen.setVisibility(View.VISIBLE);
        mStep = 1;
        if (mFragmentStep1 == null) {
            initCreateAccountFragment();
        }
        if (!isPopBackStack) {
            ObvoTraUtils.replaceFragmentSlideInContainer(getChildFragmentManager().beginTransaction(), mFragmentStep1, CreateAccountFragment.class.toString(), R.id.frameView);
        } else {
            getChildFragmentManager().popBackStack();
        }
        // Clears the step 2 header so that only the step 1 header is shown.
        tvStep2.setText("");
        ObvoTraUtils.setViewText(tvStep1, getParserJson().getData().dbs_usage_setting_enter_account_info_header);
        // Any host other than TakeOverActivity is cast to StartRegisterActivity here, so this
        // method must only run under those two hosts.
        if (getActivity() instanceof TakeOverActivity) {
            ObvoTraUtils.setViewText(((TakeOverActivity) getActivity()).getTvTitle(), getParserJson().getData().dbs_usage_setting_enter_account_info_title);
            ((TakeOverActivity) getActivity()).setNavOnClickListener(this);
        } else {
            ObvoTraUtils.setViewText(((StartRegisterActivity) getActivity()).getTvTitle(), getParserJson().getData().dbs_usage_setting_enter_account_info_title);
            ((StartRegisterActivity) getActivity()).setNavOnClickListener(this);
        }
        ObvoTraUtils.setViewText(tvOk, getParserJson().getData().next_button);
    }

    /**
     * The nav-bar close action opens the call-center screen and does not leave this flow.
     */
    @Override
    public void OnCloseClick() {
        startActivity(new Intent(getContext(), ActivityCallCenter.class));
    }

    /**
     * Back handling depends on the host. TakeOverActivity and StartRegisterActivity pop their own
     * stack. Under ParentPassCodeActivity, origins 4 and 7 only pop this fragment, and other
     * origins reset the shared CommonApplication click flags before finishing the host with
     * RESULT_CANCELED.
     */
    @Override
    public void OnSlideClick() {
        if (getActivity() instanceof TakeOverActivity) {
            ((TakeOverActivity) getActivity()).popBackStack();
        } else if (getActivity() instanceof StartRegisterActivity) {
            ((StartRegisterActivity) getActivity()).popBackStack();
        } else if (getActivity() instanceof ParentPassCodeActivity) {
            if (mFrom == 4 || mFrom == 7) {
                getActivity().getSupportFragmentManager().popBackStack();
            } else {
                CommonApplication.isClickBDOLimitAmt = false;
                CommonApplication.isClickAddUser = false;
                CommonApplication.isClickSendMoney = false;
                CommonApplication.isClickDebit = false;
                CommonApplication.isClickMoneyTransfer = false;
                CommonApplication.isClickLogon = false;
                CommonApplication.isClickButtonMenu = 0;
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
                // Origin 5 leaves with this animation pair; the success path in callRedirect uses
                // the opposite pair.
                if (mFrom == 5) {
                    getActivity().overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
                }
            }
        }
    }

    /**
     * The origin code goes into the arguments and not into a field, so it survives recreation;
     * onCreate reads it back into mFrom.
     */
    public static AccountInforFragment newInstance(int from) {
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_FROM, from);
        AccountInforFragment fragment = new AccountInforFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_infor, container, false);
        // Keeps the Unbinder so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initNav();
        // Fixed screen-id label, hidden again on the second screens.
        tvIdScreen.setText("LR05");
        tvIdScreen.setVisibility(View.VISIBLE);
        // Restore the second step after recreation
        if (savedInstanceState != null && savedInstanceState.getInt("AccountInforFragment") == 2) {
            // Returning early skips the rest of this method, so on this path sharePreferenceUtils
            // stays null and no keyboard-height listener is added; neither is used by the second
            // screens of these hosts.
            if (getActivity() instanceof StartRegisterActivity) {
                step2Register();
                return;
            } else if (getActivity() instanceof TakeOverActivity) {
                // The phone numbers are not saved, so empty strings are passed; if the
                // confirmation fragment was restored under its tag, only its cancel callback is
                // attached again.
                openConfirmPhoneNumber("", "", "");
                return;
            }
        }
        // Used by the success callbacks to mark the app as logged on for origins 3 and 4.
        sharePreferenceUtils = new AppPreferences2(getActivity());
        // TakeOverActivity and StartRegisterActivity begin at step 1, while ParentPassCodeActivity
        // sets its icons and listener and goes straight to the logon step.
        if (getActivity() instanceof TakeOverActivity || getActivity() instanceof StartRegisterActivity) {
            step1(false);
        } else if (getActivity() instanceof ParentPassCodeActivity) {
            ((ParentPassCodeActivity) getActivity()).setRightIcon(R.drawable.ic_question_green);
            ((ParentPassCodeActivity) getActivity()).setLeftIcon(R.drawable.back_black);
            ((ParentPassCodeActivity) getActivity()).setNavOnClickListener(this);
            step2Logon();
        }
        // Hides the keypad's double-zero key.
        keyboard.setVisibleZeroZeroButton(false);
        // The keyboard height is only known after layout. The listener removes itself on its first
        // call, so the entry fragment receives the height once.
        keyboard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                keyboard.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (mFragmentStep1 != null) {
                    mFragmentStep1.setHeightKeyBroad(keyboard.getHeight());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void activeButton(boolean active) {
        tvOk.setSelected(!active);
    }

    @Override
    public void showKeyBroad(boolean isShow) {
        // INVISIBLE keeps the keyboard's space in the layout, while GONE would let the rest of the
        // layout shift.
        if (isShow) {
            keyboard.setVisibility(View.VISIBLE);
        } else {
            keyboard.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Second screen under StartRegisterActivity, reached after the PIN issue succeeds or on
     * restore. The tvOk button and the screen id are hidden, and the ATM setting fragment is only
     * added when none exists under its tag, so a restored one is kept.
     */
    private void step2Register() {
        mStep = 2;
        tvOk.setVisibility(View.GONE);
        tvIdScreen.setVisibility(View.GONE);
        tvStep1.setText("");
        tvOk.setEnabled(true);
        ObvoTraUtils.setViewText(tvStep2, getParserJson().getData().dbs_usage_setting_authentication_guide_header);
        setNavOnClickListenerStep2();
        if (getChildFragmentManager().findFragmentByTag(ATMFirstTimeSettingFragment.class.toString()) == null) {
            ATMFirstTimeSettingFragment fragment2 = ATMFirstTimeSettingFragment.newInstance();
            ObvoTraUtils.replaceFragmentSlideInContainer(getChildFragmentManager().beginTransaction(), fragment2, ATMFirstTimeSettingFragment.class.toString(), R.id.frameView);
        }
        ObvoTraUtils.setViewText(tvOk, getParserJson().getData().next_button);
    }

    /**
     * Enables the child's own button when it exists, sets the title, and points the nav bar and
     * the host's back-press hook at step1(true), so going back pops the child stack to the entry
     * fragment. onDestroy clears the back-press hook.
     */
    public void setNavOnClickListenerStep2() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(ATMFirstTimeSettingFragment.class.toString());
        if (fragment != null) ((ATMFirstTimeSettingFragment) fragment).tvOk.setEnabled(true);
        tvOk.setVisibility(View.GONE);
        ObvoTraUtils.setViewText(((StartRegisterActivity) getActivity()).getTvTitle(), getParserJson().getData().dbs_usage_setting_authentication_guide_header);
        ((StartRegisterActivity) getActivity()).setRightIcon(R.drawable.ic_question_green);
        ((StartRegisterActivity) getActivity()).setNavOnClickListener(new NavigationListener() {
            public void OnCloseClick() {
                startActivity(new Intent(AccountInforFragment.this.getContext(), ActivityCallCenter.class));
            }

            public void OnSlideClick() {
                step1(true);
            }
        });
        ((StartRegisterActivity) getActivity()).setOnBackPressed(() -> {
            step1(true);
            return true;
        });
    }

    /**
     * Phone-confirmation screen under TakeOverActivity, reached when call authentication returns
     * an auth number or on restore. Cancelling in the child returns to step 1 by popping the child
     * stack. A restored child only gets the cancel callback again, because a lambda held by a
     * fragment field is not restored with the fragment.
     */
    private void openConfirmPhoneNumber(final String homeTel, final String mobileTel, String confNum) {
        tvOk.setEnabled(true);
        mStep = 2;
        ObvoTraUtils.setViewTextAndColor(((TakeOverActivity) getActivity()).getTvTitle(), getParserJson().getData().dbs_usage_setting_phone_authentication_header);
        tvStep2.setText(getParserJson().getData().dbs_usage_setting_phone_authentication_header.getText());
        tvStep1.setText("");
        tvOk.setVisibility(View.GONE);
        tvIdScreen.setVisibility(View.GONE);
        Fragment fragment = getChildFragmentManager().findFragmentByTag(ConfirmPhoneNumberFragment.class.toString());
        if (fragment == null) {
            ConfirmPhoneNumberFragment confirmPhoneNumberFragment = ConfirmPhoneNumberFragment.newInstance(homeTel, mobileTel, confNum);
            confirmPhoneNumberFragment.setICallCancel(() -> step1(true));
            ObvoTraUtils.replaceFragmentSlideInContainer(getChildFragmentManager().beginTransaction(), confirmPhoneNumberFragment, ConfirmPhoneNumberFragment.class.toString(), R.id.frameView);
        } else {
            ((ConfirmPhoneNumberFragment) fragment).setICallCancel(() -> step1(true));
        }
    }

    @OnClick(R.id.tvOk)
    void onOkClick() {
        // A selected tvOk means the entry fragment reported that the input is not ready, so the
        // tap is ignored.
        if (tvOk.isSelected()) {
            return;
        }
        AnalyticsHelper.sendButtonEvent(5003, 0L);
        // Disabled so a second tap cannot start a duplicate request; each failure and validation
        // path below enables it again.
        tvOk.setEnabled(false);
        if (mStep == 1) {
            // Under TakeOverActivity step 1 sends the phone-PIN request at once; other hosts first
            // show a warning dialog, and only its OK action starts the PIN issue.
            if (getActivity() instanceof TakeOverActivity){
                callPinTel();
            } else DialogUtil.showCommonDialog(getActivity(), "", getParserJson().getData().atm_authentication_guide_warning_label.getText(), getParserJson().getData().ok, null, () -> callApiPinAuthIssue());
        } else if (mStep == 2) {
            // Step 2 acts only under ParentPassCodeActivity, because the other hosts hide tvOk on
            // their second screens.
            if (getActivity() instanceof ParentPassCodeActivity) {
                callAuthPin();
            }
        }
    }

    /**
     * Reads the three inputs from the entry fragment and returns null when validation fails; every
     * caller treats null by enabling tvOk again and sending nothing. It assumes mFragmentStep1 is
     * set.
     */
    private PinAuthIssueRequest getPinRequest() {
        String branchNo = mFragmentStep1.getBranchNo();
        String accountNum = mFragmentStep1.getAccountNum();
        pin = mFragmentStep1.getPin();
        if (validateData(branchNo, accountNum, pin)) {
            return new PinAuthIssueRequest(getAppApiManager().getAccountId(), branchNo, accountNum, pin);
        }
        return null;
    }

    /**
     * Keeps the branch and account through setTokens and the PIN as the linkage id in the API
     * manager; getPin falls back to that linkage id, and the logon success paths clear both.
     */
    private void saveData() {
        if (mFragmentStep1 != null) {
            getAppApiManager().setTokens(mFragmentStep1.getBranchNo(), mFragmentStep1.getAccountNum());
            getAppApiManager().setLinkageId(mFragmentStep1.getPin());
        }
    }

    /**
     * Requires a non-empty branch, an account longer than six characters and a PIN of exactly four
     * characters. For example, account "1234567" (7) passes and "123456" (6) fails. pinCode must
     * not be null, because its length is read directly.
     */
    private boolean validateData(String branchNo, String accountNum, String pinCode) {
        return !TextUtils.isEmpty(branchNo) && !TextUtils.isEmpty(accountNum) && accountNum.length() > 6 && pinCode.length() == 4;
    }

    /**
     * StartRegister step 1. A valid request is saved, then sent; on success the transaction id is
     * stored for later requests and the screen moves to step2Register.
     */
    private void callApiPinAuthIssue() {
        if (mFragmentStep1 != null) {
            PinAuthIssueRequest request = getPinRequest();
            if (request != null) {
                saveData();
                showLoading();
                getAppApiManager().requestAuthOidcPinIssue(request, new ResponseCallback() {
                    @Override
                    public void OnSuccess(String response, String errorCode, int code) {
                        hideLoading();
                        PinAuthIssueResponse pinAuthIssueResponse =
                                new PinAuthIssueResponse(response);
                        getAppApiManager().setTransactionId(pinAuthIssueResponse.getTransactionId());
                        step2Register();
                    }

                    @Override
                    public void onWSError(ErrorResponse response) {
                        tvOk.setEnabled(true);
                        // A session error sends a failure fraud alert with the entered branch and
                        // account. Only a non-session error finishes the host when the error
                        // dialog is closed.
                        final boolean sessionError = ApiErrorHandler.isSessionError(response);
                        if (sessionError)
                            FraudAlertManager.getInstance().sendFraudAlert(new FraudAlertRequest(false, FraudAlertManager.getInstance().getAlertKey(), getString(R.string.fraud_alert_atm_ng),mFragmentStep1.getBranchNo(), mFragmentStep1.getAccountNum()));
                        ApiErrorHandler.showErrorWithMessageId(getActivity(), response, () -> {
                            if (!sessionError){
                                Objects.requireNonNull(getActivity()).finish();
                            }
                        });
                        hideLoading();
                    }
                });
            } else {
                tvOk.setEnabled(true);
            }
        } else {
            tvOk.setEnabled(true);
        }
    }

    /**
     * Logon chain under ParentPassCodeActivity: PIN auth, then getAuthenticationV1Jwk, then
     * callRedirect, then callLinkageActivation for origins 4 and 7. The loading indicator stays up
     * across the chain until the last success or any failure hides it.
     */
    private void callAuthPin() {
        PinAuthIssueRequest request = getPinRequest();
        if (request != null) {
            showLoading();
            getAppApiManager().requestAuthOidcPin(request, new ResponseCallback() {
                @Override
                public void OnSuccess(String response, String errorCode, int code) {
                    LocationDataResponse locationDataResponse = ObvoTraUtils.getLocationResponseOrDefault(response, code);
                    // showLocationError returns true when it has shown an error, which stops the
                    // chain at this point.
                    boolean error = ApiErrorHandler.showLocationError(getActivity(), errorCode, locationDataResponse, null);
                    if (error) {
                        tvOk.setEnabled(true);
                        hideLoading();
                    } else {
                        // The SSN id is stored as the account id, and the id token both as the
                        // device id and as part of the redirect request, before the next request
                        // is sent.
                        getAppApiManager().setAccountId(locationDataResponse.getSsnId());
                        getAppApiManager().setAccessToken(locationDataResponse.getAccessToken());
                        getAppApiManager().setDeviceId(locationDataResponse.getIdToken());
                        final RedirectRequest redirectRequest =
                                new RedirectRequest(locationDataResponse.getIdToken(), locationDataResponse.getCode(),
                                        locationDataResponse.getCifNo());
                        getAuthenticationV1Jwk(redirectRequest, locationDataResponse.getAccessToken(),
                                locationDataResponse.getIdToken());
                    }
                }

                @Override
                public void onWSError(ErrorResponse response) {
                    tvOk.setEnabled(true);
                    // Origins 4 and 7 report an activation failure and the others a re-token
                    // failure; the alert is sent only for session errors.
                    String alert = getString(R.string.fraud_alert_retoken_ng);
                    if (mFrom == 4 || mFrom == 7) {
                        alert = getString(R.string.fraud_alert_activation_ng);
                    }
                    if (ApiErrorHandler.isSessionError(response))
                        FraudAlertManager.getInstance().sendFraudAlert(new FraudAlertRequest(false, FraudAlertManager.getInstance().getAlertKey(), alert,mFragmentStep1.getBranchNo(), mFragmentStep1.getAccountNum()));
                    hideLoading();
                    ApiErrorHandler.showErrorWithMessageId(getActivity(), response, null);
                }
            });
        } else {
            tvOk.setEnabled(true);
        }
    }

    /**
     * TakeOver step 1. On success the transaction id is stored and the chain goes on to
     * callAuthentication without hiding the loading indicator, which that call hides later.
     */
    private void callPinTel() {
        PinAuthIssueRequest request = getPinRequest();
        if (request != null) {
            saveData();
            showLoading();
            getAppApiManager().requestAuthOidcPinTel(request, new ResponseCallback() {
                @Override
                public void OnSuccess(String response, String errorCode, int code) {
                    AuthPinTelResponse pinTelResponse = new AuthPinTelResponse(response);
                    getAppApiManager().setTransactionId(pinTelResponse.getTransaction_id());
                    callAuthentication(pinTelResponse.getHome_tel(),
                            pinTelResponse.getMbl_tel());
                }

                @Override
                public void onWSError(ErrorResponse response) {
                    tvOk.setEnabled(true);
                    hideLoading();
                    final boolean sessionError = ApiErrorHandler.isSessionError(response);
                    if (sessionError)
                        FraudAlertManager.getInstance().sendFraudAlert(new FraudAlertRequest(false, FraudAlertManager.getInstance().getAlertKey(), getString(R.string.fraud_alert_takeover_ng),mFragmentStep1.getBranchNo(), mFragmentStep1.getAccountNum()));
                    // After the dialog, a non-session error opens the takeover error screen and
                    // closes the host; a session error only closes the dialog.
                    ApiErrorHandler.showErrorWithMessageId(getActivity(), response, () -> {
                        if (!sessionError){
                            startActivity(new Intent(getActivity(), TakeOverErrorActivity.class));
                            getActivity().finish();
                        }
                    });
                }
            });
        } else {
            tvOk.setEnabled(true);
        }
    }

    /**
     * Builds the phone list from the numbers that are neither null nor empty. For example, a null
     * home number and a non-empty mobile number give a list with one entry, and two empty numbers
     * give an empty list. Both numbers are passed on so the confirmation screen can show them.
     */
    private void callAuthentication(final String homeTel, final String mblTel) {
        List<String> listTel = new ArrayList<>();
        if (homeTel != null && !homeTel.isEmpty()) {
            listTel.add(homeTel);
        }

        if (mblTel != null && !mblTel.isEmpty()) {
            listTel.add(mblTel);
        }
        CallAuthenticationRequest request = new CallAuthenticationRequest(mFragmentStep1.getBranchNo(), mFragmentStep1.getAccountNum(), listTel);
        getAppApiManager().requestCallAuthentication(request, new ResponseCallback() {
            @Override
            public void OnSuccess(String response, String errorCode, int code) {
                hideLoading();
                CallAuthenticationResponse callAuthenticationResponse =
                        new CallAuthenticationResponse(response);
                // A null auth number counts as failure: errorCode selects a catalogued message,
                // and the common message is the fallback. Both lead to the takeover error screen.
                if (callAuthenticationResponse.getAuth_tel_number() != null) {
                    openConfirmPhoneNumber(homeTel, mblTel, callAuthenticationResponse.getAuth_tel_number());
                } else {
                    tvOk.setEnabled(true);
                    DialogUtil.OkCallback toErrorScreen = () -> {
                        startActivity(new Intent(getActivity(), TakeOverErrorActivity.class));
                        getActivity().finish();
                    };
                    // A code without a catalogue entry falls back to the common error message.
                    if (!ApiErrorHandler.showKeyedError(getActivity(), errorCode, "callAuthentication", toErrorScreen)) {
                        ApiErrorHandler.showDefaultError(getActivity(), "callAuthentication", toErrorScreen);
                    }
                }
            }

            @Override
            public void onWSError(ErrorResponse response) {
                tvOk.setEnabled(true);
                hideLoading();
                // The host may already be gone when the response arrives, so nothing is started
                // without an activity.
                if (getActivity() == null) return;
                // An expired token goes straight to the error screen; other errors go there only
                // after their dialog is closed.
                if (ApiErrorHandler.isTokenExpired(response)) {
                    startActivity(new Intent(getActivity(), TakeOverErrorActivity.class));
                    getActivity().finish();
                } else {
                    ApiErrorHandler.showApiError(getActivity(), response, () -> {
                        startActivity(new Intent(getActivity(), TakeOverErrorActivity.class));
                        getActivity().finish();
                    });
                }
            }
        });
    }

    /**
     * Fetches the JWK set and checks the access and id tokens against its keys only when both
     * tokens are non-empty; in either case the chain then continues with callRedirect.
     */
    private void getAuthenticationV1Jwk(final RedirectRequest redirectRequest,
                                        final String accessToken, final String idToken) {
        getAppApiManager().requestJwk(new ResponseCallback() {
            @Override
            public void OnSuccess(String response, String errorCode, int code) {
                AuthOidcV1JwkResponse jwkResponse = new AuthOidcV1JwkResponse(response);
                if (!JapaneseStringUtils.isNullOrEmpty(accessToken) &&
                        !JapaneseStringUtils.isNullOrEmpty(idToken)) {
                    JwtVerifier.verifySignedToken(jwkResponse.getKeys(), accessToken, idToken);
                }
                callRedirect(redirectRequest);
            }

            @Override
            public void onWSError(ErrorResponse response) {
                tvOk.setEnabled(true);
                hideLoading();
                ApiErrorHandler.showErrorWithMessageId(getActivity(), response, null);
            }
        });
    }

    /**
     * Origins 4 and 7 go on to callLinkageActivation and keep the loading indicator shown. Other
     * origins clear the stored tokens and the linkage id, mark logon for origin 3, send a success
     * fraud alert and finish the host with RESULT_OK, passing mFrom under "FROM_ACTIVATION_MENU".
     */
    private void callRedirect(final RedirectRequest request) {
        getAppApiManager().requestAuthenticationRedirect(request, new ResponseCallback() {
            @Override
            public void OnSuccess(String response, String errorCode, int code) {
                if (mFrom == 4 || mFrom == 7) {
                    callLinkageActivation();
                } else {
                    hideLoading();
                    getAppApiManager().clearTokens();
                    getAppApiManager().setLinkageId("");
                    if (mFrom == 3) {
                        sharePreferenceUtils.setAppLogon(true);
                    }
                    FraudAlertManager.getInstance().sendFraudAlert(new FraudAlertRequest(true, FraudAlertManager.getInstance().getAlertKey(), getString(R.string.fraud_alert_retoken_ok), null, null));

                    Objects.requireNonNull(getActivity()).setResult(Activity.RESULT_OK, new Intent().putExtra("FROM_ACTIVATION_MENU", mFrom));
                    getActivity().finish();
                }
                // Runs after the finish call or after the linkage call starts, so origin 5 always
                // gets this animation on this path.
                if (mFrom == 5) {
                    getActivity().overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                }
            }

            @Override
            public void onWSError(ErrorResponse response) {
                tvOk.setEnabled(true);
                hideLoading();
                ApiErrorHandler.showApiError(getActivity(), response, () -> {
                    // An expired token finishes the host with result code 401 once the dialog is
                    // closed; other errors leave the screen open with tvOk enabled again.
                    if (ApiErrorHandler.isTokenExpired(response) && getActivity() != null) {
                        getActivity().setResult(401);
                        getActivity().finish();
                    }
                });
            }
        });
    }

    /**
     * Final step for origins 4 and 7. It clears the stored tokens and linkage id like the redirect
     * path, but marks logon only for origin 4, then finishes the host with RESULT_OK and the
     * origin extra.
     */
    private void callLinkageActivation() {
        getAppApiManager().requestLinkageActivation(new ResponseCallback() {
            @Override
            public void OnSuccess(String response, String errorCode, int code) {
                hideLoading();
                getAppApiManager().clearTokens();
                getAppApiManager().setLinkageId("");
                if (mFrom == 4) {
                    sharePreferenceUtils.setAppLogon(true);
                }
                FraudAlertManager.getInstance().sendFraudAlert(new FraudAlertRequest(true, FraudAlertManager.getInstance().getAlertKey(), getString(R.string.fraud_alert_activation_ok), null, null));
                Objects.requireNonNull(getActivity()).setResult(Activity.RESULT_OK, new Intent().putExtra("FROM_ACTIVATION_MENU", mFrom));
                getActivity().finish();
            }

            @Override
            public void onWSError(ErrorResponse response) {
                tvOk.setEnabled(true);
                hideLoading();
                ApiErrorHandler.showApiError(getActivity(), response, null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the page view each time the fragment resumes.
        AnalyticsHelper.trackPageView("Authentication Account Information");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onViewCreated checks; a value of 2 restores the second screen.
        int step = mStep;
        outState.putInt("AccountInforFragment", step);
    }

    /**
     * Part of the keypad contract used by the entry fragment. For example, if pin is "12" and the
     * stored linkage id is "1234", it returns "1234"; if neither has four characters, it returns
     * "".
     */
    @Override
    public String getPin() {
        // Fall back to the PIN kept by the API manager
        if (pin != null && pin.length() == 4)
            return pin;
        else if (getAppApiManager().getLinkageId() != null && getAppApiManager().getLinkageId().length() == 4) {
            return getAppApiManager().getLinkageId();
        }
        return "";
    }

    /**
     * Clears the back-press hook set in setNavOnClickListenerStep2, so the host no longer calls
     * into this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() instanceof StartRegisterActivity) {
            ((StartRegisterActivity) getActivity()).setOnBackPressed(null);
        }
    }

    /**
     * Without arguments mFrom keeps its default of 1; if the arguments lack the key, Bundle.getInt
     * gives 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFrom = getArguments().getInt(BUNDLE_FROM);
        }
    }

    /**
     * A RESULT_OK for REQUEST_CODE closes the host as well; other results leave the screen open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }
}
