/*
 * Runs a phone-call authentication step: it shows masked home and mobile numbers, lets the user
 * tap the underlined auth number to place a call, and polls a status endpoint once a second while
 * the status reads ACCEPTING. On COMPLETED it chains call-complete, a JWK fetch with token
 * verification and a redirect request, then opens the passcode screen; any other status opens the
 * failure screen. Boolean flags are shared between lifecycle callbacks and network callbacks, and
 * they decide whether polling starts, continues or stops, and whether a cancel may still be sent.
 * Polling starts from onResume, not from a click.
 */
package jp.co.obvotra.money.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.api_new.response.AuthOidcV1JwkResponse;
import jp.co.obvotra.money.api_new.response.AuthenticationStatusResponse;
import jp.co.obvotra.money.api_new.response.ErrorResponse;
import jp.co.obvotra.money.api_new.response.LocationDataResponse;
import jp.co.obvotra.money.api_new.response.request.CallCompleteRequest;
import jp.co.obvotra.money.api_new.response.request.FraudAlertRequest;
import jp.co.obvotra.money.api_new.response.request.RedirectRequest;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.ApiErrorHandler;
import jp.co.obvotra.money.utils.BaseFragment;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.JwtVerifier;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import app.config.ResponseCallback;

import fraud.FraudAlertManager;

import listener.NavigationListener;

import androidx.core.content.ContextCompat;

public class ConfirmPhoneNumberFragment extends BaseFragment implements DialogUtil.OkCallback {
    private static final String KEY_TEL_NUMBER = "TEL_NUMBER";
    private static final String KEY_HOME_TEL = "HOME_TEL";
    private static final String KEY_MBL_TEL = "MBL_TEL";
    /**
     * These two are not bundle keys: callAuthenticationStatus compares the server's status string
     * against them.
     */
    private static final String KEY_COMPLETED = "COMPLETED";
    private static final String KEY_ACCEPTING = "ACCEPTING";

    /**
     * Matched in onRequestPermissionsResult; the passcode code below is matched in
     * onActivityResult, and the failure screen uses the literal 1234.
     */
    private static final int REQUEST_PHONE_CALL = 1001;
    private static final int REQUEST_CODE_PASSCODE = 10002;

    @BindView(R.id.tvHomeTel)
    TextView tvHomeTel;
    @BindView(R.id.tvMblTel)
    TextView tvMblTel;
    @BindView(R.id.tvAuthTelNumber)
    TextView tvAuthTelNumber;

    @BindView(R.id.dbs_usage_setting_phone_register_label)
    TextView dbs_usage_setting_phone_register_label;
    @BindView(R.id.phone_authentication_description)
    TextView phone_authentication_description;
    @BindView(R.id.phone_authentication_description2)
    TextView phone_authentication_description2;

    private String homeTel;
    private String mblTel;
    private String telNumber;
    /**
     * Set when the user leaves through the close or slide action; the next ACCEPTING poll result
     * clears it and ends the loop instead of scheduling another poll.
     */
    private boolean isCallCenter = false;
    /**
     * Set once a cancel request starts and never cleared here, so every later or in-flight status
     * poll does nothing.
     */
    private boolean isCancel = false;
    /**
     * Set once polling reaches a final status or an error; after that callAuthenticationCancel
     * returns without sending anything.
     */
    private boolean isCalledStatus = false;

    /**
     * Set when a call is placed or the app goes to the background; while true, onResume does not
     * start polling. Only OnCloseClick clears it.
     */
    private boolean isOffHook = false;
    /**
     * True after recreation from saved state, which makes onResume skip polling; OnCloseClick
     * clears it.
     */
    private boolean isCreated = false;
    private Unbinder unbinder;
    /**
     * Stays null when the host is not a TakeOverActivity; only openTakeOverAuthFail checks it for
     * null.
     */
    private TakeOverActivity mActivity;
    /**
     * Notified only after a cancel request succeeds.
     */
    private ICallCancel iCallCancel;

    /**
     * Used only to post the one-second re-poll.
     */
    private Handler handler = new Handler();

    interface ICallCancel {
        void onCancel();
    }

    /**
     * onCreate reads these values back; a null number stays null and formatPhoneNumber returns it
     * unchanged.
     */
    public static ConfirmPhoneNumberFragment newInstance(String homeTel, String mblTel, String telNumber) {
        Bundle args = new Bundle();
        args.putString(KEY_HOME_TEL, homeTel);
        args.putString(KEY_MBL_TEL, mblTel);
        args.putString(KEY_TEL_NUMBER, telNumber);
        ConfirmPhoneNumberFragment fragment = new ConfirmPhoneNumberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onSaveInstanceState always writes an entry, so a recreated fragment always sees a
        // non-null bundle here.
        if (savedInstanceState != null) {
            isCreated = true;
        }

        if (getActivity() instanceof TakeOverActivity) {
            mActivity = (TakeOverActivity) getActivity();
        }

        if (getArguments() != null) {
            homeTel = getArguments().getString(KEY_HOME_TEL);
            mblTel = getArguments().getString(KEY_MBL_TEL);
            telNumber = getArguments().getString(KEY_TEL_NUMBER);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_confirm_phone_number, container, false);
        unbinder = ButterKnife.bind(this, view);
        // checkStatusChange depends on mActivity, which onCreate has already set.
        setTextForLanguage();
        checkStatusChange();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        ((TakeOverActivity) getActivity()).setNavOnClickListener(new NavigationListener() {
            @Override
            public void OnCloseClick() {
                AnalyticsHelper.sendButtonEvent(5012, 0L);
                mActivity.startActivity(new Intent(mActivity, ActivityCallCenter.class));
                isCallCenter = true;
                isCreated = false;
                isOffHook = false;
            }

            @Override
            public void OnSlideClick() {
                // The flag is set before the cancel, because callAuthenticationCancel returns
                // early once a final status has arrived.
                isCallCenter = true;
                callAuthenticationCancel();
            }
        });

        ((TakeOverActivity) getActivity()).setOnBackPressed(() -> {
            callAuthenticationCancel();
            return false;
        });


        // Numbers of 10 to 13 characters appear masked; any other length appears unchanged.
        ObvoTraUtils.setViewTextOrHide(tvHomeTel, formatPhoneNumber(homeTel));
        ObvoTraUtils.setViewTextOrHide(tvMblTel, formatPhoneNumber(mblTel));

        // callNumberPhone and onResume read the number back from this view, so when telNumber is
        // empty they see whatever text the layout gives it.
        if (telNumber != null && !telNumber.isEmpty()) {
            String tempTelNo = telNumber;
            SpannableString spannableString = new SpannableString(tempTelNo);
            spannableString.setSpan(new UnderlineSpan(), 0, tempTelNo.length(), 0);
            tvAuthTelNumber.setText(spannableString);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1234 is the request code used by openTakeOverAuthFail; an OK result from the failure
        // screen closes the host activity.
        if (requestCode == 1234) {
            if (resultCode == Activity.RESULT_OK) {
                mActivity.finish();
            }
        } else if (requestCode == REQUEST_CODE_PASSCODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A passcode result of OK swaps in the completion fragment without animation.
                mActivity.replaceFragmentNoAnim(TakeOverAuthCompleteFragment.newInstance());
            }
        }
    }
    /**
     * ButterKnife binds this to taps on the auth number. Without CALL_PHONE it only asks for the
     * permission, and the call starts from onRequestPermissionsResult once the permission is
     * granted.
     */
    @OnClick(R.id.tvAuthTelNumber)
    void authCompleted() {
        //check permission at runtime
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    REQUEST_PHONE_CALL);

        } else {
            callNumberPhone();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PHONE_CALL: {
                // Only a single granted result starts the call; a denial or an empty result does
                // nothing.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callNumberPhone();
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void callNumberPhone() {
        // The number comes from the view's text rather than from telNumber, trimmed; empty text
        // places no call.
        String phoneNumber = tvAuthTelNumber.getText().toString().trim();

        if (!phoneNumber.isEmpty()) {
            // Set before the call starts, so that returning from the dialer does not start polling
            // in onResume.
            isOffHook = true;
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        }
    }

    /**
     * Passing this as the OK callback means that dismissing the error runs onOK, which opens the
     * failure screen.
     */
    private void errorAuthFailAsv(ErrorResponse error) {
        hideLoading();
        ApiErrorHandler.showApiError(mActivity, error, this);
    }

    private void callAuthenticationComplete() {
        // The loading indicator stays up through call-complete, JWK and redirect, until
        // callRedirect or an error path hides it.
        showLoading();

        final CallCompleteRequest request = new CallCompleteRequest(getAppApiManager().getAccountId(), getAppApiManager().getTransactionId());

        getAppApiManager().requestCallAuthenticationComplete(request, new ResponseCallback() {
            @Override
            public void OnSuccess(String data, String message, int statusCode) {
                LocationDataResponse response = ObvoTraUtils.getLocationResponseOrDefault(data, statusCode);
                // A non-empty error field counts as failure even on a success callback. A keyed
                // message is tried first, then the server message; either dialog leads to the
                // failure screen on OK.
                if (response.getError() != null && !response.getError().isEmpty()) {
                    // show error message
                    hideLoading();
                    if (!ApiErrorHandler.showKeyedError(mActivity, response.getError(), message, ConfirmPhoneNumberFragment.this)) {
                        // otherwise show the message from the server
                        ApiErrorHandler.showDefaultError(mActivity, message, ConfirmPhoneNumberFragment.this);
                    }
                } else {
                    // Account ID, access token and device ID are overwritten from the response
                    // before the JWK step, so callRedirect runs with the new session values.
                    getAppApiManager().setAccountId(response.getSsnId());
                    getAppApiManager().setAccessToken(response.getAccessToken());
                    getAppApiManager().setDeviceId(response.getIdToken());

                    RedirectRequest request = new RedirectRequest(response.getIdToken(), response.getCode(), response.getCifNo());
                    getAuthenticationV1Jwk(request, response.getAccessToken(), response.getIdToken());
                }
            }

            @Override
            public void onWSError(ErrorResponse error) {
                errorAuthFailAsv(error);
            }
        });
    }

    private void callRedirect(RedirectRequest request) {
        getAppApiManager().requestAuthenticationRedirect(request, new ResponseCallback() {
            @Override
            public void OnSuccess(String data, String message, int statusCode) {
                hideLoading();
                // Success sends a fraud alert, clears the linkage ID and opens the passcode
                // screen; onActivityResult handles that screen's result.
                FraudAlertManager.getInstance().sendFraudAlert(new FraudAlertRequest(true, FraudAlertManager.getInstance().getAlertKey(), getString(R.string.fraud_alert_takeover_ok), null, null));
                getAppApiManager().setLinkageId("");
                Intent intentPass = new Intent(getActivity(), PassCodeActivity.class);
                intentPass.putExtra("FROM_SET_PASSCODE", true);
                startActivityForResult(intentPass, REQUEST_CODE_PASSCODE);
                getActivity().overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);

            }

            @Override
            public void onWSError(ErrorResponse error) {
                hideLoading();
                // Here a dismissed error finishes the host activity instead of opening the failure
                // screen.
                ApiErrorHandler.showApiError(mActivity, error, () -> {
                    getActivity().finish();
                });
            }
        });
    }

    private void callAuthenticationStatus() {
        // Each call schedules at most one successor, so only one poll chain runs at a time unless
        // onResume starts another.
        if (isCancel) {
            return;
        }

        getAppApiManager().requestCallAuthenticationStatus(new ResponseCallback() {
            @Override
            public void OnSuccess(String data, String message, int statusCode) {
                // Checked again because a cancel may have started while this request was in
                // flight.
                if (isCancel) return;

                AuthenticationStatusResponse authenticationStatusResponse = new AuthenticationStatusResponse(data);
                String status = authenticationStatusResponse.getStatus();

                // A null status ends the loop with no message and no retry.
                if (status != null) {
                    if (status.equals(KEY_ACCEPTING)) {
                        // For example, after a tap on close, isCallCenter is true; the next
                        // ACCEPTING response clears it and returns, and polling resumes only on a
                        // later onResume.
                        if (isCallCenter) {
                            isCallCenter = false;
                            return;
                        }

                        handler.postDelayed(() -> callAuthenticationStatus(), 1000);
                    } else if (status.equals(KEY_COMPLETED)) {
                        isCalledStatus = true;
                        callAuthenticationComplete();
                    } else {
                        isCalledStatus = true;
                        openTakeOverAuthFail();
                    }
                }
            }

            @Override
            public void onWSError(ErrorResponse error) {
                if (isCancel) return;
                isCalledStatus = true;
                // The error dialog is shown only while the fragment is attached, though the loop
                // is still marked final.
                if (isAdded()) {
                    errorAuthFailAsv(error);
                }
            }
        });
    }

    private void callAuthenticationCancel() {
        // A cancel sent after a final status could undo the result, so it is skipped then.
        // isCancel is set before the request so that polls in flight ignore their responses.
        if (isCalledStatus) {
            return;
        }

        isCancel = true;
        showLoading();
        getAppApiManager().requestCallAuthenticationCancel(new ResponseCallback() {
            @Override
            public void OnSuccess(String data, String message, int statusCode) {
                hideLoading();
                if (iCallCancel != null) {
                    iCallCancel.onCancel();
                }
            }

            @Override
            public void onWSError(ErrorResponse error) {
                // A failed cancel goes through the same error path, so OK opens the failure
                // screen.
                errorAuthFailAsv(error);
            }
        });
    }

    private void getAuthenticationV1Jwk(RedirectRequest request, String accessToken, String idToken) {
        getAppApiManager().requestJwk(new ResponseCallback() {
            @Override
            public void OnSuccess(String data, String message, int statusCode) {
                AuthOidcV1JwkResponse authOidcV1JwkResponse = new AuthOidcV1JwkResponse(data);
                // Verification runs only when both tokens are non-empty; callRedirect follows on
                // every success either way.
                if (!JapaneseStringUtils.isNullOrEmpty(accessToken) && !JapaneseStringUtils.isNullOrEmpty(idToken)) {
                    JwtVerifier.verifySignedToken(authOidcV1JwkResponse.getKeys(), accessToken, idToken);
                }

                callRedirect(request);
            }

            @Override
            public void onWSError(ErrorResponse error) {
                hideLoading();

                // A failed key fetch finishes the host activity when the dialog is dismissed.
                ApiErrorHandler.showErrorWithMessageId(mActivity, error, () -> {
                    getActivity().finish();
                });
            }
        });
    }

    private void checkStatusChange() {
        ((CommonApplication) mActivity.getApplication()).setOnChangeForeground(new CommonApplication.OnChangeForeground() {
            @Override
            public void onForeground() {
            }

            @Override
            public void onBackground() {
                isOffHook = true;
            }
        });
    }

    private void openTakeOverAuthFail() {
        // A result may arrive after the fragment is detached; starting an activity then would
        // fail.
        if (!isAdded() || mActivity == null) return;
        Intent it = new Intent(mActivity, TakeOverAuthFailActivity.class);
        startActivityForResult(it, 1234);
    }

    @Override
    public void onOK() {
        // Every error dialog that receives this fragment as its callback ends on the failure
        // screen.
        openTakeOverAuthFail();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The page view is tracked on every resume, before the guards below.
        AnalyticsHelper.trackPageView("Take Over Call Auth");

        String phoneNumber = tvAuthTelNumber.getText().toString();

        // A restored instance never polls automatically.
        if (isCreated) return;

        if (!phoneNumber.isEmpty() && !isOffHook) {
            callAuthenticationStatus();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The value itself is never read; it exists so that the bundle is non-null on recreation,
        // which onCreate turns into isCreated.
        outState.putString("ConfirmPhoneNumberFragment", "onCreated");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((CommonApplication) mActivity.getApplication()).setOnChangeForeground(null);
        unbinder.unbind();
    }

    private void setTextForLanguage() {
        // All texts come from the language JSON; the description is highlighted only when both its
        // text and the highlight text are non-empty, and otherwise keeps its layout text.
        ObvoTraUtils.setViewText(dbs_usage_setting_phone_register_label, getParserJson().getData().dbs_usage_setting_phone_register_label);
        ObvoTraUtils.setViewText(phone_authentication_description2, getParserJson().getData().phone_authentication_description2);

        String dbs_phone = getParserJson().getData().phone_authentication_description.getText();
        String highlight = getParserJson().getData().phone_authentication_highlight.getText();
        if (!JapaneseStringUtils.isNullOrEmpty(dbs_phone) && !JapaneseStringUtils.isNullOrEmpty(highlight))
            ObvoTraUtils.highlightMatchedText(phone_authentication_description, getParserJson().getData().phone_authentication_description, getParserJson().getData().phone_authentication_highlight);
    }

    /**
     * Masks the last four characters with "xxxx" for numbers of 10 to 13 characters.
     */
    private String formatPhoneNumber(String phoneNumber) {
        // Example: "09012345678" has 11 characters, so it becomes "0901234" plus "xxxx", giving
        // "0901234xxxx". A null or empty value, or one of 9 or 14 characters, comes back
        // unchanged.
        if (!JapaneseStringUtils.isNullOrEmpty(phoneNumber) && phoneNumber.length() >= 10 && phoneNumber.length() <= 13) {
            String lastFourCharactersPlus = "xxxx";
            String firstThreeCharacters = phoneNumber.substring(0, phoneNumber.length() - 4);
            return String.format("%s%s", firstThreeCharacters, lastFourCharactersPlus);
        }

        return phoneNumber;
    }

    /**
     * Must be set before a cancel finishes, or its success is not reported.
     */
    public void setICallCancel(ICallCancel icallCancel) {
        iCallCancel = icallCancel;
    }
}
