/*
 * Shows the details of one authentication request and lets the user approve or reject it.
 * newInstance packs the detail response, a status and an origin into arguments, and onCreate reads
 * them back. onCreateView binds the views, and onViewCreated sets the localized labels and passes
 * the detail to handleData. handleData picks the title, countdown and buttons from the status,
 * then fills the rows for the transaction type. Each button disables itself and posts an
 * AuthenticationCompleteRequest, and the response opens a confirm-code fragment, pops back, or
 * re-enables the buttons.
 */
package jp.co.obvotra.money.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.ActivityCallCenter;
import jp.co.obvotra.money.activity.ApprovalHistoryActivity;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.api_new.response.AuthenticationCompleteResponse;
import jp.co.obvotra.money.api_new.response.AuthenticationDetailResponse;
import jp.co.obvotra.money.api_new.response.ErrorResponse;
import jp.co.obvotra.money.api_new.response.data.key.DataAdditionalAuthentication;
import jp.co.obvotra.money.api_new.response.data.key.DataAuthorizationDetails;
import jp.co.obvotra.money.api_new.response.data.key.DataObjectDetails;
import jp.co.obvotra.money.api_new.response.request.AuthenticationCompleteRequest;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ApiErrorHandler;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseFragment;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

import app.config.ResponseCallback;
import app.config.AzureLogonManager;

public class ApprovalRequestFragment extends BaseFragment {
    /**
     * Approval type sent when the reject button is pressed; the approve button sends "APPROVE"
     * instead.
     */
    private static final String APPROVAL_DENY = "DENY";
    public static final String BUNDLE_DATA = "BUNDLE_DATA";
    public static final String BUNDLE_FROM = "BUNDLE_FROM";
    public static final String BUNDLE_STATUS = "BUNDLE_STATUS";
    /**
     * Values compared with the response's additional_authentication; only TYPE_OTP restyles the
     * buttons, and any other value leaves the title and approve-button text unchanged.
     */
    private static final String TYPE_NONE = "NONE";
    private static final String TYPE_OTP = "OTP";

    @BindView(R.id.button12)
    Button button12;
    @BindView(R.id.clButton)
    LinearLayout clButton;
    @BindView(R.id.contentReceiveDate)
    TextView contentReceiveDate;
    /**
     * Created only for an APPLYING request whose expiry is still ahead; onDestroyView cancels it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Taken from the BUNDLE_DATA argument and may be null, in which case onViewCreated fills
     * nothing and both buttons do nothing.
     */
    private AuthenticationDetailResponse details;

    @BindView(R.id.ah_detail_reject_button)
    Button ah_detail_reject_button;

    @BindView(R.id.ah_detai_commission_label)
    TextView ah_detai_commission_label;

    @BindView(R.id.ah_otp_expirate_label)
    TextView ah_otp_expirate_label;

    @BindView(R.id.ah_detai_withdrawal_amount_label)
    TextView ah_detai_withdrawal_amount_label;

    @BindView(R.id.ah_detai_transfer_amount_label)
    TextView ah_detai_transfer_amount_label;

    @BindView(R.id.ah_detai_transfer_name_label)
   TextView ah_detai_transfer_name_label;

    @BindView(R.id.ah_detai_payee_label)
    TextView ah_detai_payee_label;

    @BindView(R.id.ah_detail_binding_message_label)
    TextView ah_detail_binding_message_label;

    @BindView(R.id.ah_detail_sender_info_label)
    TextView ah_detail_sender_info_label;

    @BindView(R.id.ah_detail_procedure_label)
    TextView ah_detail_procedure_label;


    private String mFrom;
    /**
     * Selects the branch in handleData: "APPLYING" shows the countdown and buttons, while the five
     * closed states each choose a header.
     */
    private String mStatus;
    /**
     * Cast from getActivity in onCreate, so hosting this fragment in any other activity throws
     * ClassCastException.
     */
    private ApprovalHistoryActivity main;
    @BindView(R.id.row2)
    RelativeLayout rl2;
    @BindView(R.id.row3)
    RelativeLayout rl3;
    @BindView(R.id.row4)
    RelativeLayout rl4;
    @BindView(R.id.row5)
    RelativeLayout rl5;
    @BindView(R.id.rlCountDown)
    RelativeLayout rlCountDown;
    @BindView(R.id.rlEndDate)
    RelativeLayout rlEndDate;
    @BindView(R.id.rlFirstPayDate)
    RelativeLayout rlFirstPayDate;
    @BindView(R.id.rlHandlingDate)
    RelativeLayout rlHandlingDate;
    @BindView(R.id.rlHolidayFlg)
    RelativeLayout rlHolidayFlg;
    @BindView(R.id.rlMbrShopTranNo)
    RelativeLayout rlMbrShopTranNo;
    @BindView(R.id.rlMemo)
    RelativeLayout rlMemo;
    @BindView(R.id.rlReceiveDate)
    RelativeLayout rlReceiveDate;
    @BindView(R.id.rlRow1)
    RelativeLayout rlRow1;
    @BindView(R.id.rlSumAmt)
    RelativeLayout rlSumAmt;
    @BindView(R.id.tvExpiresAt)
    TextView tvExpiresAt;
    @BindView(R.id.tv_right_1)
    TextView tvRight;
    @BindView(R.id.row1_tv_left)
    TextView tvRow1Left;
    @BindView(R.id.tvEndDate)
    TextView tvEndDate;

    @BindView(R.id.tvFirstPayDate)
    TextView tvFirstPayDate;
    @BindView(R.id.tvHandlingDate)
    TextView tvHandlingDate;
    @BindView(R.id.tvHolidayFlg)
    TextView tvHolidayFlg;
    @BindView(R.id.tvMbrShopTranNo)
    TextView tvMbrShopTranNo;
    @BindView(R.id.tvMemo)
    TextView tvMemo;
    @BindView(R.id.tvBrnchName)
    TextView tvBrnchName;
    @BindView(R.id.tvPayAcntNo)
    TextView tvPayAcntNo;

    @BindView(R.id.tvPayFinaName)
    TextView tvPayFinaName;

    @BindView(R.id.tvClient_name)
    TextView tvClient_name;

    @BindView(R.id.tvPayRcverName)
    TextView tvPayRcverName;

    @BindView(R.id.tvPayTypeName)
    TextView tvPayTypeName;

    @BindView(R.id.tvPayFee)
    TextView tvPayFee;
    @BindView(R.id.tvSumAmt)
    TextView tvSumAmt;

    @BindView(R.id.tvTranAmt)
    TextView tvTranAmt;

    @BindView(R.id.tvTranDate)
    TextView tvTranDate;
    @BindView(R.id.tvBindingMessage)
    TextView tvBindingMessage;
    @BindView(R.id.tvContent)
    TextView tvTitle;
    private Unbinder unbinder;
    @BindView(R.id.titleReceiveDate)
    TextView titleReceiveDate;
    @BindView(R.id.titleEndDate)
    TextView titleEndDate;
    @BindView(R.id.titleMbrShopTranNo)
    TextView titleMbrShopTranNo;
    @BindView(R.id.titleHandlingDate)
    TextView titleHandlingDate;
    @BindView(R.id.titleFirstPayDate)
    TextView titleFirstPayDate;
    @BindView(R.id.titleMemo)
    TextView titleMemo;
    @BindView(R.id.titleHolidayFlg)
    TextView titleHolidayFlg;

    /**
     * Fills the fixed captions from the localized label data each time the view is created;
     * status-dependent texts are set later in handleData.
     */
    private void setTextForLanguage(){

        ObvoTraUtils.setViewText(titleMbrShopTranNo,getParserJson().getData().ah_detail_transaction_number_label);

        ObvoTraUtils.setViewText(titleHandlingDate,getParserJson().getData().ah_detail_transaction_date_label);
        ObvoTraUtils.setViewText(titleFirstPayDate,getParserJson().getData().ah_detail_first_transfer_label);
        ObvoTraUtils.setViewText(titleEndDate,getParserJson().getData().ah_detail_completion_date_label);
        ObvoTraUtils.setViewText(titleHolidayFlg,getParserJson().getData().ah_detail_holiday_label);
        ObvoTraUtils.setViewText(titleMemo,getParserJson().getData().ah_detail_memo_label);
        ObvoTraUtils.setViewText(titleReceiveDate,getParserJson().getData().ah_detail_reception_date_label);
        ObvoTraUtils.setViewText(ah_otp_expirate_label,getParserJson().getData().ah_otp_expirate_label);
        ObvoTraUtils.setViewText(ah_detail_reject_button,getParserJson().getData().ah_detail_reject_button);
        ObvoTraUtils.setViewText(ah_detai_withdrawal_amount_label,getParserJson().getData().ah_detai_withdrawal_amount_label);
        ObvoTraUtils.setViewText(ah_detai_commission_label,getParserJson().getData().ah_detai_commission_label);
        ObvoTraUtils.setViewText(ah_detail_binding_message_label,getParserJson().getData().ah_detail_binding_message_label);
        ObvoTraUtils.setViewText(ah_detai_transfer_amount_label,getParserJson().getData().ah_detai_transfer_amount_label);
        ObvoTraUtils.setViewText(ah_detai_transfer_name_label,getParserJson().getData().ah_detai_transfer_name_label);
        ObvoTraUtils.setViewText(ah_detai_payee_label,getParserJson().getData().ah_detai_payee_label);
        ObvoTraUtils.setViewText(tvRow1Left,getParserJson().getData().ah_detai_transfer_date_label);
        ObvoTraUtils.setViewText(ah_detail_sender_info_label,getParserJson().getData().ah_detail_sender_info_label);
        ObvoTraUtils.setViewText(ah_detail_procedure_label,getParserJson().getData().ah_detail_procedure_label);


    }

    /**
     * Sends nothing when the details or their transaction id are missing, which leaves the pressed
     * button disabled.
     */
    private void callAuthenticationComplete(String approvalType) {
        if (this.details != null && this.details.getTransaction_id() != null) {
            postAuthenticationComplete(new AuthenticationCompleteRequest(approvalType, this.details.getTransaction_id()));
        }
    }

    private String convertNumber(String amount) {
        if (amount != null) {
            // Groups thousands, so "1234567" becomes "1,234,567"; a non-numeric string or one
            // outside int range throws NumberFormatException.
            return new DecimalFormat("#,###").format((long) Integer.parseInt(amount));
        }
        return "0";
    }

    /**
     * Ticks once a second, writing the remaining time into tvExpiresAt.
     */
    private void countDownTimer(long millisInFuture) {
        this.countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onFinish() {
                cancel();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                String formatDuration = ObvoTraUtils.formatDuration(millisUntilFinished);
                // A null result leaves the previous text in place for that tick.
                if (formatDuration != null) {
                    ApprovalRequestFragment.this.tvExpiresAt.setText(formatDuration);
                }
            }
        };
        this.countDownTimer.start();
    }

    /**
     * Turns a yyyy-MM-dd string into yyyy/MM/dd; returns an empty string for null or unparseable
     * input.
     */
    private String formatDateTime(String date) {
        if (date != null) {
            try {
                Date parse = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
                if (parse != null) {
                    return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(parse);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Parses a timestamp with a numeric zone offset into epoch milliseconds.
     */
    private long getTime(String input) {
        if (!JapaneseStringUtils.isNullOrEmpty(input)) {
            try {
                Date parse = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN).parse(input);
                if (parse != null) {
                    return parse.getTime();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // A result of 0 makes handleTimeCountDown return just expires-in times 1000, a point long
        // past, so handleExpireIn starts no timer.
        return 0;
    }

    /**
     * Reads the response passed in, but handleTypeTransfer reads the details field; onViewCreated
     * passes that same field, so the two agree.
     */
    private void handleData(AuthenticationDetailResponse authenticationDetailResponse) {
        CommonObject authenticationTypeObject;
        ObvoTraUtils.setViewText(tvRight, ObvoTraUtils.getAhLabelByKey(authenticationDetailResponse.getTransaction_type(),getParserJson()));
        ObvoTraUtils.setTextOrEmpty(this.tvBindingMessage, authenticationDetailResponse.getBinding_message());
        // With a null or empty status, neither title nor button texts are set and only the rows
        // below are filled.
        if (this.mStatus != null && !this.mStatus.isEmpty()) {
            int c = -1;
            // An APPLYING request is still open: the countdown to its absolute expiry starts and
            // the approve and reject buttons appear.
            if (this.mStatus.equals("APPLYING")) {
                this.rlCountDown.setVisibility(View.VISIBLE);
                DataAuthorizationDetails authorization_details = authenticationDetailResponse.getAuthorization_details();
                if (authorization_details != null) {
                    handleExpireIn(handleTimeCountDown(authorization_details.getExpires_in(), authorization_details.getReceive_date()));
                }
                this.clButton.setVisibility(View.VISIBLE);
                ObvoTraUtils.setViewText(this.main.getTvTitle(),getParserJson().getData().ah_detail_title_applying);


                // For OTP the buttons are stacked and the approve button gets OTP text; for NONE
                // it gets the plain approve text.
                String adType = authenticationDetailResponse.getAdditional_authentication();

                if (adType != null) {
                    if (adType.equals(TYPE_OTP)) {
                        handleViewButtonTypeOTP();
                        ObvoTraUtils.setViewText(tvTitle,getParserJson().getData().ah_detail_otp_header_label);
                        ObvoTraUtils.setViewText(button12,getParserJson().getData().ah_detail_otp_button);
                    } else if (adType.equals(TYPE_NONE)) {
                        ObvoTraUtils.setViewText(tvTitle,getParserJson().getData().ah_detail_applying_header_label);
                        ObvoTraUtils.setViewText(button12,getParserJson().getData().ah_detail_approve_button);
                    }
                }

            } else {
                ObvoTraUtils.setViewText(this.main.getTvTitle(), getParserJson().getData().ah_detail_title_check);
                this.clButton.setVisibility(View.GONE);
                this.rlCountDown.setVisibility(View.GONE);
                // Maps the status string to an index for the second switch; any other status keeps
                // c at -1, so no header is set.
                switch (this.mStatus) {
                    case "EXPIRED":
                        c = 0;
                        break;
                    case "CANCELED":
                        c = 1;
                        break;
                    case "WAITING":
                        c = 2;
                        break;
                    case "APPROVED":
                        c = 3;
                        break;
                    case "DENIED":
                        c = 4;
                        break;
                }
                switch (c) {
                    case 0:
                        ObvoTraUtils.setViewText(this.tvTitle, getParserJson().getData().ah_detail_expired_header_label);
                        break;
                    case 1:
                        authenticationTypeObject = getParserJson().getData().ah_detail_canceled_header_label;
                        ObvoTraUtils.setViewText(this.tvTitle, authenticationTypeObject);
                        break;
                    case 2:
                        authenticationTypeObject = getParserJson().getData().ah_detail_waiting_header_label;
                        ObvoTraUtils.setViewText(this.tvTitle, authenticationTypeObject);
                        break;
                    case 3:
                        ObvoTraUtils.setViewText(this.tvTitle, getParserJson().getData().ah_detail_approved_header_label);
                        break;
                    case 4:
                        ObvoTraUtils.setViewText(this.tvTitle, getParserJson().getData().ah_detail_denied_header_label);
                        break;
                }
            }
        }

        // Runs for every status, so closed requests still show the receive date and the rows for
        // their type.
        if (authenticationDetailResponse.getAuthorization_details() != null) {
            handleReceiveDate(authenticationDetailResponse.getAuthorization_details().getReceive_date());
            handleTypeTransfer();
        }
    }

    /**
     * Takes an absolute expiry in epoch ms and turns it into the time left, so 30,000 ms before
     * expiry gives a 30-second countdown.
     */
    private void handleExpireIn(long expiresAt) {
        expiresAt -= Calendar.getInstance().getTime().getTime();
        // An expiry now or in the past shows no countdown, leaving tvExpiresAt as the layout set
        // it.
        if (expiresAt > 0) {
            countDownTimer(expiresAt);
        }
    }

    private void handleReceiveDate(String receiveDate) {
        if (receiveDate != null) {
            try {
                Date parse = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(receiveDate);
                if (parse != null) {
                    receiveDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(parse);
                    this.contentReceiveDate.setText(receiveDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    // Expiry time in milliseconds: the receive time plus the expires-in value given in seconds
    private long handleTimeCountDown(String expiresIn, String receiveDate) {
        // For example, an expires-in of "300" puts the expiry 300,000 ms after the receive time.
        return ((long) (ObvoTraUtils.parseAmountToInt(expiresIn) * 1000)) + getTime(receiveDate);
    }

    /**
     * Only called after handleData checked that authorization details exist, so
     * getAuthorization_details is not null here.
     */
    private void handleTypeTransfer() {
        if (this.details.getTransaction_type() != null) {
            // Local variable hides the details field; from here on it means the nested
            // object-details data.
            DataObjectDetails details = this.details.getAuthorization_details().getDetails();
            String transaction_type = this.details.getTransaction_type();
            if (details != null) {
                switch (transaction_type) {
                    case "AUTO_TRANSFER_SETTING":
                        setTypeAutoTransferSetting(details);
                        return;
                    case "ONLINE_PAYMENT":
                        setTypeOnlinePayment(details);
                        return;
                    case "TRANSFER":
                        setTypeTransfer(details);
                        return;
                    // Unknown transaction types keep every optional row as the layout set it.
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Reject goes full width with no top margin and approve goes full width 28 px below it; the
     * padding values are pixels too.
     */
    private void handleViewButtonTypeOTP() {
        this.clButton.setOrientation(LinearLayout.VERTICAL); // Set vertical for otp button
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(0,0,0,0);
        this.ah_detail_reject_button.setLayoutParams(params);
        this.ah_detail_reject_button.setPadding(24,0,24,0);

        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(0,28,0,0);
        this.button12.setLayoutParams(params);
        this.button12.setPadding(24,0,24,0);
    }

    /**
     * Keys must match those read back in onCreate; the response must be Parcelable to travel in
     * the Bundle.
     */
    public static ApprovalRequestFragment newInstance(AuthenticationDetailResponse authenticationDetailResponse, String status, String from) {
        ApprovalRequestFragment approvalRequestFragment = new ApprovalRequestFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_DATA, authenticationDetailResponse);
        bundle.putString(BUNDLE_STATUS, status);
        bundle.putString(BUNDLE_FROM, from);
        approvalRequestFragment.setArguments(bundle);
        return approvalRequestFragment;
    }

    private void postAuthenticationComplete(AuthenticationCompleteRequest authenticationCompleteRequest) {
        // When the app logon flag is set and the logon manager reports a log-off, the user is sent
        // back to the main screen and no request is made.
        if (new AppPreferences2(CommonApplication.context).isAppLogon())
            if (AzureLogonManager.logOffIfLoggedOn()) {
                ObvoTraUtils.logoutAndReturnToMain(main);
                return;
            }
        showLoading();
        getAppApiManager().requestAuthenticationComplete(authenticationCompleteRequest, new ResponseCallback() {
            @Override
            public void OnSuccess(String response, String keyGa, int statusCode) {
                ApprovalRequestFragment.this.hideLoading();
                AuthenticationCompleteResponse authenticationCompleteResponse = new AuthenticationCompleteResponse(response);
                String transaction_status = authenticationCompleteResponse.getTransaction_status();
                if (!JapaneseStringUtils.isNullOrEmpty(transaction_status)) {
                    // PENDING means a second step is needed: the confirm-code fragment gets the
                    // code, the absolute expiry in ms and the transaction id.
                    if (transaction_status.equals("PENDING")) {
                        DataAdditionalAuthentication data_additional_authentication = authenticationCompleteResponse.getAdditional_authentication();
                        if (data_additional_authentication != null) {
                            ApprovalRequestFragment.this.main.addFragment(ApprovalConfirmCodeFragment.newInstance(data_additional_authentication.getCode(), ApprovalRequestFragment.this.handleTimeCountDown(data_additional_authentication.getExpires_in(), data_additional_authentication.getReceive_date()), ApprovalRequestFragment.this.details.getTransaction_id()));
                        }
                    } else if (transaction_status.equals("COMPLETED")) {
                        // COMPLETED needs no more input, so the screen returns to the previous
                        // fragment.
                        ApprovalRequestFragment.this.main.popBackStack();
                    } else {
                        // Any other status re-enables both buttons so the user can try again.
                        ApprovalRequestFragment.this.button12.setEnabled(true);
                        ApprovalRequestFragment.this.ah_detail_reject_button.setEnabled(true);
                    }
                } else {
                    // An empty status is treated as a failure and shows the default error dialog.
                    ApprovalRequestFragment.this.button12.setEnabled(true);
                    ApprovalRequestFragment.this.ah_detail_reject_button.setEnabled(true);
                    ApiErrorHandler.showDefaultError(ApprovalRequestFragment.this.main, keyGa, null);
                }
            }


            // A service error re-enables both buttons and hides the loading indicator before
            // showing the error.
            @Override
            public void onWSError(ErrorResponse errorResponse) {
                ApprovalRequestFragment.this.button12.setEnabled(true);
                ApprovalRequestFragment.this.ah_detail_reject_button.setEnabled(true);
                ApprovalRequestFragment.this.hideLoading();
                ApiErrorHandler.showApiError(ApprovalRequestFragment.this.main, errorResponse, null);
            }

        });
    }

    /**
     * Shared by all three transaction types: it shows the payee and amount rows, then fills them
     * from the details.
     */
    private void setPayeLable(DataObjectDetails details) {
        this.rl2.setVisibility(View.VISIBLE);
        this.rl3.setVisibility(View.VISIBLE);
        this.rl4.setVisibility(View.VISIBLE);
        this.rl5.setVisibility(View.VISIBLE);
        this.rlSumAmt.setVisibility(View.VISIBLE);

        ObvoTraUtils.setTextOrEmpty(this.tvClient_name, details.getPay_client_name());
        ObvoTraUtils.setViewTextOrHide(this.tvPayFinaName, details.getPay_to_fina_name());
        ObvoTraUtils.setViewTextOrHide(this.tvBrnchName, details.getPay_to_fina_brnch_name());
        ObvoTraUtils.setViewTextOrHide(this.tvPayRcverName, details.getPay_to_rcver_name());
        ObvoTraUtils.setViewTextOrHide(this.tvPayTypeName, details.getPay_to_type_name() + " " + details.getPay_to_acnt_no());
        // Amounts pass through convertNumber, so a null amount shows as "0" with the localized yen
        // label.
        this.tvTranAmt.setText(convertNumber(details.getTran_amt())+" "+getParserJson().getData().dbs_yen_label.getText());
        this.tvPayFee.setText(convertNumber(details.getPay_fee())+" "+getParserJson().getData().dbs_yen_label.getText());
        this.tvSumAmt.setText(convertNumber(details.getSum_amt())+" "+getParserJson().getData().dbs_yen_label.getText());
    }

    /**
     * Automatic transfer setting shows handling date, memo, first pay date, end date and holiday
     * rows on top of the payee rows.
     */
    private void setTypeAutoTransferSetting(DataObjectDetails details) {
        this.rlHandlingDate.setVisibility(View.VISIBLE);
        this.rlMemo.setVisibility(View.VISIBLE);
        this.rlFirstPayDate.setVisibility(View.VISIBLE);
        this.rlEndDate.setVisibility(View.VISIBLE);
        this.rlHolidayFlg.setVisibility(View.VISIBLE);
        setPayeLable(details);
        if (details.getTran_date() != null && !details.getTran_date().isEmpty()) {
            // The transfer date string has each "-" turned into "/" and is placed in the fixed
            // English text, so "25" becomes "Monthly 25 day".
            String replace = details.getTran_date().replace("-", "/");
            this.tvHandlingDate.setText(String.format("Monthly %s day", replace));
        }
        ObvoTraUtils.setTextOrEmpty(this.tvHolidayFlg, details.getHoliday_flg());
        ObvoTraUtils.setTextOrEmpty(this.tvMemo, details.getMemo());
        ObvoTraUtils.setTextOrEmpty(this.tvFirstPayDate, formatDateTime(details.getFirst_pay_date()));
        ObvoTraUtils.setTextOrEmpty(this.tvEndDate, formatDateTime(details.getEnd_date()));
    }

    /**
     * Online payment adds the transaction date and the shop transaction number to the payee rows.
     */
    private void setTypeOnlinePayment(DataObjectDetails details) {
        setPayeLable(details);
        this.rlMbrShopTranNo.setVisibility(View.VISIBLE);
        this.rlRow1.setVisibility(View.VISIBLE);
        ObvoTraUtils.setTextOrEmpty(this.tvTranDate, formatDateTime(details.getTran_date()));
        ObvoTraUtils.setTextOrEmpty(this.tvMbrShopTranNo, details.getMbr_shop_tran_no());
    }

    /**
     * A plain transfer adds the transaction date and memo to the payee rows.
     */
    private void setTypeTransfer(DataObjectDetails details) {
        setPayeLable(details);
        this.rlMemo.setVisibility(View.VISIBLE);
        this.rlRow1.setVisibility(View.VISIBLE);
        ObvoTraUtils.setTextOrEmpty(this.tvTranDate, formatDateTime(details.getTran_date()));
        ObvoTraUtils.setTextOrEmpty(this.tvMemo, details.getMemo());
    }

    /**
     * Disables reject before posting so a second tap can't send a second request; the response or
     * error handlers re-enable it.
     */
    @OnClick(R.id.ah_detail_reject_button)
    void onBack() {

        AnalyticsHelper.sendButtonEvent(5015, 0L);

        this.ah_detail_reject_button.setEnabled(false);

        callAuthenticationComplete(APPROVAL_DENY);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Done in onCreate so main is set before onViewCreated and the click handlers use it.
        this.main = (ApprovalHistoryActivity) getActivity();
        if (getArguments() != null) {
            this.details = (AuthenticationDetailResponse) getArguments().getParcelable(BUNDLE_DATA);
            this.mFrom = getArguments().getString(BUNDLE_FROM);
            this.mStatus = getArguments().getString(BUNDLE_STATUS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_approval_request, viewGroup, false);
        this.unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled before unbind because onTick writes to tvExpiresAt, which unbind clears.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        this.unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("Approval Request Detail");
    }

    /**
     * Sets up the host activity's navigation icons and handlers, then fills the screen.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.main.setLeftIcon(R.drawable.back_black);
        this.main.setRightIcon(R.drawable.ic_question_green);
        // The close icon opens the call center activity and the back icon pops this fragment.
        this.main.setNavOnClickListener(new NavigationListener() {


            @Override
            public void OnCloseClick() {

                main.startActivity(new Intent(main, ActivityCallCenter.class));  //close button

            }

            @Override
            public void OnSlideClick() {

                main.popBackStack();  //back button

            }
        });

        setTextForLanguage();

        // With no details the screen keeps only its static labels.
        if (this.details != null) {
            handleData(this.details);
        }
    }

    /**
     * Approves the request; the response decides whether a confirm-code step follows or the screen
     * closes.
     */
    @OnClick(R.id.button12)
    void openConfirmCode() {

        AnalyticsHelper.sendButtonEvent(5016, 0L);

        // Disabled until a response or error re-enables it, so repeat taps send nothing.
        this.button12.setEnabled(false);

        callAuthenticationComplete("APPROVE");
    }
}
