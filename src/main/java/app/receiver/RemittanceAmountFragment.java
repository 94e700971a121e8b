/*
 * Drives an amount-entry screen where the user types either the yen amount to send or the peso
 * amount to be received on a custom keypad, and the other field is computed from an exchange rate.
 * Keypad callbacks edit the input field's text. Text watchers on both fields, guarded by
 * receiveMode, then convert that text, check it against per-branch caps and the RemittanceProfile
 * limits, and refresh the fee, total and Next button. The rate requested in onResume and the fee
 * tables downloaded in onCreateView share a pending-call counter that closes the loading dialog
 * once both have answered. A swap animation exchanges the two rows' positions and flips
 * receiveMode, and instance state carries mode, rate, positions, accepted texts and fee tables
 * across recreation.
 */
package app.receiver;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivelor.cloud.storage.exception.app.AppException;

import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import constants.AppConstants;
import app.dialog.TransferDialog;
import listener.KeyboardClickListener;
import app.listener.RateCallback2;
import app.model2.AccountSummary;
import app.model2.RemittanceProfile;
import com.brivelor.cloud.storage.query.KiiQuery;
import com.brivelor.cloud.storage.query.KiiQueryResult;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.bdo.selectreceiver.activity.SBSelectReceiverContainerActivity;
import jp.co.obvotra.money.customview.CustomKeyboardDBS;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.sao.SBAzureExchangeRateBDO;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import android.os.AsyncTask;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be attached to SBSelectReceiverContainerActivity, because onAttach casts the context to it
 * and initUI borrows that activity's keyboard. initUI also registers this fragment as the
 * keyboard's click listener, so every key press edits whichever field receiveMode selects.
 */
public class RemittanceAmountFragment extends Fragment implements KeyboardClickListener {
    private static final String TAG = RemittanceAmountFragment.class.getSimpleName();
    /**
     * True while the receive field is the input side. Each text watcher converts only when its own
     * field is the input side, so text written into the other field never converts back.
     */
    public boolean receiveMode = false;
    public TextView transferAmount;
    public TextView receiveAmount;
    private SBSelectReceiverContainerActivity activity;
    private View rootView;
    private ImageView switchButton;
    private TextView transferLabel;
    private TextView receiveLabel;
    private TextView guideLabel;
    private TextView currentRateLabel;
    private TextView chargeLabel;
    private TextView totalLabel;
    private TextView inputHintLabel;
    private LinearLayout receiveLayout;
    private LinearLayout transferLayout;
    private RelativeLayout receiveRow;
    private RelativeLayout transferRow;
    private CustomKeyboardDBS keyboard;
    /**
     * Receive amount per one unit of transfer amount: convertFromTransfer multiplies by it and
     * convertFromReceive divides by it. It stays zero until the rate callback or a restored bundle
     * sets it.
     */
    private double rate;
    /**
     * Y positions of the two layouts, read just before a swap or after the first layout on
     * restore; the end of the swap animation places each layout at the other's saved value.
     */
    private float savedReceiveY;
    private float savedTransferY;
    private SimpleDateFormat dateFormat;
    private LoadingDialog progressDialog;
    /**
     * Last accepted amounts, without commas. A rejected conversion writes these back into both
     * fields, and onResume and onSaveInstanceState carry them across rate reloads and recreation.
     */
    public String receivedText = "";
    public String transferText = "";
    /**
     * Loads still outstanding before the loading dialog may close: onCreateView sets it to 2, one
     * for the fee download and one for the rate callback, and each of those decrements it through
     * hideProgressIfDone.
     */
    private int pendingCalls;
    /**
     * Fee tables taken from the downloaded object's cash_receipt and account_deposit fields, each
     * mapping a key to an array of fee entries read by remittanceChargeByType. They stay null if
     * the download fails, and a null table makes every fee 0.
     */
    private JSONObject cashCharges;
    private JSONObject depositCharges;
    private RemittanceProfile limits;
    private FirebaseCrashlytics crashlytics;
    private TextView yenLabel;
    private TextView pesoLabel;
    private TextView currencyCodeLabel;
    private TextView currencyCodeTransferLabel;
    private SBAzureExchangeRateBDO rateApi;
    private ImageView receiveCursor;
    private ImageView transferCursor;
    private CommonApplication application;
    private ParserJson languageParser;


    /**
     * Converts typed transfer text to the receive amount. Commas are stripped, the text is parsed
     * as an Integer, multiplied by rate and rounded up to two decimals. For example, 123 at rate
     * 0.37456 gives 46.07088, which is formatted as 46.08. Integer parsing fits because OnDot adds
     * no dot outside receive mode.
     */
    private void convertFromTransfer(String str) {
        str = str.replace(",", "");
        // Fixed English symbols keep '.' as the decimal mark, so Double.valueOf can read the
        // formatted string back whatever the device locale is.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');
        DecimalFormat formatAmount = new DecimalFormat("0.00", symbols);
        formatAmount.setRoundingMode(RoundingMode.UP);
        Integer receivedMoney = Integer.valueOf(str);
        Double transferAmt = receivedMoney * rate;
        String strValue = formatAmount.format(transferAmt);
        transferAmt = Double.valueOf(strValue);

        // validateAmount receives the computed receive value for the cap checks and the integer
        // transfer amount for the profile limits. On success, the accepted texts and the fee
        // follow the new amounts.
        if (validateAmount(transferAmt, receivedMoney)) {
            receiveAmount.setText(ObvoTraUtils.formatDecimalNumber(transferAmt));
            // Both accepted texts are refreshed together so that a later rollback restores a
            // matching pair.
            receivedText = receiveAmount.getText().toString().replace(",", "");
            transferText = transferAmount.getText().toString().replace(",", "");
            updateChargeFee(receivedMoney);
            updateNextButton();
        } else {
            // Rollback. Writing the last accepted transfer text back fires the transfer watcher
            // again, since receiveMode is false here, so the conversion reruns with the previous
            // value.
            transferAmount.setText(ObvoTraUtils.formatDecimalNumber(ObvoTraUtils.parseAmountToDouble(transferText)));
            receiveAmount.setText(ObvoTraUtils.formatDecimalNumber(ObvoTraUtils.parseAmountToDouble(receivedText)));
            activity.setDisableNext();
        }
        updateNextButton();
    }

   /**
    * Enables Next only when the accepted receive amount reaches the branch minimum: 100 for the
    * two branch codes tested first, and 1 for any other code or no code. For example, receivedText
    * 99.50 disables Next for those two branches but enables it elsewhere. It reads receivedText
    * rather than the field, so after a rejected entry the decision rests on the last accepted
    * value.
    */
   private void updateNextButton() {
        String branch = AccountSummary.getInstance().getBranchCode();

        if (branch != null) {
            if (branch.equalsIgnoreCase(AppConstants.LOCATION_M_LHUILLIER) || branch.equalsIgnoreCase(AppConstants.LOCATION_CEBUANA))
                if (ObvoTraUtils.parseAmountToDouble(receivedText) >= 100)
                    activity.setEnableNext();
                else
                    activity.setDisableNext();
            else if (ObvoTraUtils.parseAmountToDouble(receivedText) >= 1)
                activity.setEnableNext();
            else
                activity.setDisableNext();
        } else if (ObvoTraUtils.parseAmountToDouble(receivedText) >= 1) {
            activity.setEnableNext();

        } else
            activity.setDisableNext();
    }

   /**
    * Returns false and shows a one-button dialog at the first failed check, so at most one dialog
    * appears per call. value is the receive amount: it is capped at 500,000 for the bank way type,
    * and otherwise the branch code picks a cap of 500,000, 50,000 or 30,000 for three location
    * codes, with no cap for a null or other code. receivedMoney is the transfer amount, then
    * checked against the profile's per-transaction, daily, monthly and yearly limits.
    */
   private boolean validateAmount(Double value, Integer receivedMoney) {

        if(activity.receiverWayType==SBSelectReceiverContainerActivity.ReceiverWayType.WaysToReceiverCodeBank){
            if (value > 500000) {
                AppLog.logInfo(TAG, "BANK Over 500,000 receivedMoney:" + value);
                TransferDialog dialogError = new TransferDialog(activity,
                        languageParser.getData().bdo_sendmoney_error_maximum_bank.getText(),
                        languageParser.getData().ok.getText());
                dialogError.setOkListener(new TransferDialog.TransferOkListener() {
                    @Override
                    public void OnClickListener() {
                        // The OK button only dismisses the dialog; the caller rolls the fields
                        // back after this method returns false.
                        dialogError.dismiss();
                    }
                });

                dialogError.show();
                return false;
            }
        }else {
            String branch = AccountSummary.getInstance().getBranchCode();
            if (branch != null) {
                if (branch.equalsIgnoreCase(AppConstants.LOCATION_ANYWHERE)) {
                    if (value > 500000) {
                        AppLog.logInfo(TAG, "Money Over 500000, receivedMoney:" + value);
                        TransferDialog dialogError = new TransferDialog(activity,
                                languageParser.getData().bdo_sendmoney_error_maximum_bdoanywhere.getText(),
                                languageParser.getData().ok.getText());
                        dialogError.setOkListener(new TransferDialog.TransferOkListener() {
                            @Override
                            public void OnClickListener() {
                                dialogError.dismiss();
                            }
                        });

                        dialogError.show();
                        return false;
                    }
                }
                else if (branch.equalsIgnoreCase(AppConstants.LOCATION_M_LHUILLIER)) {
                    if (value > 50000) {
                        AppLog.logInfo(TAG, "Money Over 50000, receivedMoney:" + value);
                        TransferDialog dialogError = new TransferDialog(activity,
                                languageParser.getData().bdo_sendmoney_error_maximum_M_Lhuillier.getText(),
                                languageParser.getData().ok.getText());
                        dialogError.setOkListener(new TransferDialog.TransferOkListener() {
                            @Override
                            public void OnClickListener() {
                                dialogError.dismiss();
                            }
                        });
                        dialogError.show();
                        return false;
                    }
                }
                else if (branch.equalsIgnoreCase(AppConstants.LOCATION_CEBUANA)) {
                    if (value > 30000) {
                        AppLog.logInfo(TAG, "Money Over 30000, receivedMoney:" + value);
                        TransferDialog dialogError = new TransferDialog(activity,
                                languageParser.getData().bdo_sendmoney_error_maximum_Cebuana_Lhuillier.getText(),
                                languageParser.getData().ok.getText());
                        dialogError.setOkListener(new TransferDialog.TransferOkListener() {
                            @Override
                            public void OnClickListener() {
                                dialogError.dismiss();
                            }
                        });

                        dialogError.show();
                        return false;
                    }
                }
            }
        }
        // Profile limits and running totals are held as strings and parsed on every call. The
        // '#,###' pattern only groups the numbers shown in the messages, and the per-transaction
        // check compares the transfer amount alone.
        DecimalFormat formatDecimal = new DecimalFormat("#,###");
        if (receivedMoney > Integer.parseInt(limits.getLimitAmtPerTrans())) {
            String msgError = String.format(languageParser.getData().bdo_sendmoney_error_lmtAmtPerTran.getText(),
                formatDecimal.format(Integer.parseInt(limits.getLimitAmtPerTrans())));
            AppLog.logInfo(TAG, msgError);
            TransferDialog dialogError = new TransferDialog(activity, msgError, languageParser.getData().ok.getText());
            dialogError.setOkListener(new TransferDialog.TransferOkListener() {
                @Override
                public void OnClickListener() {
                    dialogError.dismiss();
                }
            });
            dialogError.show();
            return false;
        }
        // Each period check adds this amount to the total already sent in that period. Example: a
        // daily total of 250000 plus 60000 is 310000, which exceeds a daily limit of 300000, so
        // the message shows 310,000 and 300,000.
        int totalAmountPerDay = receivedMoney + Integer.parseInt(limits.getTotalAmtPerDay());
        if (totalAmountPerDay > Integer.parseInt(limits.getLimitAmtPerDay())) {
            String msgError = String.format(languageParser.getData().bdo_sendmoney_error_ttlAmtPerDay.getText(), formatDecimal.format(totalAmountPerDay),formatDecimal.format(
                    Integer.parseInt(limits.getLimitAmtPerDay())));
            AppLog.logInfo(TAG, msgError);
            TransferDialog dialogError = new TransferDialog(activity, msgError, languageParser.getData().ok.getText());
            dialogError.setOkListener(new TransferDialog.TransferOkListener() {
                @Override
                public void OnClickListener() {
                    dialogError.dismiss();
                }
            });
            dialogError.show();
            return false;
        }
        int totalAmountPerMonth = receivedMoney + Integer.parseInt(limits.getTotalAmtPerMonth());
        if (totalAmountPerMonth > Integer.parseInt(limits.getLimitAmtPerMonth())) {
            String msgError = String.format(languageParser.getData().bdo_sendmoney_error_ttlAmtPerMnth.getText(), formatDecimal.format(totalAmountPerMonth),formatDecimal.format(
                    Integer.parseInt(limits.getLimitAmtPerMonth())));
            AppLog.logInfo(TAG, msgError);
            TransferDialog dialogError = new TransferDialog(activity, msgError, languageParser.getData().ok.getText());
            dialogError.setOkListener(new TransferDialog.TransferOkListener() {
                @Override
                public void OnClickListener() {
                    dialogError.dismiss();
                }
            });
            dialogError.show();
            return false;
        }
        int totalAmountPerYear = receivedMoney + Integer.parseInt(limits.getTotalAmtPerYear());
        if (totalAmountPerYear > Integer.parseInt(limits.getLimitAmtPerYear())) {
            String msgError = String.format(languageParser.getData().bdo_sendmoney_error_ttlAmtPerYear.getText(), formatDecimal.format(totalAmountPerYear),formatDecimal.format(
                    Integer.parseInt(limits.getLimitAmtPerYear())));
            AppLog.logInfo(TAG, msgError);
            TransferDialog dialogError = new TransferDialog(activity, msgError, languageParser.getData().ok.getText());
            dialogError.setOkListener(new TransferDialog.TransferOkListener() {
                @Override
                public void OnClickListener() {
                    dialogError.dismiss();
                }
            });
            dialogError.show();
            return false;
        }
        return true;
    }

    /**
     * Fetches the fee tables on a background thread. It queries the bucket and keeps only the
     * first result. A failed query is recorded to Crashlytics and logged, and an empty or failed
     * result leaves both fee fields unchanged. The post-execute step runs on the main thread and
     * counts this load as done whether or not data arrived, so the loading dialog can still close.
     */
    private void downloadRemittanceCharge() {
        com.brivelor.cloud.storage.KiiBucket testBucket = com.brivelor.cloud.storage.Kii.bucket("bdoRemittanceChargeNew");

        // A query with no clauses matches every object in the bucket.
        final KiiQuery clauseAll = new KiiQuery();
        new AsyncTask<Void, Void, com.brivelor.cloud.storage.KiiObject>() {

            @Override
            protected com.brivelor.cloud.storage.KiiObject doInBackground(Void... params) {
                KiiQueryResult<com.brivelor.cloud.storage.KiiObject> resultQuery = null;
                try {
                    resultQuery = testBucket.query(clauseAll);
                } catch (IOException e) {
                    crashlytics.recordException(e);
                    AppLog.logInfo(TAG,e.toString());
                } catch (AppException e) {
                    crashlytics.recordException(e);
                    AppLog.logInfo(TAG,e.toString());
                }
                if (null == resultQuery)
                    return null;

                List<com.brivelor.cloud.storage.KiiObject> results = resultQuery.getResult();

                if (results != null && 1 <= results.size()) {
                    return results.get(0);
                } else {
                    return null;
                }

            }

            @Override
            protected void onPostExecute(com.brivelor.cloud.storage.KiiObject result) {
                if (result != null) {
                    cashCharges = result.getJSONObject("cash_receipt");
                    depositCharges = result.getJSONObject("account_deposit");
                }
                hideProgressIfDone();

            }
        }.execute();
    }

    /**
     * Needs onAttach to have run, because the keyboard comes from the attached activity. It binds
     * every view, starts both blinking cursor drawables and wires the listeners. The row, field
     * and cursor taps follow one rule: tapping the input side shows the keyboard, and tapping the
     * other side swaps the rows, except that cursor taps always just show the keyboard.
     */
    private void initUI(View v) {
        application=(CommonApplication) getActivity().getApplication();
        languageParser = new ParserJson(getActivity(), application.getOptLanguage());
        keyboard = activity.getKeyboard();
        keyboard.setIKeyboardClick(this);
        crashlytics = FirebaseCrashlytics.getInstance();
        receiveLabel = v.findViewById(R.id.tvAmountReceived);
        transferLabel = v.findViewById(R.id.tvAmountTransfer);
        currentRateLabel = v.findViewById(R.id.bdo_send_current_rate_label);
        guideLabel = v.findViewById(R.id.bdo_send_money_guide_label);
        chargeLabel = v.findViewById(R.id.bdo_send_charge_label);
        totalLabel = v.findViewById(R.id.bdo_send_money_total_label);
        yenLabel = v.findViewById(R.id.tvYen);
        pesoLabel = v.findViewById(R.id.tvPeso);
        inputHintLabel = v.findViewById(R.id.tvNotifiInput);
        currencyCodeLabel = v.findViewById(R.id.tvCurrencyCode);
        currencyCodeTransferLabel = v.findViewById(R.id.tvCurrencyCodeTransfer);
        receiveAmount = v.findViewById(R.id.edtReceived);
        transferAmount = v.findViewById(R.id.edtTransfer);
        receiveRow = v.findViewById(R.id.rlReceived);
        transferRow = v.findViewById(R.id.rlTransfer);
        receiveLayout = v.findViewById(R.id.lnAmountReceived);
        transferLayout = v.findViewById(R.id.lnAmountTransfer);
        switchButton = v.findViewById(R.id.imgSwitch);
        receiveCursor = v.findViewById(R.id.cursorReceive);
        transferCursor = v.findViewById(R.id.cursorTransfer);
        // The cursor images must hold AnimationDrawables, or these casts throw ClassCastException.
        AnimationDrawable receiveCursorAnimation = (AnimationDrawable) receiveCursor.getDrawable();
        receiveCursorAnimation.start();
        AnimationDrawable transferCursorAnimation = (AnimationDrawable) transferCursor.getDrawable();
        transferCursorAnimation.start();
        // Watchers convert only non-empty text, so clearing a field never starts a conversion or a
        // validation dialog.
        receiveAmount.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    if (receiveMode)
                        convertFromReceive(s.toString());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        transferAmount.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    if (!receiveMode)
                        convertFromTransfer(s.toString());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        transferRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!receiveMode)
                    keyboard.setVisibility(View.VISIBLE);
                else
                    switchView();
            }
        });
        receiveRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (receiveMode)
                    keyboard.setVisibility(View.VISIBLE);
                else
                    switchView();
            }
        });
        transferAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!receiveMode) {

                    keyboard.setVisibility(View.VISIBLE);
                } else {
                    switchView();
                }
            }
        });
        receiveAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (receiveMode) {

                    keyboard.setVisibility(View.VISIBLE);
                } else {
                    //If Receieve selection is not selected then switch view.
                    switchView();
                }
            }
        });
        receiveCursor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboard.setVisibility(View.VISIBLE);
            }
        });
        transferCursor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboard.setVisibility(View.VISIBLE);
            }
        });
        // Matches the text cursors to the current mode. onCreateView sets receiveMode to false
        // before calling here, so a fresh view starts on the transfer side.
        if (receiveMode) {
            receiveAmount.setCursorVisible(true);
            transferAmount.setCursorVisible(false);
        } else {
            receiveAmount.setCursorVisible(false);
            transferAmount.setCursorVisible(true);
        }
        switchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchView();
            }
        });
        // Language text is applied last, after every label it writes has been bound.
        setTextForLanguage();
        applyTextSizes();
    }

    /**
     * Picks the fee for an amount from the array stored under the given key; a null key falls back
     * to the LOCATION_M_LHUILLIER key. Entries are tried in order, and the first one whose time
     * window (Tokyo time) contains now and whose from/to range contains the amount wins. Both ends
     * are inclusive: an entry from 10,001 to 30,000 matches both 10,001 and 30,000. Malformed
     * entries are skipped, and no match or a missing key yields 0.
     */
    private int remittanceChargeByType(JSONObject object, double transferAmt, String pharmacy) {
        String charge = AppConstants.LOCATION_M_LHUILLIER;
        // The formatter is rebuilt on each call and kept in a field, so the field always holds the
        // formatter from the most recent fee lookup.
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        TimeZone tz = TimeZone.getTimeZone("Asia/Tokyo");
        dateFormat.setTimeZone(tz);
        Date now = new Date();



        if (pharmacy == null) {
            pharmacy = charge;
        }

        int chargePerTransaction = 0;
        if (object == null)
            return chargePerTransaction;

        try {
            JSONArray chargePerRemittance = object.getJSONArray(pharmacy);

            for (int i = 0; i < chargePerRemittance.length(); i++) {

                try {
                    JSONObject remitCharge = (JSONObject) chargePerRemittance.get(i);
                    try {
                        Date startTime = dateFormat.parse(remitCharge.getString("applyStartDateTime"));
                        Date endTime = dateFormat.parse(remitCharge.getString("applyEndDateTime"));
                        int from = remitCharge.getInt("from");
                        int to = remitCharge.getInt("to");
                        int fee = remitCharge.getInt("fee");
                        // The time test is inclusive as well: !before and !after also accept a
                        // current time exactly equal to the start or end of an entry's window.
                        if (!now.before(startTime) && !now.after(endTime) && transferAmt <= to && transferAmt >= from) {
                            chargePerTransaction = fee;
                            break;
                        }
                    } catch (ParseException e) {
                        AppLog.logInfo(TAG, e.getMessage());
                    }
                } catch (JSONException e) {
                    AppLog.logInfo(TAG, e.getMessage());
                }
            }


        } catch (JSONException e) {
            AppLog.logInfo(TAG, "remittanceChargeByType:" + e.toString());
        }
        return chargePerTransaction;
    }

    /**
     * Flips receiveMode and starts two 500 ms animations. The rows and the switch button stay
     * disabled until an animation ends, so a second tap cannot start another swap mid-flight. The
     * cursors and mode change at once, while the positions saved here are where the animation end
     * places each layout: at the other's old position.
     */
    private void switchView() {
        AnalyticsHelper.sendButtonEvent(4060, 0L);
        savedReceiveY = receiveLayout.getY();
        savedTransferY = transferLayout.getY();
        switchButton.setEnabled(false);
        transferRow.setEnabled(false);
        receiveRow.setEnabled(false);

        if (receiveMode) {
            receiveMode = false;
            float diff = receiveLayout.getY() - transferLayout.getY();
            float to = transferLayout.getY();
            animateTranslation(transferLayout, to, 0);
            animateTranslation(receiveLayout, diff, 0);
        } else {
            receiveMode = true;
            float diff = receiveLayout.getY();
            float to = transferLayout.getY() - receiveLayout.getY();
            animateTranslation(transferLayout, 0, diff);

            animateTranslation(receiveLayout, 0, to);

        }
        if (receiveMode) {
            receiveAmount.setCursorVisible(true);
            receiveCursor.setVisibility(View.VISIBLE);
            transferAmount.setCursorVisible(false);
            transferCursor.setVisibility(View.INVISIBLE);
        } else {
            receiveAmount.setCursorVisible(false);
            receiveCursor.setVisibility(View.INVISIBLE);
            transferAmount.setCursorVisible(true);
            transferCursor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Animates translationY between the two values. At the start it resizes the texts for the new
     * mode, since receiveMode has already been flipped. At the end it fixes the final Y positions,
     * re-enables the controls and reruns the conversion from the new input side, so the other
     * field reflects the current text and rate.
     */
    private void animateTranslation(final View view, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, to);
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                applyTextSizes();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Place each layout at the other's former position
                transferLayout.setY(savedReceiveY);
                receiveLayout.setY(savedTransferY);

                transferRow.setEnabled(true);
                receiveRow.setEnabled(true);
                switchButton.setEnabled(true);

                view.clearAnimation();
                // Re-converting after a swap recomputes the other field from the newly active one;
                // empty text and a bare 0 are skipped.
                if (receiveMode) {
                    if (receiveAmount.getText().length() > 0 && !receiveAmount.getText().toString().equalsIgnoreCase("0"))
                        convertFromReceive(receiveAmount.getText().toString());

                } else {
                    if (transferAmount.getText().length() > 0 && !receiveAmount.getText().toString().equalsIgnoreCase("0"))
                        convertFromTransfer(transferAmount.getText().toString());
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animator.start();

    }


    /**
     * Counts one finished load. The test is <= 0 because each later onResume shows the dialog
     * again and its rate callback drives the counter below zero, which must still dismiss it. The
     * dialog is not dismissed while the activity is finishing.
     */
    private void hideProgressIfDone() {
        pendingCalls--;
        if (pendingCalls <= 0) {
            if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing())
                progressDialog.dismiss();
        }
    }

    /**
     * Looks up the fee for the transfer amount and shows the fee and the total, both labelled in
     * yen. The bank way type reads the deposit table under one of two keys chosen by comparing the
     * purpose code. Other ways read the cash table under the branch code, where a null code falls
     * back inside remittanceChargeByType. Example: a fee of 990 on 10000 gives a total of 10990.
     */
    private void updateChargeFee(int receivedMoney) {
        int chargePerTransaction = 0;
        String branchCode = null;
        if(activity.receiverWayType==SBSelectReceiverContainerActivity.ReceiverWayType.WaysToReceiverCodeBank){
            branchCode=AccountSummary.getInstance().getPurposeCode().equalsIgnoreCase("BDO")?"BDO":"Other";
            chargePerTransaction = remittanceChargeByType(depositCharges, receivedMoney, branchCode);
        }
        else{
            branchCode = AccountSummary.getInstance().getBranchCode();
            chargePerTransaction = remittanceChargeByType(cashCharges, receivedMoney, branchCode);
        }
        String cost = String.valueOf(chargePerTransaction + receivedMoney);
        chargeLabel.setText(languageParser.getData().bdo_send_charge_label.getText() + " : " + ObvoTraUtils.formatDecimalNumber(Double.valueOf(chargePerTransaction)) + " YEN");
        totalLabel.setText(languageParser.getData().bdo_send_money_total_label.getText() + " : " + ObvoTraUtils.formatDecimalNumber(Double.valueOf(cost)) + " YEN");
    }

    /**
     * Zeroes only the fee and total labels; the accepted texts keep their values.
     */
    private void resetChargeLabels() {
            chargeLabel.setText(languageParser.getData().bdo_send_charge_label.getText() + " : " + "0" + " YEN");
            totalLabel.setText(languageParser.getData().bdo_send_money_total_label.getText() + " : " + "0" + " YEN");
    }

    private void resetInput() {
        activity.setDisableNext();
        resetChargeLabels();
    }

    /**
     * The input side gets the larger sizes: its amount and currency code at 40 against 35, and its
     * currency label at 30 against 25.
     */
    private void applyTextSizes() {
        if (receiveMode) {
            pesoLabel.setTextSize(30);
            currencyCodeLabel.setTextSize(40);
            receiveAmount.setTextSize(40);
            yenLabel.setTextSize(25);
            currencyCodeTransferLabel.setTextSize(35);
            transferAmount.setTextSize(35);

        } else {
            pesoLabel.setTextSize(25);
            currencyCodeLabel.setTextSize(35);
            receiveAmount.setTextSize(35);
            yenLabel.setTextSize(30);
            currencyCodeTransferLabel.setTextSize(40);
            transferAmount.setTextSize(40);

        }
    }

    /**
     * Shows the rate with exactly four decimals, so 0.38 appears as 0.3800. This pattern uses the
     * device locale's symbols, unlike the fixed English symbols in the conversions.
     */
    private void updateRateLabel() {
        DecimalFormat formatRate = new DecimalFormat("0.0000");
        String strValue = formatRate.format(rate);

        currentRateLabel.setText(languageParser.getData().bdo_send_current_rate_label.getText() + " : " + strValue + " PESO");
    }


    /**
     * Converts typed receive text to the integer transfer amount by dividing by rate and
     * truncating: 1000 at rate 0.38 gives 2631.57…, kept as 2631. A rate of 0, meaning not yet
     * loaded, copies the truncated receive amount instead of dividing by zero. On rejection both
     * fields return to the accepted texts, and updateNextButton then decides from receivedText.
     */
    private void convertFromReceive(String str) {
        str = str.replace(",", "");
        Double receivedMoney = Double.valueOf(str);

        Integer transferAmt;
        DecimalFormat formatTransferAmt = new DecimalFormat("0");
        formatTransferAmt.setRoundingMode(RoundingMode.DOWN);
        if (rate == 0)
            transferAmt = Integer.valueOf(formatTransferAmt.format(receivedMoney));
        else
            transferAmt = Integer.valueOf(formatTransferAmt.format(receivedMoney / rate));
        if (validateAmount(receivedMoney, transferAmt)) {
            // Setting the transfer field fires its watcher, but receiveMode is true, so it does
            // not convert back.
            transferAmount.setText(ObvoTraUtils.formatDecimalNumber(Double.valueOf(formatTransferAmt.format(transferAmt))));
            receivedText = receiveAmount.getText().toString().replace(",", "");
            transferText = transferAmount.getText().toString().replace(",", "");

            updateChargeFee(transferAmt);
        } else {
            transferAmount.setText(ObvoTraUtils.formatDecimalNumber(ObvoTraUtils.parseAmountToDouble(transferText)));
            receiveAmount.setText(ObvoTraUtils.formatDecimalNumber(ObvoTraUtils.parseAmountToDouble(receivedText)));
        }
        updateNextButton();
    }

    /**
     * Clears both fields. Empty text makes both watchers skip conversion, and resetInput disables
     * Next and zeroes the fee and total.
     */
    @Override
    public void OnAc() {
        if (receiveMode) {
            receiveAmount.setText("");
            transferAmount.setText("");
        } else {
            receiveAmount.setText("");
            transferAmount.setText("");
        }
        resetInput();
    }

    /**
     * Removes one character from the input side. If only one character remains, the field is
     * emptied, the other field gets 0, and Next and the labels are reset. Longer receive text
     * containing a dot is cut as raw text so a trailing dot or zero survives; otherwise the cut
     * text is regrouped, so '12,345' becomes 1234, formatted. The new field text fires the
     * watcher, which converts it.
     */
    @Override
    public void OnClear() {
        if (receiveMode) {
            String str = receiveAmount.getText().toString();
            int length = str.length();
            if (length == 1) {
                receiveAmount.setText("");
                transferAmount.setText("0");
                resetInput();
            } else if (length > 0) {
                if (str.contains("."))
                    receiveAmount.setText(str.substring(0, str.length() - 1));
                else
                    receiveAmount.setText(ObvoTraUtils.formatDecimalNumber(Double.valueOf(str.substring(0, str.length() - 1).replace(",", ""))));

                receivedText = receiveAmount.getText().toString().replace(",", "");
            }
        } else {
            String str = transferAmount.getText().toString();
            int length = str.length();

            if (length == 1) {
                transferAmount.setText("");
                receiveAmount.setText("0");
                resetInput();
            } else if (length > 0) {
                transferAmount.setText(ObvoTraUtils.formatDecimalNumber(Double.valueOf(str.substring(0, str.length() - 1).replace(",", ""))));
                transferText = transferAmount.getText().toString().replace(",", "");
            }
        }
    }

    /**
     * Only the receive amount takes decimals. An empty field gets a leading 0 before the dot, a
     * field that already has a dot is left unchanged, and in transfer mode the key does nothing.
     */
    @Override
    public void OnDot(String str) {

        if (receiveMode) {
            if (receiveAmount.getText().toString().equals(""))
                receiveAmount.setText("0" + str);
            else if (!receiveAmount.getText().toString().contains("."))
                receiveAmount.setText(receiveAmount.getText() + str);

        }

    }

    /**
     * Appends a digit key, which may be '00'. On the receive side, an empty or 0 field is replaced
     * by the key, with 00 giving 0. After a dot, at most two decimals are kept: '12.5' takes '3'
     * to become '12.53' but ignores '00', and two decimals take nothing more. The transfer side
     * replaces a 0 and otherwise appends and reformats.
     */
    @Override
    public void OnNomarlButton(String str) {
        String tempVal;
        if (receiveMode) {
            tempVal = receiveAmount.getText().toString().replace(",", "");
            if (tempVal.equals("0") || tempVal.equals("")) {
                if (str.equals("00"))
                    receiveAmount.setText("0");
                else
                    receiveAmount.setText(str);
            } else {
                if (tempVal.contains(".")) {
                    // Split drops a trailing empty piece, so '12.' yields one piece and '12.5'
                    // yields two, where the second piece is the fraction typed so far.
                    int sp_length = tempVal.replace(".", ",").split(",").length;

                    if (sp_length > 1 && tempVal.replace(".", ",").split(",")[1].length() < 2) {

                        if (tempVal.replace(".", ",").split(",")[1].length() == 1 && str.equals("00"))
                            return;
                        receiveAmount.setText(receiveAmount.getText().toString() + str);
                    } else if (sp_length == 1) {
                        // After a bare trailing dot, 0 and 00 are appended as raw text so the dot
                        // stays; any other digit is parsed and reformatted.
                        if (str.equals("0") || str.equals("00"))
                            receiveAmount.setText(receiveAmount.getText().toString() + str);
                        else
                            receiveAmount.setText(ObvoTraUtils.formatDecimalNumber(Double.valueOf(tempVal + str)));
                    }

                } else
                    receiveAmount.setText(ObvoTraUtils.formatDecimalNumber(Double.valueOf(tempVal + str)));
            }
        } else {
            tempVal = transferAmount.getText().toString().replace(",", "");
            if (tempVal.equals("0"))
                transferAmount.setText(str);
            else
                transferAmount.setText(ObvoTraUtils.formatDecimalNumber(Double.valueOf(tempVal + str)));
        }
    }

    /**
     * Hides the keypad and truncates the receive text to exactly two decimals, so '12.5' becomes
     * '12.50' and '1,000' becomes '1000.00'. The new text fires the receive watcher, which
     * converts again when receiveMode is true.
     */
    @Override
    public void OnOk() {
        keyboard.setVisibility(View.GONE);
        //convert decimal value
        if (!receiveAmount.getText().toString().equals("")) {
            String tem = receiveAmount.getText().toString().replace(",", "");
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
            symbols.setDecimalSeparator('.');
            symbols.setGroupingSeparator(',');
            DecimalFormat formatReceivedAmt = new DecimalFormat("0.00", symbols);
            formatReceivedAmt.setRoundingMode(RoundingMode.DOWN);
            Double receivedMoney = Double.valueOf(tem);
            receiveAmount.setText(formatReceivedAmt.format(receivedMoney));
        }

    }

    /**
     * The cast requires the host to be SBSelectReceiverContainerActivity. The profile singleton
     * read here supplies the limits and running totals that validateAmount parses.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (SBSelectReceiverContainerActivity) context;
        limits = RemittanceProfile.getInstance();

    }

    /**
     * Order matters: receiveMode is cleared before initUI so fresh views start on the transfer
     * side, and pendingCalls is set before the download starts. The dialog is created here, before
     * onPostExecute can run, because that runs later on the main thread. A saved bundle then
     * restores the mode, rate, accepted texts and fee tables; the download still runs and replaces
     * the tables if it succeeds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_money_tranfers, container, false);
        receiveMode = false;
        initUI(rootView);
        pendingCalls = 2;
        downloadRemittanceCharge();
        progressDialog = new LoadingDialog(getActivity());
        if (savedInstanceState != null) {
            receiveMode = savedInstanceState.getBoolean("isReceived");
            rate = savedInstanceState.getDouble("rate");
            savedReceiveY = savedInstanceState.getFloat("oldreceived");
            savedTransferY = savedInstanceState.getFloat("oldtransfer");
            // restoreReceiveMode needs the views bound by initUI, and it waits for layout before
            // moving them.
            if (receiveMode)
                restoreReceiveMode();
            receivedText = savedInstanceState.getString("mCurrentReceivedText");
            transferText = savedInstanceState.getString("mCurrentTransferText");

            try {
                if (savedInstanceState.containsKey("mChargeForAccount"))
                    depositCharges = new JSONObject(savedInstanceState.getString("mChargeForAccount"));
                if (savedInstanceState.containsKey("mChargeForCash"))
                    cashCharges = new JSONObject(savedInstanceState.getString("mChargeForCash"));

            } catch (JSONException e) {
                AppLog.logError(TAG, e.toString());
            }
        }
        return rootView;
    }

    /**
     * Reapplies receive mode to the new views. Y positions are only meaningful after layout, so a
     * one-shot global layout listener reads both layouts' positions, removes itself and swaps
     * them, matching where a swap animation leaves them. The positions it reads replace the ones
     * restored from the bundle.
     */
    private void restoreReceiveMode() {
        receiveAmount.setCursorVisible(true);
        receiveCursor.setVisibility(View.VISIBLE);
        transferAmount.setCursorVisible(false);
        transferCursor.setVisibility(View.INVISIBLE);
        applyTextSizes();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                savedReceiveY = receiveLayout.getY();
                savedTransferY = transferLayout.getY();
                transferLayout.setY(savedReceiveY);
                receiveLayout.setY(savedTransferY);
            }
        });
    }

    @Override
    public void onDestroy() {
       super.onDestroy();
    }

    /**
     * Each resume shows the loading dialog and requests the rate again. When the rate loads, the
     * accepted texts are written back into the fields, which fires the input side's watcher and
     * recomputes the other amount with the new rate. The callback then counts toward closing the
     * dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        activity.idScreenText.setText("BDO05");
        activity.showDepositLayout();
        activity.scrollToTop();
        AnalyticsHelper.trackPageView("BDO Enter Amount");
        keyboard.setVisibleButton(true);
        keyboard.setVisibility(View.VISIBLE);
        progressDialog.show();
        rateApi=new SBAzureExchangeRateBDO();
        rateApi.getFxrateBDOWithAzure(getActivity(), "PHP", new RateCallback2() {
            @Override
            public void onRateLoaded(double result) {
                rate=result;
                updateRateLabel();
                if (!receivedText.equals(""))
                    receiveAmount.setText(ObvoTraUtils.formatDecimalNumber(ObvoTraUtils.parseAmountToDouble(receivedText)));

                if (!transferText.equals(""))
                    transferAmount.setText(ObvoTraUtils.formatDecimalNumber(ObvoTraUtils.parseAmountToDouble(transferText)));
                hideProgressIfDone();

            }
        });
    }

    /**
     * Saves everything onCreateView reads back, under the same keys. Fee tables are stored as JSON
     * strings and only when loaded, which is why the restore path checks containsKey.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("isReceived", receiveMode);
        outState.putDouble("rate", rate);
        outState.putFloat("oldreceived", savedReceiveY);
        outState.putFloat("oldtransfer", savedTransferY);
        outState.putString("mCurrentReceivedText", receivedText);
        outState.putString("mCurrentTransferText", transferText);

        if (depositCharges != null)
            outState.putString("mChargeForAccount", depositCharges.toString());
        if (cashCharges != null)
            outState.putString("mChargeForCash", cashCharges.toString());
    }

    /**
     * Recreates the language parser from the application's current language and rewrites the
     * static labels. The fee and total are reset to zero yen, so calling this after input hides
     * the current fee until the next conversion.
     */
    public void setTextForLanguage(){
        languageParser=new ParserJson(getActivity(), application.getOptLanguage());
        ObvoTraUtils.setViewText(transferLabel,languageParser.getData().transfer_label);
        ObvoTraUtils.setViewText(receiveLabel,languageParser.getData().receive_label);
        chargeLabel.setText(languageParser.getData().bdo_send_charge_label.getText() + " : " + "0" + " YEN");
        totalLabel.setText(languageParser.getData().bdo_send_money_total_label.getText() + " : " + "0" + " YEN");
        ObvoTraUtils.setViewText(guideLabel,languageParser.getData().bdo_send_money_guide_label);
        ObvoTraUtils.setViewText(inputHintLabel,languageParser.getData().bdo_input_amount_to_sent_label);
    }

}
