/*
 * Collects a three-digit one-time number across three single-character fields, submits it through
 * AccessKeyService, and on success opens TemporaryFinishActivity. Text watchers cut each field
 * down to the character just typed and move focus forward. After every change, changeButtonState
 * enables submit only when the three fields together hold three characters. A submit failure shows
 * a localized network error. Result code 1001 from the finish screen closes this screen too, and
 * tapping the title cycles the app language through TemporaryActivityLanguageListener, which calls
 * back into reLoadText.
 */
package jp.co.obvotra.money.activity;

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

public class TemporaryActivity extends BaseActivity implements NavigationListener, View.OnClickListener {

    private NavigationBar nvBar;
    private SBEditText etNumber1, etNumber2, etNumber3;
    private ParserJson parserJson;
    private Button btnSubmit;
    private LoadingDialog dialog;
    private String screenID;
    private TextView tvDescription;
    /**
     * Package-private so TemporaryActivityLanguageListener can read and change the language on it
     * directly.
     */
    CommonApplication application;
    
    /**
     * Each watcher is kept in a field so it can detach itself while rewriting its own field's
     * text; without that, its setText would re-enter onTextChanged.
     */
    private TextWatcher textWatcher1 = null;
    private TextWatcher textWatcher2 = null;
    private TextWatcher textWatcher3 = null;

    /**
     * Order matters: parserJson must exist before intiUI runs initLanguage, and initNavigationBar
     * must run first because initLanguage writes the title into nvBar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temporary_activity);

        dialog = new LoadingDialog(this);

        application = (CommonApplication) getApplication();
        parserJson = new ParserJson(this, ((CommonApplication) getApplication()).getOptLanguage());

        screenID = getIntent().getStringExtra("GA_ScreenID_Key");
        initNavigationBar();
        intiUI();
        // Run once here so the button starts disabled while all fields are empty.
        changeButtonState();
    }

    /**
     * Because each watcher trims its field to one character, a combined length of 3 means every
     * field is filled; e.g. "4", "", "7" gives "47" (length 2), so the button stays disabled.
     */
    private void changeButtonState() {

        String numberOneTime = etNumber1.getText().toString() + etNumber2.getText().toString()
        		+ etNumber3.getText().toString();
        if (numberOneTime.length() == 3) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }
    }

    private void intiUI() {
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        etNumber1 = (SBEditText) findViewById(R.id.etNumber1);
        etNumber2 = (SBEditText) findViewById(R.id.etNumber2);
        etNumber3 = (SBEditText) findViewById(R.id.etNumber3);

        tvDescription = (TextView) findViewById(R.id.tvDescription);

        addTextChange();
        initLanguage();
    }

    // Each field keeps a single digit and moves focus to the next one
    private void addTextChange() {
        // On an insert, start points at the new character, so s.charAt(start) keeps only what was
        // just typed; typing "8" after an existing "3" leaves "8". The watcher is re-attached
        // before focus moves on.
        textWatcher1 = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				etNumber1.removeTextChangedListener(textWatcher1);
				// Deleting the only character leaves an empty sequence; the field stays empty and
				// the button is rechecked, which disables it.
				if (s.toString().isEmpty()) {
					etNumber1.setText("");
					etNumber1.addTextChangedListener(textWatcher1);
					changeButtonState();
				} else {
					etNumber1.setText(String.valueOf(s.charAt(start)));
					etNumber1.addTextChangedListener(textWatcher1);
					// Focus passes to the second field once this field holds its single character.
					if(etNumber1.getText().toString().length() == 1){
						etNumber2.requestFocus();
					}
					changeButtonState();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		};
		etNumber1.addTextChangedListener(textWatcher1);
		// Delete clears the whole field rather than one character, which triggers the watcher's
		// empty branch; returning false lets the key event continue to normal handling.
		etNumber1.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					SBEditText et = (SBEditText)v;
					AppLog.logInfo("etNumber1", "KEYCODE_DEL");
					if (et.getText().length() > 0) {
						et.setText("");
					}		
				}
				return false;
			}
		});

		// Same single-character rule as the first watcher, handing focus on to the third field.
		textWatcher2 = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				etNumber2.removeTextChangedListener(textWatcher2);
				if (s.toString().isEmpty()) {
					etNumber2.setText("");
					etNumber2.addTextChangedListener(textWatcher2);
					changeButtonState();
				} else {
					etNumber2.setText(String.valueOf(s.charAt(start)));
					etNumber2.addTextChangedListener(textWatcher2);
	                if (etNumber2.getText().toString().length() == 1) {
	                    etNumber3.requestFocus();
	                }
	                changeButtonState();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		};
        etNumber2.addTextChangedListener(textWatcher2);
        etNumber2.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					SBEditText et = (SBEditText)v;
					AppLog.logInfo("etNumber2", "KEYCODE_DEL");
					if (et.getText().length() > 0) {
						et.setText("");
					}		
				}
				return false;
			}
		});
        
        // The last field has no field to move focus to; instead afterTextChanged closes the
        // keyboard.
        textWatcher3 = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				etNumber3.removeTextChangedListener(textWatcher3);
				if (s.toString().isEmpty()) {
					etNumber3.setText("");
					etNumber3.addTextChangedListener(textWatcher3);
					changeButtonState();
				} else {
					etNumber3.setText(String.valueOf(s.charAt(start)));
					etNumber3.addTextChangedListener(textWatcher3);
	                changeButtonState();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
                // Runs after onTextChanged has trimmed the field, so typing the final digit hides
                // the soft keyboard.
                if (!etNumber3.getText().toString().equals("")) {
                    hideKeyboard();
                }
			}
		};
        etNumber3.addTextChangedListener(textWatcher3);
        etNumber3.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					SBEditText et = (SBEditText)v;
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
	 * Uses the focused view's window token; if no view has focus, the keyboard is left as it is.
	 */
	private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Logs the page view with the intent's screen ID each time the screen comes to the front and
     * asks for the soft keyboard again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView(screenID);
        showKeyBoard();
    }

    /**
     * Called from intiUI and again by reLoadText after a language change, so it must only set
     * texts, not register listeners.
     */
    private void initLanguage() {
        ObvoTraUtils.setViewText(nvBar.getTextViewTiltle(), parserJson.getData().document_temporary_title);
        ObvoTraUtils.setViewText(tvDescription, parserJson.getData().document_temporary_description);
        ObvoTraUtils.setViewText(btnSubmit, parserJson.getData().document_temporary_submit);
    }

    private void initNavigationBar() {
        nvBar = (NavigationBar) findViewById(R.id.nvBar);
        nvBar.makeIconsInvisible();
        nvBar.setIcon(R.drawable.back_black);
        nvBar.setINavigationOnClick(this);
        // Taps on the title text cycle the language rather than navigate.
        nvBar.getTextViewTiltle().setOnClickListener(new TemporaryActivityLanguageListener(this));
    }

    /**
     * The navigation icon goes through onBackPressed so the splash handling and transition
     * animation apply.
     */
    @Override
    public void OnSlideClick() {
        onBackPressed();
    }

    @Override
    public void OnCloseClick() {

    }

    /**
     * 1001 is the result TemporaryFinishActivity forwards before closing; receiving it ends this
     * screen too, so the flow unwinds past both screens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            finish();
            overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
        }
    }

    /**
     * When the intent's "SPLASH" extra is true, MainActivity is started and this screen finished
     * instead of the default back behaviour; the transition runs in both branches.
     */
    @Override
    public void onBackPressed() {
        boolean fromSpalsh = getIntent().getBooleanExtra("SPLASH", false);
        if (fromSpalsh) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }

    /**
     * The loading dialog is shown before the call and dismissed in every callback. Since the
     * button is enabled only at three characters, the number sent has length 3.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            AnalyticsHelper.sendButtonEvent(3002, 0);
            dialog.show();
            String oneTimeNumber = etNumber1.getText().toString() + etNumber2.getText().toString()
                    + etNumber3.getText().toString();
            SBSpiralOneTime oneTimeNo = new SBSpiralOneTime(oneTimeNumber);
            // The "MODE" extra is cast to ServiceMode; an intent without it passes null.
            AccessKeyService.submitOneTimeNumber(oneTimeNo, (AccessKeyService.ServiceMode)getIntent().getSerializableExtra("MODE"), new VoidCallback() {
                @Override
                public void onSuccess() {
                    dialog.dismiss();
                    // Any screen ID other than "Document Provisional Number", or none (the deep
                    // link and the home screen's button send none), maps to the CreateAccount name.
                    String ga = "Document Provisional Number".equals(screenID) ? "Document Confirm ID" : "CreateAccount Confirm ID";
                    Intent intent = new Intent(TemporaryActivity.this, TemporaryFinishActivity.class);
                    intent.putExtra("GA_ScreenID_Key", ga);
                    // Request code 1001 pairs with the result check in onActivityResult.
                    startActivityForResult(intent, 1001);
                    overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                }

                @Override
                public void onError() {
                    dialog.dismiss();
                    showDiaLogMessageError();
                }

                // Behaves like the other error callback; the message text itself is not logged,
                // only a fixed string.
                @Override
                public void onError(String errorMessage) {
                    AppLog.logError("onError", "onError");
                    dialog.dismiss();
                    showDiaLogMessageError();
                }
            });

        }

    }
    
    /**
     * Package-private for the language listener; rebuilds the parser from the currently chosen
     * language and refreshes the three texts.
     */
    final void reLoadText() {
    	parserJson = new ParserJson(this, ((CommonApplication) getApplication()).getOptLanguage());
    	initLanguage();
	}

    // Show the network error message
    private void showDiaLogMessageError() {
        // Builds its own parser from the current language setting instead of using the parserJson
        // field.
        ParserJson parserTemp = new ParserJson(getApplicationContext(), ((CommonApplication) getApplication()).getOptLanguage());
        TransferDialog dialog = new TransferDialog(TemporaryActivity.this, parserTemp.getData().network_unreachable.getText());
        // The OK listener adds no action of its own.
        dialog.setOkListener(new TransferDialog.TransferOkListener() {
            @Override
            public void OnClickListener() {
            }
        });
        dialog.show();
    }

    /**
     * Requests that the soft keyboard be shown for this window.
     */
    private void showKeyBoard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
