/*
 * Lets the user pick a country from a searchable, alphabetically grouped list and returns the
 * choice to the host activity as its result. An AsyncTask loads the country masters filtered by
 * the type taken from CommonApplication.countryType and sorts them by name. setData then builds
 * list rows with a header row before each initial, plus the alphabet index mapping each letter to
 * its rows. updateList draws a side bar of letters from that index, and its touch handler maps the
 * touch height to a letter and scrolls the list through displayListItem. Each change in the search
 * box rebuilds the rows and the side bar from the names that contain the query.
 */
package jp.co.obvotra.money.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.adapter.CountryMasterAdapter;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.CountryMasterRow;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.SBCountryMaster;
import jp.co.obvotra.money.model.SectionCountry;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.MasterFileLoader;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

public class Country2Fragment extends Fragment implements AdapterView.OnItemClickListener, NavigationListener, TextWatcher {

    public static String TAG = Country2Fragment.class.getName();

    public static String KEY_IS_SIMULATION = "simulation";

    /**
     * Each entry is {upper-case letter, list position of that letter's header row, list position
     * of its last row}; rebuilt by both setData methods and read by updateList and
     * displayListItem.
     */
    private List<Object[]> alphabet = new ArrayList<>();
    private HashMap<String, Integer> sections = new HashMap<>();

    private Activity activity;

    private ListView lvCountry;
    private EditText edtSearch;

    private CountryMasterAdapter adapter;

    private ArrayList<SBCountryMaster> arrSbCountryMasters;

    private CommonApplication application;

    private GestureDetector mGestureDetector;

    /**
     * Number of alphabet entries when the side bar was last built; displayListItem divides the bar
     * height by it.
     */
    private int indexListSize;
    // Height of the side index bar
    private int sideIndexHeight;
    // Coordinates when the user touches the Country Index Sidebar
    private float sideIndexX;
    private float sideIndexY;
    private boolean isClose = false;
    private ParserJson parserJson;
    private View parentView;

    private LoadingDialog progressDialog;

    /**
     * Which filtered master list to load; taken from the shared static in onCreateView, or
     * defaulted to ReceiverCountry.
     */
    private MasterFileLoader.CountryFilter countryType;

    private boolean isFXShow = false;

    public static Country2Fragment getInstance(boolean isFXShow) {

        Country2Fragment frag = new Country2Fragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_SIMULATION, isFXShow);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        progressDialog = new LoadingDialog(getActivity());
        // Not cancelable, so the dialog stays up for the whole background load; onPostExecute
        // dismisses it.
        progressDialog.setCancelable(false);
        application = (CommonApplication) activity.getApplication();
        parserJson = new ParserJson(activity, application.getOptLanguage());

        parentView = View.inflate(activity, R.layout.currency_list, null);
        edtSearch = (EditText) parentView.findViewById(R.id.edtSearch);
        edtSearch.addTextChangedListener(this);

        lvCountry = (ListView) parentView.findViewById(R.id.lvCountry);
        adapter = new CountryMasterAdapter(activity, application);
        lvCountry.setOnItemClickListener(this);
        lvCountry.setVerticalFadingEdgeEnabled(false);

        arrSbCountryMasters = new ArrayList<>();

        // A type set on CommonApplication before this screen opens takes precedence; otherwise
        // receiver countries are listed.
        if (CommonApplication.countryType != null) {

            countryType = CommonApplication.countryType;

        } else {

            countryType = MasterFileLoader.CountryFilter.ReceiverCountry;

        }

        // Loading runs off the main thread; the list is filled only when the task finishes.
        new downloadCountryMST().execute();

        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the shared type so the next opening falls back to ReceiverCountry unless a caller
        // sets it again.
        CommonApplication.countryType = null;
    }

    @Override
    public void OnSlideClick() {

    }

    @Override
    public void OnCloseClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are ignored; a country row is returned in the "COUNTRY" extra with
        // RESULT_OK, and the activity closes with a slide animation.
        if (!(parent.getItemAtPosition(position) instanceof SectionCountry)) {
            Intent i = new Intent();
            i.putExtra("COUNTRY", (SBCountryMaster) parent.getItemAtPosition(position));
            activity.setResult(Activity.RESULT_OK, i);
            activity.finish();
            activity.overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
        }
    }

    /**
     * Maps sideIndexY to an alphabet entry by splitting the side bar height evenly over
     * indexListSize entries, then scrolls the list to that letter's header row. For example, a
     * 520-pixel bar with 26 entries gives 20 pixels each, so a touch at y = 65 picks entry 3, the
     * fourth letter. Positions past the last entry are ignored.
     */
    public void displayListItem() {
        LinearLayout sideIndex;
        // compute number of pixels for every side index item
        sideIndex = (LinearLayout) parentView.findViewById(R.id.sideIndex);

        sideIndexHeight = sideIndex.getHeight();

        // Divides by the full entry count even when updateList draws only every n-th letter, so a
        // touch maps across all letters, not just the labels shown.
        double pixelPerIndexItem = (double) sideIndexHeight / indexListSize;

        // compute the item index for given event position belongs to
        int itemPosition = (int) (sideIndexY / pixelPerIndexItem);

        if (itemPosition < alphabet.size()) {

            // get the item (we can do it since we know item position) and scroll the list to its section
            Object[] objects = alphabet.get(itemPosition);
            int listPosition = (Integer) objects[1];
            lvCountry.setSelection(listPosition);

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Every keystroke rebuilds the rows and the side bar from the current text.
        setData(s.toString());

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Creates and displays the country index bar on the right side of the list view
     */
    public void updateList() {
        LinearLayout sideIndex;
        sideIndex = (LinearLayout) parentView.findViewById(R.id.sideIndex);
        sideIndex.removeAllViews();

        indexListSize = alphabet.size();
        // With no entries the bar is left empty.
        if (indexListSize < 1) {
            return;
        }

        // Calculate how many rows we can use for list items
        int indexMaxSize = (int) Math.floor(sideIndex.getHeight() / 20);

        int tmpIndexListSize = indexListSize;

        while (tmpIndexListSize > indexMaxSize) {
            tmpIndexListSize = tmpIndexListSize / 2;
        }

        double delta;
        if (tmpIndexListSize > 0) {
            delta = indexListSize / tmpIndexListSize;
        } else {
            delta = 1;
        }

        TextView tmpTV;
        // i counts entries from 1, so i - 1 is the alphabet index.
        for (double i = 1; i <= indexListSize; i += delta) {
            Object[] tmpIndexItem = alphabet.get((int) i - 1);
            String tmpLetter = tmpIndexItem[0].toString();

            tmpTV = new TextView(activity);
            tmpTV.setText(tmpLetter);
            tmpTV.setGravity(Gravity.CENTER);
            tmpTV.setTextSize(15);
            tmpTV.setTypeface(Typeface.DEFAULT_BOLD);
            tmpTV.setBackgroundColor(Color.TRANSPARENT);
            tmpTV.setTextColor(activity.getResources().getColor(R.color.alpha_color));
            // A weight of 1 on every label spreads the labels evenly over the bar's height.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
            tmpTV.setLayoutParams(params);
            sideIndex.addView(tmpTV);
        }

        sideIndexHeight = sideIndex.getHeight();

        // Each touch stores its coordinates and scrolls the list at once; returning false leaves
        // the event unconsumed.
        sideIndex.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // now you know coordinates of touch
                sideIndexX = event.getX();
                sideIndexY = event.getY();

                // and can display a proper item it country list
                displayListItem();

                return false;
            }
        });

    }

    /**
     * AsyncTask to load the sorted country master list
     *
     */
    private class downloadCountryMST extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            try {
                // Loads into arrSbCountryMasters, then sorts case-insensitively by name so that
                // names differing only in case sort together.
                arrSbCountryMasters = MasterFileLoader.loadFilteredCountryMasters(getActivity(), arrSbCountryMasters, countryType);

                Collections.sort(arrSbCountryMasters, new Comparator<SBCountryMaster>() {
                    @Override
                    public int compare(SBCountryMaster sbCountryMaster1, SBCountryMaster sbCountryMaster2) {

                        return sbCountryMaster1.getCountryName().compareToIgnoreCase(sbCountryMaster2.getCountryName());

                    }
                });

                return true;

            } catch (FileNotFoundException e) {
                AppLog.logError(TAG, e.getMessage());
            } catch (IOException e) {
                AppLog.logError(TAG, e.getMessage());
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // On failure the list stays empty, but the dialog is still dismissed below.
            if (result) {
                setData();
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Builds rows for the full list. Because the list is sorted, equal initials are consecutive,
     * so each new initial closes the previous letter's alphabet entry and opens a header row. For
     * example, Albania, Algeria, Belgium give the rows [A, Albania, Algeria, B, Belgium] and the
     * entries {A, 0, 2} and {B, 3, 4}.
     */
    private void setData() {

        if (arrSbCountryMasters != null && arrSbCountryMasters.size() != 0) {
            alphabet.clear();
            String currentLanguage = ObvoTraUtils.getCurrencyLanguageName(activity);

            ArrayList<CountryMasterRow> items = new ArrayList<>();

            String previousInitial = null;
            int position = 0;

            for (SBCountryMaster sbCountryMaster : arrSbCountryMasters) {
                // Initials are compared case-sensitively as taken from the name; only the label is
                // upper-cased, with Locale.UK so the result does not depend on the device locale.
                String initial = sbCountryMaster.getCountryName().substring(0, 1);
                if (previousInitial != null && !initial.equals(previousInitial)) {
                    int lastIndex = items.size() - 1;
                    Object[] tmpIndexItem = new Object[3];
                    tmpIndexItem[0] = previousInitial.toUpperCase(Locale.UK);
                    tmpIndexItem[1] = position;
                    tmpIndexItem[2] = lastIndex;
                    alphabet.add(tmpIndexItem);
                    // The next letter's header row sits right after this letter's last row.
                    position = lastIndex + 1;
                }

                if (!initial.equals(previousInitial)) {
                    items.add(new SectionCountry(initial));
                    sections.put(initial, position);
                }

                items.add(sbCountryMaster);
                previousInitial = initial;
            }

            // Closes the final letter's entry, which the loop itself never closes.
            if (previousInitial != null) {
                Object[] tmpIndexItem = new Object[3];
                tmpIndexItem[0] = previousInitial.toUpperCase(Locale.UK);
                tmpIndexItem[1] = position;
                tmpIndexItem[2] = items.size() - 1;
                alphabet.add(tmpIndexItem);
            }

            adapter.setItems(items);
            lvCountry.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            progressDialog.dismiss();

            updateList();
        }
    }

    /**
     * Resets the side-bar state and rebuilds the rows only from names containing the query, both
     * compared in lower case; an empty query restores the full list through setData(). For
     * example, the query "an" keeps Japan and Andorra but not Chile.
     */
    private void setData(String query) {

        if (arrSbCountryMasters != null && arrSbCountryMasters.size() != 0) {

            alphabet.clear();
            sideIndexHeight = 0;
            sideIndexX = 0;
            sideIndexY = 0;
            indexListSize = 0;

            if (query.length() == 0) {
                setData();
                return;
            }

            ArrayList<SBCountryMaster> lstCountry = new ArrayList<>();

            for (SBCountryMaster country : arrSbCountryMasters) {
                if (country.getCountryName().toLowerCase().contains(query.toLowerCase())) {
                    lstCountry.add(country);
                }
            }

            ArrayList<CountryMasterRow> items = new ArrayList<>();

            String previousInitial = null;
            int position = 0;

            for (SBCountryMaster country : lstCountry) {
                String initial = country.getCountryName().substring(0, 1);
                if (previousInitial != null && !initial.equals(previousInitial)) {
                    int lastIndex = items.size() - 1;
                    Object[] tmpIndexItem = new Object[3];
                    tmpIndexItem[0] = previousInitial.toUpperCase(Locale.UK);
                    tmpIndexItem[1] = position;
                    tmpIndexItem[2] = lastIndex;
                    alphabet.add(tmpIndexItem);
                    position = lastIndex + 1;
                }

                if (!initial.equals(previousInitial)) {
                    items.add(new SectionCountry(initial));
                    sections.put(initial, position);
                }

                items.add(country);
                previousInitial = initial;
            }

            // When nothing matches, alphabet stays empty and updateList clears the side bar.
            if (previousInitial != null) {
                Object[] tmpIndexItem = new Object[3];
                tmpIndexItem[0] = previousInitial.toUpperCase(Locale.UK);
                tmpIndexItem[1] = position;
                tmpIndexItem[2] = items.size() - 1;
                alphabet.add(tmpIndexItem);
            }

            adapter.setItems(items);
            lvCountry.setAdapter(adapter);

            updateList();
        }
    }

    /**
     * Moves the stored touch point by each scroll step. distanceY is the previous y minus the new
     * one, so subtracting it follows the finger: for example, y = 40 with distanceY = -25 becomes
     * 65. The list is scrolled only while both coordinates are non-negative.
     */
    class SideIndexGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            sideIndexX = sideIndexX - distanceX;
            sideIndexY = sideIndexY - distanceY;

            if (sideIndexX >= 0 && sideIndexY >= 0) {
                displayListItem();
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }
}
