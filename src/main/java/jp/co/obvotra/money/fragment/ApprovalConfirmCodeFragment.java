/*
 * Shows a one-time code for a pending transaction with a live expiry countdown, copies the code to
 * the clipboard on taps, and polls the transaction's authorization status until it is decided.
 * onCreate reads the values that newInstance stored, and onViewCreated starts the expiry timer, a
 * five-second poll timer and the foreground listener. Each poll result goes to
 * handleDataTransactionAuthorization, which either shows the completion screen or rearms the poll
 * timer. The flags cancelCallApi, isCalling and isTimeOut are shared by the timers, the background
 * and foreground callbacks and the API callbacks, to drop stale responses and to stop polling once
 * the code expires.
 */
package jp.co.obvotra.money.fragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.ActivityCallCenter;
import jp.co.obvotra.money.activity.ApprovalHistoryActivity;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.api_new.response.ErrorResponse;
import jp.co.obvotra.money.api_new.response.TransactionAuthorizationResponse;
import jp.co.obvotra.money.api_new.response.data.DataArrayDetails;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.BaseFragment;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.ApiErrorHandler;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

import app.config.ResponseCallback;

public class ApprovalConfirmCodeFragment extends BaseFragment {

    /**
     * Argument keys written by newInstance and read back in onCreate; both sides must use these
     * constants.
     */
    private final static String BUNDLE_CODE = "BUNDLE_CODE";
    private final static String BUNDLE_EXPIRES_AT = "BUNDLE_EXPIRES_AT";
    private final static String BUNDLE_TRANSACTION_ID = "TRANSACTION_ID";

    /**
     * Tick period of the expiry countdown, so the remaining time shown refreshes once per tick.
     */
    private final static int COUNT_DOWN_INTERVAL = 1000; //1s
    /**
     * Request code for the call-center screen; when that screen returns with this code,
     * onActivityResult checks the status at once.
     */
    private final static int REQUEST_CODE =1001;

    @BindView(R.id.textView79)
    TextView tvCode;
    @BindView(R.id.tvExpiresAt)
    TextView tvExpiresAt;
    @BindView(R.id.ah_otp_header_label)
    TextView ah_otp_header_label;
    @BindView(R.id.ah_otp_expirate_label)
    TextView ah_otp_expirate_label;
    @BindView(R.id.ah_otp_label)
    TextView ah_otp_label;
    @BindView(R.id.ah_otp_attention_text1)
    TextView ah_otp_attention_text1;
    @BindView(R.id.ah_otp_attention_text2)
    TextView ah_otp_attention_text2;

    /**
     * Bound as a TextView but used as the close control; its clicks go to onClose.
     */
    @BindView(R.id.button13)
    TextView btnNext;

    @BindView(R.id.btnCopyCode)
    Button btnCopyCode;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    private Unbinder unbinder;
    private ApprovalHistoryActivity main;
    /**
     * Code shown and copied; it starts empty but becomes null if the bundle lacks the key, which
     * onViewCreated checks before setText.
     */
    private String textCode = "";
    private String transactionId = "";

    /**
     * Absolute expiry in epoch milliseconds, compared with the current time to size the countdown;
     * 0 or any past time starts no countdown.
     */
    private long expiresAt = 0L;

    /**
     * Counts down to expiry and updates tvExpiresAt; its finish marks the timeout and runs the
     * final status check.
     */
    private CountDownTimer countDownTimer;

    /**
     * One-shot five-second delay before the next status poll; it is created again after each
     * undecided result and nulled wherever polling must stop.
     */
    private CountDownTimer countDownCallApi;


    /**
     * When set, the next response from getTransactionAuthorization is discarded and the flag is
     * reset; view destruction, backgrounding and timeout set it.
     */
    private boolean cancelCallApi = false;
    /**
     * True while a getTransactionAuthorization request is running; onForeground leaves
     * cancelCallApi set in that case, so of two overlapping requests the first response to arrive
     * is dropped.
     */
    private boolean isCalling = false;
    /**
     * Set once the expiry countdown finishes; after that, returning to the foreground no longer
     * polls, and an undecided status ends on the not-approved screen.
     */
    private boolean isTimeOut = false;

    /**
     * expiresAt is an absolute time, not a duration; onViewCreated subtracts the current time from
     * it.
     */
    public static ApprovalConfirmCodeFragment newInstance(String textCode, long expiresAt, String transactionId) {
        ApprovalConfirmCodeFragment fragment = new ApprovalConfirmCodeFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_CODE, textCode);
        args.putLong(BUNDLE_EXPIRES_AT, expiresAt);
        args.putString(BUNDLE_TRANSACTION_ID, transactionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the call-center screen restarts polling, whatever its resultCode,
        // because OnCloseClick stopped the poll timer before launching that screen.
        if (requestCode == REQUEST_CODE){
            getTransactionAuthorization();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException under any other activity; main supplies loading,
        // navigation and API access throughout.
        main = ((ApprovalHistoryActivity) getActivity());
        if (getArguments() != null) {
            textCode = getArguments().getString(BUNDLE_CODE);
            expiresAt = getArguments().getLong(BUNDLE_EXPIRES_AT);
            transactionId = getArguments().getString(BUNDLE_TRANSACTION_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_approval_confirm_code, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Texts are set only after binding, because setTextForLanguage writes into the bound
        // views.
        setTextForLanguage();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks any in-flight response as stale, and the timers are cancelled before unbinding, so
        // no callback writes into views that are being released.
        cancelCallApi = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if(countDownCallApi != null){
            countDownCallApi.cancel();
            countDownCallApi = null;
        }
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("Approval Request OTP");
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        main.setLeftIcon(0);
        main.setRightIcon(R.drawable.ic_question_green);

        // Example: expiresAt 120000 ms after now gives calculateTime 120000 and a two-minute
        // countdown; with an expiry already past, no timer starts and isTimeOut stays false.
        Date date = Calendar.getInstance().getTime();
        long calculateTime = expiresAt - date.getTime();
        if (calculateTime > 0) {
            countDownTimer(calculateTime);
        }
        if (textCode != null)
            tvCode.setText(textCode);
        // The navigation close icon opens the call-center screen for a result; the poll timer is
        // stopped first, and onActivityResult resumes polling afterwards.
        main.setNavOnClickListener(new NavigationListener() {
            @Override
            public void OnCloseClick() {
                if(countDownCallApi != null){
                    countDownCallApi.cancel();
                    countDownCallApi = null;
                }
                Intent intent = new Intent(getContext(), ActivityCallCenter.class);
                startActivityForResult(intent, REQUEST_CODE);
            }

            @Override
            public void OnSlideClick() {

            }
        });

        // The first status check comes after five seconds, not immediately.
        countDownCallApi();

        checkStatusChange();
        // A touch-down in the scroll view copies the code; returning false leaves the event for
        // normal scrolling.
        scrollView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                actionCopy();
            }
            return false;
        });
    }


    @OnClick({R.id.btnCopyCode, R.id.parentView, R.id.parentViewContent})
    void onCopy() {
        actionCopy();
    }

    /**
     * Copies textCode as plain text with an empty label into the primary clip, then confirms with
     * a dialog that uses the localized message and OK label.
     */
    private void actionCopy() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData copy = ClipData.newPlainText("", textCode);
        clipboard.setPrimaryClip(copy);
        DialogUtil.showCommonDialog(main, "", getParserJson().getData().otp_copy_success_message.getText(), getParserJson().getData().ok, null, null);
    }

    /**
     * Registers a foreground/background listener on the application object. Going to the
     * background stops polling and marks responses stale, and coming back checks the status at
     * once unless the code has expired.
     */
    private void checkStatusChange() {
        CommonApplication application = (CommonApplication) main.getApplication();
        application.setOnChangeForeground(new CommonApplication.OnChangeForeground() {
            @Override
            public void onBackground() {
                if(countDownCallApi != null){
                    countDownCallApi.cancel();
                    countDownCallApi = null;
                }
                cancelCallApi = true;
                // After timeout the loading indicator is not hidden here, because
                // callTCheckStatusTimeOut shows and hides it.
                if(!isTimeOut)
                    main.hideLoading();
            }

            @Override
            public void onForeground() {
                // The listener can outlive this fragment's view; without a view there is nothing
                // to update, so no request is made.
                if (getView() == null) {
                    return;
                }
                if (!isTimeOut){
                    if(!isCalling){
                        cancelCallApi = false;
                    }
                    getTransactionAuthorization();
                }
            }
        });
    }

    /**
     * Waits five seconds, logging each one-second tick, then requests the status once;
     * handleDataTransactionAuthorization rearms it for undecided results, so polling runs about
     * every five seconds plus the request time.
     */
    private void countDownCallApi() {
        countDownCallApi = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                AppLog.logInfo("TAG", "countDownCallApi: " + ObvoTraUtils.formatDuration(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                cancel();
                getTransactionAuthorization();
            }
        };
        countDownCallApi.start();
    }

    /**
     * Both callbacks clear isCalling and consume cancelCallApi once, so a set flag drops exactly
     * one response.
     */
    private void getTransactionAuthorization() {
        isCalling = true;
        main.showLoading();
        main.getAppApiManager().requestTransactionAuthentication(transactionId, new ResponseCallback() {
            @Override
            public void OnSuccess(String responseJson, String uuid, int callIndex) {
                main.hideLoading();
                isCalling = false;
                if (cancelCallApi){
                    cancelCallApi = false;
                    return;
                }
                handleDataTransactionAuthorization(responseJson);
            }

            @Override
            public void onWSError(ErrorResponse errorResponse) {
                main.hideLoading();
                isCalling = false;
                if (cancelCallApi){
                    cancelCallApi = false;
                    return;
                }
                // Errors show a dialog and do not rearm the poll timer, so no further check runs
                // until a return to the foreground or a result from the call-center screen.
                ApiErrorHandler.showApiError(main, errorResponse, null);
            }
        });
    }

    /**
     * Final status check after expiry; it ignores cancelCallApi and isCalling, so its result is
     * always handled, and because isTimeOut is set an undecided status ends on the not-approved
     * screen.
     */
    private void callTCheckStatusTimeOut(){
        main.showLoading();
        main.getAppApiManager().requestTransactionAuthentication(transactionId, new ResponseCallback() {
            @Override
            public void OnSuccess(String responseJson, String uuid, int callIndex) {
                main.hideLoading();
                handleDataTransactionAuthorization(responseJson);
            }

            @Override
            public void onWSError(ErrorResponse errorResponse) {
                main.hideLoading();
                ApiErrorHandler.showApiError(main, errorResponse, null);
            }
        });
    }

    /**
     * Only the first detail entry is read. APPROVED opens the approved completion screen and
     * EXPIRED the not-approved one. Any other or missing status ends not-approved after timeout,
     * and otherwise schedules another poll in five seconds. An empty list does nothing, which also
     * stops polling.
     */
    private void handleDataTransactionAuthorization(String responseJSONString) {
        TransactionAuthorizationResponse response = new TransactionAuthorizationResponse(responseJSONString);
        List<DataArrayDetails> list = response.getDetails();
        if (list.size() > 0) {
            DataArrayDetails item = list.get(0);
            if(item.getStatus() != null){
                switch (item.getStatus()) {
                    case "APPROVED":
                        main.addFragment(CompleteConfirmationCodeFragment.newInstance(true));
                        break;
                    case "EXPIRED":
                        main.addFragment(CompleteConfirmationCodeFragment.newInstance(false));
                        break;
                    default:
                        if(isTimeOut){
                            main.addFragment(CompleteConfirmationCodeFragment.newInstance(false));
                        }else{
                            countDownCallApi();
                        }
                        break;
                }
            }else{
                if(isTimeOut){
                    main.addFragment(CompleteConfirmationCodeFragment.newInstance(false));
                }else{
                    countDownCallApi();
                }
            }
        }
    }

    /**
     * l is the remaining time in milliseconds; each tick shows formatDuration's text and skips a
     * null result.
     */
    private void countDownTimer(long l) {
        countDownTimer = new CountDownTimer(l, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millis) {
                final String display = ObvoTraUtils.formatDuration(millis);
                if (display != null) {
                    tvExpiresAt.setText(display);
                }
            }

            @Override
            public void onFinish() {
                // Marks the timeout, stops polling and marks any in-flight poll response stale,
                // then runs one final status check three seconds later.
                isTimeOut = true;
                cancel();
                if(countDownCallApi != null){
                    countDownCallApi.cancel();
                    countDownCallApi = null;
                }
                cancelCallApi = true;
                // The Handler binds to the thread running this callback, so the delayed check runs
                // on that thread.
                Handler handler = new Handler();
                handler.postDelayed(() -> callTCheckStatusTimeOut(), 3000);
            }
        };
        countDownTimer.start();
    }

    /**
     * Fills the activity title and the labels from the localized string set; highlightMatchedText
     * marks the highlight substring inside the header label.
     */
    private void setTextForLanguage() {
        ObvoTraUtils.setViewText(main.getTvTitle(), getParserJson().getData().ah_detail_title_applying);
        ObvoTraUtils.highlightMatchedText(ah_otp_header_label, getParserJson().getData().ah_otp_header_label, getParserJson().getData().ah_otp_header_label_highlight);
        ObvoTraUtils.setViewText(ah_otp_label, getParserJson().getData().ah_otp_label);
        ObvoTraUtils.setViewText(btnCopyCode, getParserJson().getData().ah_copy_otp_text);
        ObvoTraUtils.setViewText(ah_otp_expirate_label, getParserJson().getData().ah_otp_expirate_label);
        ObvoTraUtils.setViewText(btnNext, getParserJson().getData().logon_help_close_button);
        ObvoTraUtils.setViewText(ah_otp_attention_text1, getParserJson().getData().ah_otp_attention_text1);
        ObvoTraUtils.setViewText(ah_otp_attention_text2, getParserJson().getData().ah_otp_attention_text2);
    }

    /**
     * Logs the button event and then finishes the whole activity, not only this fragment.
     */
    @OnClick(R.id.button13)
    void onClose() {
        AnalyticsHelper.sendButtonEvent(5017, 0L);
        main.finish();
    }


}
