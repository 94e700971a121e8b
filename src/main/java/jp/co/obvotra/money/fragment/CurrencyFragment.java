/*
 * Shows countries and their currencies from the FX rate data as a list grouped under first-letter
 * section rows, with a side letter index and a search box that filters the list. In onResume a
 * service object either downloads the rate file and then reads it, or reads it directly. The
 * parsed result arrives in OnFinishReadXML, where setData builds the rows and the index entries
 * and then calls updateList to draw the side labels. Touches and scrolls on the side index turn
 * into a list position through displayListItem. The close, FX and simulation flags are read while
 * the view is created, so their setters must be called before that.
 */
package jp.co.obvotra.money.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.adapter.CountryListAdapter;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.model.Country;
import jp.co.obvotra.money.model.CountryRow;
import jp.co.obvotra.money.model.Currency;
import jp.co.obvotra.money.model.Fxrateinfo;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.Section;
import jp.co.obvotra.money.sao.CurrentFXListSAO;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import animation.ExpandAnimation;

import listener.CurrentFXListDownloadListener;
import listener.NavigationListener;
import listener.ReadXmlListener;

public class CurrencyFragment extends Fragment implements ReadXmlListener,
		View.OnTouchListener, AdapterView.OnItemClickListener, TextWatcher,
		NavigationListener, CurrentFXListDownloadListener {
	public static String TAG = CurrencyFragment.class.getName();
	public static String KEY_IS_SIMULATION = "simulation";

	/** The Activity */
	private Activity activity;

	private MainActivity main;

	/** The Application Class */
	private CommonApplication application;

	/** The Adapter */
	private CountryListAdapter adapter;

	/** The Gesture Detector */
	private GestureDetector mGestureDetector;

	/** The Main view */
	private View parentView;

	/** The EditText Search */
	private EditText edtSearch;

	/** The ListView */
	private ListView lvCountry;

	/** The Fx rate info */
	private Fxrateinfo fxrateinfo;

	/** The Parse Json */
	private ParserJson parserJson;

	/** The Current Fx list SAO */
	private CurrentFXListSAO sao;

	private AppPreferences2 appPreferences;

	/**
	 * Each entry is {upper-case letter, row index of that letter's section header, index of the
	 * last row under that letter}; the side index maps touches through this list.
	 */
	private List<Object[]> alphabet = new ArrayList<Object[]>();
	/**
	 * First letter to section-header row index, filled while rows are built.
	 */
	private HashMap<String, Integer> sections = new HashMap<String, Integer>();

	// display
	/** The side index height */
	private int sideIndexHeight;

	/** The side index X */
	private float sideIndexX;

	/** The side index Y */
	private float sideIndexY;

	/** The size of list index */
	private int indexListSize;

	/** true or false check for CloseButton */
	private boolean isClose = false;

	/** true or false check for isFXShow */
	private boolean isFXShow = false;

	/** true once the fragment has been destroyed */
	private boolean isDestroy = false;

	private boolean isSimulation = false;

	/**
	 * Always stores arguments, which makes onCreateView pass the simulation flag to the adapter.
	 */
	public static CurrencyFragment getInstance(boolean simulation) {
		CurrencyFragment fragment = new CurrencyFragment();
		Bundle args = new Bundle();
		args.putBoolean(KEY_IS_SIMULATION, simulation);
		fragment.setArguments(args);
		return fragment;
	}

	private void setData() {
		// Without data or with an empty country list, the current rows and index are left as they
		// are.
		if (fxrateinfo != null && fxrateinfo.getList().size() != 0) {

			alphabet.clear();

			Section section;
			String previousLetter = null;
			Object[] tmpIndexItem = null;

			ArrayList<CountryRow> rowItems = new ArrayList<CountryRow>();

			int pos = 0;
			// The stored country name and currency code mark which country row is opened and which
			// currency is selected in it.
			String countryNane = ObvoTraUtils.getCurrencyLanguageName(activity);
			// The apply date from the data header is stored as the download date each time the
			// full list is built.
			ObvoTraUtils.setDownloadDate(activity, fxrateinfo.getHead().getApplydate());
			for (Country country : fxrateinfo.getList()) {
				// Letters are compared case-sensitively, so "a" and "A" start separate sections.
				String firstLetter = country.getCountryname().substring(0, 1);

				// New first letter -> close the previous letter's alphabet index entry
				if (previousLetter != null
						&& !firstLetter.equals(previousLetter)) {
					// Example with Australia, Austria, Brazil: on reaching Brazil the rows are [A
					// header, Australia, Austria], so size is 2; the entry {"A", 0, 2} is added
					// and pos becomes 3, the row the B header is about to take.
					int size = rowItems.size() - 1;

					tmpIndexItem = new Object[3];
					tmpIndexItem[0] = previousLetter.toUpperCase(Locale.UK);
					tmpIndexItem[1] = pos;
					tmpIndexItem[2] = size;
					alphabet.add(tmpIndexItem);

					pos = size + 1;
				}

				// add items
				if (!firstLetter.equals(previousLetter)) {
					section = new Section(firstLetter);
					sections.put(firstLetter, pos);

					rowItems.add(section);
				}

				// The row's name is lower-cased and then compared ignoring case against the stored
				// name; an empty stored name matches nothing.
				if (countryNane.length() > 0 && country.getCountryname().toLowerCase().equalsIgnoreCase(countryNane)){
					for (Currency currency : country.getCurrencies()) {
						if (ObvoTraUtils.getCurrencyCode(activity).equalsIgnoreCase(currency.getCurrencycode())){
							currency.setSelected(true);
						}
					}
					country.setShow(true);
				}

				rowItems.add(country);
				previousLetter = firstLetter;
			}

			// add last item to alphabet index
			if (previousLetter != null) {
				// Closes the last letter; in the example this adds {"B", 3, 4}, since Brazil sits
				// at row 4.
				tmpIndexItem = new Object[3];
				tmpIndexItem[0] = previousLetter.toUpperCase(Locale.UK);
				tmpIndexItem[1] = pos;
				tmpIndexItem[2] = rowItems.size() - 1;
				alphabet.add(tmpIndexItem);
			}

			adapter.setRows(rowItems);
			lvCountry.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			// Rebuilds the side labels from the alphabet list that was just filled.
			updateList();
		}
	}

	@Override
	public void OnCloseClick() {
		// The flag is written with commit, which writes synchronously before the screen is left.
		SharedPreferences prefs2 = activity.getSharedPreferences(
				"obvotra", 0);
		SharedPreferences.Editor editor = prefs2.edit();
		editor.putBoolean("animation", true);
		editor.commit();

		// Inside MainActivity the fragment pops itself off the back stack; any other host gets a
		// back press.
		if (activity instanceof MainActivity) {
			((MainActivity) activity).getSupportFragmentManager()
					.popBackStack();
		} else {
			getActivity().onBackPressed();
		}

	}

	@Override
	public void OnSlideClick() {
		// Only pops in back-arrow mode; in close mode the slide action does nothing.
		if (activity instanceof MainActivity) {
			if (!isClose)
				((MainActivity) activity).getSupportFragmentManager()
						.popBackStack();
		}
	}

	public void displayListItem() {
		LinearLayout sideIndex = (LinearLayout) parentView
				.findViewById(R.id.sideIndex);
		sideIndexHeight = sideIndex.getHeight();
		// compute number of pixels for every side index item
		double pixelPerIndexItem = (double) sideIndexHeight / indexListSize;

		// compute the item index for given event position belongs to
		int itemPosition = (int) (sideIndexY / pixelPerIndexItem);

		// Touches below the last entry are ignored.
		if (itemPosition < alphabet.size()) {
			Object[] indexItem = alphabet.get(itemPosition);

			// The entry's own first row, so a lower-case initial finds its section too.
			int subitemPosition = (Integer) indexItem[1];

			lvCountry.setSelection(subitemPosition);

		}
	}

	class SideIndexGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// distanceX and distanceY are the previous position minus the new one, so subtracting
			// moves the stored point with the finger from where the touch listener last set it.
			sideIndexX = sideIndexX - distanceX;
			sideIndexY = sideIndexY - distanceY;

			// Negative coordinates are dropped before any position is computed.
			if (sideIndexX >= 0 && sideIndexY >= 0) {
				displayListItem();
			}

			return super.onScroll(e1, e2, distanceX, distanceY);
		};
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// main stays null unless the host is MainActivity; onResume checks it before use.
		this.activity = activity;
		if (activity instanceof MainActivity) {
			main = (MainActivity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		application = (CommonApplication) activity.getApplication();
		// Get the parse json file language
		parserJson = new ParserJson(activity, application.getOptLanguage());

		appPreferences = new AppPreferences2(activity);

		if (activity instanceof MainActivity) {
			// The navigation bar is only set up once a language is known, since the title text
			// comes from the language data.
			if (application.getOptLanguage() != null) {
				if (isClose) {
					((MainActivity) activity).getNavigationBar().resetIconsInvisible();
					((MainActivity) activity).getNavigationBar().setIconRight(
							R.drawable.close_black);
					((MainActivity) activity).getNavigationBar()
							.setINavigationOnClick(this);
				} else {
					((MainActivity) activity).getNavigationBar().resetIconsInvisible();
					((MainActivity) activity).getNavigationBar().setIcon(
							R.drawable.back_black);
					((MainActivity) activity).getNavigationBar()
							.setINavigationOnClick(this);
				}

				// Simulation mode overrides the back arrow with a close icon on the right.
				if (!isClose && isSimulation) {
					((MainActivity) activity).getNavigationBar().resetIconsInvisible();
					((MainActivity) activity).getNavigationBar().setIconRight(
							R.drawable.close_black);
					((MainActivity) activity).getNavigationBar()
							.setINavigationOnClick(this);
				}


				ObvoTraUtils.setViewTextAndColor(((MainActivity) activity).getNavigationBar().getTextViewTiltle(),
						parserJson.getData().set_currency_title);
				ObvoTraUtils.applyOverpassFontByLanguage(((MainActivity) activity).getNavigationBar().getTextViewTiltle(),
						application.getOptLanguage());
			}

		}

		parentView = View.inflate(activity, R.layout.currency_list, null);
		// Touches on the root view feed the gesture detector through onTouch.
		parentView.setOnTouchListener(this);

		// Search field filters the list as the user types
		edtSearch = (EditText) parentView.findViewById(R.id.edtSearch);
		edtSearch.addTextChangedListener(this);

		lvCountry = (ListView) parentView.findViewById(R.id.lvCountry);
		// Fragments built without getInstance have no arguments and get the adapter without a
		// simulation flag.
		if (getArguments() != null) {
			adapter = new CountryListAdapter(activity, application,
					parserJson.getData().set_currency_message, isClose,
					parserJson.getData().currency_change_warning,
					parserJson.getData().ok, isFXShow, getArguments().getBoolean(
					KEY_IS_SIMULATION));
		} else {
			adapter = new CountryListAdapter(activity, application,
					parserJson.getData().set_currency_message, isClose,
					parserJson.getData().currency_change_warning,
					parserJson.getData().ok, isFXShow);
		}


		// gesture detector to handle touch interaction of sideindex
		mGestureDetector = new GestureDetector(activity,
				new SideIndexGestureListener());

		lvCountry.setOnItemClickListener(this);
		lvCountry.setVerticalFadingEdgeEnabled(false);

		return parentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroy = true;
	}

	@Override
	public void OnFinishCurrenFXListDownload(boolean success) {
		// Reads the file whether or not the download succeeded.
		sao.readXML();
	}

	@Override
	public void OnFinishReadXML(Fxrateinfo fxrateinfo) {
		// Results that arrive after onDestroy are dropped so no destroyed view is touched.
		if (isDestroy)
			return;
		if (this.fxrateinfo != null){
			this.fxrateinfo.getList().clear();
		}
		this.fxrateinfo = fxrateinfo;

		String keySearch = appPreferences.getKeySearch();
		// When the box holds text, the list is filtered by the term saved in onPause rather than
		// by the box text, and the saved term is then cleared.
		if (!edtSearch.getText().toString().equals("")){
			setData(keySearch);
			appPreferences.setKeySearch("");
		}else{
			setData();
		}

	}

	@Override
	public void OnStartCurrenFXListDownload() {

	}

	@Override
	public void OnStartReadXML() {

	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position,
			long id) {
		// Section header rows are not Country objects and do nothing when tapped.
		if (adapter.getItemAtPosition(position) instanceof Country) {
			Country mCountry = (Country) adapter.getItemAtPosition(position);

			// display animation-expand
			View optionCrude = v.findViewById(R.id.lnOption);
			if (optionCrude != null) {
				final int originalHeight = v.getHeight();
				ExpandAnimation expandAni = new ExpandAnimation(optionCrude,
						500, originalHeight, true);
				optionCrude.startAnimation(expandAni);

				// The adapter records which country is expanded so it can be drawn open when the
				// row is redrawn.
				this.adapter.setShownCountry(mCountry);
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Refilters on every keystroke; before data arrives the filter does nothing because
		// fxrateinfo is null.
		setData(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns whether the gesture detector used the event, letting unused events continue to
		// other handlers.
		if (mGestureDetector.onTouchEvent(event)) {
			return true;
		} else {
			return false;
		}
	}

	public void setClose(boolean isClose) {
		this.isClose = isClose;
	}

	public void setFXShow(boolean isFXShow) {
		this.isFXShow = isFXShow;
	}

	public void setSimulation(boolean isSimulation) {
		this.isSimulation = isSimulation;
	}

	/**
	 * Removes the old labels first, so an empty alphabet leaves the panel blank.
	 */
	public void updateList() {
		LinearLayout sideIndex = (LinearLayout) parentView
				.findViewById(R.id.sideIndex);
		sideIndex.removeAllViews();

		indexListSize = alphabet.size();
		if (indexListSize < 1) {
			return;
		}

		// create a new TextView for each alphabet (side index)
		int indexMaxSize = (int) Math.floor(sideIndex.getHeight()
				/ 20);
		int tmpIndexListSize = indexListSize;
		// Halves the label count until it fits: 26 entries in 300 pixels allow 15, 26 becomes 13,
		// and delta = 26 / 13 = 2 shows entries 1, 3, …, 25. Before layout the height is 0, the
		// count falls to 0, and delta 1 shows every entry.
		while (tmpIndexListSize > indexMaxSize) {
			tmpIndexListSize = tmpIndexListSize / 2;
		}
		double delta;
		if (tmpIndexListSize > 0) {
			// Integer division, so delta is a whole step even when the counts do not divide
			// evenly.
			delta = indexListSize / tmpIndexListSize;
		} else {
			delta = 1;
		}

		for (double i = 1; i <= indexListSize; i = i + delta) {
			// The loop counts from 1, so one is subtracted to get the list index.
			Object[] saItem = alphabet.get((int) i - 1);
			String tmpTag = saItem[0].toString();

			TextView tmpTV = new TextView(activity);
			tmpTV.setText(tmpTag);
			tmpTV.setGravity(Gravity.CENTER);
			tmpTV.setTextSize(15);
			tmpTV.setTypeface(Typeface.DEFAULT_BOLD);
			tmpTV.setBackgroundColor(Color.TRANSPARENT);
			tmpTV.setTextColor(activity.getResources().getColor(
					R.color.alpha_color));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			tmpTV.setLayoutParams(params);
			sideIndex.addView(tmpTV);
		}

		sideIndexHeight = sideIndex.getHeight();

		// Records the raw touch point and jumps at once; returning false lets the gesture detector
		// path continue.
		sideIndex.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// now you know coordinates along with button state
				sideIndexX = event.getX();
				sideIndexY = event.getY();
				displayListItem();
				return false;
			}
		});
	}

	private void setData(String first_text) {
		if (fxrateinfo != null && fxrateinfo.getList().size() != 0) {

			alphabet.clear();
			// The side index position is reset because the alphabet list is about to be rebuilt
			// for the new filter.
			sideIndexHeight = 0;
			sideIndexX = 0;
			sideIndexY = 0;
			indexListSize = 0;

			// An empty term falls back to the full list, including the download date and
			// notifyDataSetChanged.
			if (first_text.length() == 0)
				setData();
			else {
				Section section;
				String previousLetter = null;
				Object[] tmpIndexItem = null;

				ArrayList<CountryRow> rowItems = new ArrayList<CountryRow>();

				int pos = 0;

				ArrayList<Country> arrayListCountry = new ArrayList<Country>();

				// The stored country is marked over the whole country list, so its state is set
				// even when the search hides it.
				String countryNane = ObvoTraUtils.getCurrencyLanguageName(application);

				for (Country country : fxrateinfo.getList()) {

					if (countryNane.length() > 0 && country.getCountryname().toLowerCase().equalsIgnoreCase(countryNane)){
						for (Currency currency : country.getCurrencies()) {
							if (ObvoTraUtils.getCurrencyCode(activity).equalsIgnoreCase(currency.getCurrencycode())){
								currency.setSelected(true);
							}
						}
						AppLog.logInfo("countryNane", "countryNane2222=" + countryNane);
						country.setShow(true);
					}


					// Substring match after lower-casing both sides: "ra" keeps Australia, Austria
					// and Brazil.
					if (country.getCountryname().toLowerCase()
							.contains(first_text.toLowerCase())) {
						arrayListCountry.add(country);

					}
				}
				// Builds sections and index entries the same way as the full list, but only over
				// the matched countries.
				for (Country country : arrayListCountry) {

					String firstLetter = country.getCountryname().substring(0,
							1);

					// New first letter -> close the previous letter's alphabet index entry
					if (previousLetter != null
							&& !firstLetter.equals(previousLetter)) {
						int size = rowItems.size() - 1;

						tmpIndexItem = new Object[3];
						tmpIndexItem[0] = previousLetter.toUpperCase(Locale.UK);
						tmpIndexItem[1] = pos;
						tmpIndexItem[2] = size;
						alphabet.add(tmpIndexItem);

						pos = size + 1;
					}

					// add items
					if (!firstLetter.equals(previousLetter)) {
						section = new Section(firstLetter);
						sections.put(firstLetter, pos);

						rowItems.add(section);
					}
					rowItems.add(country);
					previousLetter = firstLetter;
				}

				// add last item to alphabet index
				if (previousLetter != null) {
					tmpIndexItem = new Object[3];
					tmpIndexItem[0] = previousLetter.toUpperCase(Locale.UK);
					tmpIndexItem[1] = pos;
					tmpIndexItem[2] = rowItems.size() - 1;
					alphabet.add(tmpIndexItem);
				}

				adapter.setRows(rowItems);
				lvCountry.setAdapter(adapter);
				updateList();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsHelper.trackPageView("Set Currency");

		// Push dialogs are turned off while this screen is showing.
		if (this.main != null) {
			this.main.setShowDialogPush(false);
		}
		// check isDestroy to update Currency list
		isDestroy = false;

		// Download the XML file if it needs updating, otherwise read it
		sao = new CurrentFXListSAO(activity, this, this);
		if (sao.requireUpdate())
			sao.DownloadCurrentFXList();
		else
			sao.readXML();
	}

	@Override
	public void onStop() {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Each step of the focus chain is checked for null before its window token is used to hide
		// the keyboard.
		if (null != imm && null != activity.getCurrentFocus()
				&& null != activity.getCurrentFocus().getWindowToken()) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), 0);

			// Move focus to the navigation bar, away from the edit text
			if (activity instanceof MainActivity) {
				// Giving the navigation bar focus takes focus away from the search box.
				activity.findViewById(R.id.nvBar).setFocusable(true);
				activity.findViewById(R.id.nvBar).setFocusableInTouchMode(true);
				activity.findViewById(R.id.nvBar).requestFocus();
			}
		}
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Only a non-empty term is saved, so an empty box leaves any earlier saved term in place.
		if (!edtSearch.getText().toString().equals("")){
			appPreferences.setKeySearch(edtSearch.getText().toString());
		}
	}
}
