/*
 * Shows a searchable list of Japanese prefectures and returns the one the user taps to the calling
 * screen as the "STATE" result extra. onCreate builds the parser, navigation bar and list, then
 * showStateList sorts the hard-coded names, puts a SectionHeader before each new first letter, and
 * records each letter's range in sectionRows and each header's position in sectionPositions. Every
 * change in the search field runs filterStates, which rebuilds the same structures from the
 * matching names only. drawSideIndex turns sectionRows into a vertical letter strip whose touches
 * map a y-coordinate back to a section and scroll the list to that section's header.
 */
package jp.co.obvotra.money.bdo.changereceiver.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.LoadingDialog;

import listener.NavigationListener;

import app.adapter2.StateListAdapter;

import jp.co.obvotra.money.model.SectionHeader;

public class SBStateJapanActivity extends BaseFragmentActivity
        implements AdapterView.OnItemClickListener, TextWatcher, NavigationListener {
    private List<String> states;
    private ParserJson parser;
    private CommonApplication application;
    private EditText searchEdit;
    private ListView stateList;
    private StateListAdapter adapter;
    private NavigationBar navigationBar;
    /**
     * Each row is {upper-case letter, adapter position of its header, adapter position of its last
     * name}; cleared and refilled on every full or filtered rebuild and read by both side-index
     * methods.
     */
    private List<Object[]> sectionRows = new ArrayList<Object[]>();
    /**
     * Maps a first letter to the adapter position of its header; a rebuild overwrites the entry
     * for each letter it meets.
     */
    private HashMap<String, Integer> sectionPositions = new HashMap<String, Integer>();
    /**
     * Side-index geometry and last touch point, written to the saved state bundle and read back in
     * onCreate; indexListSize counts sections, not the labels actually drawn.
     */
    private int sideIndexHeight;
    private int indexListSize;
    private float sideIndexX;
    private float sideIndexY;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state_japan);
        if (savedInstanceState != null) {
            sideIndexHeight = savedInstanceState.getInt("sideIndexHeight");
            indexListSize = savedInstanceState.getInt("indexListSize");
            sideIndexX = savedInstanceState.getFloat("sideIndexX");
            sideIndexY = savedInstanceState.getFloat("sideIndexY");
        }
        // initData must run first because initTitle reads the parser and initUI hands the
        // application to the adapter; initUI also fills the list through showStateList, so the
        // list is populated before the title is set.
        initData();
        initNavigationBar();
        initUI();
        initTitle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initTitle() {
        ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(), parser.getData().sba_receiver_address_state);
    }

    @Override
    public void OnSlideClick() {
        onBackPressed();
    }

    @Override
    public void OnCloseClick() {

    }

    /**
     * Builds a fresh 47-name list on every call and also stores it in the states field, so callers
     * can sort or filter the result without affecting later calls.
     */
    private List<String> getStates() {
        states = new ArrayList<String>();
        states.add("Hokkaido");
        states.add("Aomori-ken");
        states.add("Iwate-ken");
        states.add("Miyagi-ken");
        states.add("Akita-ken");
        states.add("Yamagata-ken");
        states.add("Fukushima-ken");
        states.add("Ibaraki-ken");
        states.add("Tochigi-ken");
        states.add("Gunma-ken");
        states.add("Saitama-ken");
        states.add("Chiba-ken");
        states.add("Tokyo-to");
        states.add("Kanagawa-ken");
        states.add("Niigata-ken");
        states.add("Toyama-ken");
        states.add("Ishikawa-ken");
        states.add("Fukui-ken");
        states.add("Yamanashi-ken");
        states.add("Nagano-ken");
        states.add("Gifu-ken");
        states.add("Shizuoka-ken");
        states.add("Aichi-ken");
        states.add("Mie-ken");
        states.add("Shiga-ken");
        states.add("Kyoto-fu");
        states.add("Osaka-fu");
        states.add("Hyogo-ken");
        states.add("Nara-ken");
        states.add("Wakayama-ken");
        states.add("Tottori-ken");
        states.add("Shimane-ken");
        states.add("Okayama-ken");
        states.add("Hiroshima-ken");
        states.add("Yamaguchi-ken");
        states.add("Tokushima-ken");
        states.add("Kagawa-ken");
        states.add("Ehime-ken");
        states.add("Kochi-ken");
        states.add("Fukuoka-ken");
        states.add("Saga-ken");
        states.add("Nagasaki-ken");
        states.add("Kumamoto-ken");
        states.add("Oita-ken");
        states.add("Miyazaki-ken");
        states.add("Kagoshima-ken");
        states.add("Okinawa-ken");
        return states;
    }

    private void showStateList() {
        // Rows are rebuilt from scratch; without the clear, sections from an earlier list would
        // stay in the side index.
        sectionRows.clear();
        states = getStates();

        // Natural String order puts names sharing a first letter next to each other, which the
        // grouping loop relies on: a letter reappearing after a different one would get a second
        // header and row.
        Collections.sort(states);

        List<Object> items = new ArrayList<Object>();

        /**
         * Put a section header before the start of every letter of alphabet
         */
        String previousLetter = null;
        int startLetterIndex = 0;
        int lastLetterIndex;
        Object[] row;
        Pattern numberPattern = Pattern.compile("[0-9]");
        for (String state : states) {
            String firstLetter = state.substring(0, 1);

            // Group numbers together in the scroller
            if (numberPattern.matcher(firstLetter).matches()) {
                // Names starting with a digit share one "#" section instead of one section per
                // digit.
                firstLetter = "#";
            }

            // If we've changed to a new letter, add the previous letter to the
            // fastscroll
            // index
            if (previousLetter != null && !firstLetter.equals(previousLetter)) {
                // Worked example: after Aichi-ken, Akita-ken and Aomori-ken, items holds header A
                // at 0 and the names at 1 to 3; reaching Chiba-ken gives lastLetterIndex 3, row
                // {"A", 0, 3}, and startLetterIndex 4, where the C header goes next.
                lastLetterIndex = items.size() - 1;
                row = new Object[]{previousLetter.toUpperCase(Locale.UK),
                        startLetterIndex, lastLetterIndex};
                sectionRows.add(row);
                startLetterIndex = lastLetterIndex + 1;
            }

            // Add the section header ("A")
            if (!firstLetter.equals(previousLetter)) {
                items.add(new SectionHeader(firstLetter));
                // startLetterIndex equals items.size() at this point, so it is exactly the
                // position the header just took.
                sectionPositions.put(firstLetter, startLetterIndex);
            }

            // Add the state for this entry
            items.add(state);

            previousLetter = firstLetter;
        }

        // Closes the final section, which the loop never closes because no later letter follows;
        // skipped when there are no names.
        if (previousLetter != null) {
            // Save the last letter
            row = new Object[]{previousLetter.toUpperCase(Locale.UK),
                    startLetterIndex, items.size() - 1};
            sectionRows.add(row);
        }

        adapter.setItems(items);
        stateList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        loadingDialog.dismiss();

        // drawSideIndex reads the freshly built sectionRows, so it has to run after the rebuild.
        drawSideIndex();
    }

    /**
     * Resets the side-index state, then either falls back to the full list for an empty string or
     * keeps names containing the text regardless of case; for example "TOKYO" keeps only Tokyo-to,
     * giving items [header T, Tokyo-to] and row {"T", 0, 1}, with no "#" grouping of digits here.
     */
    private void filterStates(String filterString) {
        sectionRows.clear();
        sideIndexHeight = 0;
        sideIndexX = 0;
        sideIndexY = 0;
        indexListSize = 0;

        if (filterString.length() == 0) {
            showStateList();
            return;
        } else {
            List<String> originalList = getStates();
            Collections.sort(originalList);

            List<String> filteredList = new ArrayList<String>();

            for (String state : originalList) {
                String stateText = state.toLowerCase();
                if (stateText.contains(filterString.toLowerCase())) {
                    filteredList.add(state);
                }
            }

            List<Object> items = new ArrayList<Object>();

            /**
             * Put a section header before the start of every letter of alphabet
             */
            String previousLetter = null;
            int startLetterIndex = 0;
            int lastLetterIndex;
            Object[] row;
            for (String state : filteredList) {
                String firstLetter = state.substring(0, 1);

                // If we've changed to a new letter, add the previous letter to
                // the fastscroll
                // index
                if (previousLetter != null && !firstLetter.equals(previousLetter)) {
                    lastLetterIndex = items.size() - 1;
                    row = new Object[]{previousLetter.toUpperCase(Locale.UK),
                            startLetterIndex, lastLetterIndex};
                    sectionRows.add(row);
                    startLetterIndex = lastLetterIndex + 1;
                }

                // Add the section header ("A")
                if (!firstLetter.equals(previousLetter)) {
                    items.add(new SectionHeader(firstLetter));
                    sectionPositions.put(firstLetter, startLetterIndex);
                }

                // Add the state for this entry
                items.add(state);

                previousLetter = firstLetter;
            }

            // With no matches no row is added, so drawSideIndex clears the strip and returns
            // early.
            if (previousLetter != null) {
                // Save the last letter
                row = new Object[]{previousLetter.toUpperCase(Locale.UK),
                        startLetterIndex, items.size() - 1};
                sectionRows.add(row);
            }

            adapter.setItems(items);
            stateList.setAdapter(adapter);

            drawSideIndex();
        }
    }

    private void initData() {
        application = (CommonApplication) getApplication();
        parser = new ParserJson(this, application.getOptLanguage());
    }

    private void initNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.nvBar);
        navigationBar.makeIconsInvisible();
        navigationBar.setIcon(R.drawable.back_black);
        navigationBar.setINavigationOnClick(this);
    }

    private void initUI() {
        /** Progress dialog */
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);

        searchEdit = (EditText) findViewById(R.id.edtSearchState);
        stateList = (ListView) findViewById(R.id.lvState);
        adapter = new StateListAdapter(this, application);
        stateList.setOnItemClickListener(this);
        stateList.setVerticalFadingEdgeEnabled(false);
        searchEdit.addTextChangedListener(this);

        showStateList();
    }

    /**
     * Converts the last touch y into a section: strip height divided by section count gives pixels
     * per section, e.g. 300 px and 15 sections give 20 px, so y = 95 selects row 4, whose letter's
     * header position is passed to setSelection; positions past the last row are ignored.
     */
    public void scrollToSection() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.sideIndexState);
        sideIndexHeight = linearLayout.getHeight();

        double pixelsPerIndexItem = (double) sideIndexHeight / (double) indexListSize;
        int itemPosition = (int) (sideIndexY / pixelsPerIndexItem);

        if (itemPosition < sectionRows.size()) {
            Object[] row = sectionRows.get(itemPosition);
            int position = sectionPositions.get(row[0]);
            stateList.setSelection(position);

        }
    }

    /**
     * Rebuilds the letter strip from sectionRows, drawing fewer labels when the strip is too
     * short, and installs the touch handler that drives scrollToSection.
     */
    public void drawSideIndex() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.sideIndexState);
        linearLayout.removeAllViews();
        indexListSize = sectionRows.size();

        if (indexListSize < 1) {
            return;
        }

        // Allows one label per 20 px of strip height; the integer division already floors the
        // value.
        int indexMaxSize = (int) Math.floor(linearLayout.getHeight() / 20);

        int tmpIndexListSize = indexListSize;
        // Example: a 200 px strip gives indexMaxSize 10, so 15 sections halve to 7; delta is 15 /
        // 7 = 2 by integer division, i runs 1, 3, ..., 15, and every second letter is drawn, 8
        // labels in all.
        while (tmpIndexListSize > indexMaxSize) {
            tmpIndexListSize = tmpIndexListSize / 2;
        }

        double delta;
        // Before the strip has been laid out its height is 0, so the halving reaches 0 and delta
        // falls back to 1, drawing one label per section.
        if (tmpIndexListSize > 0) {
            delta = indexListSize / tmpIndexListSize;
        } else {
            delta = 1;
        }

        String tmpLetter;
        for (double i = 1; i <= indexListSize; i = i + delta) {
            // i counts from 1, hence the subtraction to index sectionRows.
            Object[] rowObj = sectionRows.get((int) i - 1);
            tmpLetter = rowObj[0].toString();

            TextView tmpTv = new TextView(this);
            tmpTv.setText(tmpLetter);
            tmpTv.setGravity(Gravity.CENTER);
            tmpTv.setTextSize(15);
            tmpTv.setTypeface(Typeface.DEFAULT_BOLD);
            tmpTv.setBackgroundColor(0x00000000);
            tmpTv.setTextColor(getResources().getColor(R.color.alpha_color));

            // A weight of 1.0 on every label shares the strip height equally among them.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            tmpTv.setLayoutParams(layoutParams);
            linearLayout.addView(tmpTv);
        }

        sideIndexHeight = linearLayout.getHeight();
        // Every touch event, including moves, records the point and scrolls; returning false
        // leaves the event unconsumed.
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sideIndexX = event.getX();
                sideIndexY = event.getY();
                scrollToSection();
                return false;
            }
        });

    }

    /**
     * Returns the selected state to the calling screen
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows do nothing; any other item is a state name String, returned with RESULT_OK
        // before the screen finishes with a slide transition.
        if (!(parent.getItemAtPosition(position) instanceof SectionHeader)) {
            Intent intent = new Intent();
            intent.putExtra("STATE", (String) parent.getItemAtPosition(position));
            setResult(Activity.RESULT_OK, intent);
            this.finish();
            overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every keystroke, rebuilding the list and the letter strip each time.
        String filterString = s.toString();
        filterStates(filterString);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match those read back in onCreate.
        outState.putInt("sideIndexHeight", sideIndexHeight);
        outState.putInt("indexListSize", indexListSize);
        outState.putFloat("sideIndexX", sideIndexX);
        outState.putFloat("sideIndexY", sideIndexY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recorded on every resume, including a return from another screen.
        AnalyticsHelper.trackPageView("ManageReceiver Address Pref");
    }
}
