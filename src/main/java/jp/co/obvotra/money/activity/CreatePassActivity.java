/*
 * Collects a cash card PIN, and when SBAAppSettings.isDebitCard() is set also a debit card PIN,
 * each typed twice, and checks them before moving on to SignatureActivity. onCreate finds the
 * navigation bar and fields and then applies the localized labels, in that order. Text watchers
 * move focus from field to field as each one reaches four characters. onResume refills the fields
 * from PINs already saved on the shared account, and validationPin writes accepted PINs back
 * there. When a check fails, it shows a dialog with a localized message instead of moving on.
 */
package jp.co.obvotra.money.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.AlertDialog2;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.application.SBAAppSettings;
import jp.co.obvotra.money.model.other.SBADate;
import jp.co.obvotra.money.model.other.SBAOffice;
import jp.co.obvotra.money.model.other.SBAPhoneNumber;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

public class CreatePassActivity extends BaseActivity implements
		NavigationListener, View.OnClickListener {
	private TextView tvCashCardPin, tvConfirmCashCard, tvCashCardDescription,
			tvDebitCardPin, tvConfirmDebitCard, tvDescriptionDebitCard;
	private NavigationBar nvBar;
	private TextView tvPage;
	/**
	 * Supplies the selected language for the string parser and the total page count shown in the
	 * footer.
	 */
	CommonApplication application;
	/**
	 * Localized strings for the current language; reLoadText replaces it when the language
	 * changes.
	 */
	private ParserJson parserJson;
	private Button btnSubmit, btnBack;
	private LinearLayout lnDebitCard;
	private EditText edtCashCardPin, edtConfirmCashCardPin, edtDebitCardPin,edtConfirmDebitCardPin;
	private String cashCardPin, debitCardPin, confirmCashCardPin, confirmDebitCardPin;

	/**
	 * Result of the last validationPin run: null means every check passed, otherwise it holds the
	 * message shown in the dialog.
	 */
	private CommonObject errorMessage = null;

	/**
	 * Minimum PIN length accepted by validationPin, and the length at which each watcher moves
	 * focus or hides the keyboard.
	 */
	final int LIMIT_LENGTH = 4;

	/**
	 * Does nothing when no view has focus, because the window token comes from the focused view.
	 */
	private void hideKeyboard() {
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Needs nvBar and every label to be found first, so it must run after initNavigationBar and
	 * intiUI.
	 */
	private void initLanguage() {
		ObvoTraUtils.setViewText(nvBar.getTextViewTiltle(),
				parserJson.getData().sba_header_pinnumber);
		ObvoTraUtils.setViewText(tvCashCardPin,
				parserJson.getData().sba_pinnumber_cashcard_text);
		ObvoTraUtils.setViewText(tvConfirmCashCard,
				parserJson.getData().sba_pinnumber_confirm_text);
		ObvoTraUtils.setViewText(tvCashCardDescription,
				parserJson.getData().sba_pincashcard_notice_text);
		ObvoTraUtils.setViewText(tvDebitCardPin,
				parserJson.getData().sba_pinnumber_debit_text);
		ObvoTraUtils.setViewText(tvConfirmDebitCard,
				parserJson.getData().sba_pinnumber_confirm_text);
		ObvoTraUtils.setViewText(tvDescriptionDebitCard,
				parserJson.getData().sba_pindebit_notice_text);

		// The progress text is the localized label followed by this screen's fixed position; for
		// example, a total of 6 pages gives the label plus " 3/6".
		tvPage.setText(parserJson.getData().sba_footer_progress.getText()
				.toString()
				+ " 3/" + application.getTotalPage());
	}

	private void initNavigationBar() {
		nvBar = (NavigationBar) findViewById(R.id.nvBar);
		nvBar.makeIconsInvisible();
		nvBar.setIcon(R.drawable.back_black);
		nvBar.setINavigationOnClick(this);
		// Tapping the title switches language; the listener gets this activity so it can call
		// reLoadText.
		nvBar.getTextViewTiltle().setOnClickListener(new CreatePassLanguageSwitchListener(this));
	}

	private void intiUI() {
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnBack = (Button) findViewById(R.id.btnBack);
		tvCashCardPin = (TextView) findViewById(R.id.tvCashCardPin);
		tvConfirmCashCard = (TextView) findViewById(R.id.tvConfirmCashCard);
		tvCashCardDescription = (TextView) findViewById(R.id.tvCashCardDescription);
		tvDebitCardPin = (TextView) findViewById(R.id.tvDebitCardPin);
		tvConfirmDebitCard = (TextView) findViewById(R.id.tvConfirmDebitCard);
		tvDescriptionDebitCard = (TextView) findViewById(R.id.tvDescriptionDebitCard);
		tvPage = (TextView) findViewById(R.id.tvPage);
		
		edtCashCardPin = (EditText) findViewById(R.id.edtCashCardPin);
		edtConfirmCashCardPin = (EditText) findViewById(R.id.edtConfirmCashCardPin);
		edtDebitCardPin = (EditText) findViewById(R.id.edtDebitCardPin);
		edtConfirmDebitCardPin = (EditText) findViewById(R.id.edtConfirmDebitCardPin);
		
		lnDebitCard = (LinearLayout) findViewById(R.id.lnDebitCard);
		
		// Typing the fourth character of the cash PIN moves focus to its confirmation field; the
		// test is >=, so pasting a longer value also moves on.
		edtCashCardPin.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int lengthText = s.length();
				if (LIMIT_LENGTH <= lengthText) {
					edtConfirmCashCardPin.requestFocus();
		        }
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {	
			}
			@Override
			public void afterTextChanged(Editable s) {			
			}
		});
		
		// The focus chain depends on the debit flag. With a debit card it runs cash, confirm cash,
		// debit, confirm debit, then hides the keyboard. Without one, the debit section is removed
		// from the layout and the keyboard hides after confirm cash.
		if (SBAAppSettings.isDebitCard()) {
			lnDebitCard.setVisibility(View.VISIBLE);
			 
			edtConfirmCashCardPin.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					int lengthText = s.length();
					if (LIMIT_LENGTH <= lengthText) {
				            edtDebitCardPin.requestFocus();
				        }
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {	
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			edtDebitCardPin.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					int lengthText = s.length();
					if (LIMIT_LENGTH <= lengthText) {
						edtConfirmDebitCardPin.requestFocus();
			        }
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {	
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			edtConfirmDebitCardPin.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					int lengthText = s.length();
					if (LIMIT_LENGTH <= lengthText) {
						hideKeyboard();
			        }
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {	
				}
				@Override
				public void afterTextChanged(Editable s) {	
				}
			});
		} else {
			lnDebitCard.setVisibility(View.GONE);
			edtConfirmCashCardPin.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					int lengthText = s.length();
					if (LIMIT_LENGTH <= lengthText) {
						hideKeyboard();
				    }
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {	
				}
				@Override
				public void afterTextChanged(Editable s) {	
				}
			});
		}
		// Both buttons go through onClick, which tells them apart by view id.
		btnSubmit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	/**
	 * Rebuilds the string parser for the current language and reapplies every label.
	 * CreatePassLanguageSwitchListener calls this after changing the language.
	 */
	final void reLoadText() {
		parserJson = new ParserJson(this, application.getOptLanguage());
		initLanguage();
	}

	@Override
	public void OnCloseClick() {
		
	}

	@Override
	public void OnSlideClick() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// The transition is set after super has closed the screen, so it applies to leaving this
		// screen; it is the reverse of the animation used when moving forward.
		super.onBackPressed();
		overridePendingTransition(R.anim.fragment_in_right,
				R.anim.fragment_out_left);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnBack:
			onBackPressed();
			break;

		case R.id.btnSubmit:
			validationPin();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the init methods call findViewById.
		setContentView(R.layout.activity_create_pass);

		application = (CommonApplication) getApplication();
		// application is read first because the parser is built for its selected language.
		parserJson = new ParserJson(this, application.getOptLanguage());

		initNavigationBar();
		intiUI();

		// Labels are applied last because initLanguage writes into views found by the two calls
		// above.
		initLanguage();
	}

	@Override
	protected void onResume() {
		super.onResume();

		AnalyticsHelper.trackPageView("CreateAccount Pin Number");

		// Restores PINs saved by an earlier accepted submit, such as after returning from
		// SignatureActivity. setText fires the text watchers, so focus moves along the chain and
		// may end with the keyboard hidden.
		String pinCashCard = SBAAppSettings.getAccount().finishPinNumberCashCard;
		if (pinCashCard != null) {
			// An empty saved PIN leaves both fields as they are.
			if (pinCashCard.length() > 0) {
				edtCashCardPin.setText(pinCashCard);
				edtConfirmCashCardPin.setText(pinCashCard);
			}
			// Debit PINs are restored only when the debit flag is set, and only inside the
			// cash-PIN null check.
			if (SBAAppSettings.isDebitCard()) {
				String pinDebitCard = SBAAppSettings.getAccount().finishPinNumberDebitCard;
				if (pinDebitCard.length() > 0) {
					edtDebitCardPin.setText(pinDebitCard);
					edtConfirmDebitCardPin.setText(pinDebitCard);
				}
			}
		}
	}

	/*
	 * Rejects PINs made of one repeated digit, and PINs equal to the owner's
	 * phone numbers, the office phone number, the birth year or the birth
	 * month and day.
	 */
	private Boolean validatePinNumber(String strPin) {
		// Reads the profile and office from SBAAppSettings on every call, so the PIN is checked
		// against whatever is stored at submit time.
		SBADate pBirthday = SBAAppSettings.getProfileBirthday();
		SBAPhoneNumber pPhone = SBAAppSettings.getProfilePhone();
		SBAOffice pOffice = SBAAppSettings.getAccount().getOffice();
		
		
		// Month and day are zero-padded to two digits each, so month 3 and day 5 give "0305",
		// which is the form a PIN would take.
		String birthdayYear = pBirthday.getYear();
		String birthdayMonthDay  = String
				.format("%02d%02d", Integer.parseInt(pBirthday.getMonth()),
						Integer.parseInt(pBirthday.getDay()));
		
		// A four-digit PIN of one repeated digit is a multiple of 1111. For example, "7777" is 7 ×
		// 1111 and is rejected, while "1234" leaves a remainder of 12 and passes this test.
		if ((Integer.parseInt(strPin) % 1111 == 0) || Integer.parseInt(strPin) == 0) {
			return false;
		}else if(strPin.equalsIgnoreCase(pPhone.getPhone3())
				|| strPin.equalsIgnoreCase(pPhone.getmPhone3()) 
				|| strPin.equalsIgnoreCase(pOffice.getOfficePhone3())
				||strPin.equalsIgnoreCase(birthdayYear)
				||strPin.equalsIgnoreCase(birthdayMonthDay)
				){
			// Reached when the PIN equals, ignoring case, either profile phone field, the office
			// phone field, the birth year or the zero-padded month and day.
			return false;
		}else {
			return true;
		}
		
	}	
	
	/**
	 * Reads all four fields, including the debit ones even when hidden, and sets errorMessage. The
	 * rules run in order and the first one that fails decides the result: an empty field gives the
	 * required-input message, and every other failure gives the generic error.
	 */
	private void validationPin() {
		cashCardPin = edtCashCardPin.getText().toString().trim();			
		confirmCashCardPin = edtConfirmCashCardPin.getText().toString().trim();	
		debitCardPin =  edtDebitCardPin.getText().toString().trim();
		confirmDebitCardPin = edtConfirmDebitCardPin.getText().toString().trim();	


		if (SBAAppSettings.isDebitCard()) {
			if (!cashCardPin.equals("") && !confirmCashCardPin.equals("")
					&& !debitCardPin.equals("")
					&& !confirmDebitCardPin.equals("")) {
				// The length test comes before the per-character tests, so the substring calls
				// below never run on a string shorter than four characters.
				if (!cashCardPin.equals(confirmCashCardPin)
						|| !debitCardPin.equals(confirmDebitCardPin)
						|| cashCardPin.length() < LIMIT_LENGTH
						|| debitCardPin.length() < LIMIT_LENGTH) {
					errorMessage = parserJson.getData().sba_error_other_error;
				} else if (cashCardPin.substring(0, 1).equals(
						cashCardPin.substring(1, 2))
						&& cashCardPin.substring(0, 1).equals(
								cashCardPin.substring(2, 3))
						&& cashCardPin.substring(0, 1).equals(
								cashCardPin.substring(3))
						&& cashCardPin.substring(1, 2).equals(
								cashCardPin.substring(3))
						&& cashCardPin.substring(1, 2).equals(
								cashCardPin.substring(2, 3))
						&& cashCardPin.substring(2, 3).equals(
								cashCardPin.substring(3))) {

					// Reached when the first four characters of the cash PIN are all equal; the
					// six pairwise comparisons cover every pair, so "3333" lands here and "3334"
					// does not.
					errorMessage = parserJson.getData().sba_error_other_error;
				} else if (debitCardPin.substring(0, 1).equals(
						debitCardPin.substring(1, 2))
						&& debitCardPin.substring(0, 1).equals(
								debitCardPin.substring(2, 3))
						&& debitCardPin.substring(0, 1).equals(
								debitCardPin.substring(3))
						&& debitCardPin.substring(1, 2).equals(
								debitCardPin.substring(3))
						&& debitCardPin.substring(1, 2).equals(
								debitCardPin.substring(2, 3))
						&& debitCardPin.substring(2, 3).equals(
								debitCardPin.substring(3))) {
					
					// Same repeated-character rule, applied to the debit PIN.
					errorMessage = parserJson.getData().sba_error_other_error;
				} else if (!validatePinNumber(cashCardPin) || !validatePinNumber(debitCardPin)) {
					// Reached only when both PINs pass the repeated-character tests; if either PIN
					// matches a phone or birthday value, the whole submit is rejected.
					errorMessage = parserJson.getData().sba_error_other_error;
				}else {
					errorMessage = null;
				}
			} else {
				errorMessage = parserJson.getData().sba_error_required_input_error;
			}
		} else {
			// Without a debit card only the cash pair is checked, with the same rules in the same
			// order.
			if (!cashCardPin.equals("") && !confirmCashCardPin.equals("")) {
				if (!cashCardPin.equals(confirmCashCardPin)
						|| cashCardPin.length() < LIMIT_LENGTH) {
					errorMessage = parserJson.getData().sba_error_other_error;
				} else if (cashCardPin.substring(0, 1).equals(
						cashCardPin.substring(1, 2))
						&& cashCardPin.substring(0, 1).equals(
								cashCardPin.substring(2, 3))
						&& cashCardPin.substring(0, 1).equals(
								cashCardPin.substring(3))
						&& cashCardPin.substring(1, 2).equals(
								cashCardPin.substring(3))
						&& cashCardPin.substring(1, 2).equals(
								cashCardPin.substring(2, 3))
						&& cashCardPin.substring(2, 3).equals(
								cashCardPin.substring(3))) {

					errorMessage = parserJson.getData().sba_error_other_error;
				} else if (!validatePinNumber(cashCardPin)) {
					errorMessage = parserJson.getData().sba_error_other_error;
				}else {
					errorMessage = null;
				}
			} else {
				errorMessage = parserJson.getData().sba_error_required_input_error;
			}
		}
		// On success the PINs are stored on the shared account; onResume reloads them from there
		// if the user comes back to this screen.
		if (errorMessage == null || errorMessage.equals(null)) {
			SBAAppSettings.getAccount().finishPinNumberCashCard = edtCashCardPin.getText().toString();
			if (SBAAppSettings.isDebitCard()) {
				SBAAppSettings.getAccount().finishPinNumberDebitCard = edtDebitCardPin.getText().toString();
			} 
			// Moving forward uses the left-in animation, the reverse of the one in onBackPressed.
			Intent intent = new Intent(this, SignatureActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fragment_in_left,
					R.anim.fragment_out_right);
		} else {
			// The dialog offers only an OK button, which dismisses it and leaves the entered PINs
			// in place so they can be corrected.
			final AlertDialog2 alertDialog = new AlertDialog2(this, errorMessage, parserJson.getData().ok);
			alertDialog.setConfirmListener(new AlertDialog2.ConfirmListener() {
				@Override
				public void onClick() {
					alertDialog.dismiss();
				}
			});
			alertDialog.show();
		}
	}
}
