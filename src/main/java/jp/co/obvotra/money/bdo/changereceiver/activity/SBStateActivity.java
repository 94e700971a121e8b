/*
 * Shows the states of one country as an alphabetic list with letter header rows and a tappable
 * side index of letters, and returns the tapped state to the caller. onCreate loads the states for
 * the COUNTRY_ID extra, and buildSections turns them into rows. It records each letter's row range
 * in sectionEntries and its header position in sectionPositions, then buildSideIndex draws the
 * letters from sectionEntries. Typing in the search field calls filterStates, which rebuilds rows,
 * entries and index from the matching names; touching the index calls scrollToSection. Tapping a
 * state row sets it as the STATE extra with RESULT_OK and finishes.
 */
package jp.co.obvotra.money.bdo.changereceiver.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter2.StateRowAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.SBStateMaster;
import jp.co.obvotra.money.model.StateRow;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.MasterFileLoader;

import listener.NavigationListener;

import jp.co.obvotra.money.model.SectionHeader;

public class SBStateActivity extends BaseActivity implements AdapterView.OnItemClickListener, TextWatcher, NavigationListener {

	private EditText searchField;
	private NavigationBar navBar;
	private ParserJson parser;
	
	private StateRowAdapter stateAdapter;
	
	private ListView stateListView;
	// Each entry: upper-case letter, first row index, last row index
	private List<Object[]> sectionEntries = new ArrayList<Object[]>();
	/**
	 * Maps the upper-case form of a state name's first letter to the list position of its
	 * header row.
	 */
	private HashMap<String, Integer> sectionPositions = new HashMap<String, Integer>();

	private LoadingDialog progressDialog;
	private ArrayList<SBStateMaster> states;
	/**
	 * indexListSize is the number of section entries, not the number of letters drawn; sideIndexY
	 * is the last touch position in the side index, in pixels from its top.
	 */
	private int sideIndexHeight, indexListSize;
	private float sideIndexX, sideIndexY;
	private CommonApplication app;

	/**
	 * Taken from the COUNTRY_ID extra and used to load the state masters.
	 */
	private String countryId;

	/**
	 * Sections are formed from runs of names sharing a first letter, so a letter that appears
	 * again later opens a second section, and its header position replaces the first in
	 * sectionPositions. For Aichi, Akita, Chiba the rows are A, Aichi, Akita, C, Chiba; the
	 * entries are (A,0,2) and (C,3,4), and sectionPositions maps A to 0 and C to 3.
	 */
	private void buildSections() {
		if (states == null || states.size() == 0)
			return;
		sectionEntries.clear();
		ArrayList<StateRow> tempStates = new ArrayList<StateRow>();
		String lastFirstLetter = null;

		int sectionStartPos = 0;
		for (int i = 0; i < states.size(); i++) {
			SBStateMaster state = states.get(i);
			String firstLetter = state.getStateName().substring(0, 1);
			// A letter change closes the previous section, whose last row is the one just before
			// the new header.
			if (lastFirstLetter != null && !firstLetter.equals(lastFirstLetter)) {
				Object[] entry = new Object[3];
				entry[0] = lastFirstLetter.toUpperCase(Locale.UK);
				entry[1] = sectionStartPos;
				entry[2] = tempStates.size() - 1;
				sectionEntries.add(entry);
				sectionStartPos = tempStates.size();
			}

			if (!firstLetter.equals(lastFirstLetter)) {
				SectionHeader header = new SectionHeader(firstLetter);
				tempStates.add(header);
				sectionPositions.put(firstLetter.toUpperCase(Locale.UK), sectionStartPos);
			}
			tempStates.add(state);
			lastFirstLetter = firstLetter;
		}
		// Closes the final section, which the loop itself never closes.
		if (lastFirstLetter != null) {
			Object[] entry = new Object[3];
			entry[0] = lastFirstLetter.toUpperCase(Locale.UK);
			entry[1] = sectionStartPos;
			entry[2] = tempStates.size() - 1;
			sectionEntries.add(entry);
		}
		stateAdapter.setStates(tempStates);
		stateListView.setAdapter(stateAdapter);
		stateAdapter.notifyDataSetChanged();
		progressDialog.dismiss();
		buildSideIndex();
	}

	/**
	 * Runs on each keystroke. The index values are reset first, and an empty filter restores the
	 * full list through buildSections.
	 */
	private void filterStates(String nameFilter) {
		if (states == null || states.size() == 0)
			return;
		sectionEntries.clear();
		sideIndexHeight = 0;
		sideIndexX = 0;
		sideIndexY = 0;
		indexListSize = 0;
		if (nameFilter.length() == 0) {
			buildSections();
			return;
		}
		ArrayList<SBStateMaster> tempStates = new ArrayList<SBStateMaster>();
		for (SBStateMaster state : states) {
			// Matching is case-insensitive and by substring anywhere in the name, so "chi" keeps
			// both Aichi and Chiba.
			if (state.getStateName().toLowerCase().contains(nameFilter.toLowerCase()))
				tempStates.add(state);
		}
		ArrayList<StateRow> stateRows = new ArrayList<StateRow>();
		String lastFirstLetter = null;

		int sectionStartPos = 0;
		for (SBStateMaster state : tempStates) {
			String firstLetter = state.getStateName().substring(0, 1);
			if (lastFirstLetter != null && !firstLetter.equals(lastFirstLetter)) {
				Object[] entry = new Object[3];
				entry[0] = lastFirstLetter.toUpperCase(Locale.UK);
				entry[1] = sectionStartPos;
				entry[2] = stateRows.size() - 1;
				sectionEntries.add(entry);
				sectionStartPos = stateRows.size();

			}
			if (!firstLetter.equals(lastFirstLetter)) {
				SectionHeader header = new SectionHeader(firstLetter);
				stateRows.add(header);
				// sectionPositions is never cleared, but scrollToSection only looks up letters
				// taken from the current entries, so keys left from an earlier filter are not
				// reached.
				sectionPositions.put(firstLetter.toUpperCase(Locale.UK), sectionStartPos);
			}
			stateRows.add(state);
			lastFirstLetter = firstLetter;

		}
		if (lastFirstLetter != null) {
			Object[] entry = new Object[3];
			entry[0] = lastFirstLetter.toUpperCase(Locale.UK);
			entry[1] = sectionStartPos;
			entry[2] = stateRows.size() - 1;
			sectionEntries.add(entry);
		}

		stateAdapter.setStates(stateRows);
		stateListView.setAdapter(stateAdapter);

		buildSideIndex();

	}

	private void initLanguage() {
		ObvoTraUtils.setViewText(this.navBar.getTextViewTiltle(), this.parser.getData().sba_header_selection_state);
	}
	
	private void initNavigationBar() {
		this.navBar = (NavigationBar) findViewById(R.id.nvBar);
		this.navBar.makeIconsInvisible();
		this.navBar.setIcon(R.drawable.back_black);
		this.navBar.setINavigationOnClick(this);

	}

	private void initUI() {
		searchField = (EditText) findViewById(R.id.edtSearchState);
		stateListView = (ListView) findViewById(R.id.lvState);
		stateAdapter = new StateRowAdapter(this, app);
		stateListView.setOnItemClickListener(this);
		searchField.addTextChangedListener(this);
		stateListView.setVerticalFadingEdgeEnabled(false);
	}

	/**
	 * Maps the touch height to an entry by dividing the index evenly among all entries, not only
	 * the letters drawn. With a 520 px index and 26 entries each gets 20 px, so a touch at y 65
	 * selects the fourth entry and scrolls to its header.
	 */
	public void scrollToSection() {
		LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexState);
		sideIndexHeight = sideIndex.getHeight();

		double pixelsPerIndexItem = (double) sideIndexHeight / indexListSize;
		int itemPosition = (int) (sideIndexY / pixelsPerIndexItem);

		// Positions past the last entry, such as a touch below it, leave the list where it is.
		if (itemPosition < sectionEntries.size()) {
			Object[] entry = sectionEntries.get(itemPosition);
			int sectionPosition = sectionPositions.get(entry[0]);
			stateListView.setSelection(sectionPosition);
		}
	}

	/**
	 * Built from sectionEntries, so it must run after buildSections or filterStates has filled
	 * them.
	 */
	public void buildSideIndex() {
		LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexState);
		sideIndex.removeAllViews();
		indexListSize = sectionEntries.size();
		if (indexListSize < 1) {
			return;
		}

		// Halve the letter count until it fits at 20px per letter
		int indexMaxSize = (int) Math.floor(sideIndex.getHeight() / 20);
		int tmpIndexListSize = indexListSize;
		while (tmpIndexListSize > indexMaxSize) {
			tmpIndexListSize = tmpIndexListSize / 2;
		}

		double delta;
		// Before layout getHeight returns 0, so the halving reaches 0, delta falls back to 1 and
		// every letter is drawn. With 26 entries and a 300 px index the limit is 15, 26 halves to
		// 13, and the integer division gives delta 2, so entries 1, 3, ..., 25 are shown.
		if (tmpIndexListSize > 0) {
			delta = indexListSize / tmpIndexListSize;
		} else {
			delta = 1;
		}

		for (double i = 1; i <= indexListSize; i = i + delta) {
			Object[] entry = sectionEntries.get((int) i - 1);
			String tmpLetter = entry[0].toString();

			TextView textView = new TextView(this);
			textView.setText(tmpLetter);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(15);
			textView.setTypeface(Typeface.DEFAULT_BOLD);
			textView.setBackgroundColor(Color.TRANSPARENT);
			textView.setTextColor(getResources().getColor(R.color.alpha_color));

			// Equal weights spread the drawn letters evenly over the index height.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			textView.setLayoutParams(params);

			sideIndex.addView(textView);
		}
		sideIndexHeight = sideIndex.getHeight();

		// A new listener replaces the previous one on each rebuild; every touch records the
		// position and scrolls.
		sideIndex.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				sideIndexX = event.getX();
				sideIndexY = event.getY();
				scrollToSection();
				return false;
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
	}

	/**
	 * The countryId restored from saved state is replaced by the intent extra. app and parser must
	 * be set before initUI and initLanguage use them, and the adapter and list from initUI must
	 * exist before buildSections.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_state);

		if (savedInstanceState != null) {
			sideIndexHeight = savedInstanceState.getInt("sideIndexHeight");
			sideIndexX = savedInstanceState.getFloat("sideIndexX");
			sideIndexY = savedInstanceState.getFloat("sideIndexY");
			indexListSize = savedInstanceState.getInt("indexxListSize");
			countryId = savedInstanceState.getString("countryId");
		}
		Intent intent = getIntent();
		countryId = intent.getStringExtra("COUNTRY_ID");

		progressDialog = new LoadingDialog(this);
		progressDialog.setCancelable(false);
		
		this.app=(CommonApplication) this.getApplication();
		this.parser=new ParserJson(SBStateActivity.this,app.getOptLanguage());
				
		states = MasterFileLoader.loadStateMasters(SBStateActivity.this, countryId);

		initNavigationBar();
		initUI();
		initLanguage();

		buildSections();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Header rows are ignored, so only SBStateMaster rows are returned to the caller.
		Object itemAtPosition = adapterView.getItemAtPosition(i);
		if (itemAtPosition instanceof SectionHeader)
			return;
		Intent returnIntent = new Intent();
		returnIntent.putExtra("STATE", (SBStateMaster) adapterView.getItemAtPosition(i));
		setResult(Activity.RESULT_OK, returnIntent);
		finish();
		overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.trackPageView("ManageReceiver State List");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("sideIndexHeight", sideIndexHeight);
		outState.putFloat("sideIndexX", sideIndexX);
		outState.putFloat("sideIndexY", sideIndexY);
		outState.putInt("indexListSize", indexListSize);
		outState.putString("countryId", countryId);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Filters on every change to the search text, so the list and side index follow each
		// keystroke.
		filterStates(s.toString());

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void OnCloseClick() {

	}

	@Override
	public void OnSlideClick() {
		onBackPressed();
	}

}
