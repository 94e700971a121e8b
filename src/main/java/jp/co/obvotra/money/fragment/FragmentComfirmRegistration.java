/*
 * Collects a four-digit PIN, one digit per field, and a birth date in year, month and day fields,
 * all typed on the keyboard view supplied by the host activity. Tapping a field sets one of seven
 * boolean flags, and the key callbacks route each digit, clear or backspace to the field whose
 * flag is set. Text watchers on every field do three things: they move focus on when a part is
 * complete, keep each PIN field to one digit, and clear a day that exceeds the chosen month. They
 * also enable the activity's Next button only while all seven fields are non-empty. onAttach must
 * store the activity before onCreateView uses it. onResume refills the fields from the activity's
 * saved model, which runs the same watcher chain.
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

public class FragmentComfirmRegistration extends Fragment implements View.OnClickListener,
		KeyboardClickListener {
	/**
	 * Host activity, cast in onAttach. onCreateView, onResume and every watcher call into it, so
	 * it must be set before the view is built.
	 */
	private CreateAccountLogonActivity activity;
	private TextView registration_auth_info_label,
			registration_card_pin_label, registration_birthday_label,
			registration_year_label, registration_month_label,
			registration_day_label;

	/**
	 * The four PIN digit fields and the three birth-date fields. Each PIN field's watcher keeps it
	 * to a single digit.
	 */
	public EditText etNumber1, etNumber2, etNumber3, etNumber4,
			registration_year, registration_month, registration_day;
	/**
	 * Kept in fields so each watcher can detach itself from its own EditText while it rewrites
	 * that field's text, then reattach.
	 */
	private TextWatcher numberWatcher1 = null, numberWatcher2 = null,
			numberWatcher3 = null, numberWatcher4 = null;
	public CustomKeyboardDBS keyboard;
	/**
	 * These flags tell the key callbacks which field is active. resetAllClick clears them all
	 * before one is set, so normally at most one is true. The callbacks test them in the order
	 * year, month, day, then PIN 1 to 4.
	 */
	private boolean isYear, isMonth, isDay, isNumber1, isNumber2, isNumber3,
			isNumber4;
	private CommonApplication commonApplication;
	private ParserJson parserJson;

	/**
	 * Root view from onCreateView; its window token is used to dismiss the system soft keyboard.
	 */
	private View view;

	/**
	 * Installs one watcher per field. Must run after the fields are looked up in onCreateView,
	 * since every watcher reads all seven fields.
	 */
	private void addTextChange() {

		numberWatcher1 = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence string, int start,
					int before, int count) {
				// Detach first so the setText calls below do not re-enter this watcher
				// recursively.
				etNumber1.removeTextChangedListener(numberWatcher1);
				// Empty text, such as after a clear, is written back as empty and the watcher
				// reattached. Otherwise the index before, the count of replaced characters, picks
				// the new digit when the whole text was set. For example, "3" replaced by "38"
				// gives before 1 and charAt(1) '8', and an empty field set to "5" gives before 0
				// and '5'.
				if (string.toString().isEmpty()) {
					etNumber1.setText("");
					etNumber1.addTextChangedListener(numberWatcher1);
				} else {
					// keep only the digit that was just entered
					etNumber1.setText(String.valueOf(string.charAt(before)));
					// With the one digit just written this test holds, so focus, highlight and the
					// active flag pass to PIN 2. The watcher is reattached only on this path.
					if (etNumber1.getText().toString().length() == 1) {
						etNumber2.requestFocus();
						resetAllClick();
						resetBackground();
						etNumber2
								.setBackgroundResource(R.drawable.background_radius_blue_edittext);
						isNumber2 = true;
						etNumber1.addTextChangedListener(numberWatcher1);
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Next is enabled only when this field and the six others are all non-empty. Every
				// field's watcher repeats this check, so the button follows any edit.
				if (s.length() > 0
						&& etNumber2.getText().toString().length() > 0
						&& etNumber3.getText().toString().length() > 0
						&& etNumber4.getText().toString().length() > 0
						&& registration_year.getText().toString().length() > 0
						&& registration_month.getText().toString().length() > 0
						&& registration_day.getText().toString().length() > 0) {
					activity.setEnableNext();
				} else {
					activity.setDisableNext();
				}
			}
		};
		etNumber1.addTextChangedListener(numberWatcher1);
		numberWatcher2 = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence string, int start,
					int before, int count) {
				// Same one-digit rule as PIN 1; on success focus and the active flag move on to
				// PIN 3.
				etNumber2.removeTextChangedListener(numberWatcher2);
				if (string.toString().isEmpty()) {
					etNumber2.setText("");
					etNumber2.addTextChangedListener(numberWatcher2);
				} else {
					etNumber2.setText(String.valueOf(string.charAt(before)));
					if (etNumber2.getText().toString().length() == 1) {
						etNumber3.requestFocus();
						resetAllClick();
						resetBackground();
						etNumber3
								.setBackgroundResource(R.drawable.background_radius_blue_edittext);
						isNumber3 = true;
						etNumber2.addTextChangedListener(numberWatcher2);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0
						&& etNumber4.getText().toString().length() > 0
						&& etNumber3.getText().toString().length() > 0
						&& etNumber1.getText().toString().length() > 0
						&& registration_year.getText().toString().length() > 0
						&& registration_month.getText().toString().length() > 0
						&& registration_day.getText().toString().length() > 0) {
					activity.setEnableNext();
				} else {
					activity.setDisableNext();
				}
			}
		};
		etNumber2.addTextChangedListener(numberWatcher2);

		numberWatcher3 = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence string, int start,
					int before, int count) {
				// Same one-digit rule again, handing focus and the active flag to PIN 4.
				etNumber3.removeTextChangedListener(numberWatcher3);
				if (string.toString().isEmpty()) {
					etNumber3.setText("");
					etNumber3.addTextChangedListener(numberWatcher3);
				} else {
					etNumber3.setText(String.valueOf(string.charAt(before)));
					if (etNumber3.getText().toString().length() == 1) {
						etNumber4.requestFocus();
						resetAllClick();
						resetBackground();
						etNumber4
								.setBackgroundResource(R.drawable.background_radius_blue_edittext);
						isNumber4 = true;
						etNumber3.addTextChangedListener(numberWatcher3);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0
						&& etNumber2.getText().toString().length() > 0
						&& etNumber4.getText().toString().length() > 0
						&& etNumber1.getText().toString().length() > 0
						&& registration_year.getText().toString().length() > 0
						&& registration_month.getText().toString().length() > 0
						&& registration_day.getText().toString().length() > 0) {
					activity.setEnableNext();
				} else {
					activity.setDisableNext();
				}
			}
		};
		etNumber3.addTextChangedListener(numberWatcher3);

		numberWatcher4 = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence string, int start,
					int before, int count) {
				// Last PIN field keeps one digit like the others but does not move focus anywhere.
				etNumber4.removeTextChangedListener(numberWatcher4);
				if (string.toString().isEmpty()) {
					etNumber4.setText("");
					etNumber4.addTextChangedListener(numberWatcher4);
				} else {
					etNumber4.setText(String.valueOf(string.charAt(before)));
					if (etNumber4.getText().toString().length() == 1) {
						etNumber4.addTextChangedListener(numberWatcher4);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Once the last PIN digit is present, the system soft keyboard is dismissed from
				// this fragment's window.
				if (!etNumber4.getText().toString().equals("")) {
					InputMethodManager inputManager = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager
							.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				if (s.length() > 0
						&& etNumber2.getText().toString().length() > 0
						&& etNumber3.getText().toString().length() > 0
						&& etNumber1.getText().toString().length() > 0
						&& registration_year.getText().toString().length() > 0
						&& registration_month.getText().toString().length() > 0
						&& registration_day.getText().toString().length() > 0) {
					activity.setEnableNext();
				} else {
					activity.setDisableNext();
				}
			}
		};
		etNumber4.addTextChangedListener(numberWatcher4);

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
				if (s.toString().length() > 0
						&& etNumber2.getText().toString().length() > 0
						&& etNumber3.getText().toString().length() > 0
						&& etNumber4.getText().toString().length() > 0
						&& etNumber1.getText().toString().length() > 0
						&& registration_month.getText().toString().length() > 0
						&& registration_day.getText().toString().length() > 0) {
					activity.setEnableNext();
				} else {
					activity.setDisableNext();
				}
				if ((s.toString() != null) && (!s.toString().equals(""))) {
					// A four-digit year hands focus, highlight and the active flag to the month
					// field, so typing 1990 moves on right after the final 0.
					if (s.length() == 4) {
						registration_month.requestFocus();
						resetAllClick();
						resetBackground();
						registration_month
								.setBackgroundResource(R.drawable.background_radius_blue_edittext);
						isMonth = true;
					}
				}
			}
		});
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
				if (s.toString().length() > 0
						&& etNumber2.getText().toString().length() > 0
						&& etNumber3.getText().toString().length() > 0
						&& etNumber4.getText().toString().length() > 0
						&& etNumber1.getText().toString().length() > 0
						&& registration_year.getText().toString().length() > 0
						&& registration_day.getText().toString().length() > 0) {
					activity.setEnableNext();
				} else {
					activity.setDisableNext();
				}
				if ((s.toString() != null) && (!s.toString().equals(""))) {
					// Any month value above 1 moves to the day field, so "5", "05", "10" and "12"
					// move on. "1" and "01" stay, since a second digit may follow.
					if (Integer.valueOf(s.toString()) > 1) {
						registration_day.requestFocus();
						resetAllClick();
						resetBackground();
						registration_day
								.setBackgroundResource(R.drawable.background_radius_blue_edittext);
						isDay = true;
					}
				}
				// A month change can shrink the allowed days, so a day that no longer fits is
				// cleared. For example, year 2023, month 2 and day 30 gives a maximum of 28 and
				// empties the day field.
				if (invalidMaxDay(registration_year.getText().toString(),
						registration_month.getText().toString(),
						registration_day.getText().toString())) {
					registration_day.setText("");
				}
			}
		});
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
				if (s.toString().length() > 0
						&& etNumber2.getText().toString().length() > 0
						&& etNumber3.getText().toString().length() > 0
						&& etNumber4.getText().toString().length() > 0
						&& etNumber1.getText().toString().length() > 0
						&& registration_month.getText().toString().length() > 0
						&& registration_year.getText().toString().length() > 0) {
					activity.setEnableNext();
				} else {
					activity.setDisableNext();
				}
			}
		});
	}

	/**
	 * Returns true when a day cannot stand for the given year and month. Without a year, or with a
	 * year but no month, only an empty day or one of 32 or more is invalid. With all three present
	 * the day is checked against the month's real length, so leap years count: 2024/2 allows 29,
	 * 2023/2 only 28. With year and month but an empty day, the result is false.
	 */
	private boolean invalidMaxDay(String year, String month, String day) {
		boolean invalid = false;
		Calendar calendar = Calendar.getInstance();
		if (year.equals("")) {
			if (day.equals("")) {
				invalid = true;
			} else if (Integer.valueOf(day) >= 32) {
				invalid = true;
			}
		} else if (month.equals("")) {
			if (day.equals("")) {
				invalid = true;
			} else if (Integer.valueOf(day) >= 32) {
				invalid = true;
			}
		} else if (!year.equals("") && !month.equals("") && !day.equals("")) {
			// Calendar months are zero-based, hence month - 1. The day is pinned to 1 so the
			// current day of month cannot roll the date into the next month before the maximum is
			// read.
			calendar.set(Integer.valueOf(year), Integer.valueOf(month) - 1, 1);
			int maxDayCurrentMonth = calendar
					.getActualMaximum(Calendar.DAY_OF_MONTH);
			if (Integer.valueOf(day) > maxDayCurrentMonth) {
				invalid = true;
			} else {
				invalid = false;
			}
		}
		return invalid;
	}

	/**
	 * Clears every active-field flag. It is called before any single flag is set, so key presses
	 * go to one field only.
	 */
	private void resetAllClick() {
		isDay = false;
		isMonth = false;
		isYear = false;
		isNumber1 = false;
		isNumber2 = false;
		isNumber3 = false;
		isNumber4 = false;
	}

	/**
	 * Fills labels and placeholders from the parsed language data; needs parserJson and all the
	 * views already assigned.
	 */
	private void setTextForLanguage() {
		ObvoTraUtils.setViewText(registration_auth_info_label,
				parserJson.getData().registration_auth_info_label);
		ObvoTraUtils.setViewText(registration_card_pin_label,
				parserJson.getData().registration_card_pin_label);
		ObvoTraUtils.setViewText(registration_birthday_label,
				parserJson.getData().registration_birthday_label);
		ObvoTraUtils.setViewText(registration_year_label,
				parserJson.getData().registration_year_label);
		ObvoTraUtils.setViewText(registration_month_label,
				parserJson.getData().registration_month_label);
		ObvoTraUtils.setViewText(registration_day_label,
				parserJson.getData().registration_day_label);
		registration_year.setHint(parserJson.getData().registration_year_placeholder
				.getText());
		registration_month
				.setHint(parserJson.getData().registration_month_placeholder
						.getText());
		registration_day
				.setHint(parserJson.getData().registration_day_placeholder
						.getText());
	}

	/**
	 * Clear key: empties the whole active field; with no flag set it does nothing.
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
		}
	}

	/**
	 * Backspace drops the last character of the active field and leaves an empty field as is. For
	 * PIN fields the shortened text passes through that field's watcher, and focus does not move
	 * back.
	 */
	@Override
	public void OnClear() {
		if (isYear) {
			String text = registration_year.getText().toString();
			if (text.length() == 1) {
				registration_year.setText("");
			} else if (text.length() > 0) {
				registration_year.setText(text.substring(0, text.length() - 1));
			}
		} else if (isMonth) {
			String text = registration_month.getText().toString();
			if (text.length() == 1) {
				registration_month.setText("");
			} else if (text.length() > 0) {
				registration_month
						.setText(text.substring(0, text.length() - 1));
			}
		} else if (isDay) {
			String text = registration_day.getText().toString();
			if (text.length() == 1) {
				registration_day.setText("");
			} else if (text.length() > 0) {
				registration_day.setText(text.substring(0, text.length() - 1));
			}
		} else if (isNumber1) {
			String text = etNumber1.getText().toString();
			if (text.length() == 1) {
				etNumber1.setText("");
			} else if (text.length() > 0) {
				etNumber1.setText(text.substring(0, text.length() - 1));
			}
		} else if (isNumber2) {
			String text = etNumber2.getText().toString();
			if (text.length() == 1) {
				etNumber2.setText("");
			} else if (text.length() > 0) {
				etNumber2.setText(text.substring(0, text.length() - 1));
			}
		} else if (isNumber3) {
			String text = etNumber3.getText().toString();
			if (text.length() == 1) {
				etNumber3.setText("");
			} else if (text.length() > 0) {
				etNumber3.setText(text.substring(0, text.length() - 1));
			}
		} else if (isNumber4) {
			String text = etNumber4.getText().toString();
			if (text.length() == 1) {
				etNumber4.setText("");
			} else if (text.length() > 0) {
				etNumber4.setText(text.substring(0, text.length() - 1));
			}
		}
	}

	/**
	 * OK key only hides the keyboard; the active flag and highlight stay as they were.
	 */
	@Override
	public void OnOk() {
		keyboard.setVisibility(View.GONE);

	}

	/**
	 * The cast makes this fragment usable only inside CreateAccountLogonActivity; any other host
	 * throws ClassCastException here.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (CreateAccountLogonActivity) activity;
	}

	/**
	 * Tap handler for all seven fields clears every flag and highlight, then shows the keyboard,
	 * highlights the tapped field and marks it active. An unknown id leaves nothing active.
	 */
	@Override
	public void onClick(View view) {
		resetAllClick();
		resetBackground();
		switch (view.getId()) {

		case R.id.etNumber1:
			keyboard.setVisibility(View.VISIBLE);
			etNumber1
					.setBackgroundResource(R.drawable.background_radius_blue_edittext);
			isNumber1 = true;
			break;
		case R.id.etNumber2:
			keyboard.setVisibility(View.VISIBLE);
			etNumber2
					.setBackgroundResource(R.drawable.background_radius_blue_edittext);
			isNumber2 = true;

			break;
		case R.id.etNumber3:
			keyboard.setVisibility(View.VISIBLE);
			etNumber3
					.setBackgroundResource(R.drawable.background_radius_blue_edittext);
			isNumber3 = true;
			break;
		case R.id.etNumber4:
			keyboard.setVisibility(View.VISIBLE);
			etNumber4
					.setBackgroundResource(R.drawable.background_radius_blue_edittext);
			isNumber4 = true;
			break;
		case R.id.etYear:
			keyboard.setVisibility(View.VISIBLE);
			registration_year
					.setBackgroundResource(R.drawable.background_radius_blue_edittext);
			isYear = true;
			break;
		case R.id.etMonth:
			keyboard.setVisibility(View.VISIBLE);
			registration_month
					.setBackgroundResource(R.drawable.background_radius_blue_edittext);
			isMonth = true;
			break;
		case R.id.etDay:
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
	 * Order matters here: the keyboard is pointed at this fragment and the language parser is
	 * built. The fields are then looked up, and only after that are watchers added and texts set.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(
				R.layout.fragment_confirm_registration, container, false);
		// The keyboard view belongs to the activity, and registering this fragment makes it the
		// receiver of every key press.
		keyboard = activity.getKeyboard();
		keyboard.setIKeyboardClick(this);
		commonApplication = (CommonApplication) getActivity().getApplication();
		parserJson = new ParserJson(getActivity(),
				commonApplication.getOptLanguage());
		registration_auth_info_label = (TextView) view
				.findViewById(R.id.registration_auth_info_label);
		registration_card_pin_label = (TextView) view
				.findViewById(R.id.registration_card_pin_label);
		registration_birthday_label = (TextView) view
				.findViewById(R.id.registration_birthday_label);
		registration_year_label = (TextView) view
				.findViewById(R.id.registration_year_label);
		registration_month_label = (TextView) view
				.findViewById(R.id.registration_month_label);
		registration_day_label = (TextView) view
				.findViewById(R.id.registration_day_label);

		etNumber1 = (EditText) view.findViewById(R.id.etNumber1);
		etNumber2 = (EditText) view.findViewById(R.id.etNumber2);
		etNumber3 = (EditText) view.findViewById(R.id.etNumber3);
		etNumber4 = (EditText) view.findViewById(R.id.etNumber4);
		registration_year = (EditText) view.findViewById(R.id.etYear);
		registration_month = (EditText) view.findViewById(R.id.etMonth);
		registration_day = (EditText) view.findViewById(R.id.etDay);
		addTextChange();
		setTextForLanguage();
		etNumber1.setOnClickListener(this);
		etNumber2.setOnClickListener(this);
		etNumber3.setOnClickListener(this);
		etNumber4.setOnClickListener(this);
		registration_year.setOnClickListener(this);
		registration_month.setOnClickListener(this);
		registration_day.setOnClickListener(this);
		return view;
	}

	/**
	 * Refills each non-empty saved value from the activity's model. Each field is cleared first so
	 * its watcher sees before = 0. Setting a stored PIN "7" directly over an existing "7" would
	 * report before 1, and charAt(1) would be past the end. Because watchers run on each setText,
	 * restoring year and month can move focus along to the day field.
	 */
	@Override
	public void onResume() {
		super.onResume();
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
		AnalyticsHelper.trackPageView("Logon Initial Register Cash Card PIN");
	}

	/**
	 * Rebuilds the parser for the language now chosen in the application and relabels the screen.
	 * Valid only after onCreateView has set commonApplication and the views.
	 */
	public void reLoadText() {
		parserJson = new ParserJson(getActivity(),
				commonApplication.getOptLanguage());
		setTextForLanguage();
	}

	/**
	 * Removes the highlight from all seven fields; callers then highlight the one field they make
	 * active.
	 */
	public void resetBackground() {
		etNumber1.setBackgroundResource(R.color.color_background);
		etNumber2.setBackgroundResource(R.color.color_background);
		etNumber3.setBackgroundResource(R.color.color_background);
		etNumber4.setBackgroundResource(R.color.color_background);
		registration_month.setBackgroundResource(R.color.color_background);
		registration_year.setBackgroundResource(R.color.color_background);
		registration_day.setBackgroundResource(R.color.color_background);
	}

	/**
	 * Digit key: appends or replaces a digit in the active field, with per-field rules that keep
	 * the date plausible while it is typed.
	 */
	@Override
	public void OnNomarlButton(String data) {
		// Year: digits append while the year has 1 to 3 characters. An empty or full year restarts
		// with the new digit, so "2024" then 1 gives "1". A 0 never starts a year, so a full year
		// followed by 0 is cleared.
		if (isYear) {
			if ((registration_year.getText().toString().length() > 0)
					&& (registration_year.getText().toString().length() < 4)) {
				registration_year.setText(registration_year.getText() + data);
			} else {
				if (!data.equals("0")) {
					registration_year.setText(data);
				} else {
					registration_year.setText("");
				}
			}
		} else if (isMonth) {

			// Month is "0" or "1", and "00" is refused. A second digit above 2 replaces the month
			// and sends focus to the day, so 1 then 5 gives "5". Otherwise the digit is appended,
			// so 1 then 2 gives "12".
			if (registration_month.getText().toString().length() == 1
					&& Integer.valueOf(registration_month.getText().toString()) <= 1) {
				if (Integer.valueOf(registration_month.getText().toString()) < 1
						&& data.equals("0")) {
					return;
				} else {
					if (Integer.valueOf(data) > 2) {
						registration_month.setText(data);
						registration_day.requestFocus();
						resetAllClick();
						resetBackground();
						registration_day
								.setBackgroundResource(R.drawable.background_radius_blue_edittext);
						isDay = true;
						return;
					}
					registration_month.setText(registration_month.getText()
							.toString() + data);
				}
			} else if (registration_month.getText().toString().length() >= 1
					&& Integer.valueOf(registration_month.getText().toString()) > 1
					&& !data.equals("0")) {
				// Reached when the month is above 1 and the digit is not 0: the digit starts a new
				// month. Focus moves on only for 2 to 9, so "12" then 1 gives "1" and waits for a
				// second digit.
				registration_month.setText(data);
				if (Integer.valueOf(data) > 1) {
					registration_day.requestFocus();
					resetAllClick();
					resetBackground();
					registration_day
							.setBackgroundResource(R.drawable.background_radius_blue_edittext);
					isDay = true;
				}
			} else if (registration_month.getText().toString().length() >= 1
					&& Integer.valueOf(registration_month.getText().toString()) >= 1
					&& data.equals("0")) {
				// Reached when the digit is 0 and the month is "01" or 2 and above. A month of 10
				// or more, such as "12", is cleared. A smaller one such as "5" is kept and focus
				// moves to the day.
				if (Integer.valueOf(registration_month.getText().toString()) >= 10) {
					registration_month.setText("");
				} else {
					registration_day.requestFocus();
					resetAllClick();
					resetBackground();
					registration_day
							.setBackgroundResource(R.drawable.background_radius_blue_edittext);
					isDay = true;
				}
			} else {
				// Empty month: a leading 0 is ignored, any other digit is appended.
				if (registration_month.getText().toString().equals("")
						&& data.equals("0")) {
				} else {
					registration_month.setText(registration_month.getText()
							.toString() + data);
				}
			}
		} else if (isDay) {
			// Day with one digit: if appending would exceed the month's length, the digit starts a
			// new day, or clears it when 0. For example, year 2023, month 2, day 3 then 1 gives 31
			// > 28, leaving "1". "00" is refused; otherwise control falls through to the append
			// below.
			if (registration_day.getText().toString().length() == 1) {
				if (invalidMaxDay(registration_year.getText().toString(),
						registration_month.getText().toString(),
						registration_day.getText().toString() + data)) {
					if (!data.equals("0")) {
						registration_day.setText(data);
					} else {
						registration_day.setText("");
					}
					return;
				} else {
					if (registration_day.getText().toString().equals("0")
							&& data.equals("0")) {
						return;
					}
				}
			} else if (registration_day.getText().toString().length() == 2) {
				// A full two-digit day restarts with the new digit, or empties on 0.
				if (!data.equals("0")) {
					registration_day.setText(data);
				} else {
					registration_day.setText("");
				}
				return;
			} else {
				// Empty day: a leading 0 is ignored, other digits reach the append below.
				if (registration_day.getText().toString().equals("")
						&& data.equals("0")) {
					return;
				}
			}
			registration_day.setText(registration_day.getText().toString()
					+ data);
			// A completed two-digit day hides the keyboard and every highlight, while the day flag
			// stays set.
			if (registration_day.getText().toString().length() == 2) {
				activity.keyboard.setVisibility(View.GONE);
				resetBackground();
			}
		} else if (etNumber1.getText().toString().length() < 2 && isNumber1) {
			// PIN fields: the digit is appended to the active field's one-digit text, and that
			// field's watcher keeps only the new digit and moves on. For example, "3" then 8
			// leaves "8".
			etNumber1.setText(etNumber1.getText().toString() + data);

		} else if (etNumber2.getText().toString().length() < 2 && isNumber2) {
			etNumber2.setText(etNumber2.getText().toString() + data);

		} else if (etNumber3.getText().toString().length() < 2 && isNumber3) {
			etNumber3.setText(etNumber3.getText().toString() + data);

		} else if (etNumber4.getText().toString().length() < 2 && isNumber4) {
			etNumber4.setText(etNumber4.getText().toString() + data);

		}
	}

	/**
	 * Decimal point key is ignored on this screen.
	 */
	@Override
	public void OnDot(String str) {
	}
}
