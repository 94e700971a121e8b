/*
 * Takes a three-character provisional number, typed one character per SBEditText field, and
 * submits it through AccessKeyService.submitOneTimeNumber in MyNumberCollection mode. Each field
 * has a TextWatcher that keeps it to one character and moves focus forward, and a key listener
 * that clears it on delete. Every change re-evaluates whether the submit button is enabled. A
 * successful submit opens MNBTemporaryFinishActivity for result, and a result code of 1001 coming
 * back finishes this screen too, while failures show a network-unreachable dialog.
 */
package jp.co.obvotra.money.mynumber.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import app.config.AccessKeyService;
import app.config.VoidCallback;
import app.dialog.TransferDialog;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.customview.SBEditText;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.SBSpiralOneTime;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

public class MNBTemporaryActivity extends BaseActivity implements NavigationListener, View.OnClickListener {

    private ParserJson parser;
    private NavigationBar navigationBar;
    private CommonApplication app;
    private SBEditText numberField1;
    private SBEditText numberField2;
    private SBEditText numberField3;
    private Button submitButton;
    private TextView descriptionText;
    private LoadingDialog loadingDialog;

    /**
     * Kept as fields so that each watcher can detach and reattach itself around its own setText
     * calls.
     */
    private TextWatcher watcher1 = null;
    private TextWatcher watcher2 = null;
    private TextWatcher watcher3 = null;

    private void addTextChange() {
        watcher1 = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher detaches before rewriting the text; without this, setText would fire
                // onTextChanged again and the watcher would recurse.
                numberField1.removeTextChangedListener(watcher1);
                // An empty field, for example after a delete, does not move focus; the button
                // state is recomputed and turns off.
                if (s.toString().isEmpty()) {
                    numberField1.setText("");
                    numberField1.addTextChangedListener(watcher1);
                    changeButtonState();
                } else {
                    // Keeps only the character just inserted at start, so typing into a filled
                    // field replaces its content: with "4" present and "7" typed after it, s is
                    // "47", start is 1 and the field becomes "7".
                    numberField1.setText(String.valueOf(s.charAt(start)));
                    numberField1.addTextChangedListener(watcher1);
                    // The rewritten field holds a single character here, so focus advances to the
                    // next field on each non-empty change.
                    if (numberField1.getText().toString().length() == 1) {
                        numberField2.requestFocus();
                    }
                    changeButtonState();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        numberField1.addTextChangedListener(watcher1);
        numberField1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete empties the whole field rather than removing one character; returning
                // false lets the default key handling still run.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    SBEditText et = (SBEditText) v;
                    AppLog.logInfo("etNumber1", "KEYCODE_DEL");
                    if (et.getText().length() > 0) {
                        et.setText("");
                    }
                }
                return false;
            }
        });

        watcher2 = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Follows the same single-character rule as the first field, with focus moving on
                // to the third field.
                numberField2.removeTextChangedListener(watcher2);
                if (s.toString().isEmpty()) {
                    numberField2.setText("");
                    numberField2.addTextChangedListener(watcher2);
                    changeButtonState();
                } else {
                    numberField2.setText(String.valueOf(s.charAt(start)));
                    numberField2.addTextChangedListener(watcher2);
                    if (numberField2.getText().toString().length() == 1) {
                        numberField3.requestFocus();
                    }
                    changeButtonState();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        numberField2.addTextChangedListener(watcher2);
        numberField2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    SBEditText et = (SBEditText) v;
                    AppLog.logInfo("etNumber2", "KEYCODE_DEL");
                    if (et.getText().length() > 0) {
                        et.setText("");
                    }
                }
                return false;
            }
        });

        watcher3 = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The last field has no field to advance to, so it only trims to one character and
                // updates the button.
                numberField3.removeTextChangedListener(watcher3);
                if (s.toString().isEmpty()) {
                    numberField3.setText("");
                    numberField3.addTextChangedListener(watcher3);
                    changeButtonState();
                } else {
                    numberField3.setText(String.valueOf(s.charAt(start)));
                    numberField3.addTextChangedListener(watcher3);
                    changeButtonState();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the last field holds a character, the soft keyboard is dismissed.
                if (!numberField3.getText().toString().equals(""))
                    hideKeyboard();
            }
        };
        numberField3.addTextChangedListener(watcher3);
        numberField3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    SBEditText et = (SBEditText) v;
                    AppLog.logInfo("etNumber3", "KEYCODE_DEL");
                    if (et.getText().length() > 0) {
                        et.setText("");
                    }
                }
                return false;
            }
        });
    }

    /**
     * The concatenated texts reach length 3 only when each field holds exactly one character,
     * given the watchers' one-character limit; any empty field makes the string shorter and
     * disables submit.
     */
    private void changeButtonState() {
        String provisionalNumber = numberField1.getText().toString() +
                numberField2.getText().toString() +
                numberField3.getText().toString();
        if (provisionalNumber.length() == 3) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }


    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void initLanguage() {
        ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(), parser.getData().document_temporary_title);
        ObvoTraUtils.setViewText(descriptionText, parser.getData().document_temporary_description);
        ObvoTraUtils.setViewText(submitButton, parser.getData().document_temporary_submit);
    }

    private void initNavigationBar() {
        this.navigationBar = (NavigationBar) findViewById(R.id.nvBar);
        navigationBar.makeIconsInvisible();
        navigationBar.setIcon(R.drawable.back_black);
        navigationBar.setINavigationOnClick(this);
    }

    private void intiUI() {
        submitButton = (Button) this.findViewById(R.id.btnSubmit);
        numberField1 = (SBEditText) this.findViewById(R.id.etNumber1);
        numberField2 = (SBEditText) this.findViewById(R.id.etNumber2);
        numberField3 = (SBEditText) this.findViewById(R.id.etNumber3);
        descriptionText = (TextView) this.findViewById(R.id.tvDescription);
        submitButton.setOnClickListener(this);
        addTextChange();
        initLanguage();
    }

    /**
     * Builds its own ParserJson from the application context for the network-unreachable text; the
     * dialog's OK listener takes no further action.
     */
    private void showDiaLogMessageError() {
        ParserJson parser = new ParserJson(getApplicationContext(), app.getOptLanguage());
        TransferDialog dialog = new TransferDialog(MNBTemporaryActivity.this,
                parser.getData().network_unreachable.getText());
        dialog.setOkListener(new TransferDialog.TransferOkListener() {
            @Override
            public void OnClickListener() {
            }
        });
        dialog.show();
    }

    /**
     * Asks the window to show the soft keyboard; because onResume calls this, the keyboard appears
     * each time the screen resumes.
     */
    private void showKeyBoard() {
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void OnSlideClick() {
        onBackPressed();
    }

    @Override
    public void OnCloseClick() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is both the request code used to open MNBTemporaryFinishActivity and the result
        // code that activity forwards; receiving it finishes this screen as well, unwinding both.
        if (resultCode == 1001) {
            finish();
            overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
        }

    }

    @Override
    public void onBackPressed() {
        // When the activity was opened with a true SPLASH extra, back starts MainActivity and
        // finishes this screen instead of popping the back stack.
        if (getIntent().getBooleanExtra("SPLASH", false)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.btnSubmit)
            return;

        AnalyticsHelper.sendButtonEvent(3002, 0L);
        // The loading dialog stays up until one of the three callbacks dismisses it.
        loadingDialog.show();

        // Rebuilt from the fields on each click; the button is enabled only while this string is
        // three characters long.
        String provisionalNumber = numberField1.getText().toString() +
                numberField2.getText().toString() +
                numberField3.getText().toString();

        AccessKeyService.submitOneTimeNumber(new SBSpiralOneTime(provisionalNumber), AccessKeyService.ServiceMode.MyNumberCollection, new VoidCallback() {
            @Override
            public void onSuccess() {
                loadingDialog.dismiss();
                Intent intent = new Intent(MNBTemporaryActivity.this, MNBTemporaryFinishActivity.class);
                // Request code 1001 matches the result code checked in onActivityResult.
                startActivityForResult(intent, 1001);
                overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
            }

            @Override
            public void onError() {
                loadingDialog.dismiss();
                // Both error callbacks dismiss the loading dialog and show the same dialog; only
                // the message variant also logs.
                showDiaLogMessageError();
            }

            @Override
            public void onError(String errorMessage) {
                AppLog.logError("onError", "onError");
                loadingDialog.dismiss();
                showDiaLogMessageError();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mnb_temporary);
        loadingDialog = new LoadingDialog(this);
        app = (CommonApplication) getApplication();
        parser = new ParserJson(this, app.getOptLanguage());
        initNavigationBar();
        intiUI();
        // Runs once after the watchers are attached, so the button starts in the state that
        // matches the initial field contents.
        changeButtonState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("MyNumberCollect Provisional Number");
        showKeyBoard();
    }
}
