/*
 * Scans an ATM QR code with the camera and runs a three-step authentication chain from it, then
 * sends the user to passcode setup or passcode logon. A continuous BarcodeView decoder feeds the
 * callback, which accepts only a 128-character text and sends its first 64 characters to the
 * auth/oidc call. When that succeeds, the returned session values are stored, the JWK keys are
 * fetched, the tokens are verified when both are present, and the redirect endpoint is called. The
 * isOpenRegistrationStatus gate keeps repeated scans from starting a second chain until onResume
 * reopens it. The camera starts and stops with permission state, the lifecycle and, on Android 12
 * and later, window focus.
 */
package jp.co.obvotra.money.activity;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.config.ResponseCallback;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeView;

import fraud.FraudAlertManager;

import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.api_new.response.AuthOidcV1JwkResponse;
import jp.co.obvotra.money.api_new.response.ErrorResponse;
import jp.co.obvotra.money.api_new.response.LocationDataResponse;
import jp.co.obvotra.money.api_new.response.request.AuthOidcRequest;
import jp.co.obvotra.money.api_new.response.request.FraudAlertRequest;
import jp.co.obvotra.money.api_new.response.request.RedirectRequest;
import jp.co.obvotra.money.bdo.selectreceiver.activity.PassCodeLogonActivity;
import jp.co.obvotra.money.fragment.FirstTimeSettingCompletedFragment;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.JwtVerifier;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.ApiErrorHandler;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseFragment;

import listener.NavigationListener;
import app.session2.PassCodeManager;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

public class QRCodeReadingFragment extends BaseFragment implements View.OnClickListener, DialogUtil.OkCallback {

    @BindView(R.id.qr_code_view)
    BarcodeView qrCodeView;

    @BindView(R.id.qrcode_help_label)
    TextView qrcode_help_label;

    @BindView(R.id.qrcode_guide_label)
    TextView qrcode_guide_label;

    @BindView(R.id.qrcode_guide_label_2)
    TextView qrcode_guide_label_2;

    private ParserJson parserJson;
    private CommonApplication commonApplication;
    /**
     * Scan gate shared by the barcode callback and onResume. While it is true, the next valid scan
     * starts authentication. The first accepted scan sets it to false, so the continuous decoder
     * cannot start duplicate requests. It stays false, even after an API error, until onResume
     * runs again.
     */
    final boolean[] isOpenRegistrationStatus = new boolean[]{true};
    public static final int PERMISSION_REQUEST_CAMERA = 12345;
    private Unbinder unbinder;
    /**
     * Host activity, set only when the fragment is attached to a StartRegisterActivity. It is used
     * for the nav bar, back handling, the focus listener and finishing the flow.
     */
    private StartRegisterActivity mActivity;
    /**
     * Kept in a field so that the dialog's own button listeners can dismiss it.
     */
    private Dialog alertDialog;
    /**
     * These codes let onActivityResult tell whether passcode setup (PassCodeActivity) or passcode
     * logon (PassCodeLogonActivity) returned.
     */
    private static final int REQUEST_CODE_PASSCODE = 10001;
    private static final int REQUEST_CODE_ACTIVATION = 10002;

    public static QRCodeReadingFragment newInstance() {
        Bundle args = new Bundle();

        QRCodeReadingFragment fragment = new QRCodeReadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof StartRegisterActivity) {
            mActivity = (StartRegisterActivity) getActivity();
        }
        commonApplication = (CommonApplication) mActivity.getApplication();
        // Built with the application's chosen language; every screen and dialog text in this
        // fragment is read from it.
        parserJson = new ParserJson(getActivity(), commonApplication.getOptLanguage());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_qrcode_reading, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    private void checkWindowFocusChanged() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The activity forwards window focus changes. The camera resumes when focus is gained
            // and pauses when it is lost, but only after camera permission is granted and while
            // the view is still bound.
            mActivity.setWindowFocusChanged(hasFocus -> {
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    if (qrCodeView != null) {
                        if (hasFocus) {
                            qrCodeView.resume();
                        } else {
                            qrCodeView.pause();
                        }
                    }
                }
            });
        }
    }

    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            String content = result.getText();
            // Accepted only when the gate is open and the text is exactly 128 characters long. For
            // example, a 128-character text sends characters 0 to 63 as the key, while a 127- or
            // 129-character text is ignored and scanning goes on.
            if (result.getText() != null && isOpenRegistrationStatus[0] && content.length() == 128) {
                String firstHalf = content.substring(0, 64);
                // The gate is closed before the network call, so frames decoded while the request
                // runs are dropped.
                isOpenRegistrationStatus[0] = false;
                callAuthOdcV1(firstHalf);
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the focus listener registered in checkWindowFocusChanged, so the activity stops
        // reaching this fragment's views. unbind then sets the bound view fields to null.
        mActivity.setWindowFocusChanged(null);
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initNav also fills in the localized label texts, so it must run after ButterKnife has
        // bound the views.
        initNav();
        qrcode_help_label.setOnClickListener(this);
        checkWindowFocusChanged();
        // The decoder is attached before requestCamera; the preview itself starts only when
        // startCamera calls resume.
        qrCodeView.decodeContinuous(callback);
        requestCamera();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (qrCodeView != null) {
            qrCodeView.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CAMERA) {
            // A grant calls requestCamera again, which now finds the permission and starts the
            // preview. The view is made visible whatever the answer, undoing the INVISIBLE set
            // while the request was pending.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestCamera();
            }
            qrCodeView.setVisibility(View.VISIBLE);
        }
    }

    private void setTextForLanguage() {
        /*
         *  NAV
         */
        ObvoTraUtils.setViewText(mActivity.getTvTitle(), parserJson.getData().dbs_usage_setting_qrcode_title);
        ObvoTraUtils.setViewText(qrcode_guide_label, parserJson.getData().qrcode_guide_label);
        ObvoTraUtils.setViewText(qrcode_guide_label_2, parserJson.getData().qrcode_guide_label_2);
        ObvoTraUtils.setUnderlinedText(qrcode_help_label, parserJson.getData().qrcode_help_label);

    }

    private void startCamera() {
        qrCodeView.resume();
    }

    private void requestCamera() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {

            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
            // The preview is hidden while the permission dialog is open;
            // onRequestPermissionsResult shows it again.
            qrCodeView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the help label is registered with this listener. A tap runs the activity's back
        // action, then hands navigation handling to AccountInforFragment.
        if (mActivity != null) {
            mActivity.onBackPressed();
            setNavBack();
        }

    }

    private void initNav() {
        if (mActivity != null) {
            setTextForLanguage();
            mActivity.setRightIcon(R.drawable.ic_question_green);
            mActivity.setLeftIcon(R.drawable.back_black);
            // The right icon (OnCloseClick) opens the call-center screen. The left icon
            // (OnSlideClick) pops this fragment off the back stack.
            mActivity.setNavOnClickListener(new NavigationListener() {
                @Override
                public void OnCloseClick() {
                    startActivity(new Intent(getContext(), ActivityCallCenter.class));
                }

                @Override
                public void OnSlideClick() {
                    mActivity.popBackStack();
                    setNavBack();
                }
            });
            // On a system back press, navigation handling goes back to AccountInforFragment first;
            // the lambda then returns false to the activity.
            mActivity.setOnBackPressed(() -> {
                setNavBack();
                return false;
            });
        }
    }

    private void setNavBack() {
        // Finds the fragment by its class-name tag; if no fragment has that tag, nothing changes.
        Fragment fragment = mActivity.getSupportFragmentManager().findFragmentByTag(AccountInforFragment.class.getName());
        if (fragment != null) {
            ((AccountInforFragment) fragment).setNavOnClickListenerStep2();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsHelper.trackPageView("ATM Authentication QR");

        // Restarts the preview that onPause stopped. Without permission, the request path in
        // requestCamera takes over instead.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        }
        // Reopens the scan gate whenever the fragment returns to the foreground, for example back
        // from a passcode screen.
        isOpenRegistrationStatus[0] = true;
    }

    // web api call auth/oidc
    private void callAuthOdcV1(String atmKey) {
        // The loading indicator stays up through the whole chain. It is hidden only on an error or
        // when the redirect call succeeds.
        showLoading();
        AuthOidcRequest authOidcRequest = new AuthOidcRequest(getAppApiManager().getAccountId(), getAppApiManager().getTransactionId(), atmKey, "2");
        getAppApiManager().requestAuthOidcAuth(authOidcRequest, new ResponseCallback() {
            @Override
            public void OnSuccess(String response, String requestId, int statusCode) {
                LocationDataResponse list = ObvoTraUtils.getLocationResponseOrDefault(response, statusCode);

                // showLocationError shows any error and reports whether there was one. On error
                // the chain stops here and the scan gate stays closed.
                boolean isError = ApiErrorHandler.showLocationError(mActivity, "AuthOidcAuthATM", list, QRCodeReadingFragment.this);
                if (isError) {
                    hideLoading();
                    return;
                }
                // The returned values replace session state in the API manager: ssnId becomes the
                // account id, and the id token is stored as the device id and also passed on to
                // the JWK step.
                getAppApiManager().setAccountId(list.getSsnId());
                getAppApiManager().setAccessToken(list.getAccessToken());
                getAppApiManager().setDeviceId(list.getIdToken());

                RedirectRequest request = new RedirectRequest(list.getIdToken(),
                        list.getCode(),
                        list.getCifNo());
                // call auth/v1/jwks
                getAuthenticationV1Jwk(request, list.getAccessToken(), list.getIdToken());

            }

            @Override
            public void onWSError(ErrorResponse error) {
                hideLoading();
                ApiErrorHandler.showErrorWithMessageId(mActivity, error, QRCodeReadingFragment.this);
            }
        });
    }

    private void getAuthenticationV1Jwk(RedirectRequest request, String accessToken, String idToken) {
        getAppApiManager().requestJwk(new ResponseCallback() {
            @Override
            public void OnSuccess(String response, String requestId, int statusCode) {
                AuthOidcV1JwkResponse authOidcV1JwkResponse = new AuthOidcV1JwkResponse(response);
                // Verification runs only when both tokens are non-empty; callRedirect follows in
                // either case.
                if (!JapaneseStringUtils.isNullOrEmpty(accessToken) && !JapaneseStringUtils.isNullOrEmpty(idToken)) {
                    JwtVerifier.verifySignedToken(authOidcV1JwkResponse.getKeys(), accessToken, idToken);
                }
                callRedirect(request);
            }

            @Override
            public void onWSError(ErrorResponse error) {
                hideLoading();
                ApiErrorHandler.showErrorWithMessageId(mActivity, error, QRCodeReadingFragment.this);
            }
        });
    }

    private void callRedirect(RedirectRequest redirectRequest) {
        getAppApiManager().requestAuthenticationRedirect(redirectRequest, new ResponseCallback() {
            @Override
            public void OnSuccess(String response, String requestId, int statusCode) {
                hideLoading();
                // Before routing, a fraud alert flagged true is sent with the manager's current
                // alert key and the ATM-success message.
                FraudAlertManager.getInstance().sendFraudAlert(new FraudAlertRequest(true , FraudAlertManager.getInstance().getAlertKey() , getString(R.string.fraud_alert_atm_ok), null , null));
                if(PassCodeManager.isPassCodeRegistered()) {
                    // If a passcode is registered, an error count of six or more shows the lock
                    // dialog instead of the logon screen. For example, a count of 5 still opens
                    // PassCodeLogonActivity.
                    if (new AppPreferences2(mActivity).getErrorPassCodeCount() >= 6) {
                        showDialogErrorPasscode();
                    } else {
                        getAppApiManager().setLinkageId("");
                        Intent intentPassCode = new Intent(getActivity(), PassCodeLogonActivity.class);
                        intentPassCode.putExtra("FROM", "CHECK_ACTIVATION");
                        startActivityForResult(intentPassCode, REQUEST_CODE_ACTIVATION);
                    }
                }else {
                    getAppApiManager().setLinkageId("");
                    // With no passcode registered yet, passcode setup opens; its result comes back
                    // under REQUEST_CODE_PASSCODE.
                    Intent intentPassCode = new Intent(getActivity(), PassCodeActivity.class);
                    intentPassCode.putExtra("FROM_SET_PASSCODE", true);
                    startActivityForResult(intentPassCode, REQUEST_CODE_PASSCODE);
                }
                // The transition runs in every branch, including the lock-dialog one.
                mActivity.overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
            }
            @Override
            public void onWSError(ErrorResponse error) {
                hideLoading();
                ApiErrorHandler.showApiError(mActivity, error, QRCodeReadingFragment.this);
            }
        });
    }

    private void showDialogErrorPasscode() {
        alertDialog = DialogUtil.createPasscodeErrorDialog(
                getActivity(),
                parserJson.getData().passcode_lock_error,
                parserJson.getData().passcode_lock_btn,
                parserJson.getData().logon_help_close_button,
                (v) -> {
                    alertDialog.dismiss();
                    // First button: opens AccountLogonActivity with isErrorPassCode set, then
                    // finishes the host activity.
                    Intent intent = new Intent(getActivity(), AccountLogonActivity.class);
                    intent.putExtra("isErrorPassCode", true);
                    startActivity(intent);
                    mActivity.finish();
                    getActivity().overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                },
                (v) -> {
                    alertDialog.dismiss();
                    // Second button: finishes the host activity with RESULT_CANCELED.
                    mActivity.setResult(Activity.RESULT_CANCELED);
                    mActivity.finish();
                });
        alertDialog.show();
    }

    @Override
    public void onOK() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Successful passcode setup replaces this fragment with the completion screen. Successful
        // logon passes RESULT_OK to the host's caller and finishes it. Any other result leaves the
        // fragment in place, and onResume reopens the scan gate.
        if (requestCode == REQUEST_CODE_PASSCODE) {
            if (resultCode == Activity.RESULT_OK) {
                mActivity.replaceFragmentNoAnim(FirstTimeSettingCompletedFragment.newInstance());
            }
        } else if (requestCode == REQUEST_CODE_ACTIVATION) {
            if (resultCode == Activity.RESULT_OK) {
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
            }
        }
    }
}
