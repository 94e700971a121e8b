/*
 * Shows a read-only summary of the receiver held by the host activity, collects a four-digit
 * number typed one digit per box on the activity's shared custom keyboard, and posts that number
 * to register the receiver. The keyboard callbacks and the four TextWatchers share the focusOnBox
 * flags, which decide which box the next key writes to. Each watcher keeps its box to one
 * character, moves highlight and focus to the next box, and re-checks whether submit can be
 * enabled. On submit, success shows a completion dialog that returns to MainActivity, a connection
 * error leads through a timeout dialog to the pass code screen and then a transfer status check,
 * and other failures are shown by the result itself. Box contents survive pause and recreation
 * through the savedNumber fields and the instance state bundle.
 */
package app.receiver.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.adapter2.ReceiverConfirmAdapter;
import app.api.TransferFlow;
import app.dialog.AlertDialog2;
import app.dialog.DisplayDialog2;
import listener.KeyboardClickListener;
import app.model.ConfirmItem;
import app.network.AccountResponse;
import app.network.ApiResult;
import app.network.ReceiverApi;
import app.network.ResponseCallback;
import app.network.ServiceResponse;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.bdo.changereceiver.activity.SBChangeReceiverInfoActivity;
import jp.co.obvotra.money.bdo.selectreceiver.activity.PassCodeLogonActivity;
import jp.co.obvotra.money.customview.CustomKeyboardDBS;
import jp.co.obvotra.money.customview.SBEditText;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

/**
 * The host activity must be an SBChangeReceiverInfoActivity; it supplies the receiver being
 * summarised, the keyboard view and the screen label hidden in onResume.
 */
public class ReceiverRegisterFragment extends Fragment implements  KeyboardClickListener, View.OnClickListener {
    private static final String TAG = ReceiverRegisterFragment.class.getSimpleName();
    private SBChangeReceiverInfoActivity activity;
    private CommonApplication app;
    private ParserJson parser;
    private LoadingDialog loadingDialog;
    private ReceiverConfirmAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Rows for the summary list. buildConfirmItems clears and refills this same list object rather
     * than replacing it, and reLoadText then notifies the adapter that was built from it.
     */
    private ArrayList<ConfirmItem> items;
    private Button submitButton;
    private TextView labelView;
    private SBEditText numberBox1;
    private SBEditText numberBox2;
    private SBEditText numberBox3;
    private SBEditText numberBox4;
    /**
     * Which box the next keyboard digit goes to. Every method that sets these leaves at most one
     * of the four true; all false means no box takes input.
     */
    private boolean focusOnBox1;
    private boolean focusOnBox2;
    private boolean focusOnBox3;
    private boolean focusOnBox4;
    private View rootView;
    private TextView descriptionLabel;
    private TextView cautionLabel;
    private CustomKeyboardDBS keyboard;
    private TextView guideLabel;
    private ScrollView scrollView;
    /**
     * Held in fields so each watcher can detach itself while it rewrites its own box's text, and
     * attach again afterwards.
     */
    private TextWatcher watcher1 = null;
    private TextWatcher watcher2 = null;
    private TextWatcher watcher3 = null;
    private TextWatcher watcher4 = null;

    /**
     * Remittance method codes compared with the receiver currency's code in buildConfirmItems:
     * METHOD_NONE adds no row, while METHOD_CASH and METHOD_ACCOUNT pick the matching label.
     */
    private String METHOD_NONE = "0";
    private String METHOD_CASH = "1";
    private String METHOD_ACCOUNT = "2";

    /**
     * Box texts kept across pause and recreation. They are filled from the bundle in onCreateView
     * and from the boxes in onPause, then written back by onResume; they stay null until one of
     * those runs.
     */
    private String savedNumber1;
    private String savedNumber2;
    private String savedNumber3;
    private String savedNumber4;

    @Override
    public void OnAc() {
        numberBox1.setText("");
        numberBox2.setText("");
        numberBox3.setText("");
        numberBox4.setText("");
        resetBackground();
        numberBox1.setBackgroundResource(R.drawable.background_radius_blue_edittext);
        refreshSubmitButton();

        focusOnBox1 = true;
        focusOnBox2 = false;
        focusOnBox3 = false;
        focusOnBox4 = false;
    }

    @Override
    public void OnOk() {
        focusOnBox1 = false;
        focusOnBox2 = false;
        focusOnBox3 = false;
        focusOnBox4 = false;

        resetBackground();
        keyboard.setVisibility(View.GONE);
    }

    @Override
    public void OnNomarlButton(String number) {
        if (numberBox1.getText().toString().length() < 2 && focusOnBox1) {
            numberBox1.setText(number);
        } else if (numberBox2.getText().toString().length() < 2 && focusOnBox2) {
            numberBox2.setText(number);
        } else if (numberBox3.getText().toString().length() < 2 && focusOnBox3) {
            numberBox3.setText(number);
        } else if (numberBox4.getText().toString().length() < 2 && focusOnBox4) {
            numberBox4.setText(number);
        }
    }

    /**
     * Enables submit only when all four boxes hold text. It is called from every watcher and from
     * OnAc and OnClear, so the button tracks the boxes as they change.
     */
    private void refreshSubmitButton() {
        if (numberBox1.getText().toString().equals("")
                || numberBox2.getText().toString().equals("")
                || numberBox3.getText().toString().equals("")
                || numberBox4.getText().toString().equals("")) {
            disableSubmitButton();
        } else {
            enableSubmitButton();
        }
    }

    /**
     * Same emptiness test as refreshSubmitButton, repeated at submit time. On a gap it shows the
     * required-input error dialog and returns false, so onClick sends nothing.
     */
    private boolean validateNumbers() {
        if (numberBox1.getText().toString().equals("")
                || numberBox2.getText().toString().equals("")
                || numberBox3.getText().toString().equals("")
                || numberBox4.getText().toString().equals("")) {
            DialogUtil.showRequiredInputError(activity, parser);
            return false;
        }

        return true;
    }

    /**
     * Attaches one watcher per box. Boxes 1 to 3 work alike: keep one character, highlight the
     * next box and move focus to it. Box 4 instead drops all focus and hides the keyboard once
     * filled. Must run after initView has found the boxes.
     */
    private void addTextChange() {
        watcher1 = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Detaching first matters because the setText below would otherwise call this same
                // method again from inside itself; the watcher is reattached on both branches.
                numberBox1.removeTextChangedListener(watcher1);
                if (s.toString().isEmpty()) {
                    numberBox1.setText("");
                    numberBox1.addTextChangedListener(watcher1);
                } else {
                    // Keeps only the character inserted at start, the newly typed one. Example:
                    // text "3" with "8" typed after it gives s = "38" and start = 1, so the box
                    // becomes "8". A whole-text replace by setText has start = 0 and keeps the
                    // first character.
                    numberBox1.setText(String.valueOf(s.charAt(start)));
                    numberBox1.addTextChangedListener(watcher1);
                    // The highlight moves to box 2 here, while the focus flag moves in
                    // afterTextChanged.
                    if (numberBox1.getText().toString().length() == 1) {
                        resetBackground();
                        numberBox2.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Focus advances only when the box holds a digit. Clearing leaves the flags to the
                // caller, such as OnClear, which sets them after its setText.
                if (!numberBox1.getText().toString().equals("")) {
                    focusOnBox1 = false;
                    focusOnBox2 = true;
                    focusOnBox3 = false;
                    focusOnBox4 = false;
                }

                // Runs for every change, clears included, so the submit button stays in step with
                // the boxes.
                refreshSubmitButton();
            }

        };
        numberBox1.addTextChangedListener(watcher1);

        // Same scheme as watcher1, advancing from box 2 to box 3.
        watcher2 = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                numberBox2.removeTextChangedListener(watcher2);
                if (s.toString().isEmpty()) {
                    numberBox2.setText("");
                    numberBox2.addTextChangedListener(watcher2);
                } else {
                    numberBox2.setText(String.valueOf(s.charAt(start)));
                    numberBox2.addTextChangedListener(watcher2);
                    if (numberBox2.getText().toString().length() == 1) {
                        resetBackground();
                        numberBox3.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!numberBox2.getText().toString().equals("")) {
                    focusOnBox1 = false;
                    focusOnBox2 = false;
                    focusOnBox3 = true;
                    focusOnBox4 = false;
                }

                refreshSubmitButton();
            }
        };
        numberBox2.addTextChangedListener(watcher2);

        // Same scheme again, advancing from box 3 to box 4.
        watcher3 = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                numberBox3.removeTextChangedListener(watcher3);
                if (s.toString().isEmpty()) {
                    numberBox3.setText("");
                    numberBox3.addTextChangedListener(watcher3);
                } else {
                    numberBox3.setText(String.valueOf(s.charAt(start)));
                    numberBox3.addTextChangedListener(watcher3);
                    if (numberBox3.getText().toString().length() == 1) {
                        resetBackground();
                        numberBox4.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!numberBox3.getText().toString().equals("")) {
                    focusOnBox1 = false;
                    focusOnBox2 = false;
                    focusOnBox3 = false;
                    focusOnBox4 = true;
                }

                refreshSubmitButton();
            }
        };
        numberBox3.addTextChangedListener(watcher3);

        watcher4 = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Box 4 keeps one character like the others but moves no highlight, since no box
                // follows it.
                numberBox4.removeTextChangedListener(watcher4);
                if (s.toString().isEmpty()) {
                    numberBox4.setText("");
                    numberBox4.addTextChangedListener(watcher4);
                } else {
                    numberBox4.setText(String.valueOf(s.charAt(start)));
                    numberBox4.addTextChangedListener(watcher4);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filling the last box ends entry the way OnOk does: no box keeps focus and the
                // shared keyboard is hidden.
                if (!numberBox4.getText().toString().equals("")) {
                    focusOnBox1 = false;
                    focusOnBox2 = false;
                    focusOnBox3 = false;
                    focusOnBox4 = false;

                    resetBackground();
                    keyboard.setVisibility(View.GONE);
                }

                refreshSubmitButton();
            }
        };
        numberBox4.addTextChangedListener(watcher4);
    }

    /**
     * The dot key has no effect on this screen.
     */
    @Override
    public void OnDot(String number) {

    }

    @Override
    public void OnClear() {
        if (focusOnBox1) {
            numberBox1.setText("");
            resetBackground();
            numberBox1.setBackgroundResource(R.drawable.background_radius_blue_edittext);
            refreshSubmitButton();

            focusOnBox1 = true;
            focusOnBox2 = false;
            focusOnBox3 = false;
            focusOnBox4 = false;
        } else if (focusOnBox2) {
            numberBox2.setText("");
            resetBackground();
            // Box 1 is highlighted and focused here, not box 2.
            numberBox1.setBackgroundResource(R.drawable.background_radius_blue_edittext);
            refreshSubmitButton();

            focusOnBox1 = true;
            focusOnBox2 = false;
            focusOnBox3 = false;
            focusOnBox4 = false;
        } else if (focusOnBox3) {
            numberBox3.setText("");
            resetBackground();
            numberBox2.setBackgroundResource(R.drawable.background_radius_blue_edittext);
            refreshSubmitButton();

            focusOnBox1 = false;
            focusOnBox2 = true;
            focusOnBox3 = false;
            focusOnBox4 = false;
        } else if (focusOnBox4) {
            numberBox4.setText("");
            resetBackground();
            numberBox3.setBackgroundResource(R.drawable.background_radius_blue_edittext);
            refreshSubmitButton();

            focusOnBox1 = false;
            focusOnBox2 = false;
            focusOnBox3 = true;
            focusOnBox4 = false;
        }
    }

    /**
     * Used when the session cannot be resumed. It marks the app as logged off in preferences,
     * restarts MainActivity as a fresh task with IS_PUSH_SHOW set, and clears the application's
     * observers.
     */
    private void backToMain() {
        AppPreferences2 appPreferences2 = new AppPreferences2(activity);
        appPreferences2.setAppLogon(false);

        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("IS_PUSH_SHOW", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);
        CommonApplication.clearObserver();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1006) {
            if (resultCode == Activity.RESULT_OK) {
                dbsLogon();
            } else {
                backToMain();
            }
        }
    }

    /**
     * Runs a transfer status check through TransferFlow after re-logon. An OK response closes the
     * loading dialog and finishes the host activity with RESULT_OK. Error, timeout and null
     * responses go to backToMain, and the remaining listener callbacks do nothing.
     */
    private void dbsLogon() {
        TransferFlow transferFlow = new TransferFlow(activity, new TransferFlow.TransferListener() {
            @Override
            public void transferResponseIsOk(AccountResponse accountResponse) {
                DialogUtil.dismissLoading();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void transferResponseIsError(AccountResponse accountResponse) {
                backToMain();
            }

            @Override
            public void transferTimeOut() {
                backToMain();
            }

            @Override
            public void isGetTransferTopData() {
                // Do nothing
            }

            @Override
            public void pollingStatusMyNumberError() {

            }

            @Override
            public void transferResponseIsNull() {
                backToMain();
            }

            @Override
            public void transferIsMyNumberError() {

            }
        });

        transferFlow.checkTransferStatus();
    }

    /**
     * The cast makes this fragment usable only inside SBChangeReceiverInfoActivity; any other host
     * throws ClassCastException here. The field must be set before onCreateView, which reads the
     * activity's application, receiver and keyboard.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = (SBChangeReceiverInfoActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            items = savedInstanceState.getParcelableArrayList("confirms");

            savedNumber1 = savedInstanceState.getString("_txtNumber1", "");
            savedNumber2 = savedInstanceState.getString("_txtNumber2", "");
            savedNumber3 = savedInstanceState.getString("_txtNumber3", "");
            savedNumber4 = savedInstanceState.getString("_txtNumber4", "");
        }

        rootView = inflater.inflate(R.layout.fragment_change_receiver_register, container, false);

        // Order matters. initData creates parser and items, and buildConfirmItems needs both.
        // initView hands items to the adapter and finds the views that initLanguage and
        // addTextChange then use.
        initData();
        buildConfirmItems();
        initView(rootView);
        initLanguage();
        addTextChange();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (keyboard.isShown()) {
            keyboard.setVisibility(View.GONE);
        }
    }

    /**
     * parser resolves every label in the language read from the application through
     * getOptLanguage.
     */
    private void initData() {
        app = (CommonApplication) activity.getApplication();
        parser = new ParserJson(activity, app.getOptLanguage());
        items = new ArrayList<>();
    }

    /**
     * Must run after initView, since it writes into labelView, submitButton and the three labels
     * found there. reLoadText calls it again after rebuilding the parser.
     */
    private void initLanguage() {
        ObvoTraUtils.setViewText(labelView, parser.getData().sba_header_preview_receiver_information);
        ObvoTraUtils.setViewText(submitButton, parser.getData().ok);
        ObvoTraUtils.setViewTextAndColor(descriptionLabel, parser.getData().bdo_input_number_description_label);
        ObvoTraUtils.setViewTextAndColor(cautionLabel, parser.getData().bdo_input_number_caution_label);
        ObvoTraUtils.setViewTextAndColor(guideLabel, parser.getData().receiver_confirm_guide_label);
    }

    /**
     * Nested scrolling is turned off so the list scrolls with the surrounding ScrollView. The
     * keyboard is the activity's shared view, and this fragment registers itself as its
     * KeyboardClickListener, whose methods are implemented above.
     */
    private void initView(View view) {
        loadingDialog = new LoadingDialog(activity);

        recyclerView = view.findViewById(R.id.lvConfirm);
        adapter = new ReceiverConfirmAdapter(activity, items);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        submitButton = view.findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(this);

        labelView = view.findViewById(R.id.tvLabel);
        cautionLabel = view.findViewById(R.id.tvCaution);

        descriptionLabel = rootView.findViewById(R.id.bdo_input_number_description_label);
        numberBox1 = rootView.findViewById(R.id.txtNumber1);
        numberBox2 = rootView.findViewById(R.id.txtNumber2);
        numberBox3 = rootView.findViewById(R.id.txtNumber3);
        numberBox4 = rootView.findViewById(R.id.txtNumber4);

        scrollView = rootView.findViewById(R.id.scvConfirm);

        guideLabel = rootView.findViewById(R.id.tvGuide);

        keyboard = activity.getKeyboard();
        keyboard.setIKeyboardClick(this);

        numberBox1.setOnClickListener(this);
        numberBox2.setOnClickListener(this);
        numberBox3.setOnClickListener(this);
        numberBox4.setOnClickListener(this);

    }

    /**
     * Every click first clears all focus flags. A submit click therefore leaves no box focused,
     * while a box click ends with exactly that box focused and highlighted, the keyboard shown and
     * the form scrolled to the bottom.
     */
    @Override
    public void onClick(View view) {
        focusOnBox1 = false;
        focusOnBox2 = false;
        focusOnBox3 = false;
        focusOnBox4 = false;

        switch (view.getId()) {
            case R.id.btnSubmit:
                if (validateNumbers()) {
                    AnalyticsHelper.sendButtonEvent(3706, 0L);
                    // After validation each box holds exactly one character, so the joined string
                    // has four; for example "1", "2", "3", "4" gives "1234". The analytics event
                    // is sent before the request starts.
                    submitReceiver(numberBox1.getText().toString() + numberBox2.getText().toString() + numberBox3.getText().toString() + numberBox4.getText().toString());
                }
                break;

            case R.id.txtNumber1:
                if (!keyboard.isShown()) {
                    keyboard.setVisibility(View.VISIBLE);
                }

                scrollToBottom();

                focusOnBox1 = true;
                resetBackground();
                numberBox1.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                break;

            case R.id.txtNumber2:
                if (!keyboard.isShown()) {
                    keyboard.setVisibility(View.VISIBLE);
                }

                scrollToBottom();

                focusOnBox2 = true;
                resetBackground();
                numberBox2.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                break;

            case R.id.txtNumber3:
                if (!keyboard.isShown()) {
                    keyboard.setVisibility(View.VISIBLE);
                }

                scrollToBottom();

                focusOnBox3 = true;
                resetBackground();
                numberBox3.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                break;

            case R.id.txtNumber4:
                if (!keyboard.isShown()) {
                    keyboard.setVisibility(View.VISIBLE);
                }

                scrollToBottom();

                focusOnBox4 = true;
                resetBackground();
                numberBox4.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                break;
        }
    }

    /**
     * Shows the loading dialog, posts the number, and routes the response. A connection error goes
     * to the timeout dialog, success to the completion dialog, and any other failure to the
     * result's own error display. UI work in the callback is posted with runOnUiThread, and every
     * branch dismisses the loading dialog.
     */
    private void submitReceiver(String register_number) {
        loadingDialog.show();

        ReceiverApi.postReceiverConfirmNumber2(register_number, new ResponseCallback() {
            @Override
            public void onResponse(ApiResult result) {
                if (result.isConnectionError()) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            showTimeoutDialog();
                        }
                    });
                } else {
                    if (result.isSuccess()) {
                        AnalyticsHelper.sendButtonEvent(3707, 0L);
                        // A successful result is cast to ServiceResponse. userId is placed into
                        // the message text, and token is parsed below as a date-time.
                        ServiceResponse receiverServiceResponse = (ServiceResponse) result;
                        String userID = receiverServiceResponse.userId;
                        String token = receiverServiceResponse.token;

                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                loadingDialog.dismiss();

                                // Replace Text
                                Date date = ObvoTraUtils.parseCompactDateTime(token);
                                // The parsed time is read in the Asia/Tokyo zone whatever the
                                // device zone is, so the shown hour and minute are Tokyo time.
                                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
                                calendar.setTime(date);

                                String textAppend1 = parser.getData().sba_finish_sign_complete_append1.getText();
                                // Each replaceFirst fills the next "%@" in order: year as four
                                // digits, then month, day, hour and minute as two digits each.
                                // Calendar months start at 0, hence the + 1, so a month field of 0
                                // prints "01".
                                textAppend1 = textAppend1.replaceFirst("%@", String.format("%04d", calendar.get(Calendar.YEAR)));
                                textAppend1 = textAppend1.replaceFirst("%@", String.format("%02d", calendar.get(Calendar.MONTH) + 1));
                                textAppend1 = textAppend1.replaceFirst("%@", String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
                                textAppend1 = textAppend1.replaceFirst("%@", String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)));
                                textAppend1 = textAppend1.replaceFirst("%@", String.format("%02d", calendar.get(Calendar.MINUTE)));

                                // Unlike the replaceFirst calls above, replace fills every "%@"
                                // with the user ID; the filled date line follows after a newline.
                                String textContent = parser.getData().sba_finish_sign_complete.getText().replace("%@", userID);
                                textContent += "\n" + textAppend1;

                                // The message text is given size "13". The list passed to
                                // DisplayDialog2 holds this message, the sba_finish_sign_top entry
                                // and the cancel entry, in that order.
                                CommonObject contentMessage = new CommonObject();
                                contentMessage.setText(textContent);
                                contentMessage.setSize("13");

                                List<CommonObject> arrayMessages = new ArrayList<>();
                                arrayMessages.add(contentMessage);
                                arrayMessages.add(parser.getData().sba_finish_sign_top);
                                arrayMessages.add(parser.getData().cancel);

                                DisplayDialog2 displayDialog = new DisplayDialog2(getActivity(), arrayMessages, TAG, true);
                                displayDialog.setCancelable(false);
                                // The OK listener restarts MainActivity as a new task. Unlike
                                // backToMain, it sets no IS_PUSH_SHOW extra and does not reset the
                                // logon flag.
                                displayDialog.setOkListener(new DisplayDialog2.OkListener() {
                                    @Override
                                    public void OnClickListener() {
                                        Intent intent = new Intent(activity, MainActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        activity.overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);
                                    }
                                });

                                displayDialog.show();
                            }
                        });

                    } else {
                        // Reached for any non-success result that is not a connection error. The
                        // result shows its own error once the loading dialog is closed.
                        AnalyticsHelper.sendButtonEvent(3708, 0L);
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                loadingDialog.dismiss();
                                result.showError(getActivity(), false);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Closes the loading dialog, then offers one confirm action that leads to the pass code
     * screen. It must run on the UI thread, which submitReceiver ensures.
     */
    private void showTimeoutDialog() {
        loadingDialog.dismiss();

        final CommonObject contentMessage = parser.getData().receiver_timeout_message;

        AlertDialog2 alertDialog = new AlertDialog2(activity, contentMessage, parser.getData().ok);
        alertDialog.setConfirmListener(() -> {
            openPassCodeLogon(alertDialog);
        });
        alertDialog.show();
    }

    /**
     * Request code 1006 ties this launch to onActivityResult, and FROM = CHANGE_RECEIVER_LIST is
     * passed to the pass code screen.
     */
    private void openPassCodeLogon(AlertDialog2 alertDialog) {
        alertDialog.dismiss();

        Intent intent = new Intent(activity, PassCodeLogonActivity.class);
        intent.putExtra("FROM", "CHANGE_RECEIVER_LIST");
        startActivityForResult(intent, 1006);
    }

    /**
     * Rebuilds the summary rows from activity.receiver in a fixed order, each added only when its
     * field has content. The type row is always first; with no receiver it is the only row. Fields
     * checked with length() alone, without a null test, must be non-null.
     */
    private void buildConfirmItems() {
        items.clear();

        items.add(new ConfirmItem(parser.getData().sba_header_preview_receiver_type.getText(), parser.getData().sba_header_add_receiver.getText()));

        if (activity.receiver == null) {
            return;
        }

        if (activity.receiver.getName().getFirstName().length() > 0) {
            String title = parser.getData().receiver_first_name_item_label.getText();
            String value = activity.receiver.getName().getFirstName();
            items.add(new ConfirmItem(title, value));
        }

        if (activity.receiver.getName().getMiddleName().length() > 0) {
            String title = parser.getData().receiver_middle_name_item_label.getText();
            String value = activity.receiver.getName().getMiddleName();
            items.add(new ConfirmItem(title, value));
        }

        String title;
        String value;
        if (activity.receiver.getName().getLastName().length() > 0) {
            title = parser.getData().receiver_last_name_item_label.getText();
            value = activity.receiver.getName().getLastName();
            items.add(new ConfirmItem(title, value));
        } else {
            title = parser.getData().receiver_last_name_item_label.getText();
            value = activity.receiver.getName().getLastName();
            items.add(new ConfirmItem(title, "NO LAST NAME"));
        }

        if (activity.receiver.getRelationshipID().length() > 0) {
            title = parser.getData().sba_receiver_relationship_title.getText();

            // Relationship IDs 1 to 4 and 6 map to fixed labels; any other number, 5 included,
            // shows the receiver's free-text detail. A non-numeric ID makes parseInt throw
            // NumberFormatException.
            switch (Integer.parseInt(activity.receiver.getRelationshipID())) {
                case 1:
                    value = parser.getData().sba_receiver_relationship_husband_wife.getText();
                    break;

                case 2:
                    value = parser.getData().sba_receiver_relationship_father_mother.getText();
                    break;

                case 3:
                    value = parser.getData().sba_receiver_relationship_sun_daughter.getText();
                    break;

                case 4:
                    value = parser.getData().sba_receiver_relationship_brother_sister.getText();
                    break;

                case 6:
                    value = parser.getData().sba_receiver_relationship_myself.getText();
                    break;

                default:
                    value = activity.receiver.getRelationshipDetail();
                    break;
            }

            items.add(new ConfirmItem(title, value));
        }

        // The country name and the free text each add their own row under the same residence
        // title, so both rows can appear.
        if (activity.receiver.getResidenceCountry().getCountryName().length() > 0) {
            title = parser.getData().sba_receiver_residence_title.getText();
            value = activity.receiver.getResidenceCountry().getCountryName();
            items.add(new ConfirmItem(title, value));
        }

        if (activity.receiver.getResidenceCountry().getCountryFreeText().length() > 0) {
            title = parser.getData().sba_receiver_residence_title.getText();
            value = activity.receiver.getResidenceCountry().getCountryFreeText();
            items.add(new ConfirmItem(title, value));
        }

        if (activity.receiver.getResidenceAddress().getStateName().length() > 0) {
            title = parser.getData().receiver_address_state_item_label.getText();
            value = activity.receiver.getResidenceAddress().getStateName();
            items.add(new ConfirmItem(title, value));
        }

        if (activity.receiver.getResidenceAddress().getCityName().length() > 0) {
            title = parser.getData().receiver_address_city_item_label.getText();
            value = activity.receiver.getResidenceAddress().getCityName();
            items.add(new ConfirmItem(title, value));
        }

        if (activity.receiver.getResidenceAddress().getStreetName().length() > 0) {
            title = parser.getData().sba_receiver_address_street.getText();
            value = activity.receiver.getResidenceAddress().getStreetName();
            items.add(new ConfirmItem(title, value));
        }

        // Only a null name skips the receiver country row; an empty name still adds one.
        if (activity.receiver.getReceiverCountry().getCountryName() != null) {
            title = parser.getData().sba_receiver_country_title.getText();
            value = activity.receiver.getReceiverCountry().getCountryName();
            items.add(new ConfirmItem(title, value));
        }

        if (activity.receiver.getStateName() != null && activity.receiver.getStateName().length() > 0) {
            title = parser.getData().sba_receiver_state_state.getText();
            value = activity.receiver.getStateName();
            items.add(new ConfirmItem(title, value));
        }

        if (activity.receiver.getCityName() != null && activity.receiver.getCityName().length() > 0) {
            title = parser.getData().receiver_receiver_country_city_item_label.getText();
            value = activity.receiver.getCityName();
            items.add(new ConfirmItem(title, value));
        }

        if (activity.receiver.getReceiverCurrency().getCurrencyCode().length() > 0) {
            title = parser.getData().sba_receiver_currency_title.getText();
            value = activity.receiver.getReceiverCurrency().getCurrencyCode();
            items.add(new ConfirmItem(title, value));
        }

        // Code "0" (METHOD_NONE) or an empty code adds no method row; "1" shows the cash label and
        // "2" the account label.
        if (activity.receiver.getReceiverCurrency().getRemittanceMethodCode().length() > 0 && !activity.receiver.getReceiverCurrency().getRemittanceMethodCode().equals(METHOD_NONE)) {
            title = parser.getData().sba_receiver_currency_method.getText();

            if (activity.receiver.getReceiverCurrency().getRemittanceMethodCode().equals(METHOD_CASH)) {
                value = parser.getData().sba_receiver_currency_cash.getText();
            } else if (activity.receiver.getReceiverCurrency().getRemittanceMethodCode().equals(METHOD_ACCOUNT)) {
                value = parser.getData().sba_receiver_currency_account.getText();
            }

            items.add(new ConfirmItem(title, value));
        }

        if (activity.receiver.getBankName().length() > 0) {
            title = parser.getData().sba_receiver_bank_bank_name.getText();
            value = activity.receiver.getBankName();
            items.add(new ConfirmItem(title, value));
        }

        if (activity.receiver.getAccountNumber().length() > 0) {
            title = parser.getData().sba_receiver_bank_account_number.getText();
            value = activity.receiver.getAccountNumber();
            items.add(new ConfirmItem(title, value));
        }

        if (activity.receiver.getPhone().length() > 0) {
            title = parser.getData().receiver_bank_phone_item_label.getText();
            value = activity.receiver.getPhone();
            items.add(new ConfirmItem(title, value));
        }

        // Each known purpose code from 1 to 6 appends its label followed by ", ", and unknown
        // codes add nothing. With no known codes the row is still added, with empty text.
        if (activity.receiver.getPurposeCodes() != null) {
            title = parser.getData().sba_receiver_purpose_title.getText();

            value = "";
            for (String p : activity.receiver.getPurposeCodes()) {
                switch (p) {
                    case "1":
                        value += parser.getData().sba_receiver_purpose_migrant.getText() + ", ";
                        break;

                    case "2":
                        value += parser.getData().sba_receiver_purpose_tuition.getText() + ", ";
                        break;

                    case "3":
                        value += parser.getData().sba_receiver_purpose_medical.getText() + ", ";
                        break;

                    case "4":
                        value += parser.getData().sba_receiver_purpose_living.getText() + ", ";
                        break;

                    case "5":
                        value += parser.getData().sba_receiver_purpose_travel.getText() + ", ";
                        break;

                    case "6":
                        value += parser.getData().sba_receiver_purpose_gift.getText() + ", ";
                        break;
                }
            }

            // Cuts the trailing ", " left by the loop. Codes "2" and "5" build "tuition-label,
            // travel-label, ", which becomes "tuition-label, travel-label".
            items.add(new ConfirmItem(title, value.isEmpty() ? value : value.substring(0, value.length() - 2)));
        }

        if (activity.receiver.getPurposeFreeText() != null && activity.receiver.getPurposeFreeText().length() > 0) {
            title = parser.getData().sba_receiver_purpose_detail_title.getText();
            value = activity.receiver.getPurposeFreeText();
            items.add(new ConfirmItem(title, value));
        }

        if (activity.receiver.getFrequency().length() > 0) {
            title = parser.getData().sba_receiver_frequency_title.getText();

            // Frequency codes 1 to 4 each add a row with their label. Any other number adds none,
            // and non-numeric text throws as parseInt does.
            switch (Integer.parseInt(activity.receiver.getFrequency())) {
                case 1:
                    value = parser.getData().sba_receiver_frequency_once_a_year.getText();
                    items.add(new ConfirmItem(title, value));
                    break;

                case 2:
                    value = parser.getData().sba_receiver_frequency_severaltimes_a_year.getText();
                    items.add(new ConfirmItem(title, value));
                    break;

                case 3:
                    value = parser.getData().sba_receiver_frequency_once_a_month.getText();
                    items.add(new ConfirmItem(title, value));
                    break;

                case 4:
                    value = parser.getData().sba_receiver_frequency_once_a_week.getText();
                    items.add(new ConfirmItem(title, value));
                    break;

            }

        }

        // A zero amount adds no row. Otherwise the value is the fullwidth yen sign U+FFE5 followed
        // by ObvoTraUtils.formatDecimalNumber's rendering of the amount.
        if (activity.receiver.getTransactionAmount() != 0) {
            title = parser.getData().sba_receiver_transaction_title.getText();

            int transaction_amount = activity.receiver.getTransactionAmount();
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
            nf.format(transaction_amount);
            value = "\uffe5" + ObvoTraUtils.formatDecimalNumber(transaction_amount);

            items.add(new ConfirmItem(title, value));
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList("confirms", items);

        if (numberBox1 != null) {
            outState.putString("_txtNumber1", numberBox1.getText().toString());
        }

        if (numberBox2 != null) {
            outState.putString("_txtNumber2", numberBox2.getText().toString());
        }

        if (numberBox3 != null) {
            outState.putString("_txtNumber3", numberBox3.getText().toString());
        }

        if (numberBox4 != null) {
            outState.putString("_txtNumber4", numberBox4.getText().toString());
        }
    }

    /**
     * Rebuilds the parser from the application's current language, then re-applies labels and
     * rows. Because items is refilled in place, notifying the adapter is enough. Needs
     * onCreateView to have run, since app, the views and the adapter are set there.
     */
    public void reLoadText() {
        parser = new ParserJson(getActivity(), app.getOptLanguage());
        initLanguage();
        buildConfirmItems();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        keyboard.setVisibleButton(false);

        restoreNumber(numberBox1, savedNumber1) ;
        restoreNumber(numberBox2, savedNumber2) ;
        restoreNumber(numberBox3, savedNumber3) ;
        restoreNumber(numberBox4, savedNumber4) ;

        activity.idScreenLabel.setVisibility(View.GONE);

        AnalyticsHelper.trackPageView("ManageReceiver Preview Application");
    }

    @Override
    public void onPause() {
        super.onPause();

        savedNumber1 = numberBox1.getText().toString();
        savedNumber2 = numberBox2.getText().toString();
        savedNumber3 = numberBox3.getText().toString();
        savedNumber4 = numberBox4.getText().toString();
    }

    /**
     * A null or empty saved value clears the box. The saved fields are set in onCreateView from
     * saved state and in onPause from the boxes.
     */
    private void restoreNumber(SBEditText box, String number) {
        if (box != null) {
            if (JapaneseStringUtils.isNullOrEmpty(number)) {
                box.setText("");
            } else {
                box.setText(number);
            }

        }
    }

    /**
     * Posted to the ScrollView's queue instead of scrolling at once, so the scroll runs after the
     * current click handling has finished.
     */
    private void scrollToBottom() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

    }

    /**
     * Gives all four boxes the plain background. Callers then set the blue drawable on the one box
     * to highlight, so at most one box stays highlighted.
     */
    public void resetBackground() {
        numberBox1.setBackgroundResource(R.color.color_background);
        numberBox2.setBackgroundResource(R.color.color_background);
        numberBox3.setBackgroundResource(R.color.color_background);
        numberBox4.setBackgroundResource(R.color.color_background);
    }

    /**
     * Gray background, disabled state and the disabled text color. enableSubmitButton is its
     * counterpart with a blue background, enabled state and white text; refreshSubmitButton drives
     * both.
     */
    public void disableSubmitButton() {
        submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_gray_logon));
        submitButton.setEnabled(false);
        submitButton.setTextColor(getResources().getColor(R.color.text_color_button_next_disable));
    }

    public void enableSubmitButton() {
        submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_blue_logon));
        submitButton.setEnabled(true);
        submitButton.setTextColor(getResources().getColor(R.color.white));
    }
}
