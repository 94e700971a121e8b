/*
 * Lets the user pick a bank for the country held by the hosting BankActivity. onCreateView loads
 * that country's bank list with MasterFileLoader, setData groups it under first-letter section
 * rows in the ListView, and updateList draws a column of letters that scrolls the list when
 * touched or dragged. Typing in the search box reruns the grouping on a case-insensitive name
 * filter. Choosing a bank, or the optional header row, returns an SBBankMaster under the extra
 * "BANK_NAME" with RESULT_OK and finishes the activity. Grouping, index drawing and touch handling
 * share alphabet and the sideIndex fields, which the search path resets before each rebuild.
 */
package jp.co.obvotra.money.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.BankActivity;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.BankMasterRow;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.SBBankMaster;
import jp.co.obvotra.money.model.SectionBank;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.MasterFileLoader;

import listener.NavigationListener;

import adapters.BankAdapter;

public class BankFragment extends Fragment implements View.OnTouchListener, AdapterView.OnItemClickListener, TextWatcher, NavigationListener {

    public static String TAG = BankFragment.class.getName();
    public static String KEY_IS_SIMULATION = "simulation";
    private BankAdapter adapter;
    private ParserJson parserJson;
    private BankActivity activity;
    private EditText edtSearch;
    private List<SBBankMaster> arrBankMasters;
    private boolean isClose = false;
    private boolean isFXShow = false;
    private ListView lvCountry;
    private View parentView;
    private CommonApplication application;
    private String countryId;
    public ViewGroup header;
    /**
     * One entry per letter group in display order, as [uppercase letter, first row index, last row
     * index], where row indices count section rows as well as banks.
     */
    private List<Object[]> alphabet = new ArrayList<Object[]>();
    private HashMap<String, Integer> sections = new HashMap<String, Integer>();
    private int sideIndexHeight, indexListSize;
    private float sideIndexY, sideIndexX;
    private GestureDetector mGestureDetector;


    /**
     * Groups consecutive banks by first letter: each letter change closes the previous group in
     * alphabet and adds a section row. Aozora, Asahi, Bank B give rows [A, Aozora, Asahi, B, Bank
     * B] and entries {A,0,2} and {B,3,4}. A letter that recurs after another starts a second
     * group. It appends to alphabet without clearing it; the search path clears it first.
     */
    private void setData() {

        ArrayList<BankMasterRow> rows = new ArrayList<BankMasterRow>();
        int start = 0;
        int end = 0;
        String previousLetter = null;
        Object[] tmpIndexItem = null;

        for (SBBankMaster model : arrBankMasters) {
            // Letters are compared as written, so "a" and "A" form separate groups though both
            // display as A; an empty bank name makes substring throw.
            String firstLetter = model.getBankName().substring(0, 1);

            // If we've changed to a new letter, add the previous letter to the alphabet scroller
            if (previousLetter != null && !firstLetter.equals(previousLetter)) {
                // The old group ends at the previous bank's row, and the new group starts right
                // after it, at the section row added below.
                end = rows.size() - 1;
                tmpIndexItem = new Object[3];
                tmpIndexItem[0] = previousLetter.toUpperCase(Locale.UK);
                tmpIndexItem[1] = start;
                tmpIndexItem[2] = end;
                alphabet.add(tmpIndexItem);

                start = end + 1;
            }

            // Check if we need to add a header row
            if (!firstLetter.equals(previousLetter)) {
                rows.add(new SectionBank(firstLetter));
                sections.put(firstLetter, start);
            }

            // Add the bank to the list
            rows.add(model);
            previousLetter = firstLetter;
        }

        // The loop closes a group only on a letter change, so the last group is closed here; an
        // empty list adds nothing.
        if (previousLetter != null) {
            // Save the last letter
            tmpIndexItem = new Object[3];
            tmpIndexItem[0] = previousLetter.toUpperCase(Locale.UK);
            tmpIndexItem[1] = start;
            tmpIndexItem[2] = rows.size() - 1;
            alphabet.add(tmpIndexItem);
        }

        adapter.setItems(rows);
        lvCountry.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        updateList();
    }

    @Override
    public void OnCloseClick() {
        SharedPreferences pref = activity.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("animation", true);
        editor.commit();
        getActivity().onBackPressed();
    }

    @Override
    public void OnSlideClick() {
    }

    /**
     * Splits the column height evenly among all groups, even when updateList draws only some
     * letters. With a 400 px column and 20 groups, y = 130 gives 130 / 20 = 6, and the list
     * scrolls to group 6's section row. With no groups the per-item size is infinite, the position
     * is 0, and the size check rejects it.
     */
    public void displayListItem() {

        LinearLayout sideIndex = (LinearLayout) parentView.findViewById(R.id.sideIndex);
        sideIndexHeight = sideIndex.getHeight();

        // compute number of pixels for every side index item
        double pixelPerIndexItem = (double) sideIndexHeight / indexListSize;

        // compute the item index for given event position belongs to
        int itemPosition = (int) (sideIndexY / pixelPerIndexItem);

        if (itemPosition < alphabet.size())
        {
            Object[] letter = alphabet.get(itemPosition);
            int subitemPosition = (Integer) letter[1];
            lvCountry.setSelection(subitemPosition);
        }
    }


    /**
     * Turns drags on the root view into index moves. onScroll distances are the previous position
     * minus the current one, so subtracting them moves sideIndexX and sideIndexY with the finger,
     * starting from the last touch on the column.
     */
    class SideIndexGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            sideIndexX = sideIndexX - distanceX;
            sideIndexY = sideIndexY - distanceY;

            // A drag above or left of the column's origin doesn't scroll, but the value is kept,
            // so the drag must come back before scrolling resumes.
            if (sideIndexX >= 0 && sideIndexY >= 0)
            {
                displayListItem();
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BankActivity, since onCreateView reads its countryMaster and
        // intentFrom.
        this.activity = (BankActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        application = (CommonApplication) activity.getApplication();
        parserJson = new ParserJson(activity, application.getOptLanguage());
        parentView = View.inflate(activity, R.layout.currency_list, null);
        parentView.setOnTouchListener(this);
        countryId = activity.countryMaster.getCountryID();

        edtSearch = (EditText) parentView.findViewById(R.id.edtSearch);
        edtSearch.addTextChangedListener(this);

        lvCountry = (ListView) parentView.findViewById(R.id.lvCountry);

        adapter = new BankAdapter(activity, application, parserJson.getData().set_currency_message, isClose, parserJson.getData().currency_change_warning, parserJson.getData().ok, isFXShow);
        // Unless intentFrom is 1, a header row is added that returns an SBBankMaster with an empty
        // name instead of a listed bank. It is not selectable, so onItemClick never sees it and
        // its own listener handles the tap.
        if (activity.intentFrom != 1) {
            View view = inflater.inflate(R.layout.header_bank_list, lvCountry, false);
            header = (ViewGroup) view;
            lvCountry.addHeaderView(header, null, false);
            header.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SBBankMaster bankMaster = new SBBankMaster();
                    bankMaster.setBankName("");
                    Intent intent = new Intent();
                    intent.putExtra("BANK_NAME", bankMaster);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
                }
            });
        }

        mGestureDetector = new GestureDetector(activity, new SideIndexGestureListener());
        lvCountry.setOnItemClickListener(this);
        lvCountry.setVerticalFadingEdgeEnabled(false);
        arrBankMasters = MasterFileLoader.loadBankMasters(activity, countryId);
        setData();
        return parentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Section rows are ignored; any other row is taken to be an SBBankMaster. getItemAtPosition
     * already allows for the header row's offset.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!(parent.getItemAtPosition(position) instanceof SectionBank)) {
            SBBankMaster app = (SBBankMaster) parent.getItemAtPosition(position);
            Intent intent = new Intent();
            intent.putExtra("BANK_NAME", app);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // getCurrentFocus is null when nothing has focus; the NullPointerException is logged so
        // the stop still completes.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (NullPointerException e) {
            AppLog.logError(TAG, e.getMessage());
        }
        super.onStop();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Each keystroke rebuilds the rows and the letter column from the full bank list.
        setData(s.toString());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // If the event was handled by the GestureDetector
        // then don't allow it to cascade any further.
        if (mGestureDetector.onTouchEvent(event))
        {
            return true;
        }

        return false;
    }

    public void updateList() {
        LinearLayout sideIndex = (LinearLayout) parentView.findViewById(R.id.sideIndex);
        sideIndex.removeAllViews();

        indexListSize = alphabet.size();
        if (indexListSize < 1) {
            return;
        }

        // At most one letter per 20 px of height is shown: the group count is halved until it
        // fits, and every delta-th group is drawn. With 26 groups and 300 px the limit is 15, 26
        // halves to 13, delta is 2, and groups 1, 3, ..., 25 appear. Integer division makes 27
        // groups give delta 2 and 14 letters. Before layout the height is 0, the count halves to
        // 0, delta falls back to 1, and every letter is drawn.
        int indexMaxSize = (int) Math.floor(sideIndex.getHeight() / 20);
        int tmpIndexListSize = indexListSize;
        while (tmpIndexListSize > indexMaxSize) {
            tmpIndexListSize /= 2;
        }
        double delta;
        if (tmpIndexListSize > 0) {
            delta = indexListSize / tmpIndexListSize;
        } else {
            delta = 1;
        }

        TextView tmpTV;
        for (double i = 1; i <= indexListSize; i = i + delta) {
            Object[] tmpIndexItem = alphabet.get((int) i - 1);
            String tmpLetter = tmpIndexItem[0].toString();

            tmpTV = new TextView(activity);
            tmpTV.setText(tmpLetter);
            tmpTV.setGravity(Gravity.CENTER);
            tmpTV.setTextSize(15);
            tmpTV.setTypeface(Typeface.DEFAULT_BOLD);
            tmpTV.setBackgroundColor(Color.TRANSPARENT);
            tmpTV.setTextColor(activity.getResources().getColor(R.color.alpha_color));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            tmpTV.setLayoutParams(params);
            sideIndex.addView(tmpTV);
        }

        sideIndexHeight = sideIndex.getHeight();

        // A touch sets an absolute position. Returning false leaves the event unconsumed, so it
        // can reach the root view's gesture detector, which continues the drag from here.
        sideIndex.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                sideIndexX = event.getX();
                sideIndexY = event.getY();
                displayListItem();
                return false;
            }
        });
    }

    /**
     * Resets alphabet and the index position so nothing from the previous list carries over. Empty
     * text then shows the whole list; otherwise only matching banks are grouped, the same way as
     * setData().
     */
    private void setData(String search) {
        alphabet.clear();
        sideIndexHeight = 0;
        sideIndexX = 0;
        sideIndexY = 0;
        indexListSize = 0;

        if (search.length() == 0) {
            setData();
        } else {
            ArrayList<SBBankMaster> searchBanks = new ArrayList<SBBankMaster>();
            for (SBBankMaster model : arrBankMasters) {
                String bankName = model.getBankName();
                // Both sides are lowercased with the default locale, so "ban" matches "Bank B" and
                // "Tokyo Bank" alike.
                if (bankName.toLowerCase().contains(search.toLowerCase())) {

                    searchBanks.add(model);
                }
            }

            ArrayList<BankMasterRow> rows = new ArrayList<BankMasterRow>();
            int start = 0;
            int end = 0;
            String previousLetter = null;
            Object[] tmpIndexItem = null;

            for (SBBankMaster model : searchBanks) {
                String firstLetter = model.getBankName().substring(0, 1);


                // If we've changed to a new letter, add the previous letter to the alphabet scroller
                if (previousLetter != null && !firstLetter.equals(previousLetter)) {
                    end = rows.size() - 1;
                    tmpIndexItem = new Object[3];
                    tmpIndexItem[0] = previousLetter.toUpperCase(Locale.UK);
                    tmpIndexItem[1] = start;
                    tmpIndexItem[2] = end;
                    alphabet.add(tmpIndexItem);

                    start = end + 1;
                }

                if (!firstLetter.equals(previousLetter)) {
                    rows.add(new SectionBank(firstLetter));
                    sections.put(firstLetter, start);
                }

                // Add the bank to the list
                rows.add(model);
                previousLetter = firstLetter;
            }

            if (previousLetter != null) {
                // Save the last letter
                tmpIndexItem = new Object[3];
                tmpIndexItem[0] = previousLetter.toUpperCase(Locale.UK);
                tmpIndexItem[1] = start;
                tmpIndexItem[2] = rows.size() - 1;
                alphabet.add(tmpIndexItem);
            }

            adapter.setItems(rows);
            lvCountry.setAdapter(adapter);
            updateList();
        }

    }
}
