/*
 * Runs a nine-screen debit sign-up wizard inside one frame, and uses the size of the shared
 * DebitCardForm singleton's fragments list as the number of the screen on display. The OK handler
 * switches on that size. Some screens first send a DebitApi request and advance only on a
 * successful reply; others copy field values from the current fragment into the form and advance
 * at once. Each advance appends the next fragment to the list, slides it into the frame and
 * redraws the step header through setTextTab, while going back pops the fragment manager's back
 * stack and removes the list's last entry. The public fields and methods (ckCheck,
 * fragDebitCardDesign, fragDebitCardType, getKeyboard, setEnableNext, setDisableNext,
 * scrollToBottom) let other classes feed choices in and toggle OK.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.dialog.AlertDialog2;
import app.network.ApiResult;
import app.network.DebitApi;
import app.network.DebitCardForm;
import app.network.ResponseCallback;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.CustomKeyboardDBS;
import jp.co.obvotra.money.fragment.FragmentAgreeDebit;
import jp.co.obvotra.money.fragment.FragmentCardNameDebit;
import jp.co.obvotra.money.fragment.FragmentComfirmInput;
import jp.co.obvotra.money.fragment.FragmentConfirmInfoDebit;
import jp.co.obvotra.money.fragment.FragmentConfirmNumberInputDebit;
import jp.co.obvotra.money.fragment.FragmentDebitComplete;
import jp.co.obvotra.money.fragment.FragmentInputNanaco;
import jp.co.obvotra.money.fragment.FragmentInputPassword;
import jp.co.obvotra.money.fragment.FragmentSelectCardDesign;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

/**
 * The step state lives in DebitCardForm's singleton rather than in this activity, so it outlives a
 * recreated activity. The fragment fields below only cache instances, so a screen that is left and
 * reached again is the same object with the same input fields.
 */
public class DebitChangeActivity extends BaseFragmentActivity {
	/**
	 * rlStep is the row of step markers, which setTextTab hides only on step 1. parentDebitlayout
	 * takes focus on an unconsumed touch so that the input fields let go of it.
	 */
	private LinearLayout rlStep, parentDebitlayout, lnStep1, lnStep2, lnStep3,
			lnStep4, lnStep5, lnStep6, lnStep7, lnStep8, lnStep9;
	/**
	 * Ticking the box enables OK and unticking disables it. On step 1 the OK handler also tests it
	 * again, and sends nothing while it is unticked.
	 */
	public CheckBox ckCheck;
	private TextView tvIdScreen;
	TextView tvTitle, tvOk;
	/**
	 * setTextTab blanks tvStep1 to tvStep8 on every call; the visible progress is carried by the
	 * tvDoneStep markers.
	 */
	private TextView tvStep1, tvStep2, tvStep3, tvStep4, tvStep5, tvStep6,
			tvStep7, tvStep8, tvStep9;
	/**
	 * Each marker shows its number on the plain step background while pending, or no text over a
	 * checkmark once passed. Every setTextTab call for steps 1 to 9 sets both the text and the
	 * background of all eight markers.
	 */
	private TextView tvDoneStep1, tvDoneStep2, tvDoneStep3, tvDoneStep4,
			tvDoneStep5, tvDoneStep6, tvDoneStep7, tvDoneStep8, tvDoneStep9;
	private InputMethodManager inputMethodManager;
	/**
	 * The custom keyboard is hidden by onTouchEvent and by backScreen, and is exposed to other
	 * classes through getKeyboard.
	 */
	private CustomKeyboardDBS keyboard;
	private ImageView ivCall, imgBack;
	private ScrollView scView;
	CommonApplication application;
	private AppPreferences2 sharePreferenceUtils;
	/**
	 * Gates the hardware back key in onBackPressed and the back arrow's visibility through
	 * setStateButtonBack. Every OK press sets it to true first; only a successful step-8 reply and
	 * the final submit clear it.
	 */
	private boolean isBack = true;
	/**
	 * Shown before each request and dismissed as the first statement of the reply's UI block,
	 * before any branch, so connection errors and server errors also close it.
	 */
	private LoadingDialog progressDialog;
	ParserJson parserJson;
	/**
	 * Written from outside this class. OK on step 4 reads fragDebitCardType and OK on step 5
	 * copies fragDebitCardDesign into the form, so each must be set before that press.
	 */
	public DebitCardForm.CardDesign fragDebitCardDesign;
	public DebitCardForm.CardKind fragDebitCardType;

	// Fragment
	FragmentAgreeDebit fragmentAgreeDebit;
	/**
	 * Each fragment field is created the first time its step is reached and then reused, which
	 * keeps earlier input when the user goes back and forward again.
	 */
	FragmentConfirmInfoDebit fragmentConfirmInfoDebit;

	FragmentCardNameDebit fragmentCardNameDebit;
	FragmentSelectCardDesign fragmentSelectCardDesign;

	FragmentInputPassword fragmentInputPassword;
	FragmentComfirmInput fragmentComfirmInput;

	FragmentConfirmNumberInputDebit fragmentConfirmNumberInputDebit;

	FragmentDebitComplete fragmentDebitComplete;
	FragmentInputNanaco fragmentInputNanaco;

	/**
	 * Adds a marker entry to the bundle; onCreate only tests whether the bundle is null and never
	 * reads this key.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("DebitChangeActivity", "onCreate");
	}

	/**
	 * While isBack is false the back key is swallowed and nothing happens.
	 */
	@Override
	public void onBackPressed() {
		if (isBack) {
			backScreen();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_debit);
		sharePreferenceUtils = new AppPreferences2(DebitChangeActivity.this);
		application = (CommonApplication) getApplication();
		progressDialog = new LoadingDialog(DebitChangeActivity.this);
		// parserJson supplies every localized text this activity shows. It is built for the
		// application's current language, and the language switch listener replaces it when the
		// language changes.
		parserJson = new ParserJson(DebitChangeActivity.this,
				application.getOptLanguage());
		rlStep = (LinearLayout) findViewById(R.id.rlStep);
		ckCheck = (CheckBox) findViewById(R.id.ckCheck);
		// The checkbox directly controls whether OK can be pressed on the agreement screen.
		ckCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					setEnableNext();
				} else {
					setDisableNext();
				}
			}
		});
		// The arrow calls backScreen without testing isBack; it is kept out of reach instead by
		// setStateButtonBack making it invisible.
		imgBack = (ImageView) findViewById(R.id.ivBack);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backScreen();
			}
		});

		// Only a fresh start, or a restore whose step list was lost with the process, resets the
		// shared form and seeds the step list. After recreation the
		// singleton keeps its list, and resetting it here would make it disagree with the
		// fragments that are restored.
		if (savedInstanceState == null || DebitCardForm.getInstance().fragments.isEmpty()) {
			DebitCardForm.getInstance().reset();
			fragmentAgreeDebit = new FragmentAgreeDebit();
			ObvoTraUtils.replaceFragmentInContainer(
					getSupportFragmentManager().beginTransaction(), fragmentAgreeDebit,
					FragmentAgreeDebit.class.toString(), R.id.frameView);
			DebitCardForm.getInstance().fragments.add(fragmentAgreeDebit);
		} else {
			// The fragment manager has restored the screens; the steps whose fields OK reads take
			// them back by tag.
			fragmentCardNameDebit = (FragmentCardNameDebit) getSupportFragmentManager().findFragmentByTag(FragmentCardNameDebit.class.toString());
			fragmentInputNanaco = (FragmentInputNanaco) getSupportFragmentManager().findFragmentByTag(FragmentInputNanaco.class.toString());
			fragmentInputPassword = (FragmentInputPassword) getSupportFragmentManager().findFragmentByTag(FragmentInputPassword.class.toString());
			fragmentConfirmNumberInputDebit = (FragmentConfirmNumberInputDebit) getSupportFragmentManager().findFragmentByTag(FragmentConfirmNumberInputDebit.class.toString());
		}

		// The order matters: parserJson must exist before initUI reads localized texts, and initUI
		// must bind tvOk and the step views before setDisableNext and setTextTab touch them.
		initUI();
		// OK starts disabled on whichever screen is shown at creation, restored ones included. It
		// is enabled again by the checkbox or by a call to setEnableNext.
		setDisableNext();
		// Draws the header for the list's current size: 1 after a fresh start, or the surviving
		// count after a restore.
		setTextTab(DebitCardForm.getInstance().fragments.size());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reached only for touches that no child view consumed. It hides both the system keyboard
		// and the custom keyboard, moves focus to the parent layout, and returns false so the
		// event is still reported as unhandled.
		inputMethodManager.hideSoftInputFromWindow(
				parentDebitlayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		keyboard.setVisibility(View.GONE);
		parentDebitlayout.requestFocus();
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs for every touch before any view sees it. Whenever some view has focus the system
		// keyboard is closed, and then the event is dispatched as usual.
		if (getCurrentFocus() != null) {
			InputMethodManager ipm = (InputMethodManager) getSystemService("input_method");
			ipm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		return super.dispatchTouchEvent(ev);
	}

	private void initUI() {
		// "input_method" is the value of Context.INPUT_METHOD_SERVICE.
		inputMethodManager = (InputMethodManager) getSystemService("input_method");
		parentDebitlayout = (LinearLayout) findViewById(R.id.parentDebitlayout);
		tvIdScreen = (TextView) findViewById(R.id.tvIdScreen);
		scView = (ScrollView) findViewById(R.id.scView);
		tvOk = (TextView) findViewById(R.id.tvOk);

		tvStep1 = (TextView) findViewById(R.id.tvStep1);
		tvStep2 = (TextView) findViewById(R.id.tvStep2);
		tvStep3 = (TextView) findViewById(R.id.tvStep3);
		tvStep4 = (TextView) findViewById(R.id.tvStep4);
		tvStep5 = (TextView) findViewById(R.id.tvStep5);
		tvStep6 = (TextView) findViewById(R.id.tvStep6);
		tvStep7 = (TextView) findViewById(R.id.tvStep7);
		tvStep8 = (TextView) findViewById(R.id.tvStep8);

		lnStep1 = (LinearLayout) findViewById(R.id.lnStep1);
		lnStep2 = (LinearLayout) findViewById(R.id.lnStep2);
		lnStep3 = (LinearLayout) findViewById(R.id.lnStep3);
		lnStep4 = (LinearLayout) findViewById(R.id.lnStep4);
		lnStep5 = (LinearLayout) findViewById(R.id.lnStep5);
		lnStep6 = (LinearLayout) findViewById(R.id.lnStep6);
		lnStep7 = (LinearLayout) findViewById(R.id.lnStep7);
		lnStep8 = (LinearLayout) findViewById(R.id.lnStep8);

		tvDoneStep1 = (TextView) findViewById(R.id.tvDoneStep1);
		tvDoneStep2 = (TextView) findViewById(R.id.tvDoneStep2);
		tvDoneStep3 = (TextView) findViewById(R.id.tvDoneStep3);
		tvDoneStep4 = (TextView) findViewById(R.id.tvDoneStep4);
		tvDoneStep5 = (TextView) findViewById(R.id.tvDoneStep5);
		tvDoneStep6 = (TextView) findViewById(R.id.tvDoneStep6);
		tvDoneStep7 = (TextView) findViewById(R.id.tvDoneStep7);
		tvDoneStep8 = (TextView) findViewById(R.id.tvDoneStep8);

		tvTitle = (TextView) findViewById(R.id.tvTittle);
		// This title is overwritten moments later by setTextTab, which picks the title for the
		// current step.
		ObvoTraUtils.setViewText(tvTitle, parserJson.getData().debit_navigation_title);
		ivCall = (ImageView) findViewById(R.id.ivCall);
		keyboard = (CustomKeyboardDBS) findViewById(R.id.keyboard);
		keyboard.setVisibility(View.GONE);
		keyboard.setVisibleButton(false);

		
		ivCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends button event 3603 to analytics before the call-center screen is opened.
				AnalyticsHelper.sendButtonEvent(3603, 0L);
				startActivity(new Intent(DebitChangeActivity.this,
						ActivityCallCenter.class));
			}
		});

		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK re-arms back on each press. Only case 8's success and the default case clear
				// it again.
				isBack = true;
				// The list size names the screen on display, so each case handles that screen's
				// OK. For example, with three entries the card-name screen is showing; a valid
				// name adds a fourth entry and slides in FragmentInputNanaco.
				switch (DebitCardForm.getInstance().fragments.size()) {
				case 1:
					// Fragment Agree Debit
					if (ckCheck.isChecked()) {
						progressDialog.show();
						// The agreement is sent first. The confirmation screen appears only when
						// the reply carries neither a connection error nor an error.
						DebitApi.submitDebitAgree(new ResponseCallback<ApiResult>() {

							@Override
							public void onResponse(final ApiResult response) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										progressDialog.dismiss();
										// A connection error logs out and returns to the main
										// screen, which skips both the error dialog and any change
										// of step.
										if (response.isConnectionError()) {
											ObvoTraUtils.logoutAndReturnToMain(DebitChangeActivity.this);
											return;
										}
										
										// Error
                                        if (response.getError() != null) {
                                            // On a server error the dialog is shown and the step
                                            // is left as it was, so OK can be pressed again to
                                            // retry.
                                            response.showError(DebitChangeActivity.this, false);
                                            AppLog.logError("FragmentConfirmInfoDebit", "Error = "
                                                    + response.getMessage());
                                        } else {
                                        	if(fragmentConfirmInfoDebit == null)
        										fragmentConfirmInfoDebit = new FragmentConfirmInfoDebit();
        									// The contains test keeps each instance in the list
        									// once, so the size still counts screens even if this
        									// branch runs twice for one step.
        									if (!DebitCardForm.getInstance().fragments
        											.contains(fragmentConfirmInfoDebit))
        										DebitCardForm.getInstance().fragments
        												.add(fragmentConfirmInfoDebit);
        									// Sets the Dbs logon flag in preferences once the
        									// agreement has been accepted.
        									sharePreferenceUtils.setDbsLogon(true);
        									// Redraws the header from the new size, here 2, which
        									// also switches OK's text to the localized next text.
        									setTextTab(DebitCardForm.getInstance().fragments.size());
        									ObvoTraUtils
        											.replaceFragmentSlideInContainer(
        													getSupportFragmentManager().beginTransaction(),
        													fragmentConfirmInfoDebit,
        													FragmentConfirmInfoDebit.class
        															.toString(),
        													R.id.frameView);
        									// Every advance scrolls to the top, so each new screen
        									// starts from its beginning.
        									scView.scrollTo(0, 0);
                                        }
                                      
									}
								});
							}
						});
					}
					break;
				case 2:
					// Fragment Confirm Info Debit
					progressDialog.show();
					// Confirms the agreement on the server; the card-name screen follows only on
					// success.
					DebitApi.submitDebitAgreeConfirm(new ResponseCallback<ApiResult>() {
								@Override
								public void onResponse(final ApiResult response){
									runOnUiThread(new Runnable() {
	
													@Override
													public void run() {
														progressDialog.dismiss();

														if (response.isConnectionError()) {
															ObvoTraUtils.logoutAndReturnToMain(DebitChangeActivity.this);
															return;
														}
														// OK is disabled after any reply that is not a
														// connection error, an error reply included, so
														// something must call setEnableNext before the next
														// press.
														setDisableNext();
														
														// Error
                                                        if (response.getError() != null) {
                                                            response.showError(DebitChangeActivity.this, false);
                                                            AppLog.logError("FragmentCardNameDebit", "Error = "
                                                                    + response.getMessage());
                                                        } else {
                                                        	if(fragmentCardNameDebit == null)
    															fragmentCardNameDebit = new FragmentCardNameDebit();
    														if (!DebitCardForm.getInstance().fragments
    																.contains(fragmentCardNameDebit))
    															DebitCardForm.getInstance().fragments
    																	.add(fragmentCardNameDebit);
    														setTextTab(DebitCardForm.getInstance().fragments.size());
    														ObvoTraUtils.replaceFragmentSlideInContainer(
    																getSupportFragmentManager().beginTransaction(),
    																fragmentCardNameDebit,
    																FragmentCardNameDebit.class.toString(),
    																R.id.frameView);
    														scView.scrollTo(0, 0);
                                                        }
														
													}
										});
								}
					});
					break;
				case 3:
					// Fragment Card Name Debit
					boolean checkAlphabet = ObvoTraUtils
							.isLetterOrSpace(fragmentCardNameDebit.etInputName
									.getText().toString());
					// A name that fails isLetterOrSpace gets the invalid-value dialog, and the
					// step stays where it is.
					if (checkAlphabet) {
						// The field is rewritten in upper case before it is stored, so the screen
						// and the form hold the same text; for example "abc def" becomes "ABC
						// DEF".
						fragmentCardNameDebit.etInputName.setText(fragmentCardNameDebit.etInputName
								.getText().toString().toUpperCase());
						DebitCardForm.getInstance().setAlphabetName(
								fragmentCardNameDebit.etInputName.getText()
										.toString());
						if(fragmentInputNanaco == null)
							fragmentInputNanaco = new FragmentInputNanaco();
						if (!DebitCardForm.getInstance().fragments
								.contains(fragmentInputNanaco))
							DebitCardForm.getInstance().fragments
									.add(fragmentInputNanaco);
						// Click handlers already run on the UI thread, so runOnUiThread runs this
						// block at once rather than queueing it.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								setTextTab(DebitCardForm.getInstance().fragments.size());
								ObvoTraUtils.replaceFragmentSlideInContainer(
										getSupportFragmentManager().beginTransaction(),
										fragmentInputNanaco,
										FragmentInputNanaco.class.toString(),
										R.id.frameView);
								scView.scrollTo(0, 0);
							}
						});
				
					} else {
						showErrorInvalid();
						// Returning skips setStateButtonBack at the end; isBack was set to true
						// above, so the arrow would not have changed anyway.
						return;
					}
					break;
				case 4:
					// Fragment Input Nanaco
					// after push OK buton;
					if (fragDebitCardType == DebitCardForm.CardKind.DebitCardKind1) {
						// Kind1 clears all four tied numbers so that earlier input is not sent
						// along. Kind2 copies them from the fragment's four fields. Any other
						// value, null included, leaves both the kind and the numbers as they were.
						DebitCardForm.getInstance().setCardKind(
								DebitCardForm.CardKind.DebitCardKind1);
						DebitCardForm.getInstance().setTiedNanacoNum1("");
						DebitCardForm.getInstance().setTiedNanacoNum2("");
						DebitCardForm.getInstance().setTiedNanacoNum3("");
						DebitCardForm.getInstance().setTiedNanacoNum4("");
					} else if (fragDebitCardType == DebitCardForm.CardKind.DebitCardKind2) {
						DebitCardForm.getInstance().setCardKind(
								DebitCardForm.CardKind.DebitCardKind2);
						DebitCardForm.getInstance().setTiedNanacoNum1(
								fragmentInputNanaco.txtTiedNanacoNum1.getText()
										.toString());
						DebitCardForm.getInstance().setTiedNanacoNum2(
								fragmentInputNanaco.txtTiedNanacoNum2.getText()
										.toString());
						DebitCardForm.getInstance().setTiedNanacoNum3(
								fragmentInputNanaco.txtTiedNanacoNum3.getText()
										.toString());
						DebitCardForm.getInstance().setTiedNanacoNum4(
								fragmentInputNanaco.txtTiedNanacoNum4.getText()
										.toString());
					}

					// No request is made here; the design screen follows directly.
					if (fragmentSelectCardDesign == null)
						fragmentSelectCardDesign = new FragmentSelectCardDesign();
					if (!DebitCardForm.getInstance().fragments
							.contains(fragmentSelectCardDesign))
						DebitCardForm.getInstance().fragments
								.add(fragmentSelectCardDesign);

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							setTextTab(DebitCardForm.getInstance().fragments.size());
							// OK stays disabled on the design screen until something calls
							// setEnableNext.
							setDisableNext();
							ObvoTraUtils.replaceFragmentSlideInContainer(
									getSupportFragmentManager().beginTransaction(),
									fragmentSelectCardDesign,
									FragmentSelectCardDesign.class.toString(),
									R.id.frameView);
							scView.scrollTo(0, 0);
						}
					});
					
					
					break;
				case 5:
					// Fragment Select Card Design
					// after push OK buton;
					DebitCardForm.getInstance().setCardDesign(
							fragDebitCardDesign);
					// Whatever fragDebitCardDesign holds at the moment of the press is what gets
					// stored in the form; the password screen then follows without a request.
					if (fragmentInputPassword == null)
						fragmentInputPassword = new FragmentInputPassword();
					if (!DebitCardForm.getInstance().fragments
							.contains(fragmentInputPassword))
						DebitCardForm.getInstance().fragments
								.add(fragmentInputPassword);

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							setTextTab(DebitCardForm.getInstance().fragments.size());
							ObvoTraUtils.replaceFragmentSlideInContainer(
									getSupportFragmentManager().beginTransaction(),
									fragmentInputPassword,
									FragmentInputPassword.class.toString(),
									R.id.frameView);
							scView.scrollTo(0, 0);
						}
					});
					
					break;
				case 6:
					// Fragment Password Debit
					String password = fragmentInputPassword.txtDebitPasswd
							.getText().toString();
					String passwordConfirm = fragmentInputPassword.txtDebitPasswdConf
							.getText().toString();
					// Rejects an empty entry, a mismatch between the two fields, and any value
					// that is a multiple of 1111. For example, "2222" gives 2222 % 1111 = 0 and is
					// refused, while "1234" leaves 123 and passes.
					if (password.equals("")
							|| !password.equals(passwordConfirm)
							|| Integer.valueOf(password) % 1111 == 0) {
						showErrorInvalid();
						return;
					}
					// Both entries are stored in the form, because submitDebitSwitching is given
					// the whole singleton.
					DebitCardForm.getInstance().setDebitPassword(
							fragmentInputPassword.txtDebitPasswd.getText()
									.toString());
					DebitCardForm.getInstance().setDebitPasswordConfirm(
							fragmentInputPassword.txtDebitPasswdConf.getText()
									.toString());
					progressDialog.show();
					// Sends the form, which now holds the name, kind, tied numbers, design and
					// password set on earlier steps. On success the confirm-input screen is
					// appended.
					DebitApi.submitDebitSwitching(DebitCardForm.getInstance(),
							new ResponseCallback<ApiResult>() {
								@Override
								public void onResponse(final ApiResult response) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											progressDialog.dismiss();

											if (response.isConnectionError()) {
												ObvoTraUtils.logoutAndReturnToMain(DebitChangeActivity.this);
												return;
											}
											
											// Error
                                            if (response.getError() != null) {
                                                response.showError(DebitChangeActivity.this, false);
                                                AppLog.logError("FragmentComfirmInput", "Error = "
                                                        + response.getMessage());
                                            } else {
                                            	if(fragmentComfirmInput == null)
        											fragmentComfirmInput = new FragmentComfirmInput();
        										if (!DebitCardForm.getInstance().fragments
        												.contains(fragmentComfirmInput))
        											DebitCardForm.getInstance().fragments
        													.add(fragmentComfirmInput);
        										setTextTab(DebitCardForm.getInstance().fragments.size());
        										ObvoTraUtils.replaceFragmentSlideInContainer(
        												getSupportFragmentManager().beginTransaction(),
        												fragmentComfirmInput,
        												FragmentComfirmInput.class.toString(),
        												R.id.frameView);
        										scView.scrollTo(0, 0);
                                            }
											

										}
									});
								}
							});
					break;
				case 7:
					// Fragment Comfirm Input Debit
					if (fragmentConfirmNumberInputDebit == null)
						fragmentConfirmNumberInputDebit = new FragmentConfirmNumberInputDebit();
					// Step 7 advances locally; its only server call is on the way back, through
					// checkActionBack.
					if (!DebitCardForm.getInstance().fragments
							.contains(fragmentConfirmNumberInputDebit))
						DebitCardForm.getInstance().fragments
								.add(fragmentConfirmNumberInputDebit);

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							setTextTab(DebitCardForm.getInstance().fragments.size());
							ObvoTraUtils.replaceFragmentSlideInContainer(
									getSupportFragmentManager().beginTransaction(),
									fragmentConfirmNumberInputDebit,
									FragmentConfirmNumberInputDebit.class
											.toString(),
									R.id.frameView);
							scView.scrollTo(0, 0);
						}
					});
					
					break;

				case 8:
					progressDialog.show();
					// Both check numbers are copied into the form before the request, which is
					// handed the singleton.
					DebitCardForm.getInstance().setCheckNumber1(fragmentConfirmNumberInputDebit.txtDebitCheckNumber1.getText()
									.toString());
					DebitCardForm.getInstance().setCheckNumber2(fragmentConfirmNumberInputDebit.txtDebitCheckNumber2.getText()
									.toString());
					DebitApi.submitDebitConfirmNumber(DebitCardForm.getInstance(), new ResponseCallback<ApiResult>() {

								@Override
								public void onResponse(final ApiResult response) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											progressDialog.dismiss();
											if (response.isConnectionError()) {
												ObvoTraUtils.logoutAndReturnToMain(DebitChangeActivity.this);
												return;
											}
											
											// Error
                                            if (response.getError() != null) {
                                                response.showError(DebitChangeActivity.this, false);
                                                AppLog.logError("FragmentDebitComplete", "Error = "
                                                        + response.getMessage());
                                            } else {
                                            	if(fragmentDebitComplete == null)
        											fragmentDebitComplete = new FragmentDebitComplete();
        										if (!DebitCardForm.getInstance().fragments
        												.contains(fragmentDebitComplete))
        											DebitCardForm.getInstance().fragments
        													.add(fragmentDebitComplete);
        										setTextTab(DebitCardForm.getInstance().fragments.size());
        										ObvoTraUtils.replaceFragmentSlideInContainer(
        												getSupportFragmentManager().beginTransaction(),
        												fragmentDebitComplete,
        												FragmentDebitComplete.class.toString(),
        												R.id.frameView);
        										scView.scrollTo(0, 0);
        										// Once the completion screen is shown, the back key
        										// is ignored and the arrow is hidden.
        										isBack = false;
        										setStateButtonBack(isBack);
                                            }
											
										}
									});

								}
							});
					break;
				default:
					progressDialog.show();
					// Reached with nine or more entries. isBack is cleared before the request, so
					// the setStateButtonBack call after the switch hides the arrow while the reply
					// is still pending.
					isBack = false;
					DebitApi.submitDebitComplete(new ResponseCallback<ApiResult>() {

								@Override
								public void onResponse(final ApiResult response) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											progressDialog.dismiss();
									
											if (response.isConnectionError()) {
												ObvoTraUtils.logoutAndReturnToMain(DebitChangeActivity.this);
												return;
											}
											
											// Error
                                            if (response.getError() != null) {
                                                response.showError(DebitChangeActivity.this, false);
                                                AppLog.logError("Finish", "Error = "
                                                        + response.getMessage());
                                            } else {
                                            	// On success MainActivity starts in a new task with
                                            	// the old task cleared, which removes this activity
                                            	// and everything beneath it; IS_PUSH_SHOW is passed
                                            	// as true.
                                            	Intent intent = new Intent(DebitChangeActivity.this, MainActivity.class);
    											intent.putExtra("IS_PUSH_SHOW", true);
    											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    											startActivity(intent);
    											overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);
    											CommonApplication.clearObserver();
                                            }
										}
									});

								}
							});
					break;
				}
				// This runs synchronously before any reply arrives, so it reflects isBack as set
				// so far in this press. Case 8's later change is applied by its own call in the
				// callback.
				setStateButtonBack(isBack);
			}
		});
	}

	/**
	 * The null test covers calls made before onCreate has bound the arrow. INVISIBLE, unlike GONE,
	 * keeps the arrow's space in the header.
	 */
	private void setStateButtonBack(boolean isBack) {
		if (imgBack != null) {
			if (isBack) {
				imgBack.setVisibility(View.VISIBLE);
			} else {
				imgBack.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Back from step 1 ends the activity. Back from step 7 first re-fetches the switching data and
	 * goes back only if that succeeds. Any other step goes back locally.
	 */
	private void backScreen() {
		keyboard.setVisibility(View.GONE);
		if (DebitCardForm.getInstance().fragments.size() == 1) {
			finish();
			overridePendingTransition(R.anim.fragment_in_right,
					R.anim.fragment_out_left);
		} else if (DebitCardForm.getInstance().fragments.size() == 7) {
			checkActionBack();
		} else {
			actionBack();
		}
	}

	/**
	 * On an error reply the dialog is shown and the screen stays on step 7; a connection error
	 * logs out instead.
	 */
	private void checkActionBack() {
		progressDialog.show();
		DebitApi.fetchDebitSwitching(new ResponseCallback<ApiResult>() {

			@Override
			public void onResponse(final ApiResult response) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						progressDialog.dismiss();
						if (response.isConnectionError()) {
							ObvoTraUtils.logoutAndReturnToMain(DebitChangeActivity.this);
							return;
						}
						
						// Error
                        if (response.getError() != null) {
                            response.showError(DebitChangeActivity.this, false);
                            AppLog.logError("FragmentComfirmInput Back", "Error = "
                                    + response.getMessage());
                        } else {
                        	actionBack();
                        }
					}
				});
			}
		});

	}

	/**
	 * Pops the fragment manager's back stack and removes the list's last entry in one call,
	 * because every switch here reads the list size as the current step. For example, with 5
	 * entries the size drops to 4 and the header is redrawn for step 4.
	 */
	private void actionBack() {
		getSupportFragmentManager().popBackStack();
		DebitCardForm.getInstance().fragments.remove(DebitCardForm
				.getInstance().fragments.size() - 1);
		setTextTab(DebitCardForm.getInstance().fragments.size());
		scView.scrollTo(0, 0);
	}

	/**
	 * Redraws the step header. Steps 1 to step-2 get a checkmark and the rest show their
	 * numbers; for example, step = 5 checks 1-3 and numbers 4-8. Steps 1 and 2 both show all numbers.
	 * Values outside 1-9 get only the reset part.
	 */
	private void setTextTab(int step) {
		// reset
		tvStep1.setText("");
		tvStep2.setText("");
		tvStep3.setText("");
		tvStep4.setText("");
		tvStep5.setText("");
		tvStep6.setText("");
		tvStep7.setText("");
		tvStep8.setText("");
		// The screen id is "D0" followed by the step: step 3 shows "D03" and step 9 shows "D09".
		tvIdScreen.setText("D0" + step);
		// OK is reset to the literal "OK" on each call. Steps 2 to 8 then replace it with the
		// localized next text and step 9 with the back-to-top text, while step 1 keeps "OK".
		tvOk.setText("OK");
		// The header is made visible again on every call, so that leaving step 1 brings it back.
		rlStep.setVisibility(View.VISIBLE);
		switch (step) {
		case 1:
			// Only step 1 uses the agreement title; every other step uses the general debit title.
			ObvoTraUtils.setViewText(tvTitle, parserJson.getData().debit_agree_navigation_title);
			rlStep.setVisibility(View.GONE);
			tvOk.setText("OK");
			tvDoneStep1.setText("1");
			tvDoneStep2.setText("2");
			tvDoneStep3.setText("3");
			tvDoneStep4.setText("4");
			tvDoneStep5.setText("5");
			tvDoneStep6.setText("6");
			tvDoneStep7.setText("7");
			tvDoneStep8.setText("8");
			tvDoneStep1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep3.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep4.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep5.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep6.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep7.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep8.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			break;
		case 2:
			ObvoTraUtils.setViewText(tvOk, parserJson.getData().next_button);
			ObvoTraUtils.setViewText(tvTitle, parserJson.getData().debit_navigation_title);
			tvDoneStep1.setText("1");
			tvDoneStep2.setText("2");
			tvDoneStep3.setText("3");
			tvDoneStep4.setText("4");
			tvDoneStep5.setText("5");
			tvDoneStep6.setText("6");
			tvDoneStep7.setText("7");
			tvDoneStep8.setText("8");
			tvDoneStep1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep3.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep4.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep5.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep6.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep7.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep8.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			break;
		case 3:
			ObvoTraUtils.setViewText(tvOk, parserJson.getData().next_button);
			ObvoTraUtils.setViewText(tvTitle, parserJson.getData().debit_navigation_title);
			tvDoneStep1.setText("");
			tvDoneStep2.setText("2");
			tvDoneStep3.setText("3");
			tvDoneStep4.setText("4");
			tvDoneStep5.setText("5");
			tvDoneStep6.setText("6");
			tvDoneStep7.setText("7");
			tvDoneStep8.setText("8");
			tvDoneStep1.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep3.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep4.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep5.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep6.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep7.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep8.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			break;
		case 4:
			ObvoTraUtils.setViewText(tvOk, parserJson.getData().next_button);
			ObvoTraUtils.setViewText(tvTitle, parserJson.getData().debit_navigation_title);
			tvDoneStep1.setText("");
			tvDoneStep2.setText("");
			tvDoneStep3.setText("3");
			tvDoneStep4.setText("4");
			tvDoneStep5.setText("5");
			tvDoneStep6.setText("6");
			tvDoneStep7.setText("7");
			tvDoneStep8.setText("8");
			tvDoneStep1.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep2.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep3.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep4.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep5.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep6.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep7.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep8.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			break;

		case 5:
			ObvoTraUtils.setViewText(tvOk, parserJson.getData().next_button);
			ObvoTraUtils.setViewText(tvTitle, parserJson.getData().debit_navigation_title);
			tvDoneStep1.setText("");
			tvDoneStep2.setText("");
			tvDoneStep3.setText("");
			tvDoneStep4.setText("4");
			tvDoneStep5.setText("5");
			tvDoneStep6.setText("6");
			tvDoneStep7.setText("7");
			tvDoneStep8.setText("8");
			tvDoneStep1.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep2.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep3.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep4.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep5.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep6.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep7.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep8.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			break;
		case 6:
			ObvoTraUtils.setViewText(tvOk, parserJson.getData().next_button);
			ObvoTraUtils.setViewText(tvTitle, parserJson.getData().debit_navigation_title);
			tvDoneStep1.setText("");
			tvDoneStep2.setText("");
			tvDoneStep3.setText("");
			tvDoneStep4.setText("");
			tvDoneStep5.setText("5");
			tvDoneStep6.setText("6");
			tvDoneStep7.setText("7");
			tvDoneStep8.setText("8");
			tvDoneStep1.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep2.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep3.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep4.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep5.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep6.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep7.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep8.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			break;
		case 7:
			ObvoTraUtils.setViewText(tvOk, parserJson.getData().next_button);
			ObvoTraUtils.setViewText(tvTitle, parserJson.getData().debit_navigation_title);
			tvDoneStep1.setText("");
			tvDoneStep2.setText("");
			tvDoneStep3.setText("");
			tvDoneStep4.setText("");
			tvDoneStep5.setText("");
			tvDoneStep6.setText("6");
			tvDoneStep7.setText("7");
			tvDoneStep8.setText("8");
			tvDoneStep1.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep2.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep3.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep4.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep5.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep6.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep7.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep8.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			break;
		case 8:
			ObvoTraUtils.setViewText(tvOk, parserJson.getData().next_button);
			ObvoTraUtils.setViewText(tvTitle, parserJson.getData().debit_navigation_title);
			tvDoneStep1.setText("");
			tvDoneStep2.setText("");
			tvDoneStep3.setText("");
			tvDoneStep4.setText("");
			tvDoneStep5.setText("");
			tvDoneStep6.setText("");
			tvDoneStep7.setText("7");
			tvDoneStep8.setText("8");
			tvDoneStep1.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep2.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep3.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep4.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep5.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep6.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep7.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			tvDoneStep8.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			break;
		case 9:
			ObvoTraUtils.setViewText(tvTitle, parserJson.getData().debit_navigation_title);
			ObvoTraUtils.setViewText(tvOk, parserJson.getData().debit_back_to_top_button);
			tvDoneStep1.setText("");
			tvDoneStep2.setText("");
			tvDoneStep3.setText("");
			tvDoneStep4.setText("");
			tvDoneStep5.setText("");
			tvDoneStep6.setText("");
			tvDoneStep7.setText("");
			tvDoneStep8.setText("8");
			tvDoneStep1.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep2.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep3.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep4.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep5.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep6.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep7.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
			tvDoneStep8.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_step_debit));
			break;
		default:
			break;
		}
	}

	/**
	 * Posting the scroll to the ScrollView makes it run after pending layout, when the content
	 * height is final.
	 */
	public void scrollToBottom() {
		scView.post(new Runnable() {
			@Override
			public void run() {
				scView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}

	/**
	 * Gives other classes access to the custom keyboard that this activity shows and hides.
	 */
	public CustomKeyboardDBS getKeyboard() {
		return this.keyboard;
	}

	/**
	 * Shows the localized invalid-value message with a single localized OK button that only
	 * dismisses it. Both callers return right after, which leaves the step unchanged.
	 */
	private void showErrorInvalid() {

		CommonObject obj = parserJson.getData().input_error_invalid_value;
		final AlertDialog2 alertDialog = new AlertDialog2(DebitChangeActivity.this,
				obj, parserJson.getData().ok);
		alertDialog.setConfirmListener(new AlertDialog2.ConfirmListener() {
			@Override
			public void onClick() {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}
	/**
	 * Sets the background, the text colour and the enabled state together, so that the button's
	 * look always matches whether it accepts presses.
	 */
	public void setEnableNext() {
		tvOk.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_button_blue_logon));
		tvOk.setEnabled(true);
		tvOk.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * The gray background and the disabled colour mark OK as unpressable; setEnabled(false) makes
	 * the click handler unreachable until setEnableNext is called.
	 */
	public void setDisableNext() {
		tvOk.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_button_gray_logon));
		tvOk.setEnabled(false);
		tvOk.setTextColor(getResources().getColor(
				R.color.text_color_button_next_disable));
	}
}
