/*
 * Runs a registration step that collects a twelve-digit temporary PIN in single-character boxes,
 * plus a birth year, month and day, all typed on a custom on-screen keyboard owned by the host
 * activity. A tap on a box clears every selection flag, sets the flag for that box and highlights
 * it; each key event from the keyboard then edits whichever box's flag is set. Text watchers keep
 * each PIN box at one digit, move the selection forward within groups of four, and after every
 * change enable the activity's Next action only when all fifteen boxes are non-empty. On resume
 * the boxes are refilled from the activity's logon model, and labels and hints come from a
 * language-specific parser that reLoadText can rebuild.
 */
package jp.co.obvotra.money.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.CreateAccountLogonActivity;
import jp.co.obvotra.money.customview.CustomKeyboardDBS;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.KeyboardClickListener;

/**
 * Implements both listener interfaces so the fragment itself handles taps on its input boxes and
 * the events from the shared keyboard. The two sides meet only through the is* flags: onClick and
 * the watchers set them, and the On* callbacks read them to pick the target box.
 */
public class FragmentComfirmRegistration1 extends Fragment implements View.OnClickListener,
		KeyboardClickListener {

	/**
	 * Host activity, set in onAttach; it supplies the keyboard, the Next enable and disable calls,
	 * and the dbsLogonModel that onResume reads values back from.
	 */
	private CreateAccountLogonActivity activity;
	/**
	 * The twelve PIN boxes, each holding at most one digit. The watchers chain them in three
	 * groups of four (1-4, 5-8, 9-12), and the last box of each group hides the system soft
	 * keyboard instead of advancing.
	 */
	public EditText etNumber1, etNumber2, etNumber3, etNumber4, etNumber5,
			etNumber6, etNumber7, etNumber8, etNumber9, etNumber10,
			etNumber11, etNumber12;
	/**
	 * Static labels whose text is filled by setTextForLanguage from the parser's data, so they
	 * follow the language chosen in the application.
	 */
	private TextView registration_auth_change_info_label;
	private TextView registration_auth_change_guide_label;
	private TextView registration_temporary_pin_label;
	private TextView registration_temporary_pin_guide_label;
	private TextView registration_input_card_pin_label;
	private TextView registration_confirm_card_pin_label;
	private TextView registration_year_label;
	private TextView registration_month_label;
	private TextView registration_day_label;
	private TextView registration_birthday_label;
	/**
	 * Birth date boxes; year takes up to four digits, while month and day use the stricter key
	 * handling in OnNomarlButton and the range check in invalidMaxDay.
	 */
	public EditText registration_year, registration_month, registration_day;
	/**
	 * Same keyboard instance the activity returns from getKeyboard; this fragment registers itself
	 * as its click listener in onCreateView.
	 */
	public CustomKeyboardDBS keyboard;
	/**
	 * Header sections that onClick hides when a lower box is tapped so the box stays visible above
	 * the keyboard; OnOk makes both visible again.
	 */
	private LinearLayout lnTop, lnTop1;

	/**
	 * Each watcher is kept in a field so its own onTextChanged can remove and re-add it around the
	 * nested setText call.
	 */
	private TextWatcher pinWatcher1 = null;
	private TextWatcher pinWatcher2 = null;
	private TextWatcher pinWatcher3 = null;
	private TextWatcher pinWatcher4 = null;
	private TextWatcher pinWatcher5 = null;
	private TextWatcher pinWatcher6 = null;
	private TextWatcher pinWatcher7 = null;
	private TextWatcher pinWatcher8 = null;
	private TextWatcher pinWatcher9 = null;
	private TextWatcher pinWatcher10 = null;
	private TextWatcher pinWatcher11 = null;
	private TextWatcher pinWatcher12 = null;
	/**
	 * Source of localized label text and hints; created in onCreateView and replaced in reLoadText
	 * with the application's current language option.
	 */
	private ParserJson parserJson;
	private CommonApplication commonApplication;
	/**
	 * Root view kept after inflation; the PIN watchers use its window token to hide the system
	 * soft input.
	 */
	private View view;
	/**
	 * Selection flags naming the box that keyboard events edit. Every place that sets one first
	 * calls resetAllClick, so at most one is true at any time; after resetAllClick alone none is,
	 * and key presses then change nothing.
	 */
	private boolean isYear, isMonth, isDay, isNumber1, isNumber2, isNumber3,
			isNumber4, isNumber5, isNumber6, isNumber7, isNumber8, isNumber9,
			isNumber10, isNumber11, isNumber12;

	/**
	 * Casts the host to CreateAccountLogonActivity, so this fragment can only be attached to that
	 * activity; any other host throws ClassCastException here, before onCreateView needs the
	 * field.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (CreateAccountLogonActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle saveInstanceState) {
		// Inflates without attaching to the container, because the fragment manager adds the
		// returned view itself.
		view = inflater.inflate(R.layout.fragment_confirm_registration1,
				container, false);
		// Depends on onAttach having stored the activity. Registering this fragment sends the
		// shared keyboard's key events to the On* callbacks below.
		keyboard = activity.getKeyboard();
		keyboard.setIKeyboardClick(this);
		// The application object supplies the language option used to pick the parser's text set.
		commonApplication = (CommonApplication) getActivity().getApplication();
		// init parseJson
		parserJson = new ParserJson(getActivity(),
				commonApplication.getOptLanguage());

		registration_auth_change_info_label = (TextView) view
				.findViewById(R.id.registration_auth_change_info_label);
		registration_auth_change_guide_label = (TextView) view
				.findViewById(R.id.registration_auth_change_guide_label);
		registration_temporary_pin_label = (TextView) view
				.findViewById(R.id.registration_temporary_pin_label);
		registration_temporary_pin_guide_label = (TextView) view
				.findViewById(R.id.registration_temporary_pin_guide_label);
		registration_input_card_pin_label = (TextView) view
				.findViewById(R.id.registration_input_card_pin_label);
		registration_confirm_card_pin_label = (TextView) view
				.findViewById(R.id.registration_confirm_card_pin_label);
		registration_year_label = (TextView) view
				.findViewById(R.id.registration_year_label);
		registration_month_label = (TextView) view
				.findViewById(R.id.registration_month_label);
		registration_day_label = (TextView) view
				.findViewById(R.id.registration_day_label);
		registration_birthday_label = (TextView) view
				.findViewById(R.id.registration_birthday_label);

		// PIN boxes are looked up one by one; the watchers and key handlers refer to these fields
		// directly, so each must be found before addTextChange runs.
		etNumber1 = (EditText) view.findViewById(R.id.etNumber1);
		etNumber2 = (EditText) view.findViewById(R.id.etNumber2);
		etNumber3 = (EditText) view.findViewById(R.id.etNumber3);
		etNumber4 = (EditText) view.findViewById(R.id.etNumber4);
		etNumber5 = (EditText) view.findViewById(R.id.etNumber5);
		etNumber6 = (EditText) view.findViewById(R.id.etNumber6);
		etNumber7 = (EditText) view.findViewById(R.id.etNumber7);
		etNumber8 = (EditText) view.findViewById(R.id.etNumber8);
		etNumber9 = (EditText) view.findViewById(R.id.etNumber9);
		etNumber10 = (EditText) view.findViewById(R.id.etNumber10);
		etNumber11 = (EditText) view.findViewById(R.id.etNumber11);
		etNumber12 = (EditText) view.findViewById(R.id.etNumber12);

		// The date boxes use the ids etYear, etMonth and etDay, which are the ids onClick switches
		// on.
		registration_year = (EditText) view.findViewById(R.id.etYear);
		registration_month = (EditText) view.findViewById(R.id.etMonth);
		registration_day = (EditText) view.findViewById(R.id.etDay);

		lnTop = (LinearLayout) view.findViewById(R.id.lnTop);
		lnTop1 = (LinearLayout) view.findViewById(R.id.lnTop1);

		// A tap is how a box becomes selected. onClick sets the flag and highlight that all
		// keyboard input depends on.
		etNumber1.setOnClickListener(this);
		etNumber2.setOnClickListener(this);
		etNumber3.setOnClickListener(this);
		etNumber4.setOnClickListener(this);
		etNumber5.setOnClickListener(this);
		etNumber6.setOnClickListener(this);
		etNumber7.setOnClickListener(this);
		etNumber8.setOnClickListener(this);
		etNumber9.setOnClickListener(this);
		etNumber10.setOnClickListener(this);
		etNumber11.setOnClickListener(this);
		etNumber12.setOnClickListener(this);

		registration_year.setOnClickListener(this);
		registration_month.setOnClickListener(this);
		registration_day.setOnClickListener(this);

		// Must run after every view lookup, because each watcher reads all fifteen boxes.
		// setTextForLanguage runs last so the parser created above and the label views both exist.
		addTextChange();
		setTextForLanguage();
		return view;
	}

	/**
	 * Attaches one watcher per input box. Every watcher ends by recomputing whether all fifteen
	 * boxes are filled and enabling or disabling Next on the activity; the PIN watchers also cut
	 * input to one digit and advance the selection, and the month watcher revalidates the day.
	 */
	private void addTextChange() {
		// Watcher for the first PIN box. Key presses append a digit to the box's text, for example
		// "3" becomes "37", and this watcher keeps only the new digit, then selects box 2.
		pinWatcher1 = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Detaching first keeps the setText calls below from re-entering this same
				// watcher, which would otherwise recurse on its own change.
				etNumber1.removeTextChangedListener(pinWatcher1);
				// Reached when OnAc, OnClear or onResume empties the box; the watcher is
				// re-attached and the selection stays where it is.
				if (s.toString().isEmpty()) {
					etNumber1.setText("");
					etNumber1.addTextChangedListener(pinWatcher1);
				} else {
					// For a whole-text replacement the new text starts at 0 and before is the old
					// length, so charAt(before) is the first newly added character. Example: the
					// box holds "3" and the key "7" sets "37": before is 1 and charAt(1) is '7',
					// so the box becomes "7". From an empty box, before is 0 and the single digit
					// is kept.
					etNumber1.setText(String.valueOf(s.charAt(before)));
					// After the line above the box holds one character, so this block runs: box 2
					// takes focus, the selection flag and highlight move to it, and the watcher is
					// re-attached.
					if (etNumber1.getText().toString().length() == 1) {
						etNumber2.requestFocus();
						// Clearing every flag before setting isNumber2 keeps at most one box
						// selected, so the next key press goes only to box 2.
						resetAllClick();
						isNumber2 = true;
						resetBackground();
						etNumber2
								.setBackgroundResource(R.drawable.background_radius_blue_edittext);
						etNumber1.addTextChangedListener(pinWatcher1);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Next is enabled only when this box (s) and the other fourteen boxes all hold
				// text; any empty box disables it. Each watcher repeats this check with its own
				// box as s, so the state is recomputed after every edit to any box.
				if (s.length() > 0 && etNumber2.getText().toString().length() > 0
						&& etNumber3.getText().toString().length() > 0
						&& etNumber4.getText().toString().length() > 0
						&& etNumber5.getText().toString().length() > 0
						&& etNumber6.getText().toString().length() > 0
						&& etNumber7.getText().toString().length() > 0
						&& etNumber8.getText().toString().length() > 0
						&& etNumber9.getText().toString().length() > 0
						&& etNumber10.getText().toString().length() > 0
						&& etNumber11.getText().toString().length() > 0
						&& etNumber12.getText().toString().length() > 0
						&& registration_year.getText().toString().length() > 0
						&& registration_month.getText().toString().length() > 0
						&& registration_day.getText().toString().length() > 0) {
					activity.setEnableNext();
				} else {
					activity.setDisableNext();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		};
		// Attached only after the watcher object exists, since onTextChanged refers to the
		// pinWatcher1 field to detach and re-attach itself.
		etNumber1.addTextChangedListener(pinWatcher1);

		// Boxes 2 and 3 follow the same pattern as box 1, handing the selection to boxes 3 and 4.
		pinWatcher2 = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				etNumber2.removeTextChangedListener(pinWatcher2);
				if (s.toString().isEmpty()) {
					etNumber2.setText("");
					etNumber2.addTextChangedListener(pinWatcher2);
				} else {
					etNumber2.setText(String.valueOf(s.charAt(before)));
					if (etNumber2.getText().toString().length() == 1) {
						etNumber3.requestFocus();
						resetAllClick();
						resetBackground();
						isNumber3 = true;
						etNumber3
								.setBackgroundResource(R.drawable.background_radius_blue_edittext);
						etNumber2.addTextChangedListener(pinWatcher2);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0 && etNumber1.getText().toString().length() > 0
						&& etNumber3.getText().toString().length() > 0
						&& etNumber4.getText().toString().length() > 0
						&& etNumber5.getText().toString().length() > 0
						&& etNumber6.getText().toString().length() > 0
						&& etNumber7.getText().toString().length() > 0
						&& etNumber8.getText().toString().length() > 0
						&& etNumber9.getText().toString().length() > 0
						&& etNumber10.getText().toString().length() > 0
						&& etNumber11.getText().toString().length() > 0
						&& etNumber12.getText().toString().length() > 0
						&& registration_year.getText().toString().length() > 0
						&& registration_month.getText().toString().length() > 0
						&& registration_day.getText().toString().length() > 0) {
					activity.setEnableNext();
				} else {
					activity.setDisableNext();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		};
		etNumber2.addTextChangedListener(pinWatcher2);

		pinWatcher3 = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				etNumber3.removeTextChangedListener(pinWatcher3);
				if (s.toString().isEmpty()) {
					etNumber3.setText("");
					etNumber3.addTextChangedListener(pinWatcher3);
				} else {
					etNumber3.setText(String.valueOf(s.charAt(before)));
					if (etNumber3.getText().toString().length() == 1) {
						etNumber4.requestFocus();
						resetAllClick();
						resetBackground();
						isNumber4 = true;
						etNumber4
								.setBackgroundResource(R.drawable.background_radius_blue_edittext);
						etNumber3.addTextChangedListener(pinWatcher3);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0 && etNumber2.getText().toString().length() > 0
						&& etNumber1.getText().toString().length() > 0
						&& etNumber4.getText().toString().length() > 0
						&& etNumber5.getText().toString().length() > 0
						&& etNumber6.getText().toString().length() > 0
						&& etNumber7.getText().toString().length() > 0
						&& etNumber8.getText().toString().length() > 0
						&& etNumber9.getText().toString().length() > 0
						&& etNumber10.getText().toString().length() > 0
						&& etNumber11.getText().toString().length() > 0
						&& etNumber12.getText().toString().length() > 0
						&& registration_year.getText().toString().length() > 0
						&& registration_month.getText().toString().length() > 0
						&& registration_day.getText().toString().length() > 0) {
					activity.setEnableNext();
				} else {
					activity.setDisableNext();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		};
		etNumber3.addTextChangedListener(pinWatcher3);

		// Box 4 ends the first group of four: it keeps the last digit like the others but moves
		// neither focus nor selection, so isNumber4 stays set and further keys keep replacing its
		// digit.
		pinWatcher4 = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				etNumber4.removeTextChangedListener(pinWatcher4);
				if (s.toString().isEmpty()) {
					etNumber4.setText("");
					etNumber4.addTextChangedListener(pinWatcher4);
				} else {
					etNumber4.setText(String.valueOf(s.charAt(before)));
					if (etNumber4.getText().toString().length() == 1) {
						etNumber4.addTextChangedListener(pinWatcher4);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Once this box holds a digit, the system soft input is hidden through the root
				// view's window token; digits are entered through the custom keyboard instead.
				if (!etNumber4.getText().toString().equals("")) {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}

				if (s.length() > 0 && etNumber2.getText().toString().length() > 0
						&& etNumber3.getText().toString().length() > 0
						&& etNumber1.getText().toString().length() > 0
						&& etNumber5.getText().toString().length() > 0
						&& etNumber6.getText().toString().length() > 0
						&& etNumber7.getText().toString().length() > 0
						&& etNumber8.getText().toString().length() > 0
						&& etNumber9.getText().toString().length() > 0
						&& etNumber10.getText().toString().length() > 0
						&& etNumber11.getText().toString().length() > 0
						&& etNumber12.getText().toString().length() > 0
						&& registration_year.getText().toString().length() > 0
						&& registration_month.getText().toString().length() > 0
						&& registration_day.getText().toString().length() > 0) {
					activity.setEnableNext();
				} else {
					activity.setDisableNext();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		};
		etNumber4.addTextChangedListener(pinWatcher4);

		// Boxes 5 to 7 start the second group and advance to 6, 7 and 8 in the same way as the
		// first group.
		pinWatcher5 = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				etNumber5.removeTextChangedListener(pinWatcher5);
				if (s.toString().isEmpty()) {
					etNumber5.setText("");
					etNumber5.addTextChangedListener(pinWatcher5);
				} else {
					etNumber5.setText(String.valueOf(s.charAt(before)));
					if (etNumber5.getText().toString().length() == 1) {
						etNumber6.requestFocus();
						resetAllClick();
						isNumber6 = true;
						resetBackground();
						etNumber6
								.setBackgroundResource(R.drawable.background_radius_blue_edittext);
						etNumber5.addTextChangedListener(pinWatcher5);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0 && etNumber2.getText().toString().length() > 0
						&& etNumber3.getText().toString().length() > 0
						&& etNumber4.getText().toString().length() > 0
						&& etNumber1.getText().toString().length() > 0
						&& etNumber6.getText().toString().length() > 0
						&& etNumber7.getText().toString().length() > 0
						&& etNumber8.getText().toString().length() > 0
						&& etNumber9.getText().toString().length() > 0
						&& etNumber10.getText().toString().length() > 0
						&& etNumber11.getText().toString().length() > 0
						&& etNumber12.getText().toString().length() > 0
						&& registration_year.getText().toString().length() > 0
						&& registration_month.getText().toString().length() > 0
						&& registration_day.getText().toString().length() > 0) {
					activity.setEnableNext();
				} else {
					activity.setDisableNext();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		};
		etNumber5.addTextChangedListener(pinWatcher5);

		pinWatcher6 = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				etNumber6.removeTextChangedListener(pinWatcher6);
				if (s.toString().isEmpty()) {
					etNumber6.setText("");
					etNumber6.addTextChangedListener(pinWatcher6);
				} else {
					etNumber6.setText(String.valueOf(s.charAt(before)));
					if (etNumber6.getText().toString().length() == 1) {
						etNumber7.requestFocus();
						resetAllClick();
						resetBackground();
						isNumber7 = true;
						etNumber7
								.setBackgroundResource(R.drawable.background_radius_blue_edittext);
						etNumber6.addTextChangedListener(pinWatcher6);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0 && etNumber2.getText().toString().length() > 0
						&& etNumber3.getText().toString().length() > 0
						&& etNumber4.getText().toString().length() > 0
						&& etNumber5.getText().toString().length() > 0
						&& etNumber1.getText().toString().length() > 0
						&& etNumber7.getText().toString().length() > 0
						&& etNumber8.getText().toString().length() > 0
						&& etNumber9.getText().toString().length() > 0
						&& etNumber10.getText().toString().length() > 0
						&& etNumber11.getText().toString().length() > 0
						&& etNumber12.getText().toString().length() > 0
						&& registration_year.getText().toString().length() > 0
						&& registration_month.getText().toString().length() > 0
						&& registration_day.getText().toString().length() > 0) {
					activity.setEnableNext();
				} else {
					activity.setDisableNext();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		};
		etNumber6.addTextChangedListener(pinWatcher6);

		pinWatcher7 = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				etNumber7.removeTextChangedListener(pinWatcher7);
				if (s.toString().isEmpty()) {
					etNumber7.setText("");
					etNumber7.addTextChangedListener(pinWatcher7);
				} else {
					etNumber7.setText(String.valueOf(s.charAt(before)));
					if (etNumber7.getText().toString().length() == 1) {
						etNumber8.requestFocus();
						resetAllClick();
						resetBackground();
						isNumber8 = true;
						etNumber8
								.setBackgroundResource(R.drawable.background_radius_blue_edittext);
						etNumber7.addTextChangedListener(pinWatcher7);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0 && etNumber2.getText().toString().length() > 0
						&& etNumber3.getText().toString().length() > 0
						&& etNumber4.getText().toString().length() > 0
						&& etNumber5.getText().toString().length() > 0
						&& etNumber6.getText().toString().length() > 0
						&& etNumber1.getText().toString().length() > 0
						&& etNumber8.getText().toString().length() > 0
						&& etNumber9.getText().toString().length() > 0
						&& etNumber10.getText().toString().length() > 0
						&& etNumber11.getText().toString().length() > 0
						&& etNumber12.getText().toString().length() > 0
						&& registration_year.getText().toString().length() > 0
						&& registration_month.getText().toString().length() > 0
						&& registration_day.getText().toString().length() > 0) {
					activity.setEnableNext();
				} else {
					activity.setDisableNext();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		};
		etNumber7.addTextChangedListener(pinWatcher7);

		// Box 8 ends the second group: no advance, and the system soft input is hidden once it
		// holds a digit.
		pinWatcher8 = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				etNumber8.removeTextChangedListener(pinWatcher8);
				if (s.toString().isEmpty()) {
					etNumber8.setText("");
					etNumber8.addTextChangedListener(pinWatcher8);
				} else {
					etNumber8.setText(String.valueOf(s.charAt(before)));
					if (etNumber8.getText().toString().length() == 1) {
						etNumber8.addTextChangedListener(pinWatcher8);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!etNumber8.getText().toString().equals("")) {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}

				if (s.length() > 0 && etNumber2.getText().toString().length() > 0
						&& etNumber3.getText().toString().length() > 0
						&& etNumber4.getText().toString().length() > 0
						&& etNumber5.getText().toString().length() > 0
						&& etNumber6.getText().toString().length() > 0
						&& etNumber7.getText().toString().length() > 0
						&& etNumber1.getText().toString().length() > 0
						&& etNumber9.getText().toString().length() > 0
						&& etNumber10.getText().toString().length() > 0
						&& etNumber11.getText().toString().length() > 0
						&& etNumber12.getText().toString().length() > 0
						&& registration_year.getText().toString().length() > 0
						&& registration_month.getText().toString().length() > 0
						&& registration_day.getText().toString().length() > 0) {
					activity.setEnableNext();
				} else {
					activity.setDisableNext();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		};
		etNumber8.addTextChangedListener(pinWatcher8);

		// Boxes 9 to 11 form the third group and advance to 10, 11 and 12.
		pinWatcher9 = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				etNumber9.removeTextChangedListener(pinWatcher9);
				if (s.toString().isEmpty()) {
					etNumber9.setText("");
					etNumber9.addTextChangedListener(pinWatcher9);
				} else {
					etNumber9.setText(String.valueOf(s.charAt(before)));
					if (etNumber9.getText().toString().length() == 1) {
						etNumber10.requestFocus();
						resetAllClick();
						isNumber10 = true;
						resetBackground();
						etNumber10
								.setBackgroundResource(R.drawable.background_radius_blue_edittext);
						etNumber9.addTextChangedListener(pinWatcher9);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0 && etNumber2.getText().toString().length() > 0
						&& etNumber3.getText().toString().length() > 0
						&& etNumber4.getText().toString().length() > 0
						&& etNumber5.getText().toString().length() > 0
						&& etNumber6.getText().toString().length() > 0
						&& etNumber7.getText().toString().length() > 0
						&& etNumber8.getText().toString().length() > 0
						&& etNumber1.getText().toString().length() > 0
						&& etNumber10.getText().toString().length() > 0
						&& etNumber11.getText().toString().length() > 0
						&& etNumber12.getText().toString().length() > 0
						&& registration_year.getText().toString().length() > 0
						&& registration_month.getText().toString().length() > 0
						&& registration_day.getText().toString().length() > 0) {
					activity.setEnableNext();
				} else {
					activity.setDisableNext();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		};
		etNumber9.addTextChangedListener(pinWatcher9);

		pinWatcher10 = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				etNumber10.removeTextChangedListener(pinWatcher10);
				if (s.toString().isEmpty()) {
					etNumber10.setText("");
					etNumber10.addTextChangedListener(pinWatcher10);
				} else {
					etNumber10.setText(String.valueOf(s.charAt(before)));
					if (etNumber10.getText().toString().length() == 1) {
						etNumber11.requestFocus();
						resetAllClick();
						resetBackground();
						isNumber11 = true;
						etNumber11
								.setBackgroundResource(R.drawable.background_radius_blue_edittext);
						etNumber10.addTextChangedListener(pinWatcher10);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0 && etNumber2.getText().toString().length() > 0
						&& etNumber3.getText().toString().length() > 0
						&& etNumber4.getText().toString().length() > 0
						&& etNumber5.getText().toString().length() > 0
						&& etNumber6.getText().toString().length() > 0
						&& etNumber7.getText().toString().length() > 0
						&& etNumber8.getText().toString().length() > 0
						&& etNumber9.getText().toString().length() > 0
						&& etNumber1.getText().toString().length() > 0
						&& etNumber11.getText().toString().length() > 0
						&& etNumber12.getText().toString().length() > 0
						&& registration_year.getText().toString().length() > 0
						&& registration_month.getText().toString().length() > 0
						&& registration_day.getText().toString().length() > 0) {
					activity.setEnableNext();
				} else {
					activity.setDisableNext();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		};
		etNumber10.addTextChangedListener(pinWatcher10);

		pinWatcher11 = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				etNumber11.removeTextChangedListener(pinWatcher11);
				if (s.toString().isEmpty()) {
					etNumber11.setText("");
					etNumber11.addTextChangedListener(pinWatcher11);
				} else {
					etNumber11.setText(String.valueOf(s.charAt(before)));
					if (etNumber11.getText().toString().length() == 1) {
						etNumber12.requestFocus();
						resetAllClick();
						resetBackground();
						isNumber12 = true;
						etNumber12
								.setBackgroundResource(R.drawable.background_radius_blue_edittext);
						etNumber11.addTextChangedListener(pinWatcher11);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0 && etNumber2.getText().toString().length() > 0
						&& etNumber3.getText().toString().length() > 0
						&& etNumber4.getText().toString().length() > 0
						&& etNumber5.getText().toString().length() > 0
						&& etNumber6.getText().toString().length() > 0
						&& etNumber7.getText().toString().length() > 0
						&& etNumber8.getText().toString().length() > 0
						&& etNumber9.getText().toString().length() > 0
						&& etNumber10.getText().toString().length() > 0
						&& etNumber1.getText().toString().length() > 0
						&& etNumber12.getText().toString().length() > 0
						&& registration_year.getText().toString().length() > 0
						&& registration_month.getText().toString().length() > 0
						&& registration_day.getText().toString().length() > 0) {
					activity.setEnableNext();
				} else {
					activity.setDisableNext();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		};
		etNumber11.addTextChangedListener(pinWatcher11);

		// Box 12 ends the PIN and, like boxes 4 and 8, does not advance; its afterTextChanged
		// hides the system soft input.
		pinWatcher12 = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				etNumber12.removeTextChangedListener(pinWatcher12);
				if (s.toString().isEmpty()) {
					etNumber12.setText("");
					etNumber12.addTextChangedListener(pinWatcher12);
				} else {
					etNumber12.setText(String.valueOf(s.charAt(before)));
					if (etNumber12.getText().toString().length() == 1) {
						etNumber12.addTextChangedListener(pinWatcher12);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!etNumber12.getText().toString().equals("")) {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}

				if (s.length() > 0 && etNumber2.getText().toString().length() > 0
						&& etNumber3.getText().toString().length() > 0
						&& etNumber4.getText().toString().length() > 0
						&& etNumber5.getText().toString().length() > 0
						&& etNumber6.getText().toString().length() > 0
						&& etNumber7.getText().toString().length() > 0
						&& etNumber8.getText().toString().length() > 0
						&& etNumber9.getText().toString().length() > 0
						&& etNumber10.getText().toString().length() > 0
						&& etNumber11.getText().toString().length() > 0
						&& etNumber1.getText().toString().length() > 0
						&& registration_year.getText().toString().length() > 0
						&& registration_month.getText().toString().length() > 0
						&& registration_day.getText().toString().length() > 0) {
					activity.setEnableNext();
				} else {
					activity.setDisableNext();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		};
		etNumber12.addTextChangedListener(pinWatcher12);

		// The date watchers leave onTextChanged empty and do all their work after the change,
		// since they only read the final text.
		registration_year.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (s.length() > 0 && etNumber2.getText().toString().length() > 0
						&& etNumber3.getText().toString().length() > 0
						&& etNumber4.getText().toString().length() > 0
						&& etNumber5.getText().toString().length() > 0
						&& etNumber6.getText().toString().length() > 0
						&& etNumber7.getText().toString().length() > 0
						&& etNumber8.getText().toString().length() > 0
						&& etNumber9.getText().toString().length() > 0
						&& etNumber10.getText().toString().length() > 0
						&& etNumber11.getText().toString().length() > 0
						&& etNumber12.getText().toString().length() > 0
						&& etNumber1.getText().toString().length() > 0
						&& registration_month.getText().toString().length() > 0
						&& registration_day.getText().toString().length() > 0) {
					activity.setEnableNext();
				} else {
					activity.setDisableNext();
				}

				// Only a complete four-digit year moves the selection to the month box; one to
				// three digits leave the year selected for more input.
				if (s.toString() != null && !s.toString().equals("")
						&& s.length() == 4) {
					registration_month.requestFocus();
					resetAllClick();
					resetBackground();
					registration_month
							.setBackgroundResource(R.drawable.background_radius_blue_edittext);
					isMonth = true;
				}
			}
		});

		// Besides updating Next, this watcher moves on to the day when no second month digit can
		// follow, and clears a day that no longer fits the month.
		registration_month.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0 && etNumber2.getText().toString().length() > 0
						&& etNumber3.getText().toString().length() > 0
						&& etNumber4.getText().toString().length() > 0
						&& etNumber5.getText().toString().length() > 0
						&& etNumber6.getText().toString().length() > 0
						&& etNumber7.getText().toString().length() > 0
						&& etNumber8.getText().toString().length() > 0
						&& etNumber9.getText().toString().length() > 0
						&& etNumber10.getText().toString().length() > 0
						&& etNumber11.getText().toString().length() > 0
						&& etNumber12.getText().toString().length() > 0
						&& registration_year.getText().toString().length() > 0
						&& etNumber1.getText().toString().length() > 0
						&& registration_day.getText().toString().length() > 0) {
					activity.setEnableNext();
				} else {
					activity.setDisableNext();
				}

				// A month value above 1 cannot take a second digit, so the day is selected.
				// Example: "1" stays selected because it may become "10" to "12", while "4" or
				// "12" moves on; "01" has the value 1 and also stays.
				if (s.toString() != null && !s.toString().equals("")
						&& Integer.valueOf(s.toString()) > 1) {
					registration_day.requestFocus();
					resetAllClick();
					resetBackground();
					registration_day
							.setBackgroundResource(R.drawable.background_radius_blue_edittext);
					isDay = true;
				}

				// Rechecks the day whenever the month changes. Example: year and day are filled,
				// the day is "31" and the month becomes "4", whose maximum is 30, so the day is
				// cleared. With year or month empty, a day of 32 or more is cleared too.
				if (invalidMaxDay(registration_year.getText().toString(),
						registration_month.getText().toString(),
						registration_day.getText().toString()))
					registration_day.setText("");
			}
		});

		// The day watcher only recomputes the Next state; day range checks happen in
		// OnNomarlButton and in the month watcher.
		registration_day.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0 && etNumber2.getText().toString().length() > 0
						&& etNumber3.getText().toString().length() > 0
						&& etNumber4.getText().toString().length() > 0
						&& etNumber5.getText().toString().length() > 0
						&& etNumber6.getText().toString().length() > 0
						&& etNumber7.getText().toString().length() > 0
						&& etNumber8.getText().toString().length() > 0
						&& etNumber9.getText().toString().length() > 0
						&& etNumber10.getText().toString().length() > 0
						&& etNumber11.getText().toString().length() > 0
						&& etNumber12.getText().toString().length() > 0
						&& registration_year.getText().toString().length() > 0
						&& registration_month.getText().toString().length() > 0
						&& etNumber1.getText().toString().length() > 0) {
					activity.setEnableNext();
				} else {
					activity.setDisableNext();
				}
			}
		});
	}

	// Without year or month, an empty day or one of 32 and above counts as invalid.
	private boolean invalidMaxDay(String Y, String M, String D) {
		// The calendar is used only in the branch where year, month and day are all present.
		Calendar cal = Calendar.getInstance();
		if (Y.equals("")) {
			if (D.equals(""))
				return true;
			else if (Integer.valueOf(D) >= 32)
				return true;
		} else {
			if (M.equals("")) {
				if (D.equals(""))
					return true;
				else if (Integer.valueOf(D) >= 32)
					return true;
			} else {
				// Full-date case: with an empty day and both year and month filled, this test
				// fails and the method returns false.
				if (!Y.equals("") && !M.equals("") && !D.equals("")) {
					// The month text is one-based while Calendar months start at 0, so "4" becomes
					// index 3. Fixing the day at 1 keeps the date inside the chosen month before
					// its length is read.
					cal.set(Integer.valueOf(Y), Integer.valueOf(M) - 1, 1);
					// Gives the real length of that month in that year. Example: month "4" gives
					// 30, and month "2" gives 28 or 29 depending on whether the year is a leap
					// year.
					int max_day = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
					// Example: month "4" with day "31" exceeds 30 and is reported invalid; "30"
					// passes.
					if (Integer.valueOf(D) > max_day) {
						return true;
					}
				}
			}
		}
		// Valid when the day fits the given month, when year and month are set but the day is
		// empty, or, with year or month missing, when the day is from 0 to 31.
		return false;
	}

	/**
	 * Restores what the user entered earlier from the activity's logon model each time the
	 * fragment resumes, then records a page view.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Selection and highlight are cleared first. The setText calls below re-run the watchers,
		// so the selection and highlight end up wherever the last triggered advance leaves them,
		// such as box 12 after box 11 is restored, or the month after a four-digit year.
		resetBackground();
		resetAllClick();
		// Clearing before setting makes the PIN watcher see before equal to 0, so charAt(before)
		// reads the stored digit. Writing a one-digit value over an existing one-digit value would
		// give before equal to 1, an index past the end of the new text. Empty stored values leave
		// the box as it is.
		if (!activity.dbsLogonModel.getPincode1().equals("")) {
			etNumber1.setText("");
			etNumber1.setText(activity.dbsLogonModel.getPincode1());
		}
		if (!activity.dbsLogonModel.getPincode2().equals("")) {
			etNumber2.setText("");
			etNumber2.setText(activity.dbsLogonModel.getPincode2());
		}
		if (!activity.dbsLogonModel.getPincode3().equals("")) {
			etNumber3.setText("");
			etNumber3.setText(activity.dbsLogonModel.getPincode3());
		}
		if (!activity.dbsLogonModel.getPincode4().equals("")) {
			etNumber4.setText("");
			etNumber4.setText(activity.dbsLogonModel.getPincode4());
		}
		if (!activity.dbsLogonModel.getPincode5().equals("")) {
			etNumber5.setText("");
			etNumber5.setText(activity.dbsLogonModel.getPincode5());
		}
		if (!activity.dbsLogonModel.getPincode6().equals("")) {
			etNumber6.setText("");
			etNumber6.setText(activity.dbsLogonModel.getPincode6());
		}
		if (!activity.dbsLogonModel.getPincode7().equals("")) {
			etNumber7.setText("");
			etNumber7.setText(activity.dbsLogonModel.getPincode7());
		}
		if (!activity.dbsLogonModel.getPincode8().equals("")) {
			etNumber8.setText("");
			etNumber8.setText(activity.dbsLogonModel.getPincode8());
		}
		if (!activity.dbsLogonModel.getPincode9().equals("")) {
			etNumber9.setText("");
			etNumber9.setText(activity.dbsLogonModel.getPincode9());
		}
		if (!activity.dbsLogonModel.getPincode10().equals("")) {
			etNumber10.setText("");
			etNumber10.setText(activity.dbsLogonModel.getPincode10());
		}
		if (!activity.dbsLogonModel.getPincode11().equals("")) {
			etNumber11.setText("");
			etNumber11.setText(activity.dbsLogonModel.getPincode11());
		}
		if (!activity.dbsLogonModel.getPincode12().equals("")) {
			etNumber12.setText("");
			etNumber12.setText(activity.dbsLogonModel.getPincode12());
		}

		// The date boxes are restored in the same clear-then-set way; the year and month watchers
		// may move the selection forward as they fire.
		if (!activity.dbsLogonModel.getYear().equals("")) {
			registration_year.setText("");
			registration_year.setText(activity.dbsLogonModel.getYear());
		}
		if (!activity.dbsLogonModel.getMonth().equals("")) {
			registration_month.setText("");
			registration_month.setText(activity.dbsLogonModel.getMonth());
		}
		if (!activity.dbsLogonModel.getDay().equals("")) {
			registration_day.setText("");
			registration_day.setText(activity.dbsLogonModel.getDay());
		}
		// Reports the page view to analytics on every resume, not only on the first display.
		AnalyticsHelper
				.trackPageView("Logon Initial Register Temporary PIN");
	}

	/**
	 * Rebuilds the parser with the application's current language option, then reapplies every
	 * label and hint. The views must already exist, so this is only useful after onCreateView.
	 */
	public void reLoadText() {
		parserJson = new ParserJson(getActivity(),
				commonApplication.getOptLanguage());
		setTextForLanguage();
	}

	/**
	 * Reads each label's text from the parser's data through ObvoTraUtils.setViewText. parserJson
	 * must be set before this runs, which onCreateView and reLoadText both ensure.
	 */
	private void setTextForLanguage() {
		ObvoTraUtils.setViewText(registration_auth_change_info_label,
				parserJson.getData().registration_auth_change_info_label);
		ObvoTraUtils.setViewText(registration_auth_change_guide_label,
				parserJson.getData().registration_auth_change_guide_label);
		ObvoTraUtils.setViewText(registration_temporary_pin_label,
				parserJson.getData().registration_temporary_pin_label);
		ObvoTraUtils.setViewText(registration_temporary_pin_guide_label,
				parserJson.getData().registration_temporary_pin_guide_label);
		ObvoTraUtils.setViewText(registration_input_card_pin_label,
				parserJson.getData().registration_input_card_pin_label);
		ObvoTraUtils.setViewText(registration_confirm_card_pin_label,
				parserJson.getData().registration_confirm_card_pin_label);
		ObvoTraUtils.setViewText(registration_year_label,
				parserJson.getData().registration_year_label);
		ObvoTraUtils.setViewText(registration_month_label,
				parserJson.getData().registration_month_label);
		ObvoTraUtils.setViewText(registration_day_label,
				parserJson.getData().registration_day_label);
		ObvoTraUtils.setViewText(registration_birthday_label,
				parserJson.getData().registration_birthday_label);

		// The date boxes show placeholder text from the parser as hints while they are empty.
		registration_year
				.setHint(parserJson.getData().registration_year_placeholder
						.getText());
		registration_month
				.setHint(parserJson.getData().registration_month_placeholder
						.getText());
		registration_day
				.setHint(parserJson.getData().registration_day_placeholder
						.getText());
	}

	/**
	 * Selects the tapped box: every flag and highlight is reset, the keyboard is shown, and only
	 * the tapped box gets the flag and the blue background.
	 */
	@Override
	public void onClick(View v) {
		// Resetting before the switch keeps at most one flag true, because On* dispatches on the
		// first flag it finds.
		resetAllClick();
		resetBackground();
		switch (v.getId()) {
		case R.id.etNumber1:
			keyboard.setVisibility(View.VISIBLE);
			etNumber1.setBackgroundResource(R.drawable.background_radius_blue_edittext);
			isNumber1 = true;
			break;
		case R.id.etNumber2:
			keyboard.setVisibility(View.VISIBLE);
			etNumber2.setBackgroundResource(R.drawable.background_radius_blue_edittext);
			isNumber2 = true;
			break;
		case R.id.etNumber3:
			keyboard.setVisibility(View.VISIBLE);
			etNumber3.setBackgroundResource(R.drawable.background_radius_blue_edittext);
			isNumber3 = true;
			break;
		case R.id.etNumber4:
			keyboard.setVisibility(View.VISIBLE);
			etNumber4.setBackgroundResource(R.drawable.background_radius_blue_edittext);
			isNumber4 = true;
			break;
		case R.id.etNumber5:
			// From box 5 down, the first header is hidden so the box stays in view above the
			// keyboard.
			lnTop.setVisibility(View.GONE);
			keyboard.setVisibility(View.VISIBLE);
			etNumber5.setBackgroundResource(R.drawable.background_radius_blue_edittext);
			isNumber5 = true;
			break;
		case R.id.etNumber6:
			lnTop.setVisibility(View.GONE);
			keyboard.setVisibility(View.VISIBLE);
			etNumber6.setBackgroundResource(R.drawable.background_radius_blue_edittext);
			isNumber6 = true;
			break;
		case R.id.etNumber7:
			lnTop.setVisibility(View.GONE);
			keyboard.setVisibility(View.VISIBLE);
			etNumber7.setBackgroundResource(R.drawable.background_radius_blue_edittext);
			isNumber7 = true;
			break;
		case R.id.etNumber8:
			lnTop.setVisibility(View.GONE);
			keyboard.setVisibility(View.VISIBLE);
			etNumber8.setBackgroundResource(R.drawable.background_radius_blue_edittext);
			isNumber8 = true;
			break;
		// Case order does not affect a switch; box 12 is handled like boxes 9 to 11.
		case R.id.etNumber12:
			lnTop.setVisibility(View.GONE);
			// From box 9 and for the date boxes, both header sections are hidden; OnOk brings them
			// back.
			lnTop1.setVisibility(View.GONE);
			keyboard.setVisibility(View.VISIBLE);
			etNumber12
					.setBackgroundResource(R.drawable.background_radius_blue_edittext);
			isNumber12 = true;
			break;
		case R.id.etNumber9:
			lnTop.setVisibility(View.GONE);
			lnTop1.setVisibility(View.GONE);
			keyboard.setVisibility(View.VISIBLE);
			etNumber9.setBackgroundResource(R.drawable.background_radius_blue_edittext);
			isNumber9 = true;
			break;
		case R.id.etNumber10:
			lnTop.setVisibility(View.GONE);
			lnTop1.setVisibility(View.GONE);
			keyboard.setVisibility(View.VISIBLE);
			etNumber10
					.setBackgroundResource(R.drawable.background_radius_blue_edittext);
			isNumber10 = true;
			break;
		case R.id.etNumber11:
			lnTop.setVisibility(View.GONE);
			lnTop1.setVisibility(View.GONE);
			keyboard.setVisibility(View.VISIBLE);
			etNumber11
					.setBackgroundResource(R.drawable.background_radius_blue_edittext);
			isNumber11 = true;
			break;
		// Date boxes are selected the same way; the key handling for each one differs in
		// OnNomarlButton.
		case R.id.etYear:
			lnTop.setVisibility(View.GONE);
			lnTop1.setVisibility(View.GONE);
			keyboard.setVisibility(View.VISIBLE);
			registration_year
					.setBackgroundResource(R.drawable.background_radius_blue_edittext);
			isYear = true;
			break;
		case R.id.etMonth:
			lnTop.setVisibility(View.GONE);
			lnTop1.setVisibility(View.GONE);
			keyboard.setVisibility(View.VISIBLE);
			registration_month
					.setBackgroundResource(R.drawable.background_radius_blue_edittext);
			isMonth = true;
			break;
		case R.id.etDay:
			lnTop.setVisibility(View.GONE);
			lnTop1.setVisibility(View.GONE);
			keyboard.setVisibility(View.VISIBLE);
			registration_day
					.setBackgroundResource(R.drawable.background_radius_blue_edittext);
			isDay = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Clears all fifteen selection flags in one chained assignment; callers that select a box set
	 * one flag right after this.
	 */
	private void resetAllClick() {
		isDay = isMonth = isYear = isNumber1 = isNumber2 = isNumber3 = isNumber4 = isNumber5 = isNumber6 = isNumber7 = isNumber8 = isNumber9 = isNumber10 = isNumber11 = isNumber12 = false;
	}

	/**
	 * Returns all fifteen boxes to the plain background; callers then paint the selected box blue,
	 * so only one box stays highlighted.
	 */
	public void resetBackground() {
		etNumber1.setBackgroundResource(R.color.color_background);
		etNumber2.setBackgroundResource(R.color.color_background);
		etNumber3.setBackgroundResource(R.color.color_background);
		etNumber4.setBackgroundResource(R.color.color_background);
		etNumber5.setBackgroundResource(R.color.color_background);
		etNumber6.setBackgroundResource(R.color.color_background);
		etNumber7.setBackgroundResource(R.color.color_background);
		etNumber8.setBackgroundResource(R.color.color_background);
		etNumber9.setBackgroundResource(R.color.color_background);
		etNumber10.setBackgroundResource(R.color.color_background);
		etNumber11.setBackgroundResource(R.color.color_background);
		etNumber12.setBackgroundResource(R.color.color_background);
		registration_month.setBackgroundResource(R.color.color_background);
		registration_year.setBackgroundResource(R.color.color_background);
		registration_day.setBackgroundResource(R.color.color_background);
	}

	/**
	 * Handles a digit key. nb is parsed with Integer.valueOf in the month and day paths, so it
	 * must be a numeric string. The selected flag is checked in the order year, month, day, then
	 * PIN boxes.
	 */
	@Override
	public void OnNomarlButton(String nb) {
		if (isYear) {
			// One to three digits are extended. Example: "123" plus "4" gives "1234", and the year
			// watcher then selects the month.
			if (registration_year.getText().toString().length() > 0
					&& registration_year.getText().toString().length() < 4) {
				registration_year.setText(registration_year.getText().toString()
						+ nb);
			} else {
				// An empty box or a full four-digit year starts over with the key. Example: "1234"
				// plus "5" gives "5", and a "0" clears the box, so a year never starts with 0.
				if (!nb.equals("0")) {
					registration_year.setText(nb);
				} else {
					registration_year.setText("");
				}
			}
		} else if (isMonth) {
			// A single "0" or "1" may become a two-digit month. Example: "1" plus "2" gives "12",
			// and "0" plus "5" gives "5", after which the day is selected.
			if (registration_month.getText().toString().length() == 1
					&& Integer.valueOf(registration_month.getText().toString()) <= 1) {
				// A second 0 after "0" is ignored, so "00" cannot be formed.
				if (Integer.valueOf(registration_month.getText().toString()) < 1
						&& nb.equals("0")) {
					return;
				} else {
					// A key of 3 or more cannot complete a valid two-digit month starting with 0
					// or 1, so it replaces the month and the day is selected.
					if (Integer.valueOf(nb) > 2) {
						registration_month.setText(nb);
						registration_day.requestFocus();
						resetAllClick();
						resetBackground();
						registration_day
								.setBackgroundResource(R.drawable.background_radius_blue_edittext);
						isDay = true;
					} else {
						registration_month
								.setText(registration_month.getText().toString()
										+ nb);
					}
				}
			} else if (registration_month.getText().toString().length() >= 1
					&& Integer.valueOf(registration_month.getText().toString()) > 1
					&& !nb.equals("0")) {
				// Reached when the month already holds a value above 1 and the key is not 0: the
				// key starts a new month. Example: "5" plus "1" gives "1", which stays selected
				// for a second digit, while "5" plus "7" gives "7" and selects the day.
				registration_month.setText(nb);
				if (Integer.valueOf(nb) > 1) {
					registration_day.requestFocus();
					resetAllClick();
					resetBackground();
					registration_day
							.setBackgroundResource(R.drawable.background_radius_blue_edittext);
					isDay = true;
				}
			} else if (registration_month.getText().toString().length() >= 1
					&& Integer.valueOf(registration_month.getText().toString()) >= 1
					&& nb.equals("0")) {
				// A 0 after a month of 10 or more clears the month. After a lower month such as
				// "5" the 0 is dropped and the day is selected with the month unchanged.
				if (Integer.valueOf(registration_month.getText().toString()) >= 10) {
					registration_month.setText("");
					return;
				} else {
					registration_day.requestFocus();
					resetAllClick();
					resetBackground();
					registration_day
							.setBackgroundResource(R.drawable.background_radius_blue_edittext);
					isDay = true;
				}
			} else {
				// Remaining cases, including an empty month, where a leading 0 is ignored and any
				// other digit is appended.
				if (registration_month.getText().toString().equals("")
						&& nb.equals("0")) {
					return;
				} else {
					registration_month.setText(registration_month.getText()
							.toString() + nb);
				}
			}
		} else if (isDay) {
			// Day input is limited to two digits, and the second digit is checked against the
			// month length before it is accepted.
			if (registration_day.getText().toString().length() == 1) {
				// Tests the day as it would read after this key. Example: month "4" and day "3",
				// key "1": "31" exceeds 30, so the day restarts as "1"; with a key of "0" the day
				// would instead be emptied.
				if (invalidMaxDay(registration_year.getText().toString(),
						registration_month.getText().toString(),
						registration_day.getText().toString() + nb)) {
					if (!nb.equals("0")) {
						registration_day.setText(nb);
					} else {
						registration_day.setText("");
					}
					return;
				} else if (registration_day.getText().toString().equals("0")
						&& nb.equals("0")) {
					// "0" followed by 0 is ignored, so the day cannot read "00".
					return;
				}
			} else if (registration_day.getText().toString().length() == 2) {
				// A full two-digit day starts over with the key, or is emptied on 0.
				if (!nb.equals("0")) {
					registration_day.setText(nb);
				} else {
					registration_day.setText("");
				}
				return;
			} else if (registration_day.getText().toString().equals("")
					&& nb.equals("0")) {
				// An empty day ignores a leading 0.
				return;
			}
			
			// Remaining cases append the key: an empty day with a non-zero key, or a valid second
			// digit.
			registration_day.setText(registration_day.getText().toString() + nb);
			if (registration_day.getText().toString().length() == 2) {
				// A complete two-digit day hides the activity's keyboard and the highlight; isDay
				// stays set and the headers stay hidden until OnOk.
				activity.keyboard.setVisibility(View.GONE);
				resetBackground();
			}
		} else if (etNumber1.getText().toString().length() < 2 && isNumber1) {
			// The digit is appended, and the box's watcher then cuts the text to that new digit
			// and may select the next box. Because a box holds at most one digit, the length test
			// passes whenever its flag is set.
			etNumber1.setText(etNumber1.getText().toString() + nb);
		} else if (etNumber2.getText().toString().length() < 2 && isNumber2) {
			etNumber2.setText(etNumber2.getText().toString() + nb);
		} else if (etNumber3.getText().toString().length() < 2 && isNumber3) {
			etNumber3.setText(etNumber3.getText().toString() + nb);
		} else if (etNumber4.getText().toString().length() < 2 && isNumber4) {
			etNumber4.setText(etNumber4.getText().toString() + nb);
		} else if (etNumber5.getText().toString().length() < 2 && isNumber5) {
			etNumber5.setText(etNumber5.getText().toString() + nb);
		} else if (etNumber6.getText().toString().length() < 2 && isNumber6) {
			etNumber6.setText(etNumber6.getText().toString() + nb);
		} else if (etNumber7.getText().toString().length() < 2 && isNumber7) {
			etNumber7.setText(etNumber7.getText().toString() + nb);
		} else if (etNumber8.getText().toString().length() < 2 && isNumber8) {
			etNumber8.setText(etNumber8.getText().toString() + nb);
		} else if (etNumber9.getText().toString().length() < 2 && isNumber9) {
			etNumber9.setText(etNumber9.getText().toString() + nb);
		} else if (etNumber10.getText().toString().length() < 2 && isNumber10) {
			etNumber10.setText(etNumber10.getText().toString() + nb);
		} else if (etNumber11.getText().toString().length() < 2 && isNumber11) {
			etNumber11.setText(etNumber11.getText().toString() + nb);
		} else if (etNumber12.getText().toString().length() < 2 && isNumber12) {
			etNumber12.setText(etNumber12.getText().toString() + nb);
		}
	}

	/**
	 * Ignored: every box on this screen takes digits only.
	 */
	@Override
	public void OnDot(String dot) {
	}

	/**
	 * Empties the selected box completely. For a PIN box the watcher's empty branch runs and the
	 * selection stays on that box.
	 */
	@Override
	public void OnAc() {
		if (isYear) {
			registration_year.setText("");
		} else if (isMonth) {
			registration_month.setText("");
		} else if (isDay) {
			registration_day.setText("");
		} else if (isNumber1) {
			etNumber1.setText("");
		} else if (isNumber2) {
			etNumber2.setText("");
		} else if (isNumber3) {
			etNumber3.setText("");
		} else if (isNumber4) {
			etNumber4.setText("");
		} else if (isNumber5) {
			etNumber5.setText("");
		} else if (isNumber6) {
			etNumber6.setText("");
		} else if (isNumber7) {
			etNumber7.setText("");
		} else if (isNumber8) {
			etNumber8.setText("");
		} else if (isNumber12) {
			etNumber12.setText("");
		} else if (isNumber9) {
			etNumber9.setText("");
		} else if (isNumber10) {
			etNumber10.setText("");
		} else if (isNumber11) {
			etNumber11.setText("");
		}
	}

	/**
	 * Deletes the last character of the selected box. A one-character value becomes empty, and an
	 * empty box is left unchanged.
	 */
	@Override
	public void OnClear() {
		if (isYear) {
			String value = registration_year.getText().toString();
			if (value.length() == 1) {
				registration_year.setText("");
			} else if (value.length() > 0) {
				registration_year.setText(value.substring(0, value.length() - 1));
			}
		} else if (isMonth) {
			String value = registration_month.getText().toString();
			if (value.length() == 1) {
				registration_month.setText("");
			} else if (value.length() > 0) {
				registration_month
						.setText(value.substring(0, value.length() - 1));
			}
		} else if (isDay) {
			String value = registration_day.getText().toString();
			if (value.length() == 1) {
				registration_day.setText("");
			} else if (value.length() > 0) {
				registration_day.setText(value.substring(0, value.length() - 1));
			}
		} else if (isNumber1) {
			// PIN boxes hold at most one digit, so for them this path just empties the box.
			String value = etNumber1.getText().toString();
			if (value.length() == 1) {
				etNumber1.setText("");
			} else if (value.length() > 0) {
				etNumber1.setText(value.substring(0, value.length() - 1));
			}
		} else if (isNumber2) {
			String value = etNumber2.getText().toString();
			if (value.length() == 1) {
				etNumber2.setText("");
			} else if (value.length() > 0) {
				etNumber2.setText(value.substring(0, value.length() - 1));
			}
		} else if (isNumber3) {
			String value = etNumber3.getText().toString();
			if (value.length() == 1) {
				etNumber3.setText("");
			} else if (value.length() > 0) {
				etNumber3.setText(value.substring(0, value.length() - 1));
			}
		} else if (isNumber4) {
			String value = etNumber4.getText().toString();
			if (value.length() == 1) {
				etNumber4.setText("");
			} else if (value.length() > 0) {
				etNumber4.setText(value.substring(0, value.length() - 1));
			}
		} else if (isNumber5) {
			String value = etNumber5.getText().toString();
			if (value.length() == 1) {
				etNumber5.setText("");
			} else if (value.length() > 0) {
				etNumber5.setText(value.substring(0, value.length() - 1));
			}
		} else if (isNumber6) {
			String value = etNumber6.getText().toString();
			if (value.length() == 1) {
				etNumber6.setText("");
			} else if (value.length() > 0) {
				etNumber6.setText(value.substring(0, value.length() - 1));
			}
		} else if (isNumber7) {
			String value = etNumber7.getText().toString();
			if (value.length() == 1) {
				etNumber7.setText("");
			} else if (value.length() > 0) {
				etNumber7.setText(value.substring(0, value.length() - 1));
			}
		} else if (isNumber8) {
			String value = etNumber8.getText().toString();
			if (value.length() == 1) {
				etNumber8.setText("");
			} else if (value.length() > 0) {
				etNumber8.setText(value.substring(0, value.length() - 1));
			}
		} else if (isNumber9) {
			String value = etNumber9.getText().toString();
			if (value.length() == 1) {
				etNumber9.setText("");
			} else if (value.length() > 0) {
				etNumber9.setText(value.substring(0, value.length() - 1));
			}
		} else if (isNumber10) {
			String value = etNumber10.getText().toString();
			if (value.length() == 1) {
				etNumber10.setText("");
			} else if (value.length() > 0) {
				etNumber10.setText(value.substring(0, value.length() - 1));
			}
		} else if (isNumber11) {
			String value = etNumber11.getText().toString();
			if (value.length() == 1) {
				etNumber11.setText("");
			} else if (value.length() > 0) {
				etNumber11.setText(value.substring(0, value.length() - 1));
			}
		} else if (isNumber12) {
			String value = etNumber12.getText().toString();
			if (value.length() == 1) {
				etNumber12.setText("");
			} else if (value.length() > 0) {
				etNumber12.setText(value.substring(0, value.length() - 1));
			}
		}
	}

	/**
	 * Hides the keyboard and shows both header sections that onClick may have hidden. The
	 * selection flag is left set, so a later key event still edits the same box.
	 */
	@Override
	public void OnOk() {
		keyboard.setVisibility(View.GONE);
		lnTop.setVisibility(View.VISIBLE);
		lnTop1.setVisibility(View.VISIBLE);
	}
}
